package cn.cyroza.logistics.view.swipeMenuListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items one row shows when it is swiped to the left, in the order they were added.
 */
public class SwipeMenu {

	private Context context;
	private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
