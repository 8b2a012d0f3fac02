/*
 * Reports failed Baidu LBS key authentication for BillOperationActivity. Status 0 passes silently;
 * any other status logs the SDK message and shows a long toast made of a fixed prefix followed by
 * that message.
 */
package cn.cyroza.logistics.activities;

import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

import cn.cyroza.logistics.net.AppLog;

class BaiduAuthListener
  implements LBSAuthManagerListener
{
  final BillOperationActivity activity;

  BaiduAuthListener(BillOperationActivity activity)
  {
    this.activity = activity;
  }
  
  public void onAuthResult(int status, String message)
  {
    if (status != 0)
    {
      AppLog.debug("BillOperationActivity", "baidu navi init failed :" + message);
      String toastText = "key\u6821\u9a8c\u5931\u8d25, " + message;
      Toast.makeText(this.activity, toastText, Toast.LENGTH_LONG).show();
    }
  }
}
