/*
 * Tests the login screen and the screens it opens, against BackendServer, with preferences
 * starting from the base class's reset. It covers app start, registration, wrong and right
 * passwords, remembered and automatic login, posters, the debug console, a stopped server and a
 * too-old app version. Each test builds activities with Robolectric, types into fields, clicks,
 * and then waits on toasts or started intents, because requests are answered on background
 * threads. Server data is read or changed only while holding server.state().
 */
package cn.cyroza.logistics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.cyroza.logistics.AppTestBase;
import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.view.LoadingDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppTestBase {

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static LoginActivity login() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Waits for the login pager's posters, so their request is over. */
	private static ViewPager posters(Activity activity) {
		ViewPager pager = activity.findViewById(R.id.poster_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		return pager;
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static void submit(LoginActivity activity, String user, String pwd) {
		type(activity, R.id.txtLoginUser, user);
		type(activity, R.id.txtLoginPwd, pwd);
		click(activity.findViewById(R.id.btnLogin));
	}

	private static Intent waitForStart(Activity activity) {
		Intent[] started = new Intent[1];
		// The intent is kept in an array because getNextStartedActivity removes the intent it
		// returns.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	private static String startedName(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void appStartShowsLoginWithVersionLastUserAndPosters() throws Exception {
		prefs().edit().putString("user", "13800000002").commit();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
		// The manifest's launcher entry must resolve to LoginActivity.
		assertEquals(LoginActivity.class.getName(), info.name);
		Activity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

		// The push client must have a registration id and have installed the app's logger class,
		// which is read by reflection from its private static "logger" field.
		assertNotNull(com.xiaomi.mipush.sdk.MiPushClient.getRegId(context));
		Field logger = com.xiaomi.mipush.sdk.Logger.class.getDeclaredField("logger");
		logger.setAccessible(true);
		assertEquals("cn.cyroza.logistics.MiPushLogger", logger.get(null).getClass().getName());

		// The version label is version_number followed by 1.0.3, and the user field is filled from
		// the "user" preference while the password stays blank.
		assertEquals(context.getString(R.string.version_number) + "1.0.3", text(activity, R.id.lblLoginVerson));
		assertEquals("13800000002", text(activity, R.id.txtLoginUser));
		assertEquals("", text(activity, R.id.txtLoginPwd));
		ViewPager pager = posters(activity);
		assertEquals(2, pager.getAdapter().getCount());
		// The first page must get its image drawable, which shows that the poster images load from
		// the server as well.
		waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
	}

	@Test
	public void registerNewPhoneAndMistakes() {
		LoginActivity login = login();
		click(login.findViewById(R.id.lblLoginNew));
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), startedName(intent));
		Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

		// An empty phone number is refused locally with phone_is_empty.
		click(register.findViewById(R.id.btnRegister));
		assertEquals(context.getString(R.string.phone_is_empty), ShadowToast.getTextOfLatestToast());

		type(register, R.id.txtRegisterNumber, "13800000001");
		click(register.findViewById(R.id.btnRegister));
		// A number that is already registered gets the server's message, and the screen stays
		// open.
		waitForToast("该手机号已注册");
		assertFalse(register.isFinishing());

		type(register, R.id.txtRegisterNumber, "13900000009");
		click(register.findViewById(R.id.btnRegister));
		waitForToast(context.getString(R.string.register_success));
		assertTrue(register.isFinishing());
		boolean found = false;
		// A new number finishes the screen and appears in the server's users list.
		synchronized (server.state()) {
			for (JsonElement user : server.state().getAsJsonArray("users"))
				found |= "13900000009".equals(user.getAsJsonObject().get("phone").getAsString());
		}
		assertTrue(found);
	}

	@Test
	public void loginSavesUserSetsAliasAndOpensMain() {
		LoginActivity activity = login();
		posters(activity);
		submit(activity, "13800000001", "");
		// An empty password is refused locally with a toast.
		assertEquals(context.getString(R.string.login_information_is_no_empty), ShadowToast.getTextOfLatestToast());

		submit(activity, "13800000001", "000000");
		// A wrong password shows the server's message and starts nothing.
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		submit(activity, "13800000001", "123456");
		assertEquals(MainActivity.class.getName(), startedName(waitForStart(activity)));
		assertTrue(activity.isFinishing());
		assertEquals("13800000001", prefs().getString("user", null));
		assertNull(prefs().getString("pwd", null)); // kept only when remembered
		assertTrue(prefs().getString("jUser", "").contains("\"id\":\"1\""));
		assertEquals("1", EnvData.getjUser(context).getId());
		// A successful login also stores a push alias in the mipush preferences.
		assertEquals("1_1", context.getSharedPreferences("mipush", 0).getString("alias", null));
	}

	@Test
	public void rememberedPasswordAndAutoLoginLogInByThemselves() {
		LoginActivity first = login();
		posters(first);
		((CheckBox) first.findViewById(R.id.cbRememberPwd)).setChecked(true);
		((CheckBox) first.findViewById(R.id.cbLoginAuto)).setChecked(true);
		// Checking the boxes saves isRememberPwd and isLoginAuto at once, before any login
		// happens.
		assertTrue(prefs().getBoolean("isRememberPwd", false));
		assertTrue(prefs().getBoolean("isLoginAuto", false));
		submit(first, "13800000002", "654321");
		waitForStart(first);

		// A second login screen fills both fields from preferences and, with auto-login on, opens
		// MainActivity by itself.
		LoginActivity next = login();
		assertEquals("13800000002", text(next, R.id.txtLoginUser));
		assertEquals("654321", text(next, R.id.txtLoginPwd));
		assertTrue(((CheckBox) next.findViewById(R.id.cbRememberPwd)).isChecked());
		assertEquals(MainActivity.class.getName(), startedName(waitForStart(next)));
		assertTrue(next.isFinishing());

		((CheckBox) next.findViewById(R.id.cbLoginAuto)).setChecked(false);
		// Unchecking auto-login writes false straight away.
		assertFalse(prefs().getBoolean("isLoginAuto", true));
	}

	@Test
	public void posterTapOpensGridAndGridItemOpensImage() {
		LoginActivity login = login();
		ViewPager pager = posters(login);
		waitFor(() -> pager.getChildCount() > 0);
		click(pager.getChildAt(0));
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(PosterGridView.class.getName(), startedName(intent));

		PosterGridView grid = Robolectric.buildActivity(PosterGridView.class, intent).setup().get();
		GridView view = grid.findViewById(R.id.gridView1);
		// The grid loads its posters from the server; three arrive, and item 2's image must load.
		waitFor(() -> view.getAdapter().getCount() == 3);
		ImageView image = (ImageView) view.getAdapter().getView(2, null, view).findViewById(R.id.imgView1);
		waitFor(() -> image.getDrawable() != null);

		String url = grid.posters.get(2).getImageUrl();
		// Image URLs point at the test server's port.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/"));
		// Clicking an item opens its URL with ACTION_VIEW.
		view.performItemClick(view, 2, 0);
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(url, open.getDataString());

		// a server with no adverts leaves the grid empty
		synchronized (server.state()) {
			// Setting that posters entry to an empty array makes the server return no adverts for
			// the next grid.
			server.state().getAsJsonObject("posters").add("164", new JsonArray());
		}
		PosterGridView empty = Robolectric.buildActivity(PosterGridView.class, intent).setup().get();
		AtomicBoolean answered = new AtomicBoolean(); // runs after the grid's request on the same serial executor
		AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true));
		waitFor(answered::get);
		// The request is over by now, and idling delivers its result to the main thread before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(empty.posters.isEmpty());
	}

	@Test
	public void debugConsoleCommands() throws Exception {
		prefs().edit().putString("debugPwd", "dbg42").commit();
		LoginActivity login = login();
		// User 1008600 with the password stored under debugPwd opens LogatActivity instead of
		// logging in.
		submit(login, "1008600", "dbg42");
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(LogatActivity.class.getName(), startedName(intent));

		// The log file at EnvData.debugFile gets one line before the console opens.
		File log = new File(EnvData.debugFile);
		log.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(log)) {
			out.write("line-from-log");
		}
		Activity console = Robolectric.buildActivity(LogatActivity.class, intent).setup().get();
		// "Log on" shows the file's content. "Log clear" empties both the file and the view.
		send(console, "Log on");
		assertTrue(text(console, R.id.lblLocat).contains("line-from-log"));
		send(console, "Log clear");
		assertEquals(0, Files.size(log.toPath()));
		assertFalse(text(console, R.id.lblLocat).contains("line-from-log"));

		// "Net" followed by a URL stores it as baseUrl, and "Net -d" prints the stored value.
		send(console, "Net http://127.0.0.1:1/mtms/m/");
		assertEquals("http://127.0.0.1:1/mtms/m/", prefs().getString("baseUrl", null));
		send(console, "Net -d");
		assertTrue(text(console, R.id.lblLocat).endsWith("http://127.0.0.1:1/mtms/m/\r\n"));
		type(console, R.id.txtLocateSend, "Ping 127.0.0.1");
		// Without the idle from click, the command is already echoed but the ping result has not
		// come yet; waitFor sees "Success" later.
		console.findViewById(R.id.btnLocateSend).performClick();
		assertTrue(text(console, R.id.lblLocat).endsWith("Ping 127.0.0.1\r\n")); // the click does not wait for ping
		waitFor(() -> text(console, R.id.lblLocat).endsWith("Success\r\n"));

		send(console, "Log off");
		send(console, "Net -d");
		// After "Log off", the console holds only the next command and its answer, with each line
		// ending in \r\n.
		assertEquals("\r\nNet -d\r\nhttp://127.0.0.1:1/mtms/m/\r\n", text(console, R.id.lblLocat));
	}

	private static void send(Activity console, String command) {
		type(console, R.id.txtLocateSend, command);
		click(console.findViewById(R.id.btnLocateSend));
	}

	@Test
	public void noAnswerShowsNetworkFailure() {
		LoginActivity activity = login();
		posters(activity);
		// Resetting the toasts keeps an earlier toast from satisfying the wait below.
		ShadowToast.reset();
		// A stopped server makes the login request fail, which the screen reports as
		// login_failure_check_network.
		server.stop();
		submit(activity, "13800000001", "123456");
		waitForToast(context.getString(R.string.login_failure_check_network));
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertFalse(activity.isFinishing());
	}

	@Test
	public void oldVersionAnswerShowsServerMessageAndReturnsToLogin() {
		synchronized (server.state()) {
			// A minimum version of 1.0.4 is above the app's 1.0.3, so login is answered with an
			// upgrade message.
			server.state().addProperty("minVersion", "1.0.4");
		}
		LoginActivity activity = login();
		posters(activity);
		submit(activity, "13800000001", "123456");
		// The loading dialog is also an AlertDialog, so the wait passes over it until the message
		// dialog appears.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本过低，请升级到 1.0.4 或以上版本", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// OK starts a new LoginActivity, finishes this one and leaves no jUser saved.
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(LoginActivity.class.getName(), startedName(shadowOf(activity).getNextStartedActivity()));
		assertTrue(activity.isFinishing());
		assertNull(prefs().getString("jUser", null));
	}
}
