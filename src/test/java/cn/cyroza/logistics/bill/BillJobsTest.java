/*
 * Robolectric tests that drive the main screen, the update offer and the bill lists against a test
 * server whose JSON state holds legs, users and a version entry. startMain writes the logged-in
 * user to default preferences, builds MainActivity through a kept controller, and waits until the
 * unfinished list has an adapter, so every test starts with the first load shown. leg edits the
 * server state under a lock on the state object before or between screen actions. The row, dialog
 * and tab helpers read what the screen renders, and each test then asserts lists, colours, toasts,
 * dialogs or started intents.
 */
package cn.cyroza.logistics.bill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyroza.logistics.AppTestBase;
import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.BillOperationActivity;
import cn.cyroza.logistics.activities.LoginActivity;
import cn.cyroza.logistics.activities.MainActivity;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JBillMessage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The main screen, the update check and the bills page, with driver 1 logged in. */
public class BillJobsTest extends AppTestBase {
	/**
	 * User JSON stored under jUser before each start; its carrier name is the one the details test
	 * expects in lblContentCarriername.
	 */
	private static final String USER = "{\"id\":\"1\",\"phone\":\"13800000001\",\"type\":\"1\",\"name\":\"张师傅\","
			+ "\"carriercode\":\"C001\",\"carriername\":\"顺达运输\",\"platformId\":\"P01\"}";
	/**
	 * Both fields are set by startMain; the controller is kept so a test can drive pause and
	 * resume on the same activity.
	 */
	private MainActivity main;
	private ActivityController<MainActivity> controller;

	/** Opens the main screen logged in; without offerUpdate the server's latest version is the app's own. */
	private MainActivity startMain(boolean offerUpdate) {
		// commit writes synchronously, so the preference is in place before the activity reads it
		// during setup.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("jUser", USER).commit();
		if (!offerUpdate) {
			// A null ydh leaves the version entry as target, since no leg's ydh string equals
			// null.
			leg(null, "versionCode", "3");
		}
		// setup runs create, start and resume in one call.
		main = (controller = Robolectric.buildActivity(MainActivity.class)).setup().get();
		// Tests read rows only after this, because the start list has no adapter until the first
		// bill load is bound.
		waitFor(() -> list(R.id.lstBillStart).getAdapter() != null);
		return main;
	}

	/** Sets a field of a leg in the server's state (of the version entry when ydh is null). */
	private void leg(String ydh, String field, Object value) {
		// Reads and edits of the shared state are done while holding its monitor, as in every
		// helper that touches it.
		synchronized (server.state()) {
			// The version entry is the default; a leg whose ydh matches replaces it, and if
			// several legs match, the last one wins.
			JsonObject target = server.state().getAsJsonObject("version");
			for (JsonElement e : server.state().getAsJsonArray("legs")) {
				if (e.getAsJsonObject().get("ydh").getAsString().equals(ydh)) target = e.getAsJsonObject();
			}
			// A null value removes the field, which is how a leg is made to have no status. A Long
			// stays a JSON number (the time fields), and anything else is stored as its toString
			// text, so "3" and 3 both become the string "3".
			if (value == null) target.remove(field);
			else if (value instanceof Long) target.addProperty(field, (Long) value);
			else target.addProperty(field, value.toString());
		}
	}

	private ListView list(int id) {
		return (ListView) main.findViewById(id);
	}

