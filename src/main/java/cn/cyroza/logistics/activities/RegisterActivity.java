/*
 * Sends a registration request for the phone number the user typed. On button click it hides the
 * keyboard and builds JSON with the device id, fixed interface codes, the phone number, the app
 * version and a millisecond timestamp. It then hands the JSON to RegisterRequestCallback.
 */
package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private Button registerButton;
	private EditText phoneInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		registerButton = (Button)findViewById(R.id.btnRegister);
		phoneInput = (EditText)findViewById(R.id.txtRegisterNumber);
		registerButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnRegister:
			// Input that is only whitespace counts as empty, but the untrimmed text is what gets
			// sent.
			if(phoneInput.getText().toString().trim().length()>0){
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
					TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
					JSONObject jobj = new JSONObject();
					jobj.put("snId", tm.getDeviceId());
					jobj.put("jkId", "mtms001");
					jobj.put("mkId", "1001");
					jobj.put("phone", phoneInput.getText().toString());
					jobj.put("appVersion", EnvData.getVersionName(this));
					jobj.put("sjId", System.currentTimeMillis() + "");
					new RegisterRequestCallback(this, this, jobj.toString()).execute(EnvData.getREGISTER_URL(this));
					
				} catch (Exception e) {
					e.printStackTrace();
					// Only exceptions raised before the request starts, such as JSON errors, reach
					// this toast; the callback deals with how the request itself turns out.
					Toast.makeText(getApplicationContext(), R.string.register_failed, Toast.LENGTH_LONG).show();
				}
			}else{
				// Empty input sends nothing and only shows this toast.
				Toast.makeText(getApplicationContext(), R.string.phone_is_empty, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
