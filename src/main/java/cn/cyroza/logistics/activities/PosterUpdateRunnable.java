package cn.cyroza.logistics.activities;

import cn.cyroza.logistics.domain.Add;
import cn.cyroza.logistics.domain.PosterBean;

/**
 * Replaces the poster list with the images of the first getNewAdd() entry only.
 */
class PosterUpdateRunnable
  implements Runnable
{
  final PosterRequestCallback callback;
  private final PosterBean bean;
  PosterUpdateRunnable(PosterRequestCallback callback, PosterBean bean)
  {
    this.callback = callback;
    this.bean = bean;
  }
  
  public void run()
  {
    this.callback.view.posters.clear();
    // An empty getNewAdd() list throws here, after posters has already been cleared.
    this.callback.view.posters.addAll(((Add)this.bean.getNewAdd().get(0)).getAdd().getAddImageList());
    this.callback.view.adapter.notifyDataSetChanged();
  }
}
