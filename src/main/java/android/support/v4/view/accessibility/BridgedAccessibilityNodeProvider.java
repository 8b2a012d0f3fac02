/*
 * Adapts the platform accessibility node provider onto a compatibility bridge. Each of the three
 * callbacks passes its arguments unchanged to the matching bridge method and casts the untyped
 * result back to the platform type.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class BridgedAccessibilityNodeProvider extends AccessibilityNodeProvider
{
  final AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge bridge;

  BridgedAccessibilityNodeProvider(AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge bridge)
  {
    this.bridge = bridge;
  }

  @Override
  public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
  {
    return (AccessibilityNodeInfo)this.bridge.createAccessibilityNodeInfo(virtualViewId);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId)
  {
    // The bridge returns an untyped list, so it is cast through the raw List type. The elements
    // are not checked here, so an element of the wrong type fails only when a caller reads it.
    return (List<AccessibilityNodeInfo>)(List)this.bridge.findAccessibilityNodeInfosByText(text, virtualViewId);
  }

  @Override
  public boolean performAction(int virtualViewId, int action, Bundle arguments)
  {
    return this.bridge.performAction(virtualViewId, action, arguments);
  }
}
