/*
 * Runs when a delay time window is picked in the expandable list. Group and child positions are
 * looked up in the activity's dates, windowsByDate and defineByName. A JSON request is built from
 * the window's definition, the date and the bill's ydh, then a confirmation dialog with a reason
 * field opens, and DelayConfirmClickListener handles the confirm.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.JDelayTimeDeine;
import cn.cyroza.logistics.domain.JDelayTimeWindows;

import org.json.JSONObject;

class DelayTimeChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final BillOperationActivity activity;
  /**
   * The list dialog, passed along so a later upload success can dismiss it.
   */
  private final AlertDialog dialog;
  DelayTimeChildClickListener(BillOperationActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public boolean onChildClick(ExpandableListView listView, View childView, int groupPosition, int childPosition, long id)
  {
    String date = this.activity.dates.get(groupPosition);
    JDelayTimeWindows window = this.activity.windowsByDate.get(date).get(childPosition);
    // The definition is found by the window's name. If none matches, define is null, the get calls
    // below throw inside the try, and no dialog opens.
    JDelayTimeDeine define = this.activity.defineByName.get(window.getName());
    try
    {
      JSONObject json = new JSONObject();
      json.put("jkId", "mtms003");
      json.put("mkId", "1004");
      // sjId is the current time in milliseconds, as a string.
      json.put("sjId", String.valueOf(System.currentTimeMillis()));
      json.put("start", define.getStart());
      json.put("end", define.getEnd());
      json.put("definename", define.getDefinename());
      json.put("date", date);
      json.put("legNo", this.activity.bill.getYdh());
      View reasonView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_reason, null);
      EditText reasonText = (EditText)reasonView.findViewById(R.id.txtReason);
      reasonText.setHint(this.activity.getResources().getString(R.string.enter_delay_reason));
      ((ImageView)reasonView.findViewById(R.id.imvReason)).setOnClickListener(new DelayReasonDialogClickListener(this, reasonText));
      // setCancelable(false) means only the buttons close this dialog. Cancel has no listener, so
      // it closes without sending.
      new AlertDialog.Builder(this.activity).setTitle(R.string.billoperation_acvitity_confirmation).setView(reasonView).setCancelable(false).setPositiveButton(R.string.button_ok, new DelayConfirmClickListener(this, json, reasonText, this.dialog)).setNegativeButton(R.string.button_cancel, null).show();
      // Returning false, on success and after a caught exception alike, tells ExpandableListView
      // the click was not consumed.
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
