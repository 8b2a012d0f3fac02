/*
 * Boots the app the way the launcher does: it resolves the launcher intent to an activity class,
 * builds that activity with Robolectric and waits until its poster pager has pages. It then prints
 * every visible text or hint, lays the window out at 480x800, draws it into a bitmap and saves it
 * as target/start-screen.png. The closing assertion only checks that the activity exists; the
 * printout and the image are the real output.
 */
package cn.cyroza.logistics;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: boots it as Android does, through the manifest's launcher intent, against the
 * backend stand-in, prints the first screen's texts and writes target/start-screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// The activity class comes from the manifest's launcher entry and is loaded by name, so
		// the test starts whichever activity the manifest declares.
		ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		ViewPager posters = activity.findViewById(R.id.poster_viewpager);
		waitFor(() -> posters.getAdapter() != null && posters.getAdapter().getCount() > 0);
		// The half-second sleep and the idle-only waitFor let callbacks that arrive late reach the
		// main thread before the screen is drawn.
		Thread.sleep(500);
		waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName() + ", posters: " + posters.getAdapter().getCount());
		printTexts(root);
		// Exact 480x800 measure specs and the matching layout give the decor view the same size as
		// the bitmap it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		assertNotNull(activity);
	}

	private static void printTexts(View view) {
		// A TextView with no text prints its hint instead, so empty input fields still show what
		// they are for.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			System.out.println("  " + (((TextView) view).length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint()));
		// Recursing into each child in order prints nested texts at any depth, in layout order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
