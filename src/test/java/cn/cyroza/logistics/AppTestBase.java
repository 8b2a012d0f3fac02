/*
 * Gives each Robolectric test a running BackendServer and reset app state. Before each test it
 * stores the server's baseUrl in the default preferences and clears the static EnvData fields.
 * After each test it stops the server. Subclasses then drive screens through waitFor, which pumps
 * the main looper while background requests finish, and through the click and text helpers.
 */
package cn.cyroza.logistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JBillMessage;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** Starts the backend stand-in on 127.0.0.1 for each test and points the app's baseUrl at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;
	protected Context context;

	@Before
	public void startBackend() {
		server = BackendServer.start(0);
		context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the first activity a test starts already reads this
		// baseUrl.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("baseUrl", server.baseUrl()).commit();
		// EnvData keeps its values in static fields that outlive a test in the same JVM, so each
		// one is cleared here and no value from an earlier test carries over.
		EnvData.setBASE_URL(null);
		EnvData.jUser = null;
		EnvData.badFailList = null;
		EnvData.latitude = null;
		EnvData.longitude = null;
		EnvData.needOrder = false;
		EnvData.setAllBillList(new ArrayList<JBillMessage>());
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, letting network threads finish. */
	protected static void waitFor(BooleanSupplier condition) {
		// With a 20 ms sleep between passes, a condition that never holds fails with "timed out"
		// after about ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs whatever background threads have posted to the main thread, so the check
			// below sees their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Waits until a toast with the given text shows. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(View view) {
		view.performClick();
		// Idling after the click runs the work the click posted before the caller asserts
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
