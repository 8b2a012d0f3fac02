/*
 * When the last row becomes visible, asks for the next page, starting at the current list size.
 * With 20 items loaded, the call is loadComplaints(20, pageSize).
 */
package cn.cyroza.logistics.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ComplaintLoadMoreListener
  implements PullToRefreshBase.OnLastItemVisibleListener
{
  final MessageOfComplaintActivity activity;

  ComplaintLoadMoreListener(MessageOfComplaintActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLastItemVisible()
  {
    this.activity.loadComplaints(this.activity.complaints.size(), this.activity.pageSize);
  }
}
