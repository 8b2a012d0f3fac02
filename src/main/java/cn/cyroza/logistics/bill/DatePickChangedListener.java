/*
 * Keeps the fragment's stored date in step with the picker, passing the zero-based month to
 * setDate, which adds one.
 */
package cn.cyroza.logistics.bill;

import android.widget.DatePicker;

class DatePickChangedListener implements DatePicker.OnDateChangedListener
{

	@Override
	public void onDateChanged(DatePicker picker, int year, int month, int day)
	{
		fragment.setDate(year, month, day);
	}

	final BillFragment fragment;

	DatePickChangedListener(BillFragment fragment)
	{
		this.fragment = fragment;
	}
}
