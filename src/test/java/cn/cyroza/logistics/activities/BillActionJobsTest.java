/*
 * Tests the bill screen's actions for the logged-in driver 1 against BackendServer. Each test
 * builds a BillOperationActivity from a leg copied out of the server's state and clicks one of its
 * buttons. It then checks the toasts, dialogs and started intents, and the leg as the server now
 * holds it. Helpers read the server's JSON state only inside synchronized(server.state()), find
 * views by type in the window's view tree, and detect a bill-list reload by an ACTION_MESSAGE_BILL
 * broadcast. The damage tests insert a real 64x48 JPEG into the media store and hand it back as
 * the gallery's result.
 */
package cn.cyroza.logistics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyroza.logistics.AppTestBase;
import cn.cyroza.logistics.R;
import cn.cyroza.logistics.adapter.DelayTimeAdapter;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.GDelayTime;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.net.AppState;

import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The actions of a bill's screen, opened as BillFragment opens it, for driver 1. */
public class BillActionJobsTest extends AppTestBase {

	@Before
	public void logIn() {
		// The server's own row for user 1, without its password field, is saved as jUser before
		// any screen opens.
		JsonObject user = find("users", "id", "1");
		user.remove("password");
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("jUser", user.toString()).commit();
	}

	// Source "lmis": the shown code must be typed; success signs the leg, clears bad-fail, reloads.
	@Test
	public void signOffLmisBillNeedsTheShownReceiptCode() {
		EnvData.getBadFailList(context);
		EnvData.setBadFailList(new ArrayList<String>(Arrays.asList("L1001", "L1003")));
		BillOperationActivity activity = open(leg("L1001"));
		// Each attempt reopens the confirmation dialog through its button, so every code is typed
		// into the dialog the button just showed.
		submit(confirmDialog(activity), "");
		assertEquals(str(R.string.empty_of_receipt_code), ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = confirmDialog(activity);
		// The title ends with the six-digit receipt code. Appending a 0 gives seven digits, which
		// the screen refuses without sending a request.
		String code = receiptCode(dialog);
		submit(dialog, code + "0");
		assertEquals(str(R.string.inconformity_of_receipt_code), ShadowToast.getTextOfLatestToast());
		// The latest dialog is still this one, so no loading dialog appeared and nothing was sent
		// for the wrong code.
		assertSame(dialog, latest()); // no request: no loading dialog opened
		dialog = confirmDialog(activity);
		submit(dialog, receiptCode(dialog));
		waitForToast(str(R.string.receipt_succeed));
		assertEquals("SIGNED", status("L1001"));
		// Clearing the cached field makes getBadFailList read preferences again, which shows that
		// L1001 left the stored list and L1003 stayed.
		EnvData.badFailList = null;
		assertEquals(Arrays.asList("L1003"), EnvData.getBadFailList(context));
		assertTrue(reloaded());
	}

	// Other sources: the typed inspection code must be the server's.
	@Test
	public void signOffOtherBillNeedsTheServersInspectionCode() {
		BillOperationActivity activity = open(leg("L1002"));
		AlertDialog dialog = confirmDialog(activity);
		assertEquals(str(R.string.confirmation_of_goods_receipte), String.valueOf(shadowOf(dialog).getTitle()));
		// A wrong code is checked against the server: the answer shows as a toast and the leg
		// stays DISPATCHED.
		submit(dialog, "000000");
		waitForToast("验货码不正确");
		assertEquals("DISPATCHED", status("L1002"));
		// An empty code is refused as well and leaves the status unchanged.
		submit(confirmDialog(activity), "");
		waitForToast("请输入验货码");
		assertEquals("DISPATCHED", status("L1002"));
		// The correct code is the leg's "code" field as the server holds it.
		submit(confirmDialog(activity), leg("L1002").get("code").getAsString());
		waitForToast(str(R.string.receipt_succeed));
		assertEquals("SIGNED", status("L1002"));
		assertTrue(reloaded());
	}

	// Server windows grouped by day, a window, a preset reason, orderDelay.
	@Test
	public void delayMovesTheBillToThePickedWindowWithAPresetReason() {
		BillOperationActivity activity = open(leg("L1002"));
		click(activity.findViewById(R.id.btnBillOperationDelay));
		waitFor(() -> latest() != null && find(latest().getWindow().getDecorView(), ExpandableListView.class) != null);
		AlertDialog windows = latest();
		ExpandableListView list = find(windows.getWindow().getDecorView(), ExpandableListView.class);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The day after tomorrow is expected as group 1 of three date groups, and each group shows
		// its date string.
		LocalDate day = LocalDate.now().plusDays(2);
		assertEquals(3, adapter.getGroupCount());
		assertEquals(day.toString(), label(adapter.getGroupView(1, false, null, list)));
		assertEquals(3, adapter.getChildrenCount(1));
		assertEquals("下午 13:00-18:00", label(adapter.getChildView(1, 1, false, null, list)));
		list.expandGroup(1);
		// The click lands on the 下午 13:00-18:00 window of that day that was checked above.
		list.performItemClick(null, 3, 0); // group 0, group 1, its child 0, its child 1
		AlertDialog reason = latest();
		EditText text = reason.findViewById(R.id.txtReason);
		// The icon next to the reason field opens a picker whose labels follow delay_reason_dsc in
		// order.
		click(reason.findViewById(R.id.imvReason));
		AlertDialog picker = latest();
		LinearLayout labels = picker.findViewById(R.id.layoutDialogLbl);
		String[] presets = activity.getResources().getStringArray(R.array.delay_reason_dsc);
		for (int i = 0; i < labels.getChildCount(); i++)
			assertEquals(presets[i], label(labels.getChildAt(i)));
		// Tapping the second label copies that preset into the reason field and closes the picker.
		click(labels.getChildAt(1));
		assertEquals(presets[1], text.getText().toString());
		assertFalse(picker.isShowing());
		click(reason.getButton(DialogInterface.BUTTON_POSITIVE));
		waitForToast(str(R.string.uploading_succeed));
		JsonObject leg = leg("L1002");
		assertEquals("DELAY", leg.get("ydzt").getAsString());
		assertEquals(presets[1], leg.get("reason").getAsString());
		// The window's start and end reach the server as epoch milliseconds of that day in the
		// system zone, computed with millis.
		assertEquals(millis(day, "13:00"), leg.get("yjddkssj").getAsLong());
		assertEquals(millis(day, "18:00"), leg.get("yjddjssj").getAsLong());
		assertFalse(windows.isShowing());
		assertTrue(reloaded());
	}

	// Rejection makes the leg RV and closes the screen; an error answer leaves it open.
	@Test
	public void rejectClosesTheScreenOnlyOnSuccess() {
		// A copy of L1003 renamed L9999 names no leg the server holds, so the refusal fails and
		// shows the server's message.
		JsonObject unknown = leg("L1003");
		unknown.addProperty("ydh", "L9999");
		BillOperationActivity stays = open(unknown);
		click(stays.findViewById(R.id.btn_refuse));
		waitForToast("没有这个运单：L9999");
		assertFalse(stays.isFinishing());
		BillOperationActivity activity = open(leg("L1003"));
		click(activity.findViewById(R.id.btn_refuse));
		waitFor(activity::isFinishing);
		assertEquals("RV", status("L1003"));
	}

	// Online: toCustomer recorded, then the waiting screen, closed by cancel or a phone-state broadcast.
	@Test
	public void callingTheCustomerOnlineAsksTheServerAndWaits() {
		// A connected Wi-Fi network is made active so that the online path is taken; the next test
		// shows the path without a network.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		BillOperationActivity activity = open(leg("L1001"));
		click(activity.findViewById(R.id.lblContentCustomerPhone));
		Intent waiting = nextStarted(activity);
		assertEquals(DialWaitingActivity.class.getName(), waiting.getComponent().getClassName());
		// The server recorded a call for this leg with the driver's phone and the customer's
		// phone.
		JsonObject call = find("calls", "legNo", "L1001");
		assertEquals("13800000001", call.get("phone").getAsString());
		assertEquals("13900000011", call.get("custPhone").getAsString());
		DialWaitingActivity screen = Robolectric.buildActivity(DialWaitingActivity.class, waiting).setup().get();
		assertEquals("13900000011", text(screen, R.id.telephone));
		// The button closes the waiting screen. A second instance is closed by a PHONE_STATE
		// broadcast instead.
		click(screen.findViewById(R.id.mButton));
		assertTrue(screen.isFinishing());
		DialWaitingActivity other = Robolectric.buildActivity(DialWaitingActivity.class, waiting).setup().get();
		context.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		waitFor(other::isFinishing);
	}

	// Fallbacks: no network, or the server refusing the number, open the dialer.
	@Test
	public void callingTheCustomerFallsBackToTheDialer() {
		JsonObject stranger = leg("L1002");
		// A changed customer number in gksj is refused, and the app falls back to ACTION_DIAL with
		// that number.
		stranger.addProperty("gksj", "13700000000");
		BillOperationActivity refused = open(stranger);
		click(refused.findViewById(R.id.lblContentCustomerPhone));
		Intent dial = nextStarted(refused);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000000", dial.getDataString());
		// With no active network the app dials at once. The empty calls list afterwards shows that
		// neither fallback recorded a call.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		BillOperationActivity offline = open(leg("L1002"));
		click(offline.findViewById(R.id.lblContentCustomerPhone));
		dial = shadowOf(offline).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000012", dial.getDataString());
		synchronized (server.state()) {
			assertEquals(0, server.state().getAsJsonArray("calls").size());
		}
	}

	// The navigator opens for the route from the current fix to the bill's point.
	@Test
	public void addressTapNavigatesFromHereToTheBill() {
		// placeAt sets the GPS last-known location, which the screen uses as the start of the
		// route.
		placeAt(39.915, 116.404);
		BillOperationActivity activity = open(leg("L1001"));
		click(activity.findViewById(R.id.lblContentAddress));
		Intent navigator = shadowOf(activity).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), navigator.getComponent().getClassName());
		BNaviPoint from = (BNaviPoint) navigator.getSerializableExtra(BaiduNaviManager.KEY_FROM);
		BNaviPoint to = (BNaviPoint) navigator.getSerializableExtra(BaiduNaviManager.KEY_TO);
		assertEquals(39.915, from.getLatitude(), 1e-4);
		assertEquals(116.404, from.getLongitude(), 1e-4);
		// The end point is the bill's own point, not the current fix.
		assertEquals(39.909, to.getLatitude(), 1e-4);
		assertEquals(116.461, to.getLongitude(), 1e-4);
		// The navigator screen must also start with that intent and stay open.
		assertFalse(Robolectric.buildActivity(BNavigatorActivity.class, navigator).setup().get().isFinishing());
	}

	// Traffic map with traffic on, zoom 16, centred on the current fix.
	@Test
	public void trafficButtonShowsTrafficAroundHere() {
		placeAt(39.915, 116.404);
		BillOperationActivity activity = open(leg("L1001"));
		click(activity.findViewById(R.id.btnContentTraffic));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrafficMapActivity.class.getName(), intent.getComponent().getClassName());
		TrafficMapActivity screen = Robolectric.buildActivity(TrafficMapActivity.class, intent).setup().get();
		// The MapView's first child is a TextView that reports centre, zoom and traffic state, and
		// the assertion reads that text.
		TextView state = (TextView) ((MapView) screen.findViewById(R.id.bmapTraffic)).getChildAt(0);
		assertEquals("center (39.915, 116.404)  zoom 16  traffic on", state.getText().toString());
	}

	// Gallery photo, a picked reason (two groups, five details), upload; the leg is DAMAGED with the photo.
	@Test
	public void reportDamageUploadsPhotoAndPickedReason() throws Exception {
		FindBadActivity screen = damageScreenWithPhoto();
		AlertDialog reason = reasonDialog(screen);
		click(reason.findViewById(R.id.imvReason));
		ExpandableListView list = find(latest().getWindow().getDecorView(), ExpandableListView.class);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Two groups with three and two details give the five details.
		assertEquals(2, adapter.getGroupCount());
		assertEquals(3, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals(str(R.string.package_in_damaged), label(adapter.getGroupView(1, false, null, list)));
		assertEquals(str(R.string.buge), label(adapter.getChildView(0, 1, false, null, list)));
		list.expandGroup(1);
		list.performItemClick(null, 3, 0); // group 0, group 1, its child 0, its child 1
		// The reason text becomes the group label and the detail label joined by a comma.
		String picked = str(R.string.package_in_damaged) + "," + str(R.string.different_parts_of_damage);
		assertEquals(picked, ((EditText) reason.findViewById(R.id.txtReason)).getText().toString());
		click(reason.getButton(DialogInterface.BUTTON_POSITIVE));
		waitForToast(str(R.string.uploading_succeed));
		JsonObject leg = leg("L1001");
		assertEquals("DAMAGED", leg.get("ydzt").getAsString());
		assertEquals(picked, leg.get("reason").getAsString());
		// "photo" holds the path of the file the server stored, and a non-empty file shows that
		// the image bytes arrived.
		assertTrue(new File(leg.get("photo").getAsString()).length() > 0);
	}

	// Failure: with the server gone, a typed reason fails and the bill joins the bad-fail list.
	@Test
	public void failedDamageUploadPutsTheBillOnTheBadFailList() throws Exception {
		FindBadActivity screen = damageScreenWithPhoto();
		AlertDialog reason = reasonDialog(screen);
		((EditText) reason.findViewById(R.id.txtReason)).setText("箱子压坏");
		// Stopping the server before the upload makes it fail.
		server.stop();
		click(reason.getButton(DialogInterface.BUTTON_POSITIVE));
		waitForToast(str(R.string.uploading_failure));
		EnvData.badFailList = null;
		// After the failure the bill is in the stored bad-fail list, which is read back from
		// preferences once the cache is cleared.
		assertEquals(Arrays.asList("L1001"), EnvData.getBadFailList(context));
		assertTrue(reloaded());
	}

	// Leaving while the upload runs asks first; once it is over, back leaves at once.
	@Test
	public void leavingDuringDamageUploadAsksFirst() throws Exception {
		FindBadActivity screen = damageScreenWithPhoto();
		AlertDialog reason = reasonDialog(screen);
		((EditText) reason.findViewById(R.id.txtReason)).setText("箱子压坏");
		synchronized (server.state()) { // the server answers only after this block
			// Both clicks happen while the upload is still pending, so back must ask before
			// leaving. The negative button keeps the screen open and lets the upload finish.
			click(reason.getButton(DialogInterface.BUTTON_POSITIVE));
			click(screen.findViewById(R.id.imvBack));
			assertFalse(screen.isFinishing());
			assertEquals(str(R.string.confirm_exit_uploading), String.valueOf(shadowOf(latest()).getTitle()));
			click(latest().getButton(DialogInterface.BUTTON_NEGATIVE));
		}
		waitForToast(str(R.string.uploading_succeed));
		// Once the upload is over, back finishes the screen without asking.
		click(screen.findViewById(R.id.imvBack));
		assertTrue(screen.isFinishing());
	}

	// A camera that saved no photo, or a gallery pick whose row is gone, leaves the screen up.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a missing file gives no bitmap
	public void photoSourcesWithoutAPhotoLeaveTheScreenUp() throws Exception {
		FindBadActivity screen = damageScreenWithPhoto();
		// what the photograph button sets before it starts the camera, which Robolectric can't start
		screen.picturePath = Environment.getExternalStorageDirectory() + "/bad" + System.currentTimeMillis() + ".jpg";
		// A result for request code 2 with a path where no file was ever written leaves the image
		// view with a null bitmap.
		screen.onActivityResult(2, Activity.RESULT_OK, null);
		assertNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imvFindBad)).getDrawable()).getBitmap());

		click(screen.findViewById(R.id.imvFindBad));
		click(latest().getButton(DialogInterface.BUTTON_NEGATIVE));
		// No row was inserted with id 999999, so the picked URI resolves to nothing, and the
		// screen must stay open.
		Uri gone = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999999);
		shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, new Intent().setData(gone));
		assertFalse(screen.isFinishing());
	}

	// Rule: the bad-fail list is kept in pref "badFail" and read back after a restart, empty too.
	@Test
	public void badFailListIsReadBackFromPreferences() {
		EnvData.getBadFailList(context);
		EnvData.setBadFailList(new ArrayList<String>(Arrays.asList("L1002", "L1003")));
		EnvData.badFailList = null;
		// The list reads back in the order it was set.
		assertEquals(Arrays.asList("L1002", "L1003"), EnvData.getBadFailList(context));
		// An empty list is stored too and reads back empty, not as the earlier entries.
		EnvData.setBadFailList(new ArrayList<String>());
		EnvData.badFailList = null;
		assertTrue(EnvData.getBadFailList(context).isEmpty());
	}

	// Rule: windows group by date in first-seen order; a repeated definition keeps the first.
	@Test
	public void delayWindowsGroupByDateAndFirstDefinition() {
		// Single quotes are swapped for double quotes so the JSON can be written inline.
		// Definition A appears twice, and only its first times, 09:00-12:00, may be used. d2 is
		// seen first, so it becomes group 0 with windows B then A, and d1 holds A alone.
		GDelayTime times = new AppState().fromJson(("{'DEFS':[{'definename':'A','start':'09:00','end':'12:00'},"
				+ "{'definename':'B','start':'13:00','end':'18:00'},{'definename':'A','start':'07:00','end':'08:00'}],"
				+ "'TIMEWINDOWS':[{'date':'d2','name':'B'},{'date':'d1','name':'A'},{'date':'d2','name':'A'}]}").replace('\'', '"'),
				GDelayTime.class);
		BillOperationActivity activity = new BillOperationActivity();
		activity.loadDelayWindows(times);
		// The adapter takes the activity's three fields directly, so the grouping is checked
		// without opening any screen.
		DelayTimeAdapter adapter = new DelayTimeAdapter(context, activity.dates, activity.windowsByDate, activity.defineByName);
		assertEquals(2, adapter.getGroupCount());
		assertEquals("d2", label(adapter.getGroupView(0, false, null, null)));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals(1, adapter.getChildrenCount(1));
		assertEquals("B 13:00-18:00", label(adapter.getChildView(0, 0, false, null, null)));
		assertEquals("A 09:00-12:00", label(adapter.getChildView(0, 1, false, null, null)));
	}

	/** Opens the damage screen from the bill's button and picks a small real image the media store holds. */
	private FindBadActivity damageScreenWithPhoto() throws Exception {
		BillOperationActivity activity = open(leg("L1001"));
		click(activity.findViewById(R.id.btnBillOperationBad));
		FindBadActivity screen = Robolectric.buildActivity(FindBadActivity.class, nextStarted(activity)).setup().get();
		click(screen.findViewById(R.id.imvFindBad));
		// The negative button of the photo-source dialog starts the gallery pick, whose
		// ACTION_PICK intent is checked next.
		click(latest().getButton(DialogInterface.BUTTON_NEGATIVE));
		Intent gallery = nextStarted(screen);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		Uri picked = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The new media store row supplies a DATA path, and a real 64x48 JPEG is written there so
		// that decoding and compression have a real file to work on.
		try (Cursor row = context.getContentResolver().query(picked, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			row.moveToFirst();
			File photo = new File(row.getString(0));
			photo.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		}
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// A non-empty compressedImageFile shows that the screen read and compressed the picked
		// image before any test goes on.
		assertTrue(screen.compressedImageFile.length() > 0);
		return screen;
	}

	private static AlertDialog reasonDialog(FindBadActivity screen) {
		click(screen.findViewById(R.id.btnFindBad));
		return latest();
	}

	private BillOperationActivity open(JsonObject leg) {
		// AppState.fromJson turns the leg into a JBillMessage, which is passed as the "bill" extra
		// together with page 0 and isFinish false.
		JBillMessage bill = new AppState().fromJson(leg.toString(), JBillMessage.class);
		Intent intent = new Intent(context, BillOperationActivity.class).putExtra("page", 0)
				.putExtra("bill", (Serializable) bill).putExtra("isFinish", false);
		return Robolectric.buildActivity(BillOperationActivity.class, intent).setup().get();
	}

	private static AlertDialog confirmDialog(BillOperationActivity activity) {
		click(activity.findViewById(R.id.btnBillOperationConfirmation));
		return latest();
	}

	private String receiptCode(AlertDialog dialog) {
		String title = String.valueOf(shadowOf(dialog).getTitle());
		String prefix = str(R.string.input_return_receipt_code);
		// The title must be the input prompt followed by exactly six digits, and the code is the
		// part after the prompt.
		assertTrue(title.matches(prefix + "\\d{6}"));
		return title.substring(prefix.length());
	}

	private static void submit(AlertDialog dialog, String typed) {
		// The first EditText found in the dialog's tree gets the text before the positive button
		// is clicked.
		find(dialog.getWindow().getDecorView(), EditText.class).setText(typed);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// The intent is kept in an array because getNextStartedActivity removes it from the queue
		// as it returns it.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private boolean reloaded() {
		// Any ACTION_MESSAGE_BILL broadcast sent during the test counts as a reload.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (EnvData.ACTION_MESSAGE_BILL.equals(intent.getAction())) return true;
		return false;
	}

	private void placeAt(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** A copy of the first object of the server's list whose field has the value. */
	private JsonObject find(String list, String field, String value) {
		// The lock keeps a list from being read while the server handles a request on the same
		// state.
		synchronized (server.state()) {
			for (JsonElement e : (JsonArray) server.state().get(list))
				if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject().deepCopy();
		}
		// When nothing matches, the test fails with the list, the field and the value named.
		throw new AssertionError(list + " has no " + field + " " + value);
	}

	private JsonObject leg(String ydh) {
		return find("legs", "ydh", ydh);
	}

	private String status(String ydh) {
		return leg(ydh).get("ydzt").getAsString();
	}

	private String str(int id) {
		return context.getString(id);
	}

	private static String label(View view) {
		return find(view, TextView.class).getText().toString();
	}

	private static long millis(LocalDate day, String time) {
		// For example, the day after tomorrow at "13:00" becomes that local time in the system
		// default zone, expressed as epoch milliseconds.
		return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		// The search is depth-first and checks the view itself before its children in order, so
		// the first match in layout order wins. It returns null when there is no match.
		if (type.isInstance(view)) return (T) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}
}
