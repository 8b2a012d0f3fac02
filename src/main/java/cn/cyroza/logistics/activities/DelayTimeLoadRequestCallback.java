/*
 * Handles the response to the delay window request. On success it parses a GDelayTime and has the
 * activity load its windows. It then builds a dialog holding an expandable list of dates with
 * their time windows. Error-code and failure responses are ignored, so no dialog appears.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.adapter.DelayTimeAdapter;
import cn.cyroza.logistics.domain.GDelayTime;
import cn.cyroza.logistics.net.HttpPostTask;

class DelayTimeLoadRequestCallback
  extends HttpPostTask
{
  final BillOperationActivity activity;
  DelayTimeLoadRequestCallback(BillOperationActivity activity, Context context, String body)
  {
    super(context, body);
    this.activity = activity;
  }
  
  @Override
  protected void onErrorCode(String response) {}
  
  @Override
  protected void onFailure(String response) {}
  
  @Override
  protected void onSuccess(String response)
  {
    GDelayTime delayTime = this.activity.dataHelper.fromJson(response, GDelayTime.class);
    // Must run before the adapter is built, because the adapter is handed the activity's dates,
    // windowsByDate and defineByName fields as they stand after this call.
    this.activity.loadDelayWindows(delayTime);
    DelayTimeAdapter adapter = new DelayTimeAdapter(this.activity, this.activity.dates, this.activity.windowsByDate, this.activity.defineByName);
    ExpandableListView listView = new ExpandableListView(this.activity);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    listView.setBackgroundColor(Color.WHITE);
    listView.setVerticalScrollBarEnabled(false);
    listView.setLayoutParams(layoutParams);
    // The dialog is created before bindChildClick so it can be given to the child click handling
    // before it is shown.
    AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
    dialog.setTitle(this.activity.getResources().getString(R.string.moditfy_time_delay));
    this.activity.bindChildClick(listView, dialog);
    listView.setAdapter(adapter);
    // The list sits in a full-width, wrap-height container that becomes the dialog's view.
    RelativeLayout container = new RelativeLayout(this.activity);
    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    container.addView(listView);
    dialog.setView(container);
    dialog.show();
  }
}
