// Stand-in for the utility library's view injection (obfuscated name c_2): fills every field marked
// @com.b.a.g.a.d(a = id), private ones too, with findViewById(id).
package com.b.a;

import android.app.Activity;

import com.b.a.g.a.d;

import java.lang.reflect.Field;

public class c_2 {
	public static void a(Activity activity) {
		for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				d view = field.getAnnotation(d.class);
				if (view == null)
					continue;
				field.setAccessible(true);
				try {
					field.set(activity, activity.findViewById(view.a()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
