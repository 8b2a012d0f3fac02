/*
 * Turns a subclass's accessibility callbacks into a platform provider object. The static block
 * picks an implementation once, by SDK level. The no-argument constructor asks that implementation
 * for a bridge, which on SDK 16 and later wraps this object, so that platform calls reach the
 * three overridable methods. The other constructor stores the object it is given unchanged, so
 * getProvider hands back exactly that object.
 */
package android.support.v4.view.accessibility;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

/**
 * Wraps a platform accessibility node provider. Subclasses override the three callbacks. The
 * defaults report no nodes and handle no actions.
 */
public class AccessibilityNodeProviderCompat
{
  /**
   * Shared by all instances and set in the static block, before any constructor can run.
   */
  private static AccessibilityNodeProviderImpl IMPL;
  private final Object mProvider;

  static
  {
    int i = Build.VERSION.SDK_INT;
    // The bridged provider exists only from SDK 16. Below that, getProvider() returns null.
    if (i >= Build.VERSION_CODES.JELLY_BEAN)
      IMPL = new AccessibilityNodeProviderJellyBeanImpl();
    else
      IMPL = new AccessibilityNodeProviderStubImpl();
  }

  public AccessibilityNodeProviderCompat()
  {
    // Passes this from inside the constructor, so the bridge holds the subclass instance and its
    // overrides answer the platform's calls.
    this.mProvider = IMPL.newAccessibilityNodeProviderBridge(this);
  }

  public AccessibilityNodeProviderCompat(Object provider)
  {
    this.mProvider = provider;
  }

  public Object getProvider()
  {
    return this.mProvider;
  }

  public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId)
  {
    return null;
  }

  public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int virtualViewId)
  {
    return null;
  }

  public boolean performAction(int virtualViewId, int action, Bundle arguments)
  {
    return false;
  }

  /**
   * Inherits from the stub only to take its interface; its one method is overridden.
   */
  static class AccessibilityNodeProviderJellyBeanImpl extends AccessibilityNodeProviderStubImpl
  {
    @Override
    public Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat provider)
    {
      // The bridge keeps both this implementation and the compat provider, and the JellyBean
      // helper wraps it in the platform provider subclass.
      return AccessibilityNodeProviderCompatJellyBean.newAccessibilityNodeProviderBridge(new AccessibilityNodeProviderCompatBridge(this, provider));
    }
  }

  static class AccessibilityNodeProviderStubImpl
    implements AccessibilityNodeProviderImpl
  {
    @Override
    public Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat provider)
    {
      return null;
    }
  }

  static abstract interface AccessibilityNodeProviderImpl
  {
    public abstract Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat provider);
  }
}
