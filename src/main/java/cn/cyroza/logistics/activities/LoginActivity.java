/*
 * Login screen for the app. After setContentView, the xUtils injector fills the annotated view
 * fields. onCreate then wires listeners, restores the saved user name and, if remembered, the
 * password, may log in automatically, and starts a poster request whose callback is given this
 * activity and can build the poster pager through showPosters. doLogin sends the credentials, the
 * device identity and the app version as JSON through LoginSuccessCallback. One fixed user name
 * paired with the debug password opens the log console instead.
 */
package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.AddImage;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.net.AppState;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener
{	
	@ViewInject(R.id.txtLoginUser)
	EditText userInput;
	@ViewInject(R.id.txtLoginPwd)
	EditText pwdInput;
	
	@ViewInject(R.id.lblLoginNew)
	private TextView registerLink;//注册
	@ViewInject(R.id.lblLoginVerson)
	private TextView versionLabel;//版本
	@ViewInject(R.id.btnLogin)
	private Button loginButton;//登录
	@ViewInject(R.id.cbRememberPwd)
	private CheckBox rememberPwdBox;//记住密码
	@ViewInject(R.id.cbLoginAuto)
	private CheckBox autoLoginBox;//自动登录
	
	@ViewInject(R.id.poster_viewpager)
	private ViewPager posterPager;
	
	SharedPreferences prefs;
	private BitmapUtils imageLoader;//imageloader
	private Timer posterTimer;
	
	AppState appState = new AppState();
	private View.OnClickListener posterClickListener=new PosterEntryListener(this); 
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		// Injection has to follow setContentView because the annotated fields are looked up in
		// that layout; before it they are null.
		ViewUtils.inject(this);
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		bindListeners();
		loadPosters();
		// showPosters uses this loader to fetch each poster image by URL.
		imageLoader = new BitmapUtils(this);
	}
	private void cancelPosterTimer(){
		if(posterTimer!=null){
			posterTimer.cancel();
		}	
	}
	
	private void loadPosters(){
			try
			{
				JSONObject jData = new JSONObject();				
				jData.put("id", "163");
				new LoginPosterCallback(this, this, jData.toString()).execute(EnvData.getPOSTER_URL(this));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * Each page is the ImageView itself, so isViewFromObject matches by identity and the views are
	 * added and removed directly.
	 */
	private class PosterAdapter extends PagerAdapter{
		List<ImageView> images=new ArrayList<ImageView>();
		PosterAdapter(List<ImageView> images){
			this.images=images;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position){
			container.addView(images.get(position));
			return this.images.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
			container.removeView(images.get(position));
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public int getCount() {
			return images==null?0:images.size();
		}
	}
	private void bindListeners(){
		registerLink.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		userInput.setOnEditorActionListener(new UserNameEditorListener(this));
		pwdInput.setOnEditorActionListener(new PasswordEditorListener(this));
		
		// Called from bindListeners, so an automatic login can start during onCreate.
		initSettings();
	}
	final void showPosters(List<AddImage> imgs){
		List<ImageView> views=new ArrayList<ImageView>();
		// One ImageView per poster, loaded from its URL and stretched to fill, all sharing the
		// same click listener.
		for(AddImage addImg:imgs){
			ImageView imageView=new ImageView(this);
			imageLoader.display(imageView, addImg.getImageUrl());
			views.add(imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(posterClickListener);
		}
		posterPager.setAdapter(new PosterAdapter(views));
	}
	private void initSettings(){
		this.versionLabel.setText(this.getResources().getString(R.string.version_number)+EnvData.getVersionName(this));
		userInput.setText(prefs.getString("user", ""));
		// The password is restored only when the remember flag was saved as true.
		if(prefs.getBoolean("isRememberPwd", false)){
			pwdInput.setText(prefs.getString("pwd", ""));
			rememberPwdBox.setChecked(true);
		}
		
		// The remember box is checked before its listener is attached, so restoring it does not
		// fire the listener; the auto-login box is checked after, so its listener does fire.
		rememberPwdBox.setOnCheckedChangeListener(new RememberPwdCheckListener(this));
		autoLoginBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
		
		if(prefs.getBoolean("isLoginAuto", false)){
			autoLoginBox.setChecked(true);
			// Sends the restored user and password fields with no empty-field check.
			doLogin();
		}
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btnLogin:
			// Debug entry; if the password does not match the debug one, control falls through to
			// a normal login with the same input.
			if("1008600".equals(this.userInput.getText().toString())){
				if(EnvData.getDebugPwd(this).equals(this.pwdInput.getText().toString())){
					this.startActivity(new Intent(this,LogatActivity.class));
					break;
				}
			}
			// Both fields must be non-empty, otherwise a toast is shown and nothing is sent.
			if(this.userInput.getText().toString().length()>0&&this.pwdInput.getText().toString().length()>0){
				doLogin();
			}else{
				Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.login_information_is_no_empty),Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.lblLoginNew:
			startActivity(new Intent(this, RegisterActivity.class));			
			break;
		}
	}
	private void doLogin(){
		try
		{
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			JSONObject jData = new JSONObject();
			// Sends the device identifier from TelephonyManager, which requires phone-state
			// permission.
			jData.put("snId", tm.getDeviceId());
			jData.put("jkId", "mtms001");
			jData.put("mkId", "1002");
			jData.put("phone", this.userInput.getText().toString());
			jData.put("password", this.pwdInput.getText().toString());
			jData.put("sjId", System.currentTimeMillis() + "");
			jData.put("appVersion",EnvData.getVersionName(this));
			jData.put("osInfo", "android "+Build.VERSION.RELEASE);
			jData.put("deviceInfo", Build.MODEL);
			
			//登录验证
			new LoginSuccessCallback(this, this, jData.toString()).execute(EnvData.getLOGIN_URL(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// cancelPosterTimer does nothing while posterTimer is null.
		this.cancelPosterTimer();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	

}
