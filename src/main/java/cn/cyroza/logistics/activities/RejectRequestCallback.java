/*
 * Handles the reject response for BillOperationActivity. Results are logged under the tag "mmm",
 * and the activity is finished only for a matching body.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.net.AppLog;
import cn.cyroza.logistics.net.HttpPostTask;

class RejectRequestCallback
  extends HttpPostTask
{
  final BillOperationActivity activity;
  RejectRequestCallback(BillOperationActivity activity, Context context, String body)
  {
    super(context, body);
    this.activity = activity;
  }
  
  @Override
  protected void onErrorCode(String response)
  {
    AppLog.debug("mmm", this.activity.getResources().getString(R.string.rejecte_failure));
  }
  
  @Override
  protected void onFailure(String response)
  {
    AppLog.debug("mmm", this.activity.getResources().getString(R.string.rejecte_failure));
  }
  
  @Override
  protected void onSuccess(String response)
  {
    // String.valueOf turns a null response into "null", so building the log line never throws.
    AppLog.debug("mmm", new StringBuilder(String.valueOf(response)).append(this.activity.getResources().getString(R.string.return_result)).toString());
    // contains is a substring test: any body with "success" anywhere in it finishes the activity,
    // and a null body or one without it keeps the screen open.
    if ((response != null) && (response.contains("success"))) {
      this.activity.finish();
    }
  }
}
