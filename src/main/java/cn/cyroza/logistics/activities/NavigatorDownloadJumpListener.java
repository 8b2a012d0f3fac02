/*
 * Receives the route plan's request to open the offline data download for BNavigatorActivity and
 * does nothing with it.
 */
package cn.cyroza.logistics.activities;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

class NavigatorDownloadJumpListener
  implements RoutePlanObserver.IJumpToDownloadListener
{
  final BNavigatorActivity activity;

  NavigatorDownloadJumpListener(BNavigatorActivity activity)
  {
    this.activity = activity;
  }
  
  public void onJumpToDownloadOfflineData() {}
}
