/*
 * Shows one waybill passed in the launching Intent and turns the detail screen's buttons into
 * dialogs, screens or JSON requests for signing, delaying, refusing, registering defects,
 * navigating and calling the customer. onCreate reads the Intent first, then binds views, starts
 * the Baidu navigation engine and fills the labels, so every later handler relies on bill already
 * being set. The finished flag, also read from the Intent, blocks the traffic, sign, delay, defect
 * and refuse buttons with a locked toast. Each request is built as a JSON string and handed with
 * this activity to a separate callback task that posts it to a URL from EnvData. loadDelayWindows
 * rebuilds the shared dates, windowsByDate and defineByName collections from a delay-time
 * response.
 */
package cn.cyroza.logistics.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.GDelayTime;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.domain.JDelayTimeDeine;
import cn.cyroza.logistics.domain.JDelayTimeWindows;
import cn.cyroza.logistics.net.AppLog;
import cn.cyroza.logistics.net.AppState;

import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * @功能 运单详情界面，完成运单的确认签收、拒收、延迟、登记不良品
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class BillOperationActivity extends Activity implements View.OnClickListener {

	/** 返回按钮 */
	private ImageView backButton;
	/** 运单实体 */
	JBillMessage bill;
	/** 点击列表传过来的页码 */
	private int page;

	// Distinct delay dates in the order they first appear; rebuilt together with windowsByDate in
	// loadDelayWindows, so every entry here is a key there.
	List<String> dates = new ArrayList<String>();
	Map<String, List<JDelayTimeWindows>> windowsByDate = new HashMap<String, List<JDelayTimeWindows>>();

	// Delay definitions keyed by definename; when names repeat, the first definition in the
	// response is kept.
	Map<String, JDelayTimeDeine> defineByName = new HashMap<String, JDelayTimeDeine>();

	// Filled from the delay_reason_dsc string array in readIntentExtras.
	String[] delayReasons;

	AppState dataHelper = new AppState();

	// True when the launching Intent carries isFinish; it turns on the status banner and makes the
	// operation buttons show bill_is_locked instead of acting.
	private boolean finished = false;

	// Handed to initEngine in onCreate; it is built with a reference to this activity.
	private BNaviEngineManager.NaviEngineInitListener naviInitListener = new BillNaviEngineInitListener(this);

	/* 【生命周期方法】----------------------------------------------------------------------------- */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billoperation);

		finished = getIntent().getBooleanExtra("isFinish", false);
		// Must run before showBillDetails, which reads bill without a null check; with no "bill"
		// extra, bill is null and showing details throws.
		readIntentExtras();
		bindViews();
		// The engine starts before the details are shown; a tap on the address before the engine
		// is ready is caught by checkEngineStatus in onClick and only shows a toast.
		BaiduNaviManager.getInstance().initEngine(this, getStoragePath(), naviInitListener, new BaiduAuthListener(this));
		showBillDetails(bill);
	}

	/**
	 * 获取SD卡根目录的绝对路径
	 * 
	 * @return SD卡根目录的绝对路径，未挂载时返回 null
	 */
	private String getStoragePath() {
		// Any state other than mounted, for example read-only or removed, yields null, which
		// onCreate passes on to initEngine as the storage path.
		String status = Environment.getExternalStorageState();
		if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/** 读取意图对象 */
	private void readIntentExtras() {
		// The "bill" extra must hold a serialized JBillMessage; page falls back to 0 when the
		// extra is absent.
		bill = (JBillMessage) getIntent().getSerializableExtra("bill");
		/** 获取是从哪个界面点击进来的页码 */
		page = getIntent().getIntExtra("page", 0);
		delayReasons = getResources().getStringArray(R.array.delay_reason_dsc);
	}

	/** 绑定界面控件 */
	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.imvBack);
		backButton.setOnClickListener(this);
	}

	// 展示运单详情
	public void showBillDetails(JBillMessage bill) {
		TextView goodName = (TextView) findViewById(R.id.lblContentGoodName);
		TextView number = (TextView) findViewById(R.id.lblContentNumber);
		TextView customer = (TextView) findViewById(R.id.lblContentCustomer);
		TextView address = (TextView) findViewById(R.id.lblContentAddress);
		TextView time = (TextView) findViewById(R.id.lblContentTime);
		TextView customerPhone = (TextView) findViewById(R.id.lblContentCustomerPhone);
		TextView operationType = (TextView) findViewById(R.id.lblBillOperationType);
		TextView state = (TextView) findViewById(R.id.lblContentState);
		TextView transportNumber = (TextView) findViewById(R.id.lblContentTransportNumber);
		TextView transportTime = (TextView) findViewById(R.id.lblContentTransportTime);
		TextView from = (TextView) findViewById(R.id.lblContentFrom);
		TextView carrierName = (TextView) findViewById(R.id.lblContentCarriername);
		TextView platformName = (TextView) findViewById(R.id.lblContentPlatformname);
		// Each label is a string resource prefix joined to the raw field, so a null field appears
		// as the text "null".
		goodName.setText(getResources().getString(R.string.commodity) + bill.getSpmc());
		number.setText(getResources().getString(R.string.waybill_number) + bill.getThd());
		customer.setText(getResources().getString(R.string.consignee) + bill.getGkxm());
		customerPhone.setText(bill.getGksj());
		address.setText(bill.getGkdz());
		// The underline marks the address and phone as tappable; the address click starts
		// navigation in onClick and the phone click goes to BillActionClickListener.
		address.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		address.setOnClickListener(this);
		operationType.setText(getResources().getString(R.string.waybill_type) + bill.getYdlx());
		customerPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		// The start shows month, day and time, but the end shows only hours and minutes, so the
		// label does not show which day the window ends on; both use the device's default time
		// zone.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		String startTime = format.format(new Date(bill.getYjddkssj()));
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String endTime = timeFormat.format(new Date(bill.getYjddjssj()));
		time.setText(getResources().getString(R.string.make_appointment_time_of_arrival) + startTime + getResources().getString(R.string.arrive)
				+ endTime);

		// Known status codes become localized labels; an unrecognized code is shown as the raw
		// code string.
		String ydzt = bill.getYdzt();
		if ("WAITPLAN".equals(ydzt)) {
			ydzt = getResources().getString(R.string.waitting_work);
		} else if ("LOCKED".equals(ydzt)) {
			ydzt = getResources().getString(R.string.lock);
		} else if ("DISPATCHED".equals(ydzt)) {
			ydzt = getResources().getString(R.string.have_sent_workers);
		} else if ("ARRIVED".equals(ydzt)) {
			ydzt = getResources().getString(R.string.arrival_of_goods);
		} else if ("SIGNED".equals(ydzt)) {
			ydzt = getResources().getString(R.string.have_receipt);
		} else if ("MULTICODE".equals(ydzt)) {
			ydzt = getResources().getString(R.string.weight_code_served);
		} else if ("MESSAGESIGNED".equals(ydzt)) {
			ydzt = getResources().getString(R.string.sms_receipt);
		} else if ("UN_ACTIVE".equals(ydzt)) {
			ydzt = getResources().getString(R.string.waybill_failure);
		} else if ("DELAY".equals(ydzt)) {
			ydzt = getResources().getString(R.string.extension);
		} else if ("DAMAGED".equals(ydzt)) {
			ydzt = getResources().getString(R.string.incomplemte);
		}
		state.setText(getResources().getString(R.string.status) + ydzt);
		transportNumber.setText(getResources().getString(R.string.waybill_number) + bill.getYdh());

		// Reuses the month-day-time format from the start of the arrival window.
		String dispatchTime = format.format(new Date(bill.getPgsj()));
		transportTime.setText(getResources().getString(R.string.time_of_dispatching_workers) + dispatchTime);

		from.setText(getResources().getString(R.string.place_of_dispatch) + this.bill.getFhd());
		carrierName.setText(getResources().getString(R.string.common_carrier) + bill.getCys());
		platformName.setText(getResources().getString(R.string.center_of_distribution) + bill.getPszx());

		View threeBtnLayout = findViewById(R.id.ll_3btn);
		View fourBtnLayout = findViewById(R.id.ll_4btn);

		// The plain and "2" button sets both use this activity as listener; onClick treats them
		// alike, except that Confirmation2 always opens the inspection-code dialog and skips the
		// sources check.
		Button confirmation = (Button) findViewById(R.id.btnBillOperationConfirmation);
		Button delay = (Button) findViewById(R.id.btnBillOperationDelay);
		Button bad = (Button) findViewById(R.id.btnBillOperationBad);
		Button trafficmap = (Button) findViewById(R.id.btnContentTraffic);

		Button confirmation2 = (Button) findViewById(R.id.btnBillOperationConfirmation2);
		Button delay2 = (Button) findViewById(R.id.btnBillOperationDelay2);
		Button bad2 = (Button) findViewById(R.id.btnBillOperationBad2);

		Button refuse = (Button) findViewById(R.id.btn_refuse);
		// 监听
		confirmation2.setOnClickListener(this);
		delay2.setOnClickListener(this);
		bad2.setOnClickListener(this);
		refuse.setOnClickListener(this);

		confirmation.setOnClickListener(this);
		delay.setOnClickListener(this);
		bad.setOnClickListener(this);

		trafficmap.setOnClickListener(this);

		// The banner has its own mapping: only SIGNED, DISPATCHED, DELAY and RV get a label, and
		// any other status leaves the text after the_order empty.
		if (finished) {
			TextView statusText = (TextView) findViewById(R.id.showStatus);
			statusText.setVisibility(View.VISIBLE);
			String type = "";
			if ("SIGNED".equals(bill.getYdzt())) {
				type = getResources().getString(R.string.already_sign_in);
			} else if ("DISPATCHED".equals(bill.getYdzt())) {
				type = getResources().getString(R.string.in_delivery);
			} else if ("DELAY".equals(bill.getYdzt())) {
				type = getResources().getString(R.string.extension);
			} else if ("RV".equals(bill.getYdzt())) {
				type = getResources().getString(R.string.user_fefused_to_accept);
			}
			statusText.setText(getResources().getString(R.string.the_order) + type);
		}
		// 按 ztsbs 标识切换按钮布局（两种情况目前显示相同）
		if ("1".equals(bill.getZtsbs())) {
			threeBtnLayout.setVisibility(View.VISIBLE);
			fourBtnLayout.setVisibility(View.GONE);
		} else if (!"1".equals(bill.getZtsbs())) {
			threeBtnLayout.setVisibility(View.VISIBLE);
			fourBtnLayout.setVisibility(View.GONE);
		}
		/**
		 * 拨打客户电话
		 */
		customerPhone.setOnClickListener(new BillActionClickListener(this));
	}

	/**
	 * 绑定子项点击动作
	 * 
	 * @param expList
	 * @param dialog
	 */
	final void bindChildClick(ExpandableListView expList, AlertDialog dialog) {
		// Each call installs a new child listener that holds both this activity and the given
		// dialog.
		expList.setOnChildClickListener(new DelayTimeChildClickListener(this, dialog));
	}

	/** 发送申请延迟运单请求 */
	private void sendDelayRequest() {
		try {
			// The body carries the leg number and the from and to location codes; sjId is the
			// current epoch time in milliseconds as a string. Any exception is only printed, so no
			// request goes out and the user is not told.
			JSONObject json = new JSONObject();
			json.put("jkId", "mtms002");
			json.put("mkId", "1003");
			json.put("legNo", bill.getYdh());
			json.put("fromLocationCode", bill.getFhdm());
			json.put("toLocationCode", bill.getMddbm());
			json.put("sjId", System.currentTimeMillis() + "");
			json.put("appVersion", EnvData.getVersionName(this));

			// The task gets this activity twice plus the serialized JSON and runs against the
			// delay URL from EnvData.
			new DelayTimeLoadRequestCallback(this, this, json.toString()).execute(EnvData.getDELAY_URL(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 发送拒收运单请求 */
	private void sendRefuseRequest() {
		try {
			// getDeviceId needs the phone-state permission; a SecurityException or JSON error is
			// caught below and the refusal is not sent.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			JSONObject json = new JSONObject();
			json.put("jkId", "mtms002");
			json.put("mkId", "2007");
			json.put("sjId", System.currentTimeMillis() + "");
			json.put("snId", tm.getDeviceId());
			json.put("legNo", bill.getYdh());
			json.put("appVersion", EnvData.getVersionName(getApplicationContext()));
			new RejectRequestCallback(this, this, json.toString()).execute(EnvData.getREFUSEBILL(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadDelayWindows(GDelayTime delayTime) {
		// Clearing first keeps windows from an earlier response out. Windows are grouped by their
		// date string; for example windows dated A, B, A give dates [A, B], with two windows under
		// A and one under B.
		defineByName.clear();
		windowsByDate.clear();
		dates.clear();
		for (JDelayTimeDeine definition : delayTime.getDefs()) {
			if (!defineByName.containsKey(definition.getDefinename())) {
				defineByName.put(definition.getDefinename(), definition);
			}
		}
		for (JDelayTimeWindows window : delayTime.getTimewindows()) {
			String date = window.getDate();
			if (windowsByDate.containsKey(date)) {
				List<JDelayTimeWindows> list = windowsByDate.get(date);
				list.add(window);
				windowsByDate.put(date, list);
			} else {
				List<JDelayTimeWindows> list = new ArrayList<JDelayTimeWindows>();
				list.add(window);
				windowsByDate.put(date, list);
				dates.add(date);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back and address taps are never blocked by finished; every other case checks it first.
		switch (v.getId()) {
		case R.id.imvBack: // 返回
			finish();
			break;
		case R.id.lblContentAddress: // 点击客户地址，启动导航
			// Navigation needs a ready engine and a stored latitude; with no latitude the tap does
			// nothing. The start point parses the stored longitude and latitude strings as floats,
			// so a non-numeric value throws NumberFormatException.
			if (!BaiduNaviManager.getInstance().checkEngineStatus(this)) {
				Toast.makeText(this, R.string.navigation_init_failed, Toast.LENGTH_LONG).show();
				return;
			}
			if (EnvData.getLatitude(this) != null) {
				BNaviPoint sPoint = new BNaviPoint(Float.valueOf(EnvData.getLongitude(this)), Float.valueOf(EnvData.getLatitude(this)),
						"", BNaviPoint.CoordinateType.BD09_MC);
				BNaviPoint ePoint = new BNaviPoint(bill.getJd(), bill.getWd(), "", BNaviPoint.CoordinateType.BD09_MC);

				BaiduNaviManager.getInstance().launchNavigator(this, sPoint, ePoint, 2, true, 1, new NavigationStartListener(this));
			}
			break;
		case R.id.btnContentTraffic: // 点击交通图，查看交通路况
			if (finished) {
				Toast.makeText(this, R.string.bill_is_locked, Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(BillOperationActivity.this, TrafficMapActivity.class));
			}
			break;
		case R.id.btnBillOperationConfirmation: // 点击货物已签收，跳出输入框
			if (finished) {
				Toast.makeText(this, R.string.bill_is_locked, Toast.LENGTH_SHORT).show();
			} else {
				// Sources equal to "lmis" selects the receipt-code dialog; any other value selects
				// the inspection-code dialog. A null sources throws here, since equals is called
				// on it.
				if (bill.getSources().equals("lmis")) {
					// 输入回执码
					showReceiptCodeDialog();
				} else {
					// 输入验货码
					showBillInputDialog();
				}

			}
			break;
		case R.id.btnBillOperationDelay: // 点击延迟运单，跳出延迟对话框
			if (finished) {
				Toast.makeText(this, R.string.bill_is_locked, Toast.LENGTH_SHORT).show();
			} else {
				sendDelayRequest();
			}
			break;
		case R.id.btnBillOperationBad: // 点击登记不良品，启动登记不良品界面
			if (finished) {
				Toast.makeText(this, R.string.bill_is_locked, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, FindBadActivity.class);
				intent.putExtra("bill", bill);
				// Request code 100 is not checked later; onActivityResult reacts only to result
				// code 200.
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.btnBillOperationConfirmation2: // 点击货物已签收，跳出输入框
			if (finished) {
				Toast.makeText(this, R.string.bill_is_locked, Toast.LENGTH_SHORT).show();
			} else {
				showBillInputDialog();
			}
			break;
		case R.id.btnBillOperationDelay2: // 点击延迟运单，跳出延迟对话框
			if (finished) {
				Toast.makeText(this, R.string.bill_is_locked, Toast.LENGTH_SHORT).show();
			} else {
				sendDelayRequest();
			}
			break;
		case R.id.btnBillOperationBad2: // 点击登记不良品，启动登记不良品界面
			if (finished) {
				Toast.makeText(this, R.string.bill_is_locked, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, FindBadActivity.class);
				intent.putExtra("bill", bill);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.btn_refuse:
			if (finished) {
				Toast.makeText(this, R.string.bill_is_locked, Toast.LENGTH_SHORT).show();
			} else {
				// Sends the refusal at once, with no confirmation dialog.
				sendRefuseRequest();
			}
			break;
		}
	}

	/**
	 * 显示回执码输入框
	 */
	private void showReceiptCodeDialog() {
		// Only digits can be typed; the six-digit code made below is shown in the dialog title and
		// passed with the input field to ReceiptCodeConfirmListener.
		final EditText receiptCodeInput = new EditText(this);
		receiptCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		receiptCodeInput.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		receiptCodeInput.setHint(getResources().getString(R.string.billoperation_receiptcode));
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.addView(receiptCodeInput);
		// A new code is generated each time the dialog opens, so reopening it changes the code
		// shown.
		final String confirmCode = generateRandomCode(6);
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.input_return_receipt_code) + confirmCode)
				.setView(linearLayout)
				.setPositiveButton(R.string.button_ok, new ReceiptCodeConfirmListener(this, receiptCodeInput, confirmCode))
				.setNegativeButton(R.string.button_cancel, null)
				.show();
	}

	/**
	 * 生成指定位数的随机码
	 * 
	 * @param length
	 *            随机码长度
	 * @return 返回随机码
	 */
	private static String generateRandomCode(int length) {
		// Each position is an independent digit from 0 to 9 and leading zeros are kept, so length
		// 6 can give "042917"; length 0 gives an empty string.
		Random random = new Random();
		StringBuilder confirmCode = new StringBuilder();
		for (int i = 0; i < length; i++) {
			confirmCode.append(random.nextInt(10));
		}
		return confirmCode.toString();
	}

	/**
	 * 判断网络连接是否可用
	 * 
	 * @param context
	 * @return 返回判断结果
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, and the check below returns false.
		NetworkInfo net = connectivity.getActiveNetworkInfo();
		// 没有活动网络时 getActiveNetworkInfo() 返回 null
		return net != null && net.isAvailable();
	}

	/**
	 * 拨打电话给客户
	 * 
	 * @param phone
	 *            客户的联系方式
	 */
	final void callCustomer(String phone) {

		// With a network, the server is asked to connect the user's phone and the customer's
		// phone, and the callback also gets the phone; if building the JSON fails, nothing
		// happens. With no network, the dialer opens with the number filled in, which needs no
		// call permission.
		if (isNetworkAvailable(this)) {
			// 网络连接可用
			try {
				JSONObject json = new JSONObject();
				json.put("jkId", "mtms001");
				json.put("mkId", "1007");
				json.put("phone", EnvData.getjUser(this).getPhone());
				AppLog.debug("BillOperationActivity", "dail customer user phone is:" + EnvData.getjUser(this).getPhone());
				json.put("custPhone", phone);
				AppLog.debug("BillOperationActivity", "dail customer customer phone is:" + phone);
				AppLog.debug("BillOperationActivity", "dail customer interface url is:" + EnvData.getAPPCALL_TO_CUSTOMER_URL(this));

				new DialCustomerRequestCallback(this, this, json.toString(), true, phone).execute(EnvData
						.getAPPCALL_TO_CUSTOMER_URL(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 网络连接不可用，使用拨号盘拨打
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, whatever screen returned it; every other code goes
		// straight to super.
		switch (resultCode) {
		case 200:
			onReturnSucceeded();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 结果码为 200 时执行的操作（当前为空）
	 */
	final void onReturnSucceeded() {

	}

	/**
	 * 显示验货码输入界面
	 */
	private void showBillInputDialog() {
		// Unlike the receipt-code dialog, input is left as free text and no code is generated;
		// BillSubmitClickListener gets the field when OK is pressed.
		final EditText inspectionCodeInput;
		inspectionCodeInput = new EditText(this);
		inspectionCodeInput.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		inspectionCodeInput.setHint(getResources().getString(R.string.billoperation_billinput));
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.addView(inspectionCodeInput);
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.confirmation_of_goods_receipte))
				.setView(linearLayout)
				.setPositiveButton(getResources().getString(R.string.button_ok), new BillSubmitClickListener(this, inspectionCodeInput))
				.setNegativeButton(getResources().getString(R.string.button_cancel), null).show();
	}

	/**
	 * 发送签收确认请求，pod 非空时一并提交
	 * 
	 * @param pod
	 *            验货码
	 */
	final void sendSmsConfirmation(String pod) {
		// Any exception, including a missing phone-state permission for getDeviceId, is only
		// printed and no request is sent.
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			json.put("jkId", "mtms203");
			json.put("snId", tm.getDeviceId());
			json.put("sjId", System.currentTimeMillis() + "");
			json.put("mkId", "2003");
			// TextUtils.isEmpty covers both null and "", so an empty entry sends the request
			// without smsPod.
			if (!TextUtils.isEmpty(pod)) {
				json.put("smsPod", pod);
			}
			json.put("legNo", bill.getYdh());
			json.put("appVersion", EnvData.getVersionName(this));

			new ReceiptRequestCallback(this, this, json.toString()).execute(EnvData.getBILL_BACK_URL(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
