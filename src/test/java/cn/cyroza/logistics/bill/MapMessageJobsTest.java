/*
 * Robolectric tests of the map ordering page, location reporting, push handling, the message tabs
 * and the local message table, run against the test server's JSON state. login copies a server
 * user without its password into preferences and pins the server version so no update offer shows;
 * startMain then builds MainActivity and clicks a tab. Helpers read server legs and lists under a
 * lock on the state object, find map markers by z-index, set GPS fixes on the shadow
 * LocationManager, send push broadcasts and read the push message store. settle, waitFor and
 * idling the main looper let background loads finish before each assertion.
 */
package cn.cyroza.logistics.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyroza.logistics.AppTestBase;
import cn.cyroza.logistics.LogisticsApplication;
import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.LoginActivity;
import cn.cyroza.logistics.activities.MainActivity;
import cn.cyroza.logistics.activities.MessageActivity;
import cn.cyroza.logistics.db.DBHelper1;
import cn.cyroza.logistics.domain.DBMessage;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.mipush.PushMessage;
import cn.cyroza.logistics.service.LocationService;

import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Map ordering, location, push messages, the message list and the local message table. */
public class MapMessageJobsTest extends AppTestBase {
	private MainActivity main;

	/** Stores the server's user as LoginSuccessCallback does. */
	private void login(String id) {
		synchronized (server.state()) {
			// deepCopy keeps the password removal off the server's own user record.
			JsonObject user = find("users", "id", id).deepCopy();
			user.remove("password");
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("jUser", user.toString()).commit();
			// Pinning versionCode to 3 keeps the update offer from opening over the tests.
			server.state().getAsJsonObject("version").addProperty("versionCode", "3");
		}
	}

	/** Opens the main screen as the driver and selects a page by its tab. */
	private void startMain(String id, int tab) {
		login(id);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Child i of the tab bar selects page i: 1 is the map and 2 is the messages.
		click(((ViewGroup) main.findViewById(R.id.layoutMainItem)).getChildAt(tab));
	}

	private Object page(int i) {
		// Returns the fragment object the pager's adapter hands out for page i, cast by each
		// caller.
		return ((FragmentStatePagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(i);
	}

	/**
	 * Returns the live element, not a copy, so callers' edits change server state; null when
	 * nothing matches.
	 */
	private JsonObject find(String list, String field, String value) {
		synchronized (server.state()) {
			for (JsonElement e : server.state().getAsJsonArray(list)) {
				if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
			}
			return null;
		}
	}

	private String order(String ydh) {
		synchronized (server.state()) {
			JsonElement order = find("legs", "ydh", ydh).get("order");
			// null when the leg has no order field yet.
			return order == null ? null : order.getAsString();
		}
	}

	private int serverList(String name) {
		synchronized (server.state()) {
			return server.state().getAsJsonArray(name).size();
		}
	}

	/** The map's marker view of the bill at this position of the dispatched bills. */
	private View marker(int z) {
		ViewGroup map = main.findViewById(R.id.bmapView);
		// z-index i marks the bill at position i; the loop throws when no marker has it.
		for (int i = 1; i < map.getChildCount(); i++) { // after the map's state line
			if (((Marker) map.getChildAt(i).getTag()).getZIndex() == z) return map.getChildAt(i);
		}
		throw new AssertionError("no marker " + z);
	}

	private void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// Idling the main looper runs the work the click posts before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// Later fixes replace this last-known GPS location.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static Context context() {
		return LogisticsApplication.getInstance();
	}

	private static void push(String action, String title, String description) {
		// The broadcast is limited to the app's package and carries title and description extras;
		// idling the main looper delivers it at once.
		context().sendBroadcast(new Intent(action).setPackage(context().getPackageName())
				.putExtra("title", title).putExtra("description", description));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each stored message belongs to userId, and its description is the title plus 内容.
	 */
	private static void store(String userId, String title) throws Exception {
		PushMessage message = new PushMessage();
		message.setUserId(userId);
		message.setTitle(title);
		message.setDescription(title + "内容");
		LogisticsApplication.getInstance().getPushMessageDb().saveBindingId(message);
	}

	private static List<String> titles() throws Exception {
		List<String> titles = new ArrayList<String>();
		for (PushMessage m : LogisticsApplication.getInstance().getPushMessageDb().findAll(PushMessage.class)) {
			// Each message's toString is cut down to userId:title, for example 1:系统公告; titles must
			// hold no comma for the pattern to match.
			titles.add(m.toString().replaceAll(".*userId=(\\w+), title=([^,]*),.*", "$1:$2"));
		}
		return titles;
	}

	private static List<String> shown(ListView list) {
		return shown(list, R.id.lblItemMessageTitle);
	}

	/** The text of this view in each row of the list. */
	private static List<String> shown(ListView list, int id) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return titles;
	}

	/** Waits until the tasks queued so far on the serial executor have run and shown their results. */
	private static void settle() {
		AtomicBoolean done = new AtomicBoolean();
		// The runnable runs only after every task queued earlier on the serial executor. Idling
		// the main looper then runs their result callbacks.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String confirmText() {
		// The confirm button shows picked and numbered bills over the total, for example 确认(1/3).
		return text(main, R.id.btnSchedulSure);
	}

	@Test
	public void orderStopsOnMapUploadsSequence() {
		startMain("1", 1);
		ScheduleMapFragment map = (ScheduleMapFragment) page(1);
		// Three dispatched bills, none ordered, so needOrder is true.
		waitFor(() -> map.allBills.size() == 3 && EnvData.isNeedOrder());
		// the state line, then a marker for each dispatched bill (L1001, L1002, L1003 at positions 0, 1, 2)
		assertEquals(1 + 3, ((ViewGroup) main.findViewById(R.id.bmapView)).getChildCount());
		assertEquals("确认(0/3)", confirmText());
		click(marker(1));
		// Before the schedule button, a marker tap leaves the count unchanged.
		assertEquals("marker taps count only after the schedule button", "确认(0/3)", confirmText());

		click(main.findViewById(R.id.btnSchedul));
		assertEquals(View.GONE, main.findViewById(R.id.layoutSchedulTitle).getVisibility());
		click(marker(1));
		assertEquals("确认(1/3)", confirmText());
		click(main.findViewById(R.id.btnSchedulCancle));
		// Cancel drops the picks and shows the title row again.
		assertEquals("确认(0/3)", confirmText());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutSchedulTitle).getVisibility());

