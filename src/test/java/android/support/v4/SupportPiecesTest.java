package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.c.c;
import android.support.v4.view.a.a;
import android.support.v4.view.a.d;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: the sorted long-key map and the accessibility node provider bridge of the first commit. */
@RunWith(RobolectricTestRunner.class)
public class SupportPiecesTest {

	@Test
	public void longKeyMapPutGetReplaceGrowClone() {
		c<String> map = new c<String>();
		// a one-argument a(...) with an int is the static size rounding, so keys are written as longs
		for (long key : new long[] { 30, -5, Long.MAX_VALUE, 10 }) map.b(key, "v" + key);
		assertEquals("v-5 v10 v30 v" + Long.MAX_VALUE, map.a(-5L) + " " + map.a(10L) + " " + map.a(30L) + " " + map.a(Long.MAX_VALUE));
		assertNull(map.a(20L));
		assertEquals("none", map.a(20, "none"));
		map.b(10, "ten");
		assertEquals("ten", map.a(10L));
		// past the 14 slots of a new map, keys put in descending order
		for (long key = 200; key > 100; key--) map.b(key, "k" + key);
		for (long key = 101; key <= 200; key++) assertEquals("k" + key, map.a(key));
		assertEquals("ten", map.a(10L));

		c<String> copy = map.a();
		copy.b(10, "copied");
		copy.b(7, "only in copy");
		map.b(8, "only in map");
		assertEquals("ten", map.a(10L));
		assertNull(map.a(7L));
		assertNull(copy.a(8L));
		assertEquals("copied k150", copy.a(10L) + " " + copy.a(150L));
		@SuppressWarnings("unchecked")
		c<String> clone = (c<String>) map.clone();
		assertEquals("only in map", clone.a(8L));
	}

	@Test
	public void platformProviderForwardsToSubclass() {
		final AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
		final Bundle args = new Bundle();
		d provider = new d() {
			@Override
			public a a(int virtualViewId) {
				return virtualViewId == 1 ? new a(node) : null;
			}

			@Override
			public List<a> a(String text, int virtualViewId) {
				return "found".equals(text) && virtualViewId == 1 ? Arrays.asList(new a(node), new a(node)) : Arrays.<a>asList();
			}

			@Override
			public boolean a(int virtualViewId, int action, Bundle arguments) {
				return virtualViewId == 1 && action == AccessibilityNodeInfo.ACTION_CLICK && arguments == args;
			}
		};
		AccessibilityNodeProvider platform = (AccessibilityNodeProvider) provider.a();
		assertSame(node, platform.createAccessibilityNodeInfo(1));
		assertNull(platform.createAccessibilityNodeInfo(2));
		assertEquals(Arrays.asList(node, node), platform.findAccessibilityNodeInfosByText("found", 1));
		assertTrue(platform.findAccessibilityNodeInfosByText("other", 1).isEmpty());
		assertTrue(platform.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, args));
		assertFalse(platform.performAction(2, AccessibilityNodeInfo.ACTION_CLICK, args));

		AccessibilityNodeProvider plain = (AccessibilityNodeProvider) new d().a();
		assertNull(plain.createAccessibilityNodeInfo(1));
		assertNull(plain.findAccessibilityNodeInfosByText("found", 1));
		assertFalse(plain.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, args));
	}
}
