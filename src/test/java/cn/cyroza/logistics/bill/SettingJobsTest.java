/*
 * Exercises MainActivity's settings page under Robolectric against the test server from
 * AppTestBase, checking both what the screens show and what the server's JSON state records. Each
 * scenario logs a driver in by writing that driver's record to the default SharedPreferences,
 * builds MainActivity and taps the settings item. Helpers then work the visible controls: they
 * fill in the password dialog, hand a scan result back, drag the complaint list and open its rows.
 * The server's state is read or changed only while holding the lock on server.state().
 */
package cn.cyroza.logistics.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyroza.logistics.AppTestBase;
import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.LoginActivity;
import cn.cyroza.logistics.activities.MainActivity;
import cn.cyroza.logistics.activities.MessageActivity;
import cn.cyroza.logistics.activities.MessageOfComplaintActivity;
import cn.cyroza.logistics.domain.EnvData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings page, sign-in by QR code and complaints, with a driver logged in. */
public class SettingJobsTest extends AppTestBase {
	/**
	 * Replaced by each startMain, so the helpers that take no activity act on the screen opened
	 * last.
	 */
	private MainActivity main;

	/** Opens the main screen logged in as the server's user (as LoginSuccessCallback stores it) on the settings page. */
	private void startMain(String id) {
		// Every read or write of server.state() in this class holds its monitor, so none of them
		// interleaves with other code that locks the same object.
		synchronized (server.state()) {
			// The record is deep-copied, so removing the password here leaves the server's own
			// record intact for userField to check later.
			JsonObject user = user(id).deepCopy();
			user.remove("password");
			EnvData.jUser = null;
			// commit() writes synchronously, so the user is stored before the activity is built on
			// the next line.
			prefs().edit().putString("jUser", user.toString()).commit();
			server.state().getAsJsonObject("version").addProperty("versionCode", "3");
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Child 3 is the fourth item of layoutMainItem.
		click(((ViewGroup) main.findViewById(R.id.layoutMainItem)).getChildAt(3));
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Hands back the live record rather than a copy, so edits made under the lock change the
	 * server's state. Gives null for an unknown id.
	 */
	private JsonObject user(String id) {
		for (JsonElement e : server.state().getAsJsonArray("users")) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
		}
		return null;
	}

	/**
	 * Absent fields give null. A boolean field such as loggedIn comes back as the string "false"
	 * or "true".
	 */
	private String userField(String id, String field) {
		synchronized (server.state()) {
			JsonElement value = user(id).get(field);
			return value == null ? null : value.getAsString();
		}
	}

	/**
	 * Returns a snapshot, so the assertions can inspect it after the lock is released.
	 */
	private JsonArray recorded(String list) {
		synchronized (server.state()) {
			return server.state().getAsJsonArray(list).deepCopy();
		}
	}

	/**
	 * Searches depth-first in child order, so the fields come out in layout order. changePassword
	 * depends on the old-password field coming first.
	 */
	private static List<EditText> fields(View view, List<EditText> found) {
		if (view instanceof EditText) found.add((EditText) view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	/** Opens the change-password dialog, types both passwords and presses OK. */
	private void changePassword(String oldPwd, String newPwd) {
		click(main.findViewById(R.id.lblChangePwd));
		// This is the dialog that the click just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<EditText> fields = fields(dialog.getWindow().getDecorView(), new ArrayList<EditText>());
		fields.get(0).setText(oldPwd);
		fields.get(1).setText(newPwd);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** Taps sign, checks the scanner was started for a result and hands the code back. */
	private void sign(String code) {
		click(main.findViewById(R.id.lblSettingSign));
		// Taking the request also removes it, so each call to sign sees only its own scan.
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// Delivers the code as the "result" extra with RESULT_OK, as the scanner would.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
	}

	private static String rowText(ListView list, int position) {
		// The adapter builds a fresh row with no view to recycle, so the text always comes from
		// the current data, even for rows that are off screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.lblItemMessageComplaintSerson)).getText().toString();
	}

	private String startedActivity(Activity from) {
		// Consumes the next started intent. This throws if nothing was started.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsShowUserChangePasswordAndLogout() {
		startMain("1");
		assertEquals("工号：1", text(main, R.id.lblSettingUserID));
		assertEquals("姓名：张师傅", text(main, R.id.lblSettingUserName));
		assertEquals("电话：13800000001", text(main, R.id.lblSettingUserPhone));
		assertEquals("承运商：顺达运输", text(main, R.id.lblSettingCarrierName));
		click(main.findViewById(R.id.cbSettingLoginAuto));
		assertTrue(prefs().getBoolean("isLoginAuto", false));
		click(main.findViewById(R.id.cbSettingLoginAuto));
		// The default here is true, so a false result proves the value was written as false rather
		// than left missing.
		assertFalse(prefs().getBoolean("isLoginAuto", true));

		// A five-character new password is rejected with the six-character toast.
		changePassword("123456", "12345");
		waitForToast(main.getString(R.string.enter_password_six));
		changePassword("000000", "abcdef");
		// When the old password is wrong, the screen stays open and the stored password is
		// unchanged.
		waitForToast("原密码不正确");
		assertFalse(main.isFinishing());
		assertEquals("123456", userField("1", "password"));
		changePassword("123456", "abcdef");
		waitFor(main::isFinishing);
		assertEquals("abcdef", userField("1", "password"));
		assertEquals(LoginActivity.class.getName(), startedActivity(main));

		// Started again because the previous screen finished after the successful change.
		startMain("1");
		synchronized (server.state()) {
			// The flag is set by hand so that the exit button visibly resets it to false.
			user("1").addProperty("loggedIn", true);
		}
		click(main.findViewById(R.id.btnSettingExit));
		waitFor(main::isFinishing);
		assertEquals("false", userField("1", "loggedIn"));
		assertEquals(LoginActivity.class.getName(), startedActivity(main));
	}

	@Test
	public void signInByQrCodeWithLocation() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.46);
		// The LocationClient stub takes this fix, since it reads the last known GPS location.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		startMain("1");
		sign("P01-2046");
		waitForToast(main.getString(R.string.sign_success));
		JsonObject signIn = recorded("signIns").get(0).getAsJsonObject();
		// The five fields are joined into one string so that a failure shows all of them at once.
		// The platform id P01 matches the part of the code before the dash.
		assertEquals("1,P01,P01-2046,39.91,116.46", signIn.get("driverId").getAsString() + "," + signIn.get("platformId").getAsString()
				+ "," + signIn.get("code").getAsString() + "," + signIn.get("latitude").getAsString() + "," + signIn.get("longitude").getAsString());
		assertTrue(signIn.get("type").isJsonNull());
		sign("P01-0000");
		waitForToast("签到码不正确");
		// The base URL is pointed at a path the server does not serve, so this request fails.
		// Neither the wrong code nor the failed request adds a second sign-in.
		EnvData.setBASE_URL(server.baseUrl().replace("/mtms/", "/gone/"));
		sign("P01-2046");
		waitForToast(main.getString(R.string.sign_failed));
		assertEquals(1, recorded("signIns").size());

		// driver 2's sign is a location report
		EnvData.setBASE_URL(null);
		startMain("2");
		// For driver 2 the sign label reads as a location report, and the server records that
		// report with type "2".
		assertEquals(main.getString(R.string.location), text(main, R.id.lblSettingSign));
		sign("P01-2046");
		waitForToast(main.getString(R.string.positioning_success));
		assertEquals("2", recorded("signIns").get(1).getAsJsonObject().get("type").getAsString());
		assertEquals("39.91", userField("2", "latitude"));
	}

	@Test
	public void complaintsPagedRefreshedAndOpened() {
		startMain("1");
		click(main.findViewById(R.id.lblComplaint));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageOfComplaintActivity.class.getName(), open.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(MessageOfComplaintActivity.class, open).setup().get();
		ListView list = screen.findViewById(R.id.lstMessageComplaint);
		waitFor(() -> list.getAdapter() != null);
		// Row 0 is the header, so the complaints fill positions 1 to 7.
		assertEquals("a header row and the first page of 7", 8, list.getAdapter().getCount());

		// pull down from the top: the list is loaded again and replaced
		synchronized (server.state()) {
			// The first complaint is changed on the server so the refresh can be detected at row
			// 1.
			server.state().getAsJsonArray("complaints").get(0).getAsJsonObject().addProperty("zadtel000020", "已回访");
		}
		// The drag is three times the height of the top row, starting at y = 5.
		int drag = 3 * list.getChildAt(0).getHeight();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 5 + drag, 0));
		waitFor(() -> rowText(list, 1).equals("附加内容：已回访"));
		assertEquals(8, list.getAdapter().getCount());

		// reaching the last row loads the rest
		list.setSelection(7);
		// Ten rows means the header, the first 7 complaints and 2 more.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("附加内容：旧机回收", rowText(list, 9));

		// Clicking position 1 opens the first complaint, which still carries the value changed
		// before the refresh.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent details = shadowOf(screen).getNextStartedActivity();
		Activity message = Robolectric.buildActivity(MessageActivity.class, details).setup().get();
		assertEquals("类型：投诉", text(message, R.id.lblMessageComplaintType));
		assertEquals("单号：8000101", text(message, R.id.lblMessageComplaintNumber));
		assertEquals("责任人：张师傅", text(message, R.id.lblMessageComplaintResponsiblePerson));
		assertEquals("附加内容：已回访", text(message, R.id.lblMessageComplaintSerson));
	}
}
