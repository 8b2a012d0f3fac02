// Stand-in for xUtils' image loader: fetches the URL on a worker thread
// and shows the bitmap on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The last URL asked for each view, so a recycled view does not show an older image. */
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView imageView, final String url) {
		synchronized (requested) {
			requested.put(imageView, url);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					final Bitmap bitmap;
					try {
						InputStream in = connection.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} finally {
						connection.disconnect();
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (requested) {
								if (bitmap != null && url.equals(requested.get(imageView)))
									imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
