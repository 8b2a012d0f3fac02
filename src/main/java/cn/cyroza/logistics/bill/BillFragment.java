/*
 * Shows the driver's bills in two pull-to-refresh lists, one for dispatched bills and one for the
 * rest, switched by two tab labels. Background loaders fill the shared startBills and endBills
 * lists and then notify the adapters that were given those lists. First view creation, pull
 * gestures and a broadcast receiver all go through loadBills. A search popup and a date dialog
 * send their own requests with the same device and driver fields.
 */
package cn.cyroza.logistics.bill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.BillOperationActivity;
import cn.cyroza.logistics.activities.MainActivity;
import cn.cyroza.logistics.adapter.BillAdapter;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.net.AppState;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({"ValidFragment", "SimpleDateFormat", "InflateParams"})
public class BillFragment extends Fragment implements View.OnClickListener
{

	/**
	 * 界面中的各个部分
	 */
	PullToRefreshListView startListView, endListView;
	// Filled by SearchLoader with the results of the popup search.
	ListView searchList;
	// Set in onAttach, where the cast throws if the host is not a MainActivity.
	protected MainActivity mainActivity;

	/**
	 * 界面中的各个部分
	 */
	private PopupWindow searchPopup;
	private EditText searchInput;
	private Button moreButton;
	private TextView startLabel, endLabel, moreLabel;
	private LinearLayout startLayout, billLayout;

	/**
	 * 解析网络返回信息的助手
	 */
	AppState jsonHelper = new AppState();

	/**
	 * 运单信息的列表 Start未完成运单信息、 End已完成运单信息
	 */
	List<JBillMessage> startBills = new ArrayList<JBillMessage>();
	// The loaders that update these lists clear and refill them in place and then notify the
	// adapters, which were handed these same objects.
	List<JBillMessage> endBills = new ArrayList<JBillMessage>();

	/**
	 * 当前是否为已完成运单信息，用于跳跳详情页面
	 */
	int tabIndex = 0;

	// Created in bindViews but attached to the lists only by bindAdapters, after the first
	// successful load.
	BillAdapter startAdapter, endAdapter;

	// Underline shown below whichever tab label is selected.
	private Drawable tabIndicator;

