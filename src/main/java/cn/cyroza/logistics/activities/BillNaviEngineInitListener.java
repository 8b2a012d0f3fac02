package cn.cyroza.logistics.activities;

import com.baidu.navisdk.BNaviEngineManager;

/**
 * Receives the navigation engine's init callbacks for BillOperationActivity. Start, success and
 * failure are all empty, so the init outcome changes nothing here.
 */
class BillNaviEngineInitListener
  implements BNaviEngineManager.NaviEngineInitListener
{
  final BillOperationActivity activity;

  BillNaviEngineInitListener(BillOperationActivity activity)
  {
    this.activity = activity;
  }
  
  public void engineInitFail() {}
  
  public void engineInitStart() {}
  
  public void engineInitSuccess() {}
}
