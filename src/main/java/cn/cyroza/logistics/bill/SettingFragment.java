/*
 * Shows the signed-in user's profile and settings and starts the related actions. onCreateView
 * fills the profile labels from EnvData's user, restores the auto-login checkbox from default
 * shared preferences and wires the click handlers. onClick opens the code scanner, the change
 * password dialog or the complaint screen, or posts a logout request through LogoutTask. A scan
 * result comes back in onActivityResult and is posted through SignTask. userType, read once in
 * onCreateView, switches the sign row and its messages to location wording when it is "2".
 */
package cn.cyroza.logistics.bill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.MainActivity;
import cn.cyroza.logistics.activities.MessageOfComplaintActivity;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JUser;

import com.zbar.lib.CaptureActivity;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SettingFragment extends Fragment implements View.OnClickListener {

	protected MainActivity activity;

	private TextView employeeIdView;
	private TextView nameView;
	private TextView phoneView;
	private TextView carrierCodeView;
	private TextView carrierNameView;

	private TextView signView;
	private TextView complaintView;
	private TextView changePwdView;
	private CheckBox autoLoginBox;
	private Button exitButton;

	/**
	 * Default shared preferences. They are set first in onCreateView because showUserInfo and
	 * LoginAutoListener read them.
	 */
	SharedPreferences prefs;

	/**
	 * Also read by SignTask to choose its toast text.
	 */
	String userType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);
		userType = EnvData.getjUser(getActivity()).getType();

		employeeIdView = (TextView) view.findViewById(R.id.lblSettingUserID);
		nameView = (TextView) view.findViewById(R.id.lblSettingUserName);
		phoneView = (TextView) view.findViewById(R.id.lblSettingUserPhone);
		carrierCodeView = (TextView) view
				.findViewById(R.id.lblSettingCarrierCode);
		carrierNameView = (TextView) view
				.findViewById(R.id.lblSettingCarrierName);
		complaintView = (TextView) view.findViewById(R.id.lblComplaint);
		autoLoginBox = (CheckBox) view.findViewById(R.id.cbSettingLoginAuto);

		// Called after the profile views and checkbox are found, since it writes to them.
		showUserInfo();

		signView = (TextView) view.findViewById(R.id.lblSettingSign);
		// For type "2" the sign row reads as location, but clicking it still opens the scanner.
		if ("2".equals(userType)) {
			signView.setText(getResources().getString(R.string.location));
		}
		changePwdView = (TextView) view.findViewById(R.id.lblChangePwd);
		exitButton = (Button) view.findViewById(R.id.btnSettingExit);

		changePwdView.setOnClickListener(this);
		signView.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		complaintView.setOnClickListener(this);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = (MainActivity) activity;
	}
	
	private void showUserInfo() {
		JUser user = EnvData.getjUser(getActivity());
		employeeIdView.setText(getResources().getString(R.string.employee_id)
				+ user.getId());
		nameView.setText(getResources().getString(R.string.name)
				+ user.getName());
		phoneView.setText(getResources().getString(R.string.telphone)
				+ user.getPhone());
		carrierCodeView.setText(getResources().getString(
				R.string.common_carrier_id)
				+ user.getCarriercode());
		carrierNameView.setText(getResources().getString(
				R.string.common_carrier)
				+ user.getCarriername());

		// The box is checked before the listener is attached, so restoring the saved value does
		// not write it back.
		if (prefs.getBoolean("isLoginAuto", false)) {
			autoLoginBox.setChecked(true);
		}

		autoLoginBox
				.setOnCheckedChangeListener(new LoginAutoListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lblSettingSign:
			// onActivityResult matches request code 100 to post the scanned code.
			startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 100);
			break;
		case R.id.lblChangePwd:
			showChangePasswordDialog();// 修改密码
			break;
		case R.id.lblComplaint:
			startActivity(new Intent(getActivity(),
					MessageOfComplaintActivity.class));
			break;
		case R.id.btnSettingExit:
			// Builds the logout body from the device id, the user's id and type, a millisecond
			// timestamp and the app version.
			try {
				TelephonyManager tm = (TelephonyManager) getActivity()
						.getSystemService(Context.TELEPHONY_SERVICE);
				JSONObject json = new JSONObject();
				// getDeviceId throws SecurityException without the phone state permission; the
				// catch below then stops the logout from being sent.
				json.put("snId", tm.getDeviceId());
				json.put("jkId", "mtms001");
				json.put("mkId", "1009");
				json.put("id", EnvData.getjUser(getActivity()).getId());
				json.put("ryType", EnvData.getjUser(getActivity()).getType());
				json.put("sjId", System.currentTimeMillis() + "");
				json.put("appVersion", EnvData.getVersionName(getActivity()));

				new LogoutTask(this, getActivity(),
						json.toString()).execute(EnvData.getAPPLOGOUT(getActivity()));
			} catch (Exception e) {
				// A failure while building the request is only printed, and the user stays on this
				// screen.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scan result arrives here because the scanner was started from this fragment with
		// request code 100.
		if (requestCode == 100) {
			// Any other result code sends nothing.
			if (resultCode == Activity.RESULT_OK) {
				// The scanner returns its decoded text in the "result" extra, which is sent as the
				// code field.
				String result = data.getStringExtra("result");
				try {
					JSONObject json = new JSONObject();
					json.put("jkId", "mtms001");
					json.put("mkId", "1008");
					json.put("sjId", System.currentTimeMillis() + "");
					json.put("driverId", EnvData.getjUser(getActivity()).getId());
					json.put("platformId",EnvData.getjUser(getActivity()).getPlatformId());
					json.put("code", result);
					// Longitude and latitude are read from EnvData at send time, alongside the
					// driver and platform ids.
					json.put("longitude",EnvData.getLongitude(getActivity()));
					json.put("latitude",EnvData.getLatitude(getActivity()));
					json.put("appVersion",EnvData.getVersionName(getActivity()));

					if ("2".equals(userType)) {// 标志是 定位
						json.put("type", userType);
					}

					new SignTask(this, getActivity(),
							json.toString()).execute(EnvData.getSIGN_URL(getActivity()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds two password fields, old above new, in a vertical LinearLayout and shows them in an
	 * AlertDialog. OK hands both fields to PasswordChangeListener, and Cancel just dismisses the
	 * dialog.
	 */
	private void showChangePasswordDialog() {
		EditText old_pwd = new EditText(getActivity());
		old_pwd.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		old_pwd.setHint(getResources().getString(R.string.setting_old_pwd));
		EditText new_pwd = new EditText(getActivity());
		new_pwd.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		new_pwd.setHint(getResources().getString(R.string.setting_new_pwd));

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		layout.addView(old_pwd);
		layout.addView(new_pwd);

		new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.change_pssword))
				.setView(layout)
				.setPositiveButton(R.string.button_ok,
						new PasswordChangeListener(this, new_pwd, old_pwd))
				.setNegativeButton(R.string.button_cancel, null).show();
	}
}
