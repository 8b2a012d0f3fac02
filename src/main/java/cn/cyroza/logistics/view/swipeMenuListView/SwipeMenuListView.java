/*
 * Each row from the caller's adapter is wrapped in a MenuRow: the adapter's view beside a hidden
 * strip of image buttons. The strip is built from a SwipeMenu that the creator fills once per
 * newly made row. A swipe is decided only on finger up, from the distance between the down and up
 * points. openRow tracks the one visible menu, so opening another closes it. Recycled rows keep
 * their buttons, and getView gives them a new position and a closed menu.
 */
package cn.cyroza.logistics.view.swipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list whose rows each carry a menu from the creator. Swiping a row to the left shows its menu
 * beside the row, swiping it to the right hides it. Tapping a menu item calls the listener with the
 * row's position, the menu and the item's index, then hides the menu.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private MenuRow openRow;
	/**
	 * Stored on ACTION_DOWN and compared with the up point on ACTION_UP.
	 */
	private float downX, downY;
	/**
	 * Travel of at most this many pixels is not taken as a swipe.
	 */
	private int touchSlop;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// After this, getAdapter returns the MenuAdapter, not the adapter passed in.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// Horizontal travel must pass the slop and exceed vertical travel. With a slop of 16:
			// dx -60, dy 10 opens the menu; dx 60 closes it; dx 10 falls through as a normal
			// event.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// The row is found from the down point, so the swipe acts on the row where it
				// started.
				int position = pointToPosition((int) downX, (int) downY);
				// For INVALID_POSITION the index is out of range, getChildAt returns null, and the
				// check below rejects it.
				View row = getChildAt(position - getFirstVisiblePosition());
				if (position != INVALID_POSITION && row instanceof MenuRow) {
					if (dx < 0) {
						openMenu((MenuRow) row);
					} else {
						closeMenu((MenuRow) row);
					}
				}
				// A swipe is not a tap on the row.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void openMenu(MenuRow row) {
		// Keeps at most one menu open: a different open row is closed first.
		if (openRow != null && openRow != row) {
			closeMenu(openRow);
		}
		row.menuView.setVisibility(View.VISIBLE);
		openRow = row;
	}

	private void closeMenu(MenuRow row) {
		row.menuView.setVisibility(View.GONE);
		// Clears openRow only when it is this row, so closing some other row leaves the tracked
		// one alone.
		if (openRow == row) {
			openRow = null;
		}
	}

	/**
	 * One row: the adapter's view, then the menu's item views, hidden until the row is swiped.
	 */
	private class MenuRow extends LinearLayout implements View.OnClickListener {
		final SwipeMenu menu;
		final LinearLayout menuView;
		/**
		 * The adapter's view, kept at index 0 ahead of the menu strip.
		 */
		View content;
		/**
		 * Set by getView on each bind and passed to the listener when a button is tapped.
		 */
		int position;

		MenuRow(SwipeMenu menu) {
			super(menu.getContext());
			this.menu = menu;
			setOrientation(HORIZONTAL);
			menuView = new LinearLayout(menu.getContext());
			menuView.setOrientation(HORIZONTAL);
			menuView.setVisibility(View.GONE);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				ImageView itemView = new ImageView(menu.getContext());
				itemView.setBackgroundDrawable(item.getBackground());
				itemView.setImageDrawable(item.getIcon());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				// The tag is the button's index in the menu, read back in onClick.
				itemView.setTag(i);
				itemView.setOnClickListener(this);
				// Width is the item's value in pixels; an item whose width was never set gets 0.
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		void setContent(View view) {
			if (view != content) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				// Weight 1 with width 0 gives the content all the width the menu strip leaves. The
				// same view handed back again is not removed and re-added.
				addView(view, 0, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}

		@Override
		public void onClick(View itemView) {
			if (onMenuItemClickListener != null) {
				// The listener's return value is ignored.
				onMenuItemClickListener.onMenuItemClick(position, menu, (Integer) itemView.getTag());
			}
			// The menu closes after every tap, whatever the listener did.
			closeMenu(this);
		}
	}

	/**
	 * Wraps the caller's adapter so that every row it gives sits in a MenuRow.
	 */
	private class MenuAdapter extends BaseAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards the wrapped adapter's change events, so the list refreshes when the
			// caller's data changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every view this adapter returns is a MenuRow, so a recycled convertView casts.
			MenuRow row = (MenuRow) convertView;
			if (row == null) {
				// A menu is built only for a new row; recycled rows keep the buttons they first
				// got. With no creator, the menu is empty.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new MenuRow(menu);
			}
			// The old content goes back as convertView, so the wrapped adapter can reuse it, and
			// the row is its parent.
			row.setContent(adapter.getView(position, row.content, row));
			row.position = position;
			// Every bind hides the menu and clears openRow for this row, so a recycled row never
			// shows the menu opened at its old position.
			closeMenu(row);
			return row;
		}
	}
}
