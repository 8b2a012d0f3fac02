/*
 * Removes a bill message from the fragment's bill adapter when the first swipe-menu item is tapped
 * on its row.
 */
package cn.cyroza.logistics.bill;

import cn.cyroza.logistics.view.swipeMenuListView.SwipeMenu;
import cn.cyroza.logistics.view.swipeMenuListView.SwipeMenuListView;

class BillMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

	final MessageFragment fragment;
	
	BillMenuItemListener(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0 is the delete item that MessageMenuCreator adds.
		switch (index) {
		case 0:
			fragment.billAdapter.removeMessage(position);
			break;
		}
		return false;
	}

}
