/*
 * Opens a picker of preset delay reasons. Each child of layoutDialogLbl gets its text from
 * activity.delayReasons, matched by index, and a listener that copies that reason into the reason
 * field.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyroza.logistics.R;

class DelayReasonDialogClickListener
  implements View.OnClickListener
{
  final DelayTimeChildClickListener parent;
  private final EditText text;
  DelayReasonDialogClickListener(DelayTimeChildClickListener parent, EditText text)
  {
    this.parent = parent;
    this.text = text;
  }
  
  public void onClick(View view)
  {
    View dialogView = LayoutInflater.from(this.parent.activity).inflate(R.layout.item_dialog_reason, null);
    LinearLayout labelLayout = (LinearLayout)dialogView.findViewById(R.id.layoutDialogLbl);
    AlertDialog reasonDialog = new AlertDialog.Builder(this.parent.activity).create();
    reasonDialog.setTitle(this.parent.activity.getResources().getString(R.string.selected_reason));
    // Every child must be a TextView, and delayReasons needs at least as many entries as there are
    // children, or the cast or the array access throws.
    for (int i = 0; i < labelLayout.getChildCount(); i++)
    {
      TextView label = (TextView)labelLayout.getChildAt(i);
      String reason = this.parent.activity.delayReasons[i];
      label.setText(reason);
      // The picker dialog goes to each item so that choosing a reason can close it.
      label.setOnClickListener(new DelayReasonItemClickListener(this, this.text, reason, reasonDialog));
    }
    reasonDialog.setView(dialogView);
    reasonDialog.show();
  }
}
