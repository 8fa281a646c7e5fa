// Stand-in for KJFrame (org.kymjs.kjframe) in this project: binds @BindView fields by findViewById.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public class AnnotateUtil {

	public static void initBindView(Activity activity) {
		initBindView(activity, activity.getWindow().getDecorView());
	}

	public static void initBindView(Object owner, View root) {
		for (Class<?> cls = owner.getClass(); cls != null && !cls.getName().startsWith("android.")
				&& !cls.getName().startsWith("java."); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				View view = root.findViewById(bind.id());
				try {
					field.setAccessible(true);
					field.set(owner, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (bind.click()) {
					view.setOnClickListener((View.OnClickListener) owner);
				}
			}
		}
	}
}
