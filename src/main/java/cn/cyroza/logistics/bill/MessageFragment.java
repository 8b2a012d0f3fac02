/*
 * Shows the signed-in user's push messages in two swipeable lists, bills and system, switched by
 * two tab labels. initViews gives each list its own adapter, a shared delete-menu creator and a
 * listener that removes the tapped row. msgType is the shared state: tab clicks and the broadcast
 * receiver set it, then refreshList shows the matching list and starts a MessageLoadTask. That
 * task reads msgType again and fills the matching adapter from the push message database.
 */
package cn.cyroza.logistics.bill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyroza.logistics.LogisticsApplication;
import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.MainActivity;
import cn.cyroza.logistics.adapter.MessageAdapter;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.view.swipeMenuListView.SwipeMenuListView;

import com.lidroid.xutils.DbUtils;

@SuppressLint("ValidFragment")
public class MessageFragment extends Fragment implements View.OnClickListener {

	protected MainActivity activity;

	private SwipeMenuListView billList;
	private SwipeMenuListView systemList;

	private TextView billLabel;
	private TextView systemLabel;
	private LinearLayout listContainer;

	/**
	 * Both adapters are package-visible so the menu listeners and MessageLoadTask can update them.
	 */
	MessageAdapter billAdapter;

	MessageAdapter systemAdapter;

	/**
	 * Selects which list refreshList shows and which query and adapter MessageLoadTask uses;
	 * starts on bills.
	 */
	int msgType = EnvData.MESSAGE_TYPE_BILL;

	private MessageReceiver receiver;

	/**
	 * Push message database, set in initViews and queried by MessageLoadTask.
	 */
	DbUtils database;
	
	private Drawable lineDrawable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lineDrawable = getResources().getDrawable(R.drawable.ic_line);
		// Bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds variant,
		// draws with the drawable's existing bounds.
		lineDrawable.setBounds(0, 0, lineDrawable.getMinimumWidth(), lineDrawable.getMinimumHeight());
		View view = inflater.inflate(R.layout.fragment_message, container,
				false);

		initViews(view);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	public void initViews(View view) {
		billLabel = (TextView) view.findViewById(R.id.lblMessageBill);
		systemLabel = (TextView) view.findViewById(R.id.lblMessageSystem);
		billLabel.setOnClickListener(this);
		systemLabel.setOnClickListener(this);
		
		listContainer = (LinearLayout) view.findViewById(R.id.layoutMessageList);
		
		billList = (SwipeMenuListView) view
				.findViewById(R.id.lstMessageBill);
		systemList = (SwipeMenuListView) view
				.findViewById(R.id.lstMessageSystem);
		// Must be set before the refreshList call below, since the load task queries it.
		database = LogisticsApplication.getInstance().getPushMessageDb();

		MessageMenuCreator creator = new MessageMenuCreator(this);
		billList.setMenuCreator(creator);
		systemList.setMenuCreator(creator);

		billAdapter = new MessageAdapter(getActivity());
		systemAdapter = new MessageAdapter(getActivity());

		billList.setAdapter(billAdapter);
		systemList.setAdapter(systemAdapter);

		billList.setOnMenuItemClickListener(new BillMenuItemListener(this));
		systemList.setOnMenuItemClickListener(new SystemMenuItemListener(this));
		refreshList();
	}
	
	@Override
	public void onDestroy() {
		// Unregisters the receiver registered by the first onResume.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Every ACTION_MESSAGE broadcast resets msgType and reloads, so a push can switch which
		// list is shown. The receiver is registered once and stays until onDestroy.
		if (receiver == null) {
			receiver = new MessageReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(EnvData.ACTION_MESSAGE);
			getActivity().registerReceiver(receiver, filter);
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// Each label recolors both tabs, moves the underline to itself, sets msgType and reloads.
		switch (v.getId()) {
		case R.id.lblMessageBill:
			billLabel.setTextColor(getResources().getColor(R.color.default_red));
			systemLabel.setTextColor(Color.BLACK);
			systemLabel.setCompoundDrawables(null, null, null, null);
			billLabel.setCompoundDrawables(null, null, null, lineDrawable);
			msgType = EnvData.MESSAGE_TYPE_BILL;
			showTab(0);
			refreshList();
			break;
		case R.id.lblMessageSystem:
			systemLabel.setTextColor(getResources().getColor(R.color.default_red));
			billLabel.setTextColor(Color.BLACK);
			billLabel.setCompoundDrawables(null, null, null, null);
			systemLabel.setCompoundDrawables(null, null, null, lineDrawable);
			msgType = EnvData.MESSAGE_TYPE_SYSTEM;
			showTab(1);
			refreshList();
			break;
		}
	}

	private void showTab(int tab) {
		// Shows the child at index tab and hides every other child; a tab past the last child
		// hides them all.
		for (int i = 0; i < listContainer.getChildCount(); i++) {
			if (i == tab) {
				listContainer.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				listContainer.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}
	
	private void refreshList() {
		// Any msgType other than the bill type, including -1 from a broadcast without the extra,
		// shows the system list.
		if(msgType == EnvData.MESSAGE_TYPE_BILL) {
			billList.setVisibility(View.VISIBLE);
			systemList.setVisibility(View.GONE);
		} else {
			billList.setVisibility(View.GONE);
			systemList.setVisibility(View.VISIBLE);
		}
		// A new task is created each time because an AsyncTask instance can run only once.
		new MessageLoadTask(this).execute();
	}
	
	/**
	 * Converts dp to pixels for this screen; for example, 90 dp at density 2.0 gives 180, and the
	 * cast truncates any fraction.
	 */
	final int toPixels(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread, so the receiver can change msgType and the views here.
			msgType = intent.getIntExtra("msgType", -1);
			refreshList();
		}

	}
}
