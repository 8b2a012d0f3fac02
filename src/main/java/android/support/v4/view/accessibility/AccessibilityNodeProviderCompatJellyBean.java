/*
 * Builds the platform provider around a bridge. The nested interface is what that provider
 * forwards each callback to. Nodes pass through it as Object, and the provider casts them back to
 * platform types.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.List;

class AccessibilityNodeProviderCompatJellyBean
{
  /**
   * Returns the platform provider, typed as Object.
   */
  public static Object newAccessibilityNodeProviderBridge(AccessibilityNodeInfoBridge bridge)
  {
    return new BridgedAccessibilityNodeProvider(bridge);
  }

  static abstract interface AccessibilityNodeInfoBridge
  {
    public abstract Object createAccessibilityNodeInfo(int virtualViewId);

    public abstract List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId);

    public abstract boolean performAction(int virtualViewId, int action, Bundle arguments);
  }
}
