/*
 * Adapts an AccessibilityNodeProviderCompat to the node-info bridge interface. Each call is
 * forwarded to the provider, and the AccessibilityNodeInfoCompat wrappers it returns are unwrapped
 * to their underlying objects with getImpl. A null result from the provider stays null.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class AccessibilityNodeProviderCompatBridge
  implements AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge
{
  final AccessibilityNodeProviderCompat.AccessibilityNodeProviderJellyBeanImpl impl;
  final AccessibilityNodeProviderCompat provider;

  AccessibilityNodeProviderCompatBridge(AccessibilityNodeProviderCompat.AccessibilityNodeProviderJellyBeanImpl impl, AccessibilityNodeProviderCompat provider)
  {
    this.impl = impl;
    this.provider = provider;
  }

  @Override
  public Object createAccessibilityNodeInfo(int virtualViewId)
  {
    AccessibilityNodeInfoCompat node = this.provider.createAccessibilityNodeInfo(virtualViewId);
    // A provider with no node for this id returns null, which is passed through rather than
    // unwrapped.
    return node == null ? null : node.getImpl();
  }

  @Override
  public List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId)
  {
    List<AccessibilityNodeInfoCompat> nodes = this.provider.findAccessibilityNodeInfosByText(text, virtualViewId);
    // A provider that keeps the default search finds nothing, which is passed on as null.
    if (nodes == null)
    {
      return null;
    }
    // The result keeps the provider's order, one unwrapped object per node.
    List<Object> result = new ArrayList<>();
    int size = nodes.size();
    for (int i = 0; i < size; i++)
    {
      result.add(nodes.get(i).getImpl());
    }
    return result;
  }

  @Override
  public boolean performAction(int virtualViewId, int action, Bundle arguments)
  {
    // Passes the provider's answer on unchanged, with the arguments bundle as given.
    return this.provider.performAction(virtualViewId, action, arguments);
  }
}
