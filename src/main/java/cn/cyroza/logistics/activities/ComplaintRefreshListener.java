/*
 * Pull to refresh calls loadComplaints with 0 and the current list size, where load-more passes
 * the size and pageSize.
 */
package cn.cyroza.logistics.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ComplaintRefreshListener
  implements PullToRefreshBase.OnRefreshListener
{
  final MessageOfComplaintActivity activity;

  ComplaintRefreshListener(MessageOfComplaintActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onRefresh(PullToRefreshBase refreshView)
  {
    this.activity.loadComplaints(0, this.activity.complaints.size());
  }
}
