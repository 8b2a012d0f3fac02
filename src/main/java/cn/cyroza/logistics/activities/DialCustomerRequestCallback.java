/*
 * Handles the server call made before dialing a customer. Success opens DialWaitingActivity with
 * the number under "tel". An error code or a failure logs and falls back to the system dialer, so
 * the customer can still be called.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.cyroza.logistics.net.AppLog;
import cn.cyroza.logistics.net.HttpPostTask;

class DialCustomerRequestCallback
  extends HttpPostTask
{
  final BillOperationActivity activity;
  private final String phone;
  DialCustomerRequestCallback(BillOperationActivity activity, Context context, String body, boolean showProgress, String phone)
  {
    super(context, body, showProgress);
    this.activity = activity;
    this.phone = phone;
  }
  
  @Override
  protected void onErrorCode(String response)
  {
    AppLog.debug("BillOperationActivity", "dail customer interface error :" + response);
    // ACTION_DIAL opens the dialer with the number filled in. It does not place the call, so it
    // needs no call permission.
    this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.phone)));
  }
  
  @Override
  protected void onFailure(String response)
  {
    AppLog.debug("BillOperationActivity", "dail customer interface fault :" + response);
    this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.phone)));
  }
  
  @Override
  protected void onSuccess(String response)
  {
    Intent intent = new Intent(this.activity, DialWaitingActivity.class);
    intent.putExtra("tel", this.phone);
    this.activity.startActivity(intent);
  }
}
