// Stand-in for the map SDK's map view: draws no tiles; shows its map's state as one line of text,
// then each marker of its map as a tappable image of its icon.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MapView extends GridLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final TextView state;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
        state = new TextView(context);
        addView(state, new LayoutParams(spec(0), spec(0, 6)));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing to resume: the markers are plain views. */
    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }

    void showState(String line) {
        state.setText(line);
    }

    /** Removes the markers; the state line stays. */
    void clearMarkers() {
        removeViews(1, getChildCount() - 1);
    }

    /** Adds the marker's image; its tag is the marker and a tap goes to the map's marker listener. */
    void show(final Marker marker) {
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(marker.getIcon().getBitmap());
        image.setTag(marker);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
            }
        });
        addView(image);
    }
}
