package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Forwards each platform callback to the bridge.
 */
final class g extends AccessibilityNodeProvider
{
  final f.a a;

  g(f.a bridge)
  {
    this.a = bridge;
  }

  @Override
  public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
  {
    // The bridge must return AccessibilityNodeInfo instances or null.
    return (AccessibilityNodeInfo)this.a.a(virtualViewId);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId)
  {
    // Unchecked: elements of any other type fail only when the caller reads them.
    return (List<AccessibilityNodeInfo>)(List)this.a.a(text, virtualViewId);
  }

  @Override
  public boolean performAction(int virtualViewId, int action, Bundle arguments)
  {
    return this.a.a(virtualViewId, action, arguments);
  }
}
