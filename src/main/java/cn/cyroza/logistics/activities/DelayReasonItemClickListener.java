/*
 * Click handler for one preset reason. It writes its fixed reason into the reason EditText,
 * replacing any typed text, then closes the picker.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class DelayReasonItemClickListener
  implements View.OnClickListener
{
  final DelayReasonDialogClickListener parent;
  private final AlertDialog dialog;
  private final String reason;
  private final EditText text;
  DelayReasonItemClickListener(DelayReasonDialogClickListener parent, EditText text, String reason, AlertDialog dialog)
  {
    this.parent = parent;
    this.text = text;
    this.reason = reason;
    this.dialog = dialog;
  }
  
  public void onClick(View view)
  {
    this.text.setText(this.reason);
    this.dialog.dismiss();
  }
}
