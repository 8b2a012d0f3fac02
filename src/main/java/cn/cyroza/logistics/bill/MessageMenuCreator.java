/*
 * Builds the swipe menu for each message row: one delete item with a solid color background, a
 * delete icon and a width of 90 dp converted through the fragment's toPixels.
 */
package cn.cyroza.logistics.bill;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.view.swipeMenuListView.SwipeMenu;
import cn.cyroza.logistics.view.swipeMenuListView.SwipeMenuCreator;
import cn.cyroza.logistics.view.swipeMenuListView.SwipeMenuItem;

class MessageMenuCreator implements SwipeMenuCreator {

	final MessageFragment fragment;
	
	MessageMenuCreator(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				fragment.getActivity());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
				0x3F, 0x25)));
		deleteItem.setWidth(fragment.toPixels(90));
		deleteItem.setIcon(R.drawable.ic_delete);
		// Both menu item listeners act on index 0, which is this first and only item.
		menu.addMenuItem(deleteItem);
	}

}
