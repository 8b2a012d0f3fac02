// Stand-in for the pull-to-refresh library's base view: a ListView with a "下拉刷新" header row (so item
// positions start at 1); a downward drag from the top calls the refresh listener, reaching the last item
// calls the last-item listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Unlike the library's base class, which is abstract and extends LinearLayout around the view it
 * refreshes, this stub is itself the ListView. The refresh header is a plain list header row.
 */
public class PullToRefreshBase<T extends View> extends ListView {

	/**
	 * Only PULL_FROM_START exists here; the library's Mode also has values such as PULL_FROM_END
	 * and BOTH.
	 */
	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final TextView header;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	private OnLastItemVisibleListener lastItemListener;
	private boolean refreshing;
	private float downY;
	private int lastFiredCount = -1;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("下拉刷新");
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		header.setPadding(padding, padding, padding, padding);
		addHeaderView(header, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// fires once per list length when the last row shows
				if (lastItemListener != null && total > getHeaderViewsCount() && first + visible == total
						&& total != lastFiredCount) {
					lastFiredCount = total;
					lastItemListener.onLastItemVisible();
				}
			}
		});
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && mode == Mode.PULL_FROM_START
				&& refreshListener != null && getFirstVisiblePosition() == 0
				&& event.getY() - downY > 2 * header.getHeight()) {
			refreshing = true;
			header.setText("正在刷新…");
			refreshListener.onRefresh(this);
		}
		return super.onTouchEvent(event);
	}
}
