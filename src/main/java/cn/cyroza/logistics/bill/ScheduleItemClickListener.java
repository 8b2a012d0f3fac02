/*
 * Lets the user pick a bill from the unassigned part of the schedule list. The tapped row is
 * matched by getYdh() to its position in allBills and numbered on the map through selectBill. The
 * bill is then moved from unassignedBills to assignedBills, and the adapter is told to redraw.
 */
package cn.cyroza.logistics.bill;

import android.view.View;
import android.widget.AdapterView;

import cn.cyroza.logistics.adapter.BillScheduleAdapter;
import cn.cyroza.logistics.domain.JBillMessage;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {

	final ScheduleMapFragment mapFragment;
	private final BillScheduleAdapter adapter;

	ScheduleItemClickListener(ScheduleMapFragment mapFragment, BillScheduleAdapter adapter) {
		this.mapFragment = mapFragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// only rows of the unassigned part, which follows the assigned bills, can be picked
		if (position >= mapFragment.assignedBills.size()) {
			// Rows past the assigned part map onto unassignedBills; e.g. with 2 assigned bills,
			// row 3 is unassignedBills.get(1).
			JBillMessage selectedBill=mapFragment.unassignedBills.get(position
					- mapFragment.assignedBills.size());
			int index=0;
			for(int i=0;i<mapFragment.allBills.size();i++){
				JBillMessage bill=mapFragment.allBills.get(i);
				if(selectedBill.getYdh()==bill.getYdh()){
					index=i;
					break;
				}
			}
			mapFragment.selectBill(index);
			mapFragment.assignedBills.add(selectedBill);
			mapFragment.unassignedBills.remove(selectedBill);
			adapter.notifyDataSetChanged();
		}
	}

}
