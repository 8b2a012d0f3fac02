/*
 * Binds waybill records to list rows, showing number, consignee, phone, address and type, each
 * after a localized prefix. The list of bad-fail waybill numbers is read once in the constructor
 * and used to tint the matching rows. mode chooses the second line. With 0 the row shows the
 * expected arrival window; with any other value the type line becomes a red status label and the
 * time line is hidden.
 */
package cn.cyroza.logistics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JBillMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillAdapter extends BaseAdapter
{
  private ArrayList<String> badFailWaybills;
  private List<JBillMessage> bills;
  private Context context;
  private int mode;

  public BillAdapter(Context context, List<JBillMessage> bills, int mode)
  {
    this.context = context;
    this.bills = bills;
    this.mode = mode;
    // Read once here. getView checks each row's waybill number against it with contains, which
    // scans the list for every row drawn.
    this.badFailWaybills = EnvData.getBadFailList(context);
  }

  @Override
  public int getCount()
  {
    return this.bills.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  @SuppressLint({"ResourceAsColor", "SimpleDateFormat"})
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // The bill is fetched before the recycling check because both paths bind it afterwards.
    JBillMessage bill = this.bills.get(position);
    ViewHolder holder;
    // The holder pattern: a new row looks up its views once and stores them in the tag, and a
    // recycled row reads them back.
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = View.inflate(this.context, R.layout.item_list_bill, null);
      holder.number = ((TextView)convertView.findViewById(R.id.lblItemBillNumber));
      holder.time = ((TextView)convertView.findViewById(R.id.lblItemBillTime));
      holder.user = ((TextView)convertView.findViewById(R.id.lblItemBillUser));
      holder.phone = ((TextView)convertView.findViewById(R.id.lblItemBillPhone));
      holder.address = ((TextView)convertView.findViewById(R.id.lblItemBillAddress));
      holder.type = ((TextView)convertView.findViewById(R.id.lblItemBillType));
      holder.layout = ((RelativeLayout)convertView.findViewById(R.id.layoutItem));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // Each label is a resource prefix joined to a raw field. By string concatenation, a null field
    // appears as the text "null".
    holder.number.setText(this.context.getResources().getString(R.string.waybill_number) + bill.getYdh());
    holder.user.setText(this.context.getResources().getString(R.string.consignee) + bill.getGkxm());
    holder.phone.setText(this.context.getResources().getString(R.string.consignee_number) + bill.getGksj());
    holder.address.setText(this.context.getResources().getString(R.string.address) + bill.getGkdz());
    holder.type.setText(this.context.getResources().getString(R.string.waybill_type) + bill.getYdlx());
    // The background is set on both branches. Otherwise a recycled row that was tinted for a
    // bad-fail bill would keep that color.
    if (this.badFailWaybills.contains(bill.getYdh()))
      holder.layout.setBackgroundColor(this.context.getResources().getColor(R.color.bg_bad_fail));
    else
      holder.layout.setBackgroundColor(this.context.getResources().getColor(R.color.bg_item_bill));
    // mode is set only in the constructor, so every row of one adapter takes the same branch. That
    // is why the red color and GONE visibility set below never need resetting.
    if (this.mode == 0)
    {
      // Both times are epoch milliseconds. The start shows month-day and time, and the end shows
      // only time. The line reads prefix, start, " _ ", end, for example prefix + "MM-dd 09:00 _
      // 11:30".
      String start = new SimpleDateFormat("MM-dd HH:mm").format(new Date(bill.getYjddkssj()));
      String end = new SimpleDateFormat("HH:mm").format(new Date(bill.getYjddjssj()));
      holder.time.setText(this.context.getResources().getString(R.string.make_appointment_time_of_arrival) + start + " _ " + end);
    }
    else
    {
      // The status is compared by calling equals on each literal, so a null status does not throw.
      // Null or any unlisted value falls through to the final extension label.
      String status = bill.getYdzt();
      String statusLabel;
      if ("WAITPLAN".equals(status))
        statusLabel = this.context.getResources().getString(R.string.waitting_work);
      else if ("LOCKED".equals(status))
        statusLabel = this.context.getResources().getString(R.string.lock);
      else if ("DISPATCHED".equals(status))
        statusLabel = this.context.getResources().getString(R.string.have_sent_workers);
      else if ("ARRIVED".equals(status))
        statusLabel = this.context.getResources().getString(R.string.arrival_of_goods);
      else if ("SIGNED".equals(status))
        statusLabel = this.context.getResources().getString(R.string.have_receipt);
      else if ("MESSAGESIGNED".equals(status))
        statusLabel = this.context.getResources().getString(R.string.sms_receipt);
      else if ("UN_ACTIVE".equals(status))
        statusLabel = this.context.getResources().getString(R.string.waybill_failure);
      else if ("DELAY".equals(status))
        statusLabel = this.context.getResources().getString(R.string.extension_isnot_the_day);
      else if ("DAMAGED".equals(status))
        statusLabel = this.context.getResources().getString(R.string.incomplemte);
      else
        statusLabel = this.context.getResources().getString(R.string.extension);
      holder.type.setText(this.context.getResources().getString(R.string.waybill_type) + statusLabel);
      holder.type.setTextColor(Color.RED);
      holder.time.setVisibility(View.GONE);
    }
    return convertView;
  }

  /**
   * Holds the seven views of a bill row and is stored as that row's tag.
   */
  static class ViewHolder
  {
    TextView address;
    RelativeLayout layout;
    TextView number;
    TextView phone;
    TextView time;
    TextView type;
    TextView user;
  }
}
