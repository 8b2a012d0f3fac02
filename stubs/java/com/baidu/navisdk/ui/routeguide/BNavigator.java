// Stand-in for the navigation SDK's route guidance: a view stating the route from one point to the
// other with an exit button; exit is reported to the listener as page jump 1.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;

public class BNavigator {

    private IBNavigatorListener listener;

    /** Child 0 of the returned layout is the route text, child 1 the exit button. */
    public View init(Activity activity, Bundle bundle, RoutePlanObserver observer) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView route = new TextView(activity);
        route.setText(bundle.getSerializable(BaiduNaviManager.KEY_FROM) + " \u2192 "
                + bundle.getSerializable(BaiduNaviManager.KEY_TO));
        Button exit = new Button(activity);
        exit.setText("Exit");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPageJump(1, null);
            }
        });
        view.addView(route);
        view.addView(exit);
        return view;
    }

    public void setListener(IBNavigatorListener listener) {
        this.listener = listener;
    }

    public void startNav() {
        listener.notifyStartNav();
    }
}
