package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

class f
{
  /**
   * Returns the platform provider, typed as Object.
   */
  public static Object a(a bridge)
  {
    return new g(bridge);
  }

  static abstract interface a
  {
    public abstract Object a(int virtualViewId);

    public abstract List<Object> a(String text, int virtualViewId);

    public abstract boolean a(int virtualViewId, int action, Bundle arguments);
  }
}
