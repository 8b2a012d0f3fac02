/*
 * Handles the registration response. Success shows a toast and finishes RegisterActivity. Failure
 * and error-code responses keep the screen open with no message from here.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.net.HttpPostTask;

class RegisterRequestCallback
  extends HttpPostTask
{
  final RegisterActivity activity;
  RegisterRequestCallback(RegisterActivity activity, Context context, String body)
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
    // Uses the application context, so the toast is not bound to the activity finished on the next
    // line.
    Toast.makeText(this.activity.getApplicationContext(), R.string.register_success, Toast.LENGTH_LONG).show();
    this.activity.finish();
  }
}
