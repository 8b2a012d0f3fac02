/*
 * Hosts the main tabbed screen: a CustomViewPager with four fragments, kept in step with a row of
 * tab views through MainTabPageListener and MainTabClickListener. onCreate initializes the Baidu
 * map SDK, inflates and injects the views, builds the fragments and then updates EnvData. Back
 * must be pressed twice within an interval to exit, and the second press also kills the process.
 */
package cn.cyroza.logistics.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.bill.BillFragment;
import cn.cyroza.logistics.bill.MessageFragment;
import cn.cyroza.logistics.bill.ScheduleMapFragment;
import cn.cyroza.logistics.bill.SettingFragment;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.view.CustomViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.mapapi.SDKInitializer;

public class MainActivity extends FragmentActivity {

	private @ViewInject(R.id.layoutMainItem) LinearLayout mainItemLayout;
	@ViewInject(R.id.imvTabBill) ImageView tabBillImage;
	@ViewInject(R.id.imvTabSetting) ImageView tabMapImage;
	@ViewInject(R.id.imvTabMessage) ImageView tabMessageImage;
	@ViewInject(R.id.imvTabMap) ImageView tabSettingImage;
	@ViewInject(R.id.pager) CustomViewPager viewPager;
	
	// 两次按返回键退出程序的最大间隔（毫秒）
	private long lastBackPressTime = 0;
	/**
	 * Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, which is not over 2000, so
	 * the second press exits; a gap over 2000 ms only shows the toast again.
	 */
	private long exitIntervalMillis = 2000;

	BillFragment billFragment;
	SettingFragment settingFragment;
	MessageFragment messageFragment;
	ScheduleMapFragment mapFragment;
	MainPagerAdapter pagerAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The map SDK is initialized before any layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_main);
		
		// Fills the @ViewInject fields; setupFragments needs viewPager and mainItemLayout to be
		// set first.
		ViewUtils.inject(this);
		getFragmentManager();
		setupFragments();
		EnvData.update(this);
	}

	public void setupFragments() {
		billFragment = new BillFragment();
		messageFragment = new MessageFragment();
		settingFragment = new SettingFragment();
		mapFragment = new ScheduleMapFragment();
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		// A limit of 3 with four pages keeps every other page alive from any position, so
		// switching tabs does not recreate fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		
		bindListeners();
	}
	
	private void bindListeners() {	
        viewPager.setOnPageChangeListener(new MainTabPageListener(this));
        // Child i of the tab row is tied to page i, so the children's order must match the
        // adapter's positions 0 to 3.
        for(int i=0;i<mainItemLayout.getChildCount();i++) {
        	mainItemLayout.getChildAt(i).setOnClickListener(new MainTabClickListener(this,i));
        }
	}
	@Override
	protected void onResume() {

		super.onResume();
	}
	
	
	//增加系统返回键，关闭系统Activity
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){   
			long currentBackPressTime = System.currentTimeMillis();
			// The first press, or one more than exitIntervalMillis after the last, only records
			// the time and consumes the key.
			if(currentBackPressTime-lastBackPressTime>exitIntervalMillis){
				Toast.makeText(MainActivity.this, 
						getResources().getString(R.string.again_according_to_exit_the_program), 
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentBackPressTime;
				return true;
			}else{
				finish();
				// This ends the whole process, not just this activity.
				android.os.Process.killProcess(android.os.Process.myPid()); 
			}
		}
		return super.onKeyUp(keyCode, event);   
	}
	
	/**
	 * Maps pager positions 0 to 3 (bill, map, message, setting) to the fragment instances built in
	 * setupFragments rather than creating new ones; any other position gets null, both here and in
	 * getPageTitle.
	 */
	public class MainPagerAdapter extends FragmentStatePagerAdapter {
		
	    public MainPagerAdapter(FragmentManager fm) {
	        super(fm);	        
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	Fragment fragment=null;
	    	switch(position){
	    	case 0:
	    		fragment=billFragment;
	    		break;
	    	case 1:
	    		fragment=mapFragment;
	    		break;
	    	case 2:
	    		fragment=messageFragment;
	    		break;
	    	case 3:
	    		fragment=settingFragment;
	    		break;
	    	}
			return fragment;
	    }

	    @Override
	    public int getCount() {
	        return 4;
	    }
	    
	    @Override
	    public CharSequence getPageTitle(int position) {
	    	String title = null;
	    	switch(position){
	    	case 0:
	    		title = getString(R.string.tab_bill);
	    		break;
	    	case 1:
	    		title = getString(R.string.tab_map);
	    		break;
	    	case 2:
	    		title = getString(R.string.tab_message);
	    		break;
	    	case 3:
	    		title = getString(R.string.tab_setting);
	    		break;
	    	}
	        return title;
	    }
	    

	}
}
