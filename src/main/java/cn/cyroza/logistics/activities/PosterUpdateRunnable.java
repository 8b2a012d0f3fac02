package cn.cyroza.logistics.activities;

import cn.cyroza.logistics.domain.PosterBean;

/**
 * Replaces the poster list with the images of the first getNewAdd() entry only. An empty
 * getNewAdd() list leaves the posters as they are.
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
    if (this.bean.getNewAdd().isEmpty()) {
      return;
    }
    this.callback.activity.posters.clear();
    this.callback.activity.posters.addAll(this.bean.getNewAdd().get(0).getAdd().getAddImageList());
    this.callback.activity.adapter.notifyDataSetChanged();
  }
}
