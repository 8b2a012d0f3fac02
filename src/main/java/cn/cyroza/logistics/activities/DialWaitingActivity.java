/*
 * Shows the phone number passed in the "tel" extra beside a dial animation while a call goes out,
 * and keeps the screen awake from onResume until onStop. A receiver registered in onCreate and
 * unregistered in onDestroy listens for phone-state broadcasts and closes the screen when one
 * arrives. The back key is swallowed, so the user leaves through the cancel button's listener, a
 * phone-state change, or the screen being stopped, which also finishes it.
 */
package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.net.AppLog;

public class DialWaitingActivity extends Activity{
	private TextView telephoneText;
	private ImageView ivDialAnimation;
	private Button cancelButton;
	
	private PowerManager.WakeLock wakeLock;
	private TelephoneReceiver telephoneReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dial_waiting);
		
		ivDialAnimation = (ImageView) findViewById(R.id.mImageView);
       	telephoneText = (TextView)findViewById(R.id.telephone);
       	telephoneText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
       	telephoneText.getPaint().setFakeBoldText(true);
       	cancelButton = (Button)findViewById(R.id.mButton);

       	// The extra is optional; without it the number text from the layout stays.
       	String tel = this.getIntent().getStringExtra("tel");
       	if(tel != null){
       		telephoneText.setText(tel);
       	}
       	Animation dialAnimation = AnimationUtils.loadAnimation(this, R.anim.dial);
		dialAnimation.setInterpolator(new LinearInterpolator());
	
		if (dialAnimation != null) {
			ivDialAnimation.startAnimation(dialAnimation);
		}
		
		cancelButton.setOnClickListener(new DialWaitingCloseListener(this));
		telephoneReceiver = new TelephoneReceiver();

		// Only PHONE_STATE broadcasts are admitted, so the receiver reacts to call-state changes
		// such as the call being answered or ended.
		IntentFilter receiverFilter = new IntentFilter();   
		receiverFilter.addAction("android.intent.action.PHONE_STATE");    
		registerReceiver(telephoneReceiver, receiverFilter);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		
		// The lock is released before finishing so it never outlives the screen, and finishing
		// here means the activity is not kept once another app, such as the dialer, covers it.
		releaseWakeLock();
		finish();
		AppLog.debug("DialWaitingActivity", "come onStop");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// Matches the single registerReceiver in onCreate, so the receiver is unregistered exactly
		// once.
		unregisterReceiver(telephoneReceiver);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		AppLog.debug("DialWaitingActivity", "come onPause");
	}	
	
	@Override
	protected void onResume(){
		super.onResume();
		acquireWakeLock();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so pressing it leaves the user on this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void acquireWakeLock(){
		// The null check stops repeated onResume calls from stacking locks; releaseWakeLock clears
		// the field, so the next resume builds a fresh lock.
		if (wakeLock == null) {     
			@SuppressWarnings("deprecation")
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);  
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());  
			wakeLock.acquire();  
		}
	}
	
	private void releaseWakeLock(){
		// The field is cleared only after a held lock is released, which keeps acquire and release
		// paired across pause and resume cycles.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();  
			wakeLock = null;  
		}
	}
	
	class TelephoneReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Because the filter admits only PHONE_STATE, every broadcast delivered here passes
			// this test and closes the screen.
			if(!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)){
				AppLog.debug("DialWaitingActivity", "-TelephoneReceive- onReceive -action:"+action);
				finish();
			}
		}
	}
}
