/*
 * Opens a dialog with an expandable list of FindBadActivity's damage types and their details,
 * built by BadReasonAdapter. Child clicks go to AreaChildClickListener, which is given this
 * listener, the target EditText and the dialog.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.adapter.BadReasonAdapter;

class FindBadReasonClickListener
  implements View.OnClickListener
{
  final FindBadActivity activity;
  private final EditText text;
  FindBadReasonClickListener(FindBadActivity activity, EditText text)
  {
    this.activity = activity;
    this.text = text;
  }
  
  public void onClick(View view)
  {
    // Created first so that the same dialog can be handed to AreaChildClickListener before it is
    // shown.
    AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
    BadReasonAdapter adapter = new BadReasonAdapter(this.activity, this.activity.damageTypes, this.activity.damageDetails);
    ExpandableListView listView = new ExpandableListView(this.activity);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    listView.setBackgroundColor(Color.WHITE);
    listView.setVerticalScrollBarEnabled(false);
    listView.setOnChildClickListener(new AreaChildClickListener(this, this.text, dialog));
    listView.setLayoutParams(layoutParams);
    listView.setAdapter(adapter);
    // The list is wrapped in a full-width, wrap-height container that becomes the dialog's view.
    RelativeLayout container = new RelativeLayout(this.activity);
    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    container.addView(listView);
    dialog.setTitle(this.activity.getResources().getString(R.string.enter_imperfect));
    dialog.setView(container);
    dialog.show();
  }
}
