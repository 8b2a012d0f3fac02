/*
 * Handles a child click in an expandable list by writing the chosen group and child text into an
 * input field and then closing the dialog that holds the list.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

class AreaChildClickListener implements ExpandableListView.OnChildClickListener
{
	AreaChildClickListener(FindBadReasonClickListener owner, EditText input,
			AlertDialog dialog)
	{
		this.owner = owner;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public boolean onChildClick(ExpandableListView listView, View childView,
			int groupPosition, int childPosition, long id)
	{
		// damageDetails must line up with damageTypes by group index; group text "A" with child
		// text "B" yields "A,B" in the field.
		input.setText(owner.activity.damageTypes.get(groupPosition)
				+ ","
				+ owner.activity.damageDetails
						.get(groupPosition).get(childPosition));
		dialog.dismiss();
		return false;
	}

	final FindBadReasonClickListener owner;
	private final AlertDialog dialog;
	private final EditText input;
}
