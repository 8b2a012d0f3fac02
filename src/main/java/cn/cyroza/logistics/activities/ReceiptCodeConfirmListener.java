/*
 * Checks the receipt code typed in a dialog against the expected code. Only an exact match calls
 * sendSmsConfirmation, and it passes an empty string.
 */
package cn.cyroza.logistics.activities;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.cyroza.logistics.R;

class ReceiptCodeConfirmListener
  implements DialogInterface.OnClickListener
{
  final BillOperationActivity activity;
  /**
   * The code the typed text must equal.
   */
  private final String expectedCode;
  private final EditText text;
  ReceiptCodeConfirmListener(BillOperationActivity activity, EditText text, String expectedCode)
  {
    this.activity = activity;
    this.text = text;
    this.expectedCode = expectedCode;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // Empty input and wrong input each show a short toast and keep the dialog's
    // result unsent.
    if (TextUtils.isEmpty(this.text.getText()))
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.empty_of_receipt_code), Toast.LENGTH_SHORT).show();
      return;
    }
    // equals is exact and case-sensitive with no trimming, so "1234 " with a trailing space does
    // not match "1234".
    if (!this.expectedCode.equals(this.text.getText().toString()))
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.inconformity_of_receipt_code), Toast.LENGTH_SHORT).show();
      return;
    }
    // The empty string is passed here, while BillSubmitClickListener passes the typed text.
    this.activity.sendSmsConfirmation("");
  }
}
