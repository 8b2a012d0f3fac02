/*
 * Shows complaint records as rows with the process type, the object id and an attachment-content
 * field, each behind a localized prefix. Rows follow the holder pattern: a new row inflates the
 * layout and caches three TextViews in its tag, a recycled row reads them back, and every call
 * rebinds all three texts.
 */
package cn.cyroza.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.JComplaint;

import java.util.List;

public class ComplaintListAdapter extends BaseAdapter
{
  private List<JComplaint> complaints;
  private Context context;

  public ComplaintListAdapter(Context context, List<JComplaint> complaints)
  {
    this.complaints = complaints;
    this.context = context;
  }

  @Override
  public int getCount()
  {
    return this.complaints.size();
  }

  @Override
  public Object getItem(int position)
  {
    // Items are not exposed through the adapter. A position indexes only the list given to the
    // constructor.
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // The list is held by the reference passed in, so changes the caller makes to it appear here
    // once the list view is refreshed.
    JComplaint complaint = this.complaints.get(position);
    ViewHolder holder;
    if (convertView != null)
    {
      holder = (ViewHolder)convertView.getTag();
    }
    else
    {
      convertView = View.inflate(this.context, R.layout.item_list_message_complaint, null);
      holder = new ViewHolder();
      holder.type = ((TextView)convertView.findViewById(R.id.lblItemMessageComplaintType));
      holder.number = ((TextView)convertView.findViewById(R.id.lblItemMessageComplaintNumber));
      holder.person = ((TextView)convertView.findViewById(R.id.lblItemMessageComplaintSerson));
      convertView.setTag(holder);
    }
    holder.type.setText(this.context.getResources().getString(R.string.item_type) + complaint.getProcessType());
    holder.number.setText(this.context.getResources().getString(R.string.item_number) + complaint.getObjectId());
    holder.person.setText(this.context.getResources().getString(R.string.attachment_content) + complaint.getZadtel000020());
    return convertView;
  }

  static class ViewHolder
  {
    TextView number;
    TextView person;
    TextView type;
  }
}
