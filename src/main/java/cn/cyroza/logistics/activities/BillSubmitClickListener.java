/*
 * Dialog button handler that passes whatever is typed in the given EditText to
 * BillOperationActivity.sendSmsConfirmation, with no check, so blank input goes on as an empty
 * string.
 */
package cn.cyroza.logistics.activities;

import android.content.DialogInterface;
import android.widget.EditText;

class BillSubmitClickListener
  implements DialogInterface.OnClickListener
{
  final BillOperationActivity activity;
  private final EditText text;
  BillSubmitClickListener(BillOperationActivity activity, EditText text)
  {
    this.activity = activity;
    this.text = text;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.sendSmsConfirmation(this.text.getText().toString());
  }
}
