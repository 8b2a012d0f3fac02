package android.support.v4.view.a;

/**
 * Wraps a platform accessibility node (an AccessibilityNodeInfo). a() returns it unwrapped.
 */
public class a
{
  private final Object a;

  public a(Object info)
  {
    this.a = info;
  }

  public Object a()
  {
    return this.a;
  }
}
