/*
 * Shows one item passed in the launching intent. If the "dbMessage" extra holds a DBMessage, its
 * title and content are shown. Otherwise the "jComplaint" extra is read as a JComplaint and its
 * fields fill a set of labelled rows. The back image closes the screen.
 */
package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.DBMessage;
import cn.cyroza.logistics.domain.JComplaint;

public class MessageActivity extends Activity implements View.OnClickListener {

	private TextView titleView, contentView;
	private ImageView backButton;
	private DBMessage message;

	private JComplaint complaint;
	private LinearLayout complaintLayout;
	private TextView complaintTypeView, complaintNumberView, complaintFleetView,
			complaintPersonView, complaintSolveView,
			complaintSatisfactionView, complaintAttachmentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		Intent intent = getIntent();
		// The DBMessage extra takes priority; the complaint extra is read only when this one is
		// null.
		message = (DBMessage) intent.getSerializableExtra("dbMessage");

		backButton = (ImageView) findViewById(R.id.imvBack);
		backButton.setOnClickListener(this);
		if (message != null) {
			showMessage();
		} else {
			// showComplaint uses complaint without a null check, so callers must pass this extra
			// whenever dbMessage is missing.
			complaint = (JComplaint) intent.getSerializableExtra("jComplaint");
			showComplaint();
		}
	}

	private void showMessage() {
		titleView = (TextView) findViewById(R.id.lblMessageTitle);
		contentView = (TextView) findViewById(R.id.lblMessageContent);
		titleView.setText(message.getTitle());
		contentView.setText(message.getContent());
	}

	private void showComplaint() {
		complaintLayout = (LinearLayout) findViewById(R.id.layoutMessage);
		// The layoutMessage container is hidden while the complaint rows are shown.
		complaintLayout.setVisibility(View.GONE);
		complaintTypeView = (TextView) findViewById(R.id.lblMessageComplaintType);
		complaintNumberView = (TextView) findViewById(R.id.lblMessageComplaintNumber);
		complaintFleetView = (TextView) findViewById(R.id.lblMessageComplaintFleet);
		complaintPersonView = (TextView) findViewById(R.id.lblMessageComplaintResponsiblePerson);
		complaintSolveView = (TextView) findViewById(R.id.lblMessageComplaintSolve);
		complaintSatisfactionView = (TextView) findViewById(R.id.lblMessageComplaintSatisfaction);
		complaintAttachmentView = (TextView) findViewById(R.id.lblMessageComplaintSerson);


		// Each row is a label from string resources followed directly by the raw field value, so a
		// null field shows as the text "null".
		complaintTypeView.setText(getResources().getString(R.string.item_type)
				+ complaint.getProcessType());
		complaintNumberView.setText(getResources().getString(
				R.string.item_number)
				+ complaint.getObjectId());
		complaintFleetView.setText(getResources().getString(
				R.string.responsibility_for_team)
				+ complaint.getZzrcd());
		complaintPersonView.setText(getResources().getString(
				R.string.person_in_charge)
				+ complaint.getZzrr());
		complaintSolveView.setText(getResources().getString(
				R.string.person_handing)
				+ complaint.getPartner());
		complaintSatisfactionView.setText(getResources().getString(
				R.string.satisfaction)
				+ complaint.getZzscore());
		complaintAttachmentView.setText(getResources().getString(
				R.string.attachment_content)
				+ complaint.getZadtel000020());
	}
	@Override
	public void onClick(View v) {
		// The back image is the only view registered to this listener, so any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.imvBack:
			finish();
			break;
		}
		
	}
}
