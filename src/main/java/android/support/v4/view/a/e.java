package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class e
  implements f.a
{
  final d.b b;
  final d a;

  e(d.b impl, d provider)
  {
    this.b = impl;
    this.a = provider;
  }

  @Override
  public Object a(int virtualViewId)
  {
    // A missing node is passed on as null.
    a node = this.a.a(virtualViewId);
    return node == null ? null : node.a();
  }

  @Override
  public List<Object> a(String text, int virtualViewId)
  {
    List<a> nodes = this.a.a(text, virtualViewId);
    // A provider that keeps the default search finds nothing, which is passed on as null.
    if (nodes == null)
    {
      return null;
    }
    List<Object> result = new ArrayList<>();
    int size = nodes.size();
    for (int i = 0; i < size; i++)
    {
      // Each node is unwrapped to its platform object.
      result.add(nodes.get(i).a());
    }
    return result;
  }

  @Override
  public boolean a(int virtualViewId, int action, Bundle arguments)
  {
    return this.a.a(virtualViewId, action, arguments);
  }
}
