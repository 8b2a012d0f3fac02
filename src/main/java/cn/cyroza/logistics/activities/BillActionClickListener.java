package cn.cyroza.logistics.activities;

import android.view.View;
import android.widget.TextView;

/**
 * Passes the clicked view's visible label to callCustomer. The view must be a TextView or the
 * cast throws.
 */
class BillActionClickListener
  implements View.OnClickListener
{
  final BillOperationActivity activity;

  BillActionClickListener(BillOperationActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.callCustomer(((TextView)view).getText().toString());
  }
}
