/*
 * Fills a schedule list from one or two waybill lists: when primaryBills is non-null, its rows
 * come first and the secondary rows follow; otherwise only the secondary list is shown. getView
 * reuses row views through a ViewHolder kept in the view tag. Row numbers come from the bill's
 * order value or the 1-based position, and secondary rows are left unnumbered when a primary list
 * exists.
 */
package cn.cyroza.logistics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.JBillMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @功能 运单进度的列表适配器
 */
public class BillScheduleAdapter extends BaseAdapter {
	/**
	 * Holds the row's label views as the view tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView position;
		TextView number;
		TextView time;
		TextView user;
		TextView phone;
		TextView address;
	}

	private Context context;
	private List<JBillMessage> primaryBills;
	private List<JBillMessage> secondaryBills;
	private List<JBillMessage> bills;

	public BillScheduleAdapter(Context context, List<JBillMessage> primaryBills, List<JBillMessage> secondaryBills) {
		this.context = context;
		this.primaryBills = primaryBills;
		this.secondaryBills = secondaryBills;
		// Without a primary list, the second list is shown alone and numbered from 1.
		this.bills = secondaryBills;
	}

	@Override
	public int getCount() {
		// secondaryBills must be non-null in both branches; for example 3 primary and 2 secondary
		// bills give 5 rows.
		if (primaryBills == null) {
			return bills.size();
		} else {
			return primaryBills.size() + secondaryBills.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled view is assumed to come from this adapter and to carry a ViewHolder tag.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_list_schedul, null);
			holder = new ViewHolder();
			holder.position = (TextView) convertView.findViewById(R.id.lblItemSchedulPosition);
			holder.number = (TextView) convertView.findViewById(R.id.lblItemSchedulNumber);
			holder.time = (TextView) convertView.findViewById(R.id.lblItemSchedulTime);
			holder.user = (TextView) convertView.findViewById(R.id.lblItemSchedulUser);
			holder.phone = (TextView) convertView.findViewById(R.id.lblItemSchedulPhone);
			holder.address = (TextView) convertView.findViewById(R.id.lblItemSchedulAddress);
			convertView.setTag(holder);
		}

		JBillMessage bill = null;
		if (primaryBills == null) {
			bill = bills.get(position);
			holder.position.setText(position + 1 + "");
		} else if (position < primaryBills.size()) {
			bill = primaryBills.get(position);
			// A null order falls back to the 1-based position, so order values and computed
			// numbers can mix in one list.
			if (bill.getOrder() != null) {
				holder.position.setText(bill.getOrder());
			} else {
				holder.position.setText(position + 1 + "");
			}
		} else {
			bill = secondaryBills.get(position - primaryBills.size());
			holder.position.setText("");
		}

		holder.number.setText(context.getResources().getString(R.string.waybill_number) + bill.getDdh());
		holder.user.setText(context.getResources().getString(R.string.consignee) + bill.getGkxm());
		holder.phone.setText(context.getResources().getString(R.string.consignee_number) + bill.getGksj());
		holder.address.setText(context.getResources().getString(R.string.address) + bill.getGkdz());
		// Same layout as the detail screen: the end time has no date, and both use the default
		// time zone.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		String startTime = format.format(new Date(bill.getYjddkssj()));
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String endTime = timeFormat.format(new Date(bill.getYjddjssj()));
		holder.time.setText(context.getResources().getString(R.string.make_appointment_time_of_arrival) + startTime + " _ " + endTime);
		return convertView;
	}

}
