/*
 * Finishes DialWaitingActivity when the view it is set on is clicked.
 */
package cn.cyroza.logistics.activities;

import android.view.View;

class DialWaitingCloseListener
  implements View.OnClickListener
{
  final DialWaitingActivity activity;

  DialWaitingCloseListener(DialWaitingActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
