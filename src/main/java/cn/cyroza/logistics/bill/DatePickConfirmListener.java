/*
 * When the date dialog's OK button is pressed, loads the signed bills for the date last stored by
 * setDate.
 */
package cn.cyroza.logistics.bill;

import android.content.DialogInterface;

class DatePickConfirmListener implements DialogInterface.OnClickListener
{

	DatePickConfirmListener(BillFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.loadSignedBills();
	}
	final BillFragment fragment;
}
