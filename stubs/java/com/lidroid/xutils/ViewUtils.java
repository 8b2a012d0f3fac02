// Stand-in for xUtils' view injection: fills every field marked
// @ViewInject(id), private ones too, with findViewById(id).
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
	public static void inject(Activity activity) {
		for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject view = field.getAnnotation(ViewInject.class);
				if (view == null)
					continue;
				field.setAccessible(true);
				try {
					field.set(activity, activity.findViewById(view.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
