/*
 * Positive button of the delay confirmation dialog. It adds the typed reason and the app version
 * to the JSON that DelayTimeChildClickListener built, then posts it to the delay URL through
 * DelayUploadRequestCallback.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.cyroza.logistics.domain.EnvData;

import org.json.JSONException;
import org.json.JSONObject;

class DelayConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final DelayTimeChildClickListener parent;
  /**
   * The dialog listing the delay windows, handed on so the upload callback can close it on
   * success.
   */
  private final AlertDialog dialog;
  private final JSONObject json;
  private final EditText text;
  DelayConfirmClickListener(DelayTimeChildClickListener parent, JSONObject json, EditText text, AlertDialog dialog)
  {
    this.parent = parent;
    this.json = json;
    this.text = text;
    this.dialog = dialog;
  }
  
  public void onClick(DialogInterface dialogInterface, int which)
  {
    try
    {
      // Changes the shared JSON object in place, so keys set here stay on it.
      this.json.put("reason", this.text.getText().toString());
      this.json.put("appVersion", EnvData.getVersionName(this.parent.activity.getApplicationContext()));
      new DelayUploadRequestCallback(this, this.parent.activity.getApplicationContext(), this.json.toString(), this.dialog).execute(new String[] { EnvData.getSEND_DELAY_URL(this.parent.activity) });
      return;
    }
    catch (JSONException e)
    {
      // On a JSONException nothing is sent and the user sees no message.
      e.printStackTrace();
    }
  }
}