	private BroadcastReceiver reloadReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		tabIndicator = getResources().getDrawable(R.drawable.ic_line);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set before
		// the tab labels use it.
		tabIndicator.setBounds(0, 0, tabIndicator.getMinimumWidth(),
				tabIndicator.getMinimumHeight());
		View currView = inflater.inflate(R.layout.fragment_bill, container,
				false);
		// Views and adapters must exist before loadBills, because its loader updates them when it
		// finishes.
		bindViews(currView);
		// The receiver is created and registered here, once, and unregistered in onDestroy.
		initReceiver();
		// Passing true makes the first load bind the adapters and click listeners on success.
		loadBills(true);
		initSearchPopup();
		return currView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	private void initReceiver()
	{
		reloadReceiver = new ReloadReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EnvData.ACTION_MESSAGE_BILL);
		getActivity().registerReceiver(reloadReceiver, intentFilter);
	}

	private void bindViews(View currView)
	{
		startLabel = (TextView) currView.findViewById(R.id.lblBillStart);
		endLabel = (TextView) currView.findViewById(R.id.lblBillEnd);
		startListView = (PullToRefreshListView) currView
				.findViewById(R.id.lstBillStart);
		endListView = (PullToRefreshListView) currView
				.findViewById(R.id.lstBillEnd);
		startLayout = (LinearLayout) currView
				.findViewById(R.id.layoutBillStart);
		moreLabel = (TextView) currView.findViewById(R.id.lblBillMore);
		moreButton = (Button) currView.findViewById(R.id.btnBillMore);
		billLayout = (LinearLayout) currView.findViewById(R.id.layoutBill);
		moreButton.setOnClickListener(this);
		moreLabel.setOnClickListener(this);

		startLabel.setOnClickListener(this);
		endLabel.setOnClickListener(this);

		startAdapter = new BillAdapter(getActivity(), startBills, 0);
		endAdapter = new BillAdapter(getActivity(), endBills, 1);

		// Only a pull from the top triggers a refresh.
		startListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		endListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		startListView.setOnRefreshListener(new BillRefreshListener());
		endListView.setOnRefreshListener(new BillRefreshListener());
	}

	// Builds the bill-list request from the device id, the current time in milliseconds as sjId,
	// the driver's id and phone, today's date as yyyy-MM-dd and the app version, then posts it to
	// the bill list URL. bindAdapter is true only for the call from onCreateView. Refreshes and
	// broadcasts pass false, so the loader just notifies the adapters. Any exception while
	// building the request is printed, and no request is sent.
	void loadBills(boolean bindAdapter)
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			JSONObject msgObj = new JSONObject();
			msgObj.put("snId", tm.getDeviceId());
			msgObj.put("sjId", System.currentTimeMillis() + "");
			msgObj.put("mkId", "2001");
			msgObj.put("driverId", EnvData.getjUser(getActivity()).getId());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			msgObj.put("date", formatter.format(new Date()));
			msgObj.put("driverPhone", EnvData.getjUser(getActivity())
					.getPhone());
			msgObj.put("appVersion",
					EnvData.getVersionName(getActivity()));
			new BillListLoader(this, getActivity(), msgObj.toString(),
					bindAdapter, bindAdapter).execute(new String[] { EnvData
					.getBILL_LIST_URL(getActivity()) });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// BillListLoader calls this after the first successful load.
	final void bindAdapters()
	{
		startListView.setOnItemClickListener(new BillItemClickListener());
		endListView.setOnItemClickListener(new BillItemClickListener());
		startListView.setAdapter(startAdapter);
		endListView.setAdapter(endAdapter);
	}

	// Opens BillOperationActivity for the tapped bill, taking it from the current tab's list and
	// marking it finished when the end tab is selected.
	private class BillItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			Intent intent = new Intent(getActivity(),
					BillOperationActivity.class);
			// List positions run one ahead of the bill lists, so position 1 maps to index 0, and
			// that index is also sent as page.
			intent.putExtra("page", position - 1);
			intent.putExtra("bill", (tabIndex == 0 ? startBills
					: endBills).get(position - 1));
			if (tabIndex == 0)
			{
				intent.putExtra("isFinish", false);
				startActivity(intent);
			} else
			{
				intent.putExtra("isFinish", true);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onDestroy()
	{
		getActivity().unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (outState != null)
		{
			outState.remove("android:support:fragments");
		}
	}

	// Both lists share this listener: a pull reloads without rebinding, and the loader ends both
	// refresh animations.
	private class BillRefreshListener implements PullToRefreshBase.OnRefreshListener
	{
		@Override
		public void onRefresh(PullToRefreshBase refreshView)
		{
			loadBills(false);
		}
	}

	// Handles the two tab labels, the button that opens the date picker, the label that opens the
	// search popup, and the popup's search and back icons.
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.lblBillStart:
		{
			startLabel.setTextColor(getResources().getColor(
					R.color.default_red));
			endLabel.setTextColor(Color.BLACK);
			endLabel.setCompoundDrawables(null, null, null, null);
			startLabel.setCompoundDrawables(null, null, null, tabIndicator);
			startLayout.setVisibility(View.VISIBLE);

			tabIndex = 0;
			break;
		}
		case R.id.lblBillEnd:
		{
			endLabel.setTextColor(getResources().getColor(R.color.default_red));
			startLabel.setTextColor(Color.BLACK);
			startLabel.setCompoundDrawables(null, null, null, null);
			endLabel.setCompoundDrawables(null, null, null, tabIndicator);
			// Hiding startLayout is what switches the screen to the end tab; tabIndex then decides
			// which list item clicks read from.
			startLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(moreLabel.getWindowToken(), 0);
			tabIndex = 1;
			break;
		}
		case R.id.lblBillMore:
		{
			// The popup is sized MATCH_PARENT both ways in initSearchPopup, so it covers the
			// screen from the top of billLayout.
			searchPopup.showAtLocation(billLayout, Gravity.TOP, 0, 0);
			searchPopup.update();
		}
			break;
		case R.id.btnBillMore:
		{
			View datePickerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_bill_more, null);
			DatePicker picker = (DatePicker) datePickerView
					.findViewById(R.id.dpBillSearch);
			Calendar calendar = Calendar.getInstance();
			// Resetting the stored date to today means OK loads today's signed bills when the
			// picker is left untouched.
			setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			picker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					new DatePickChangedListener(this));
			picker.setCalendarViewShown(false);
			picker.setMaxDate(calendar.getTimeInMillis());
			// 1000L keeps the product in long: 30 days is 2,592,000,000 ms, which is larger than
			// int's maximum of 2,147,483,647.
			picker.setMinDate(calendar.getTimeInMillis() - (1000L * 60 * 60 * 24 * 30));
			// OK calls loadSignedBills with the picked date; Cancel only closes the dialog.
			new AlertDialog.Builder(getActivity())
					.setTitle(getResources().getString(R.string.billactivity_end)).setView(datePickerView)
					.setPositiveButton(R.string.button_ok, new DatePickConfirmListener(this))
					.setNegativeButton(R.string.button_cancel, null).show();

			break;
		}
		case R.id.imvSearch:
		{	
			// An empty query is refused with a toast and sends no request.
			if(searchInput.getText().length()>0){
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			searchBills();
			}else{
				Toast.makeText(getActivity(), getResources().getString(R.string.please_input_correct_information), Toast.LENGTH_LONG).show();
			}
			break;
		}
		case R.id.imvBack:
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			searchPopup.dismiss();
			break;
		}
		default:
			break;
		}
	}

	// Date strings for loadSignedBills, null until setDate first runs when the date dialog opens.
	private String year, month, day;

	// Calendar months start at 0, so one is added before padding to two digits; month index 0 with
	// day 7 gives "01" and "07".
	final void setDate(int calendarYear, int calendarMonth, int calendarDay)
	{
		year = calendarYear + "";
		if (calendarMonth + 1 < 10)
		{
			month = "0" + (calendarMonth + 1);
		} else
		{
			month = (calendarMonth + 1) + "";
		}
		if (calendarDay < 10)
		{
			day = "0" + calendarDay;
		} else
		{
			day = calendarDay + "";
		}
	}

	/**
	 * 配置搜索窗口
	 */
	private void initSearchPopup()
	{
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_bill_search, null);
		searchPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ImageView back = (ImageView) view.findViewById(R.id.imvBack);
		ImageView search = (ImageView) view.findViewById(R.id.imvSearch);
		searchInput = (EditText) view.findViewById(R.id.txtBillMore);
		searchList = (ListView) view.findViewById(R.id.lstSearchBill);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		searchPopup.setAnimationStyle(R.style.popup_anim);
		// Focusable so the search field inside the popup can take keyboard input.
		searchPopup.setFocusable(true);
		searchPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	// Sends the popup's query with the device and driver fields; SearchLoader fills searchList
	// with the matches and leaves the main lists untouched.
	private void searchBills()
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			JSONObject msgObj = new JSONObject();
			msgObj.put("snId", tm.getDeviceId());
			msgObj.put("sjId", System.currentTimeMillis() + "");
			msgObj.put("mkId", "2001");
			msgObj.put("driverPhone", EnvData.getjUser(getActivity())
					.getPhone());
			msgObj.put("search", searchInput.getText());
			msgObj.put("driverId", EnvData.getjUser(getActivity()).getId());
			msgObj.put("appVersion",
					EnvData.getVersionName(getActivity()));
			new SearchLoader(this, getActivity(), msgObj.toString()).execute(new String[] { EnvData
					.getBILL_LIST_URL(getActivity()) });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Requests bills for the date kept by setDate, limited to the statuses SIGNED, DELAY and
	// DAMAGED. SignedBillLoader replaces endBills with the answer until the next full reload
	// splits the list again.
	final void loadSignedBills()
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			JSONObject msgObj = new JSONObject();
			msgObj.put("snId", tm.getDeviceId());
			msgObj.put("sjId", System.currentTimeMillis() + "");
			msgObj.put("mkId", "2001");
			msgObj.put("driverPhone", EnvData.getjUser(getActivity())
					.getPhone());
			msgObj.put("date", year + "-" + month + "-" + day);
			msgObj.put("status", "SIGNED,DELAY,DAMAGED");
			msgObj.put("appVersion",
					EnvData.getVersionName(getActivity()));
			new SignedBillLoader(this, getActivity(), msgObj.toString()).execute(new String[] { EnvData
					.getBILL_LIST_URL(getActivity()) });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
