/*
 * Handles the receipt submission response. Success shows a toast, drops the bill's ydh from the
 * stored bad-fail list, refreshes the bill, then tells the activity. Failure shows a toast; an
 * error-code response is ignored.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.net.HttpPostTask;

import java.util.ArrayList;

class ReceiptRequestCallback
  extends HttpPostTask
{
  final BillOperationActivity activity;
  ReceiptRequestCallback(BillOperationActivity activity, Context context, String body)
  {
    super(context, body);
    this.activity = activity;
  }
  
  @Override
  protected void onErrorCode(String response) {}
  
  @Override
  protected void onFailure(String response)
  {
    Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.receipt_failure), Toast.LENGTH_LONG).show();
  }
  
  @Override
  protected void onSuccess(String response)
  {
    Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.receipt_succeed), Toast.LENGTH_LONG).show();
    ArrayList<String> badFailList = EnvData.getBadFailList(this.activity);
    // The list is written back only when the ydh was in it.
    if (badFailList.contains(this.activity.bill.getYdh()))
    {
      badFailList.remove(this.activity.bill.getYdh());
      EnvData.setBadFailList(badFailList);
    }
    EnvData.refreshBill(this.activity);
    // Runs last, after the stored list and the bill refresh are done.
    this.activity.onReturnSucceeded();
  }
}
