/*
 * Lists complaints in a pull-to-refresh list, fetched in pages of seven. loadComplaints builds a
 * JSON request from the device id, fixed interface codes, the current user id and the paging
 * range, and ComplaintListCallback handles the reply. The refresh, last-item and item-click
 * listeners drive further loads and the opening of items.
 */
package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.adapter.ComplaintListAdapter;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JComplaint;
import cn.cyroza.logistics.net.AppState;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageOfComplaintActivity extends Activity implements
		View.OnClickListener {

	private ImageView backButton;

	PullToRefreshListView listView;
	ComplaintListAdapter adapter;

	AppState complaintService = new AppState();
	/**
	 * ComplaintListAdapter is given this same list object, so changes to it are what the list
	 * shows.
	 */
	List<JComplaint> complaints = new ArrayList<JComplaint>();

	int pageSize = 7;
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_complaint);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imvBack);
		backButton.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.lstMessageComplaint);
		adapter = new ComplaintListAdapter(this, complaints);
		// The first request starts at complaints.size(), which is 0 here, and asks for a count of
		// 7.
		loadComplaints(complaints.size(), pageSize);
		setupListView();
	}

	/**
	 * currentItemNo and loadCount are sent as strings, and currentItemNo also goes to the callback
	 * with the reply. Initial example: "0" and "7". An exception while building the request is
	 * only printed, and no request is sent.
	 */
	final void loadComplaints(int currentItemNo, int loadCount) {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			JSONObject jobj = new JSONObject();
			jobj.put("snId", tm.getDeviceId());
			jobj.put("jkId", "mtms204");
			jobj.put("mkId", "2004");
			jobj.put("sjId", System.currentTimeMillis() + "");
			jobj.put("driverId", EnvData.getjUser(this).getId());
			jobj.put("currentItemNo", currentItemNo + "");
			jobj.put("loadCount", loadCount + "");
			jobj.put("appVersion", EnvData.getVersionName(this));
			new ComplaintListCallback(this, this, jobj.toString(),
					currentItemNo).execute(EnvData.getCOMPLAINT_URL(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupListView() {
		// PULL_FROM_START allows only pull-down; later pages are requested through the
		// last-item-visible listener instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnItemClickListener(new ComplaintItemClickListener(this));
		listView.setOnRefreshListener(new ComplaintRefreshListener(this));
		listView.setOnLastItemVisibleListener(new ComplaintLoadMoreListener(
				this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imvBack:
			this.finish();
			break;
		}
	}
}
