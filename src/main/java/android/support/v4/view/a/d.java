package android.support.v4.view.a;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

/**
 * Wraps a platform accessibility node provider. Subclasses override the three callbacks. The
 * defaults report no nodes and handle no actions.
 */
public class d
{
  private static a a;
  private final Object b;

  static
  {
    int i = Build.VERSION.SDK_INT;
    // The bridged provider exists only from SDK 16. Below that, a() returns null.
    if (i >= 16)
      a = new b();
    else
      a = new c();
  }

  public d()
  {
    this.b = a.a(this);
  }

  public d(Object provider)
  {
    this.b = provider;
  }

  public Object a()
  {
    return this.b;
  }

  public android.support.v4.view.a.a a(int virtualViewId)
  {
    return null;
  }

  public List<android.support.v4.view.a.a> a(String text, int virtualViewId)
  {
    return null;
  }

  public boolean a(int virtualViewId, int action, Bundle arguments)
  {
    return false;
  }

  static class b extends d.c
  {
    @Override
    public Object a(d provider)
    {
      return f.a(new e(this, provider));
    }
  }

  static class c
    implements d.a
  {
    @Override
    public Object a(d provider)
    {
      return null;
    }
  }

  static abstract interface a
  {
    public abstract Object a(d provider);
  }
}
