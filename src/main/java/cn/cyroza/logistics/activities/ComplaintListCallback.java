/*
 * Handles the response to one page request for MessageOfComplaintActivity. It reads and changes
 * the activity's complaints list, its hasMore flag, listView and adapter. hasMore set to true
 * marks that the adapter is not yet attached. position is the offset the request asked for, and 0
 * means a reload from the top.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.GComplaint;
import cn.cyroza.logistics.domain.JComplaint;
import cn.cyroza.logistics.net.HttpPostTask;

import java.util.List;

class ComplaintListCallback
  extends HttpPostTask
{
  final MessageOfComplaintActivity activity;
  /**
   * Offset of the first requested item. Only 0 can replace the list; any other value appends.
   */
  private final int position;
  ComplaintListCallback(MessageOfComplaintActivity activity, Context context, String body, int position)
  {
    super(context, body);
    this.activity = activity;
    this.position = position;
  }
  
  /**
   * An error-code response changes nothing: the refresh indicator keeps spinning and no message is
   * shown.
   */
  @Override
  protected void onErrorCode(String response) {}
  
  /**
   * Calls onRefreshComplete() only for a refresh from position 0. The error toast shows on every failure.
   */
  @Override
  protected void onFailure(String response)
  {
    if ((!this.activity.hasMore) && (this.position == 0)) {
      this.activity.listView.onRefreshComplete();
    }
    Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.getinformation_error_check_network), Toast.LENGTH_LONG).show();
  }
  
  @Override
  protected void onSuccess(String response)
  {
    List<JComplaint> dataList = this.activity.complaintService.fromJson(response, GComplaint.class).getDataList();
    // Ends the pull-to-refresh animation on every success, whether the response is a refresh or a
    // next page.
    this.activity.listView.onRefreshComplete();
    // Pull to refresh (hasMore false, position 0) replaces the list. Load more from position 20
    // appends. The first load (hasMore true) also takes the append branch.
    if ((!this.activity.hasMore) && (this.position == 0))
    {
      this.activity.complaints.clear();
      this.activity.complaints.addAll(dataList);
    }
    else
    {
      this.activity.complaints.addAll(dataList);
    }
    // first load attaches the adapter, later loads only refresh it
    if (this.activity.hasMore)
    {
      this.activity.listView.setAdapter(this.activity.adapter);
      // Clearing hasMore here lets later reloads from position 0 take the replace branch above.
      this.activity.hasMore = false;
    }
    else
    {
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
