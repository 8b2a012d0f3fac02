/*
 * Handles the answer to the main bill-list request. It stores the full list in EnvData, splits it
 * between the fragment's start and end lists, and sends the ACTION_MESSAGE_BILL_FORMAP broadcast.
 * It then either refreshes the lists or binds the adapters for the first time. Failures and error
 * codes only refresh the start adapter and stop both refresh animations.
 */
package cn.cyroza.logistics.bill;

import android.content.Context;
import android.content.Intent;

import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.GBillMessage;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.net.AppLog;
import cn.cyroza.logistics.net.HttpPostTask;

import java.util.List;

class BillListLoader extends HttpPostTask
{

	BillListLoader(BillFragment fragment, Context context, String params,
			boolean siliently, boolean bindAdapter)
	{
		super(context, params, siliently);
		this.fragment = fragment;
		this.bindAdapter = bindAdapter;
	}

	@Override
	protected void onSuccess(String result)
	{
		AppLog.debug("mmm-scx",result);
		GBillMessage message = fragment.jsonHelper.fromJson(result,
				GBillMessage.class);
		// Only a value of exactly 1 turns needOrder on; any other value turns it off.
		if (message.getNeedOrder() == 1)
		{
			EnvData.setNeedOrder(true);
		} else
		{
			EnvData.setNeedOrder(false);
		}
		List<JBillMessage> bills = message.getLegs();
		EnvData.setAllBillList(bills);
		fragment.startBills.clear();
		fragment.endBills.clear();
		for (JBillMessage bill : bills)
		{
			// A bill goes to the start list only when its getYdzt value is exactly "DISPATCHED";
			// null or any other value goes to the end list.
			if ("DISPATCHED".equals(bill.getYdzt()))
			{
				fragment.startBills.add(bill);
			} else
			{
				fragment.endBills.add(bill);
			}
		}
		fragment.getActivity().sendBroadcast(new Intent(EnvData.ACTION_MESSAGE_BILL_FORMAP));
		if (!bindAdapter)
		{
			fragment.startAdapter.notifyDataSetChanged();
			fragment.endAdapter.notifyDataSetChanged();
			fragment.startListView.onRefreshComplete();
			fragment.endListView.onRefreshComplete();
		} else
		{
			fragment.bindAdapters();
		}
	}

	@Override
	protected void onFailure(String result)
	{
		// Ending both refresh animations here stops a failed pull from staying in its refreshing
		// state.
		fragment.startAdapter.notifyDataSetChanged();
		fragment.startListView.onRefreshComplete();
		fragment.endListView.onRefreshComplete();
	}

	@Override
	protected void onErrorCode(String errCode)
	{
		fragment.startAdapter.notifyDataSetChanged();
		fragment.startListView.onRefreshComplete();
		fragment.endListView.onRefreshComplete();
	}

	final BillFragment fragment;
	private final boolean bindAdapter;

}
