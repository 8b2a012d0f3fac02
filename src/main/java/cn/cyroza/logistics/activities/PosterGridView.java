/*
 * Shows poster images in a grid. onCreate sets up the adapter and the item-click listener, then
 * sends a poster request whose callback is meant to fill posters. PosterAdapter reads that shared
 * list and loads each image URL into its cell through xUtils BitmapUtils.
 */
package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.AddImage;
import cn.cyroza.logistics.domain.EnvData;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PosterGridView extends Activity{

	private BitmapUtils imageLoader;

	PosterAdapter adapter;
	/**
	 * PosterAdapter reads this list directly, so whatever fills it must also tell the adapter the
	 * data changed before the grid updates.
	 */
	List<AddImage> posters = new ArrayList<AddImage>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster_list);
		
		imageLoader = new BitmapUtils(this);
		adapter = new PosterAdapter();
		
		GridView gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setOnItemClickListener(new PosterItemClickListener(this));
		gridview.setAdapter(adapter);
		loadPosters();
	}
	
	private void loadPosters() {
		try {
			JSONObject jobj = new JSONObject();
			// The request body holds only a fixed id value; an exception while building it is
			// printed, and no request is sent.
			jobj.put("id", "164");
			new PosterRequestCallback(this, this, jobj.toString())
					.execute(EnvData.getPOSTER_URL(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class PosterAdapter  extends BaseAdapter {
		private LayoutInflater inflater;
		public PosterAdapter() {
			inflater = LayoutInflater.from(PosterGridView.this.getBaseContext());
		}
		@Override
		public int getCount() {
			return posters.size();
		}

		@Override
		public Object getItem(int position) {
			return getAddImage(position);
		}

		public AddImage getAddImage(int position) {
			return posters.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so item ids cannot tell posters apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused and only its image is replaced, which avoids inflating a
			// new view for each position.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.adapter_poster_list, null);
			final ImageView imageView = ((ImageView) convertView.findViewById(R.id.imgView1));
			imageLoader.display(imageView, getAddImage(position).getImageUrl());
			return convertView;
		}
	}
}