		click(main.findViewById(R.id.btnSchedul));
		click(marker(1));
		click(main.findViewById(R.id.btnSchedulSure));
		// Confirming with only one of three picked refuses with no_schedule.
		assertEquals(main.getString(R.string.no_schedule), ShadowToast.getTextOfLatestToast());
		click(marker(2));
		click(marker(0));
		// Picks in the order markers 1, 2, 0 number L1002, L1003 and L1001 as 1, 2 and 3.
		assertEquals("确认(3/3)", confirmText());
		click(main.findViewById(R.id.btnSchedulSure));
		waitFor(() -> !map.isSelecting);
		assertEquals("1,2,3", order("L1002") + "," + order("L1003") + "," + order("L1001"));
		// A successful upload starts LocationService.
		Intent started = shadowOf(LogisticsApplication.getInstance()).getNextStartedService();
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
		ListView list = main.findViewById(R.id.lstSchedul);
		assertEquals(View.VISIBLE, list.getVisibility());
		String number = main.getString(R.string.waybill_number);
		assertEquals("the list shows the bills in the order they were numbered",
				Arrays.asList(number + "D5002", number + "D5003", number + "D5001"), shown(list, R.id.lblItemSchedulNumber));
		click(main.findViewById(R.id.btnShowMapChange));
		assertEquals(View.GONE, list.getVisibility());
		// After the refresh, nothing needs ordering and the picks are cleared.
		waitFor(() -> !EnvData.isNeedOrder() && map.selectedBills.isEmpty());
	}

	@Test
	public void scheduleRowsMapAfterStoredOrdersAndConfirmRules() {
		synchronized (server.state()) {
			// L1002 is given order 1 on the server before the screen loads.
			find("legs", "ydh", "L1002").addProperty("order", "1");
		}
		startMain("1", 1);
		ScheduleMapFragment map = (ScheduleMapFragment) page(1);
		waitFor(() -> map.allBills.size() == 3);
		assertEquals("stored orders count as numbered", "确认(1/3)", confirmText());
		click(main.findViewById(R.id.btnSchedul));
		click(main.findViewById(R.id.lblSchedulChange));
		ListView list = main.findViewById(R.id.lstSchedul);
		// the ordered bill first with its order, then the unordered ones unnumbered
		View first = list.getAdapter().getView(0, null, list);
		// Row 0 is the ordered bill with its position 1; unordered rows have an empty position.
		assertEquals("1", ((TextView) first.findViewById(R.id.lblItemSchedulPosition)).getText().toString());
		assertEquals(main.getString(R.string.waybill_number) + "D5002",
				((TextView) first.findViewById(R.id.lblItemSchedulNumber)).getText().toString());
		assertEquals("", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lblItemSchedulPosition)).getText().toString());
		tapRow(list, 0);
		assertEquals("an assigned row can't be picked", "确认(1/3)", confirmText());
		// Picking L1003 moves it up after the ordered row, so L1001 becomes row 2 and is picked by
		// the second tap.
		tapRow(list, 2); // L1003
		tapRow(list, 2); // L1001, now the last row
		assertEquals("确认(3/3)", confirmText());
		click(main.findViewById(R.id.btnSchedulSure));
		waitFor(() -> order("L1001") != null);
		// New picks are numbered after the highest stored order: 2 and 3.
		assertEquals("new picks number after the stored order", "2,3", order("L1003") + "," + order("L1001"));
		waitFor(() -> map.selectedBills.isEmpty() && map.allBills.get(0).getOrder() != null);
		// all numbered, nothing picked: asked to order again; the schedule button no longer starts picking
		click(main.findViewById(R.id.btnSchedulSure));
		assertEquals(main.getString(R.string.schedule_error_again_schedule), ShadowToast.getTextOfLatestToast());
		click(main.findViewById(R.id.btnSchedul));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutSchedulTitle).getVisibility());
	}

	@Test
	public void locationFixesStoredAndReportedUntilNoBillLeft() {
		fix(39.91, 116.46);
		startMain("1", 1);
		ScheduleMapFragment map = (ScheduleMapFragment) page(1);
		waitFor(() -> map.allBills.size() == 3);
		// The fix set before startup is copied into EnvData.
		assertEquals("39.91,116.46", EnvData.latitude + "," + EnvData.longitude);
		fix(39.95, 116.4);
		// Two minutes of looper time lets the next periodic read pick up the new fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("the next fix replaces it", "39.95,116.4", EnvData.latitude + "," + EnvData.longitude);

		// Creating the service sends one report, which stores the latest fix on the user.
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
		waitFor(() -> serverList("locations") == 1);
		JsonObject user = find("users", "id", "1");
		assertEquals("39.95,116.4", user.get("latitude").getAsString() + "," + user.get("longitude").getAsString());

		synchronized (server.state()) {
			// All dispatched legs become signed, so the next load finds no bill to order.
			for (String ydh : new String[] { "L1001", "L1002", "L1003" }) find("legs", "ydh", ydh).addProperty("ydzt", "SIGNED");
		}
		// Drains earlier stop records, so the next record read below comes from this refresh.
		while (shadowOf(LogisticsApplication.getInstance()).getNextStoppedService() != null) {
		}
		context.sendBroadcast(new Intent(EnvData.ACTION_MESSAGE_BILL));
		// Waiting for the full bill list to be non-empty as well shows the refresh has loaded the
		// signed bills.
		waitFor(() -> map.allBills.isEmpty() && !EnvData.getAllBillList().isEmpty());
		Intent stopped = shadowOf(LogisticsApplication.getInstance()).getNextStoppedService();
		assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		// With the service destroyed, two more minutes and a settle bring no second report.
		settle(); // a report would have run by now
		assertEquals("no report after the service is destroyed", 1, serverList("locations"));
	}

	@Test
	public void pushMessagesStoredAnnouncedAndOpenLogin() throws Exception {
		login("1");
		push("com.xiaomi.mipush.MESSAGE_ARRIVED", "新订单通知", "L1001 已派送");
		push("com.xiaomi.mipush.MESSAGE_ARRIVED", "系统维护", "今晚升级");
		// Both arrivals are stored for the logged-in user 1, in arrival order.
		assertEquals("[1:新订单通知, 1:系统维护]", titles().toString());
		List<Integer> types = new ArrayList<Integer>();
		for (Intent i : shadowOf(LogisticsApplication.getInstance()).getBroadcastIntents()) {
			if (EnvData.ACTION_MESSAGE.equals(i.getAction())) types.add(i.getIntExtra("msgType", -1));
		}
		// The bill-notice title is sent with msgType 0 and the maintenance title with 1.
		assertEquals("[0, 1]", types.toString());
		// Tapping a push opens the login screen.
		push("com.xiaomi.mipush.MESSAGE_CLICKED", "新订单通知", "L1001 已派送");
		Intent opened = shadowOf(LogisticsApplication.getInstance()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void messageTabsListUsersMessagesAndSwipeDeletes() throws Exception {
		store("1", "订单已签收");
		store("1", "系统公告");
		store("2", "订单取消");
		// User 2's message must not appear in user 1's lists.
		startMain("1", 2);
		ListView bills = main.findViewById(R.id.lstMessageBill);
		ListView systems = main.findViewById(R.id.lstMessageSystem);
		waitFor(() -> bills.getAdapter().getCount() == 1);
		assertEquals("[订单已签收]", shown(bills).toString());
		click(main.findViewById(R.id.lblMessageSystem));
		waitFor(() -> systems.getAdapter().getCount() == 1);
		assertEquals("[系统公告]", shown(systems).toString());
		assertEquals(View.GONE, bills.getVisibility());
		click(main.findViewById(R.id.lblMessageBill));
		// settle lets the bill list's reload finish before its visibility is checked.
		settle();
		assertEquals(View.VISIBLE, bills.getVisibility());

		// swipe the row left, then tap the delete item of its menu
		ViewGroup row = (ViewGroup) bills.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A drag from x 200 to x 40 opens the row's menu; child 0 of the menu deletes the message
		// from the list and the store.
		bills.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
		bills.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, y, 0));
		View menu = row.getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(((ViewGroup) menu).getChildAt(0));
		assertEquals(0, bills.getAdapter().getCount());
		// Only user 1's bill message is gone from the store.
		assertEquals("[1:系统公告, 2:订单取消]", titles().toString());
	}

	@Test
	public void messageTabFollowsArrivingPushAndFiltersByTitleWord() throws Exception {
		store("1", "系统公告");
		startMain("1", 2);
		ListView bills = main.findViewById(R.id.lstMessageBill);
		ListView systems = main.findViewById(R.id.lstMessageSystem);
		click(main.findViewById(R.id.lblMessageSystem));
		waitFor(() -> systems.getAdapter().getCount() == 1);
		// a bill push switches the page to the bill list
		push("com.xiaomi.mipush.MESSAGE_ARRIVED", "订单变更", "L1002 改约");
		waitFor(() -> bills.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, bills.getVisibility());
		assertEquals(View.GONE, systems.getVisibility());
		// a title holding neither word goes to the system type but shows in neither list
		push("com.xiaomi.mipush.MESSAGE_ARRIVED", "你好", "欢迎");
		// settle lets both lists reload before their contents are read.
		settle();
		assertEquals(View.VISIBLE, systems.getVisibility());
		assertEquals("[系统公告]", shown(systems).toString());
		assertEquals("[订单变更]", shown(bills).toString());
	}

	@Test
	public void storedMessageScreenShowsTitleAndContent() {
		DBMessage message = new DBMessage();
		message.setTitle("订单提醒");
		message.setContent("L1001 今日送达");
		// The message is passed to the screen as the dbMessage extra.
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
				new Intent(context, MessageActivity.class).putExtra("dbMessage", message)).setup().get();
		assertEquals("订单提醒", text(screen, R.id.lblMessageTitle));
		assertEquals("L1001 今日送达", text(screen, R.id.lblMessageContent));
	}

	/**
	 * Builds a bill-type message whose content is its title plus 内容.
	 */
	private static DBMessage dbMessage(int id, String user, String title) {
		DBMessage message = new DBMessage();
		message.setId(id);
		message.setUserID(user);
		message.setTitle(title);
		message.setContent(title + "内容");
		message.setMessageType(EnvData.MESSAGE_TYPE_BILL);
		return message;
	}

	private static String ids(List<DBMessage> messages) {
		StringBuilder ids = new StringBuilder();
		// Joins id and title, for example 3丙 1甲.
		for (DBMessage m : messages) ids.append(m.getId()).append(m.getTitle()).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void localMessageTableInsertCountQueryDelete() {
		DBHelper1 db = new DBHelper1(context);
		db.insertMessage(dbMessage(1, "1", "甲"));
		db.insertMessage(dbMessage(3, "1", "丙"));
		db.insertMessage(dbMessage(2, "2", "乙"));
		// getTotalMessage counts every user's rows.
		assertEquals(3, db.getTotalMessage());
		List<DBMessage> mine = db.queryAllMessage("1");
		// Rows for one user come back in descending id order.
		assertEquals("3丙 1甲", ids(mine));
		assertEquals("丙内容", mine.get(0).getContent());
		assertEquals("1", mine.get(0).getUserID());
		// Deleting by id removes only that row.
		db.deleteMessage(3);
		assertEquals("1甲", ids(db.queryAllMessage("1")));
		assertEquals(2, db.getTotalMessage());
	}

	@Test
	public void localMessageTableBranches() {
		// a version 1 table is dropped and made anew on upgrade
		context.deleteDatabase("ithm.db");
		// A version 1 table with fewer columns and one row is made before the helper opens the
		// file.
		SQLiteDatabase old = context.openOrCreateDatabase("ithm.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE " + DBHelper1.TABLE_MESSAGE_NAME + " (_id integer primary key, message_title TEXT)");
		old.execSQL("INSERT INTO " + DBHelper1.TABLE_MESSAGE_NAME + " VALUES (7, '旧')");
		old.setVersion(1);
		old.close();
		DBHelper1 db = new DBHelper1(context);
		// The upgrade drops the old row, so the count starts at 0.
		assertEquals(0, db.getTotalMessage());
		db.insertMessage(dbMessage(1, "1", "甲"));
		// an id already there keeps its row; deleting an unknown id changes nothing
		db.insertMessage(dbMessage(1, "1", "重复"));
		db.deleteMessage(9);
		// The duplicate insert left the first row unchanged.
		assertEquals("1甲", ids(db.queryAllMessage("1")));
		assertTrue(db.queryAllMessage("2").isEmpty());
	}
}
