/*
 * On each received broadcast, reloads the bill lists as a refresh, so the adapters are notified
 * rather than bound again.
 */
package cn.cyroza.logistics.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver
{
	ReloadReceiver(BillFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		fragment.loadBills(false);
	}

	final BillFragment fragment;
}
