/*
 * Shows the results of the popup search in the fragment's searchList and leaves the main bill
 * lists alone. Failures and error codes change nothing, so earlier results stay on screen.
 */
package cn.cyroza.logistics.bill;

import android.content.Context;

import cn.cyroza.logistics.adapter.BillAdapter;
import cn.cyroza.logistics.domain.GBillMessage;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.net.HttpPostTask;

import java.util.List;

class SearchLoader extends HttpPostTask
{

	SearchLoader(BillFragment fragment, Context context, String params)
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
		// The click listener gets the same list as the adapter, so a row position indexes the
		// right bill.
		fragment.searchList.setOnItemClickListener(new SearchResultClickListener(this, bills));
		fragment.searchList.setAdapter(new BillAdapter(fragment.getActivity(), bills, 0));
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
