/*
 * Opens BillOperationActivity for a tapped search result, passing the bill from the list the
 * results were loaded with.
 */
package cn.cyroza.logistics.bill;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.cyroza.logistics.activities.BillOperationActivity;
import cn.cyroza.logistics.domain.JBillMessage;

import java.util.List;

class SearchResultClickListener implements AdapterView.OnItemClickListener
{

	SearchResultClickListener(SearchLoader loader, List<JBillMessage> bills)
	{
		this.loader = loader;
		this.bills = bills;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(loader.fragment.getActivity(),
				BillOperationActivity.class);
		// isFinish comes from the tab selected on the main screen, not from the bill, so a result
		// opened while the end tab is shown is marked finished.
		intent.putExtra("isFinish", loader.fragment.tabIndex != 0);
		// The search list has no offset row, so position indexes bills directly.
		intent.putExtra("bill", bills.get(position));
		loader.fragment.startActivity(intent);
	}

	final SearchLoader loader;
	private final List<JBillMessage> bills;
}
