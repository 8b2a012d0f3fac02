/*
 * Loads the bills for one chosen date into the fragment's end list.
 */
package cn.cyroza.logistics.bill;

import android.content.Context;

import cn.cyroza.logistics.domain.GBillMessage;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.net.HttpPostTask;

import java.util.List;

class SignedBillLoader extends HttpPostTask
{

	SignedBillLoader(BillFragment fragment, Context context, String params)
	{
		super(context, params);
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(String result)
	{
		GBillMessage message = fragment.jsonHelper.fromJson(result,
				GBillMessage.class);
		List<JBillMessage> bills = message.getLegs();
		// Clears and refills the same endBills object that endAdapter was given, then notifies it;
		// failures and error codes leave the list as it was.
		fragment.endBills.clear();
		fragment.endBills.addAll(bills);
		fragment.endAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onFailure(String result)
	{

	}

	@Override
	protected void onErrorCode(String errCode)
	{

	}
	
	
	

	final BillFragment fragment;
}
