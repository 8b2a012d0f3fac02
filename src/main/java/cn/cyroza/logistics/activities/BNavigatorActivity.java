package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;

/**
 * Shows the navigator's guidance view for the route in the bundle NavigationStartListener passes.
 * NavigatorListener finishes the screen on a page jump.
 */
public class BNavigatorActivity extends Activity {
	private BNavigator navigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigator = new BNavigator();
		View guidanceView = navigator.init(this, getIntent().getExtras(),
				new RoutePlanObserver(new NavigatorDownloadJumpListener(this)));
		setContentView(guidanceView);
		navigator.setListener(new NavigatorListener(this));
		navigator.startNav();
	}
}
