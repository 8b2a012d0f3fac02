/*
 * Opens MessageActivity for a tapped complaint and passes the JComplaint object under the extra
 * key jComplaint. Tapping position 3 opens complaints.get(2).
 */
package cn.cyroza.logistics.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.cyroza.logistics.domain.JComplaint;

class ComplaintItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MessageOfComplaintActivity activity;

  ComplaintItemClickListener(MessageOfComplaintActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // the list has a header row, so item positions start at 1
    JComplaint complaint = this.activity.complaints.get(position - 1);
    Intent intent = new Intent(this.activity, MessageActivity.class);
    // This putExtra overload compiles only if JComplaint is Serializable or Parcelable.
    intent.putExtra("jComplaint", complaint);
    this.activity.startActivity(intent);
  }
}
