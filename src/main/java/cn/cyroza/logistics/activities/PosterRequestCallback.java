/*
 * Loads poster data for PosterGridView. Success parses the body with Gson into a PosterBean and
 * hands it to PosterUpdateRunnable. Failure shows a network toast, and an error-code response is
 * ignored.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.PosterBean;
import cn.cyroza.logistics.net.HttpPostTask;

class PosterRequestCallback
  extends HttpPostTask
{
  final PosterGridView activity;
  PosterRequestCallback(PosterGridView activity, Context context, String body)
  {
    super(context, body);
    this.activity = activity;
  }
  
  @Override
  protected void onErrorCode(String response) {}
  
  @Override
  protected void onFailure(String response)
  {
    Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.login_failure_check_network), Toast.LENGTH_LONG).show();
  }
  
  @Override
  protected void onSuccess(String response)
  {
    PosterBean bean = new Gson().fromJson(response, PosterBean.class);
    // runOnUiThread runs at once when already on the main thread and posts otherwise, so the
    // poster list and adapter are always updated on the main thread.
    this.activity.runOnUiThread(new PosterUpdateRunnable(this, bean));
  }
}
