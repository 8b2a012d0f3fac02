/*
 * Handles the Baidu navigation start. When the SDK is ready to navigate, BNavigatorActivity opens
 * with the SDK's bundle as its extras. The downloader jump is ignored.
 */
package cn.cyroza.logistics.activities;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;

class NavigationStartListener
  implements BaiduNaviManager.OnStartNavigationListener
{
  final BillOperationActivity activity;

  NavigationStartListener(BillOperationActivity activity)
  {
    this.activity = activity;
  }
  
  public void onJumpToDownloader() {}
  
  public void onJumpToNavigator(Bundle bundle)
  {
    Intent intent = new Intent(this.activity, BNavigatorActivity.class);
    // putExtras copies every entry of the SDK bundle into the intent.
    intent.putExtras(bundle);
    this.activity.startActivity(intent);
  }
}