	private View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row; the position counts header
		// views.
		return list.getAdapter().getView(position, null, list);
	}

	/** The visible text of the view textId in each item row of the list. */
	private static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Starts at the header count so header rows are skipped, while the adapter positions still
		// include them.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	private List<String> numbers(String... ydhs) {
		List<String> texts = new ArrayList<String>();
		// Each expected row text is the waybill_number string followed by the ydh, exactly as the
		// item view shows it.
		for (String ydh : ydhs) texts.add(main.getString(R.string.waybill_number) + ydh);
		return texts;
	}

	private static AlertDialog shownDialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Returns the first AlertDialog that is still showing and has this exact title, or
			// null when none matches; dismissed dialogs stay in the shown list, so isShowing is
			// checked.
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
		}
		return null;
	}

	private AlertDialog waitForDialog(int title) {
		// The dialog is looked up again after the wait, because the lambda only reports whether
		// one exists.
		waitFor(() -> shownDialog(main.getString(title)) != null);
		return shownDialog(main.getString(title));
	}

	/** Waits until the request's loading dialog is gone. */
	private static void waitForLoading() {
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof cn.cyroza.logistics.view.LoadingDialog && d.isShowing()));
	}

	private BillFragment fragment() throws Exception {
		// The fragment is read from MainActivity's private billFragment field by reflection, to
		// call its methods directly.
		Field field = MainActivity.class.getDeclaredField("billFragment");
		field.setAccessible(true);
		return (BillFragment) field.get(main);
	}

	private static JBillMessage bill(Intent intent) {
		// The bill reaches the operation screen as a Serializable extra named bill.
		return (JBillMessage) intent.getSerializableExtra("bill");
	}

	private void assertTabs(int selected) {
		// views[i] is matched with icons[i] by index, and page i must be the pager's current item.
		// Only the view at the selected index should have been loaded from the pressed resource;
		// getCreatedFromResId reports which drawable resource each ImageView got.
		int[] views = { R.id.imvTabBill, R.id.imvTabSetting, R.id.imvTabMessage, R.id.imvTabMap };
		int[][] icons = { { R.drawable.ic_tab_bill_normal, R.drawable.ic_tab_bill_pressed }, { R.drawable.ic_tab_map_normal, R.drawable.ic_tab_map_pressed },
				{ R.drawable.ic_tab_message_normal, R.drawable.ic_tab_message_pressed }, { R.drawable.ic_tab_setting_normal, R.drawable.ic_tab_setting_pressed } };
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(selected, pager.getCurrentItem());
		for (int i = 0; i < 4; i++) {
			assertEquals("tab " + i, icons[i][i == selected ? 1 : 0], shadowOf(((ImageView) main.findViewById(views[i])).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void mainScreenTabsSwipeAndBackTwiceExits() {
		startMain(false);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		String[] titles = new String[4];
		// Page titles must come in the order bill, map, message, setting.
		for (int i = 0; i < 4; i++) titles[i] = String.valueOf(pager.getAdapter().getPageTitle(i));
		assertArrayEquals(new String[] { main.getString(R.string.tab_bill), main.getString(R.string.tab_map), main.getString(R.string.tab_message),
				main.getString(R.string.tab_setting) }, titles);
		assertTabs(0);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.layoutMainItem);
		// Tab child i selects page i; the order 2, 1, 3, 0 moves in both directions and ends back
		// on the bill page.
		for (int page : new int[] { 2, 1, 3, 0 }) {
			click(tabs.getChildAt(page));
			assertTabs(page);
		}
		// Setting the pager directly, as a swipe does, must update the tab icons too, not only tab
		// clicks.
		pager.setCurrentItem(3);
		assertTabs(3);
		pager.setCurrentItem(1);
		assertTabs(1);

		// leaving the screen and coming back twice keeps one receiver for each page's broadcast
		controller.pause().resume().pause().resume();
		for (String action : new String[] { EnvData.ACTION_MESSAGE_BILL, EnvData.ACTION_MESSAGE_BILL_FORMAP, EnvData.ACTION_MESSAGE }) {
			assertEquals(action, 1, shadowOf(main.getApplication()).getReceiversForIntent(new Intent(action)).size());
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed, shows the exit hint toast and leaves the activity
		// running.
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals(main.getString(R.string.again_according_to_exit_the_program), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A second press right after finishes the activity and kills the process, which
		// ShadowProcess records instead of ending the test.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void updateCheckCancelGoesToLoginAndOkDownloadsAndInstalls() throws Exception {
		// With external storage reported as mounted, the download has somewhere to write
		// updata.apk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// startMain(true) leaves the server's newer version in place, so the offer dialog appears.
		MainActivity first = startMain(true);
		AlertDialog offer = waitForDialog(R.string.version_update);
		assertEquals("新版本 1.0.4：签收更快，地图更清楚。", String.valueOf(shadowOf(offer).getMessage()));
		// Cancelling the offer sends the user to the login screen and finishes the main screen.
		click(offer.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		// A second main screen is built so the offer can be accepted from a fresh start.
		MainActivity second = startMain(true);
		click(waitForDialog(R.string.version_update).getButton(DialogInterface.BUTTON_POSITIVE));
		// Right after the positive click, the latest dialog is the download progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.pb_update_progress);
		assertTrue(progress.isShowing());
		// peek does not consume the intent, so getNextStartedActivity on the next line returns the
		// same install intent.
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		Intent install = shadowOf(second).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must equal the served APK byte for byte, and the bar's max and final
		// progress must both equal its length.
		byte[] served = getClass().getResourceAsStream("/backend/logistics.apk").readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertEquals(served.length, bar.getMax());
		assertEquals(served.length, bar.getProgress());
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void todaysBillsSplitColouredRefreshedAndOpened() {
		// badFail is a stored comma-separated ydh list; L1002 in it makes that row use the
		// bad-fail colour.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("badFail", "L1002,").commit();
		startMain(false);
		ListView start = list(R.id.lstBillStart);
		ListView end = list(R.id.lstBillEnd);
		// At startup the unfinished list holds L1001 to L1003 and the finished list holds L1004.
		assertEquals(numbers("L1001", "L1002", "L1003"), rows(start, R.id.lblItemBillNumber));
		assertEquals(numbers("L1004"), rows(end, R.id.lblItemBillNumber));
		int badFail = main.getResources().getColor(R.color.bg_bad_fail);
		// Positions count one header: position 1 is L1001, with the normal colour, and position 2
		// is L1002, with bg_bad_fail.
		assertEquals(main.getResources().getColor(R.color.bg_item_bill), ((ColorDrawable) row(start, 1).findViewById(R.id.layoutItem).getBackground()).getColor());
		assertEquals(badFail, ((ColorDrawable) row(start, 2).findViewById(R.id.layoutItem).getBackground()).getColor());

		// The server marks L1001 signed, then a downward drag from y 5 to y 600 within 300 ms
		// pulls the list to refresh.
		leg("L1001", "ydzt", "SIGNED");
		long now = SystemClock.uptimeMillis();
		start.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		start.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 600, 0));
		// getCount includes the header, so 3 means two finished bills, L1001 and L1004.
		waitFor(() -> end.getAdapter().getCount() == 3);
		assertEquals(numbers("L1002", "L1003"), rows(start, R.id.lblItemBillNumber));
		assertEquals(numbers("L1001", "L1004"), rows(end, R.id.lblItemBillNumber));

		// After the refresh, position 2 is L1003, the second item after the header. Opening from
		// the unfinished list sets isFinish to false.
		start.performItemClick(row(start, 2), 2, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(BillOperationActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("L1003", bill(open).getYdh());
		assertFalse(open.getBooleanExtra("isFinish", true));
	}

	@Test
	public void searchListsMatchesOpensOneAndRefusesEmptyText() {
		startMain(false);
		// The more label opens a popup holding the search box and its result list.
		click(main.findViewById(R.id.lblBillMore));
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		click(content.findViewById(R.id.imvSearch));
		// Searching with empty text only toasts and sends no request.
		assertEquals(main.getString(R.string.please_input_correct_information), ShadowToast.getTextOfLatestToast());

		((EditText) content.findViewById(R.id.txtBillMore)).setText("朝阳区");
		click(content.findViewById(R.id.imvSearch));
		ListView results = (ListView) content.findViewById(R.id.lstSearchBill);
		waitFor(() -> results.getAdapter() != null);
		// Matching on the address word returns L1001, L1003 and L1004, and position 1 opens L1003.
		assertEquals(numbers("L1001", "L1003", "L1004"), rows(results, R.id.lblItemBillNumber));
		results.performItemClick(row(results, 1), 1, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(BillOperationActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("L1003", bill(open).getYdh());
	}

	@Test
	public void finishedBillsOfAPickedDayReplaceTheFinishedList() {
		// Yesterday at the current time of day, so the picked date and the legs' times fall on the
		// same calendar day.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		long sameTimeYesterday = yesterday.getTimeInMillis();
		// L1002 is given a finished status and, with L1003, a time on yesterday; L1003 keeps the
		// status that put it in the start list.
		leg("L1002", "ydzt", "DAMAGED");
		leg("L1002", "yjddkssj", sameTimeYesterday);
		leg("L1003", "yjddkssj", sameTimeYesterday);
		startMain(false);
		// Switching to the finished page hides the start layout, and the more button there opens
		// the date picker.
		click(main.findViewById(R.id.lblBillEnd));
		assertEquals(View.GONE, main.findViewById(R.id.layoutBillStart).getVisibility());
		click(main.findViewById(R.id.btnBillMore));
		AlertDialog picker = waitForDialog(R.string.billactivity_end);
		((DatePicker) picker.findViewById(R.id.dpBillSearch)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
				yesterday.get(Calendar.DAY_OF_MONTH));
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// The day's finished bills replace the list, so today's L1004 is gone and L1003, which is
		// not finished, is not listed.
		waitForLoading();
		assertEquals(numbers("L1002", "L1005"), rows(list(R.id.lstBillEnd), R.id.lblItemBillNumber));
	}

	@Test
	public void billDetailsShowEveryFieldAndFinishedActionsAreLocked() {
		startMain(false);
		click(main.findViewById(R.id.lblBillEnd));
		ListView end = list(R.id.lstBillEnd);
		// Position 1 is the first finished bill, L1004; opening from this list sets isFinish to
		// true.
		end.performItemClick(row(end, 1), 1, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertTrue(open.getBooleanExtra("isFinish", false));
		BillOperationActivity op = Robolectric.buildActivity(BillOperationActivity.class, open).setup().get();
		// Expected dates in MM-dd form: the appointment falls on today and the dispatch on 24
		// hours earlier.
		String today = new SimpleDateFormat("MM-dd").format(new Date());
		String yesterday = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		// Each pair is a view id name and its full expected text; names are resolved with
		// getIdentifier, so a renamed id fails by name.
		String[][] expected = { { "lblContentGoodName", op.getString(R.string.commodity) + "微波炉" },
				{ "lblContentNumber", op.getString(R.string.waybill_number) + "T7004" },
				{ "lblContentTransportNumber", op.getString(R.string.waybill_number) + "L1004" },
				{ "lblContentCustomer", op.getString(R.string.consignee) + "赵磊" }, { "lblContentCustomerPhone", "13900000014" },
				{ "lblContentAddress", "朝阳区光华路 1 号" }, { "lblBillOperationType", op.getString(R.string.waybill_type) + "送货" },
				{ "lblContentTime", op.getString(R.string.make_appointment_time_of_arrival) + today + " 08:00" + op.getString(R.string.arrive) + "09:00" },
				{ "lblContentState", op.getString(R.string.status) + op.getString(R.string.have_receipt) },
				{ "lblContentTransportTime", op.getString(R.string.time_of_dispatching_workers) + yesterday + " 17:00" },
				{ "lblContentFrom", op.getString(R.string.place_of_dispatch) + "城东仓" },
				{ "lblContentCarriername", op.getString(R.string.common_carrier) + "顺达运输" },
				{ "lblContentPlatformname", op.getString(R.string.center_of_distribution) + "城东配送中心" },
				{ "showStatus", op.getString(R.string.the_order) + op.getString(R.string.already_sign_in) } };
		for (String[] field : expected) {
			assertEquals(field[0], field[1], text(op, op.getResources().getIdentifier(field[0], "id", op.getPackageName())));
		}
		for (int id : new int[] { R.id.btnBillOperationConfirmation, R.id.btnBillOperationDelay, R.id.btnBillOperationBad, R.id.btn_refuse }) {
			// The toast is reset before each click, so the latest toast must come from this
			// button.
			ShadowToast.reset();
			click(op.findViewById(id));
			assertEquals(op.getString(R.string.bill_is_locked), ShadowToast.getTextOfLatestToast());
		}
		// None of the locked buttons started another screen.
		assertNull(shadowOf(op).getNextStartedActivity());
	}

	/** DISPATCHED goes to the unfinished list, any other status (none too) to the finished one, named by status; needOrder follows the answer. */
	@Test
	public void billsSplitByStatusAndNeedOrderFollowsTheServer() {
		leg("L1002", "ydzt", "DELAY");
		leg("L1003", "ydzt", null);
		startMain(false);
		// needOrder is true while the dispatched bill has no order.
		assertTrue(EnvData.isNeedOrder());
		assertEquals(numbers("L1001"), rows(list(R.id.lstBillStart), R.id.lblItemBillNumber));
		ListView end = list(R.id.lstBillEnd);
		assertEquals(numbers("L1002", "L1003", "L1004"), rows(end, R.id.lblItemBillNumber));
		String type = main.getString(R.string.waybill_type);
		// Type texts follow list order L1002, L1003, L1004, each after the waybill_type prefix.
		assertEquals(Arrays.asList(type + main.getString(R.string.extension_isnot_the_day), type + main.getString(R.string.extension),
				type + main.getString(R.string.have_receipt)), rows(end, R.id.lblItemBillType));

		// Once the only dispatched bill has an order, a refresh clears needOrder; the flag changes
		// after the asynchronous load, so the test waits.
		leg("L1001", "order", "1");
		EnvData.refreshBill(main);
		waitFor(() -> !EnvData.isNeedOrder());
	}

	/** setDate pads month and day to two digits only below 10, so the day asked for is the one picked. */
	@Test
	public void pickedDatesArePaddedToTwoDigits() throws Exception {
		startMain(false);
		BillFragment bills = fragment();
		// Months are Calendar's zero-based values: 2 with day 5 has one digit in both, 8 with day
		// 10 has a two-digit day, and 9 with day 9 has a one-digit day.
		int[][] dates = { { 2024, 2, 5 }, { 2024, 8, 10 }, { 2024, 9, 9 } };
		for (int[] date : dates) {
			Calendar day = Calendar.getInstance();
			// L1005 is moved to 10:00 on each tested day before it is loaded.
			day.set(date[0], date[1], date[2], 10, 0, 0);
			leg("L1005", "yjddkssj", day.getTimeInMillis());
			// Clearing endBills makes sure the list shows only what this load returns.
			bills.endBills.clear();
			bills.setDate(date[0], date[1], date[2]);
			bills.loadSignedBills();
			waitForLoading();
			// The date array is the failure message, so a failing case names its date.
			assertEquals(Arrays.toString(date), numbers("L1005"), rows(list(R.id.lstBillEnd), R.id.lblItemBillNumber));
		}
	}
}
