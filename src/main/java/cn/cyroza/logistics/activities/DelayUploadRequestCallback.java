/*
 * Handles the response to the delay upload. Success shows a toast, drops the bill's ydh from the
 * stored bad-fail list, refreshes the bill and closes the delay window list. Failure shows a
 * toast; an error-code response is ignored.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.net.HttpPostTask;

import java.util.ArrayList;

class DelayUploadRequestCallback
  extends HttpPostTask
{
  final DelayConfirmClickListener parent;
  private final AlertDialog dialog;
  DelayUploadRequestCallback(DelayConfirmClickListener parent, Context context, String body, AlertDialog dialog)
  {
    super(context, body);
    this.parent = parent;
    this.dialog = dialog;
  }
  
  @Override
  protected void onErrorCode(String response) {}
  
  @Override
  protected void onFailure(String response)
  {
    // parent.parent.activity reaches BillOperationActivity through DelayConfirmClickListener, then
    // DelayTimeChildClickListener.
    Toast.makeText(this.parent.parent.activity, this.parent.parent.activity.getResources().getString(R.string.uploading_failure), Toast.LENGTH_LONG).show();
  }
  
  @Override
  protected void onSuccess(String response)
  {
    Toast.makeText(this.parent.parent.activity, this.parent.parent.activity.getResources().getString(R.string.uploading_succeed), Toast.LENGTH_LONG).show();
    ArrayList<String> badFailList = EnvData.getBadFailList(this.parent.parent.activity);
    // The contains check means the list is written back only when an entry was removed.
    if (badFailList.contains(this.parent.parent.activity.bill.getYdh()))
    {
      badFailList.remove(this.parent.parent.activity.bill.getYdh());
      EnvData.setBadFailList(badFailList);
    }
    EnvData.refreshBill(this.parent.parent.activity);
    // This closes the delay window list dialog. The confirmation dialog was already dismissed by
    // its own button.
    this.dialog.dismiss();
  }
}
