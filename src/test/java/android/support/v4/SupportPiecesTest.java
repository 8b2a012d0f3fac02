/*
 * Robolectric tests of the long-key map and the accessibility bridge. The first puts keys out of
 * order, replaces one and overfills the default capacity. It then checks that copies and clones
 * change independently. The second subclasses the compat provider and calls the platform object it
 * hands out, checking each answer and the null and empty cases. It then does the same for a
 * provider that keeps the default callbacks.
 */
package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sorted long-key map and the accessibility node provider bridge of the first commit. */
@RunWith(RobolectricTestRunner.class)
public class SupportPiecesTest {

	@Test
	public void longKeyMapPutGetReplaceGrowClone() {
		LongSparseArray<String> map = new LongSparseArray<String>();
		// Unordered keys, including Long.MAX_VALUE and a negative, must come back sorted as -5,
		// 10, 30, Long.MAX_VALUE.
		for (long key : new long[] { 30, -5, Long.MAX_VALUE, 10 }) map.put(key, "v" + key);
		assertEquals("v-5 v10 v30 v" + Long.MAX_VALUE, map.get(-5L) + " " + map.get(10L) + " " + map.get(30L) + " " + map.get(Long.MAX_VALUE));
		assertNull(map.get(20L));
		// An absent key gives the supplied default instead of null.
		assertEquals("none", map.get(20, "none"));
		map.put(10, "ten");
		assertEquals("ten", map.get(10L));
		// past the 14 slots of a new map, keys put in descending order
		for (long key = 200; key > 100; key--) map.put(key, "k" + key);
		for (long key = 101; key <= 200; key++) assertEquals("k" + key, map.get(key));
		assertEquals("ten", map.get(10L));

		// copy clones both arrays, so later puts on either map are not seen by the other.
		LongSparseArray<String> copy = map.copy();
		copy.put(10, "copied");
		copy.put(7, "only in copy");
		map.put(8, "only in map");
		assertEquals("ten", map.get(10L));
		assertNull(map.get(7L));
		assertNull(copy.get(8L));
		// Entries from before the copy, such as 150, remain in the copy.
		assertEquals("copied k150", copy.get(10L) + " " + copy.get(150L));
		@SuppressWarnings("unchecked")
		LongSparseArray<String> clone = (LongSparseArray<String>) map.clone();
		// clone goes through copy, taking the map as it is now, key 8 included.
		assertEquals("only in map", clone.get(8L));
	}

	@Test
	public void platformProviderForwardsToSubclass() {
		final AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
		final Bundle args = new Bundle();
		// Answers only for virtual view 1; the performAction check also requires the very same
		// Bundle instance.
		AccessibilityNodeProviderCompat provider = new AccessibilityNodeProviderCompat() {
			@Override
			public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
				return virtualViewId == 1 ? new AccessibilityNodeInfoCompat(node) : null;
			}

			@Override
			public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
				return "found".equals(text) && virtualViewId == 1 ? Arrays.asList(new AccessibilityNodeInfoCompat(node), new AccessibilityNodeInfoCompat(node)) : Arrays.<AccessibilityNodeInfoCompat>asList();
			}

			@Override
			public boolean performAction(int virtualViewId, int action, Bundle arguments) {
				return virtualViewId == 1 && action == AccessibilityNodeInfo.ACTION_CLICK && arguments == args;
			}
		};
		// The cast holds only where the bridged implementation was chosen, at SDK 16 and later.
		AccessibilityNodeProvider platform = (AccessibilityNodeProvider) provider.getProvider();
		// assertSame holds because the bridge unwraps each compat node through getImpl to the node
		// it wraps.
		assertSame(node, platform.createAccessibilityNodeInfo(1));
		assertNull(platform.createAccessibilityNodeInfo(2));
		assertEquals(Arrays.asList(node, node), platform.findAccessibilityNodeInfosByText("found", 1));
		// An empty list from the subclass arrives empty, not null.
		assertTrue(platform.findAccessibilityNodeInfosByText("other", 1).isEmpty());
		assertTrue(platform.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, args));
		assertFalse(platform.performAction(2, AccessibilityNodeInfo.ACTION_CLICK, args));

		// With the default callbacks, the bridge passes on null for lookups and false for actions.
		AccessibilityNodeProvider plain = (AccessibilityNodeProvider) new AccessibilityNodeProviderCompat().getProvider();
		assertNull(plain.createAccessibilityNodeInfo(1));
		assertNull(plain.findAccessibilityNodeInfosByText("found", 1));
		assertFalse(plain.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, args));
	}
}
