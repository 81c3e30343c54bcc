/*
 * Stand-in for AndBase's AbActivity (AndBase is served by no registry): a FragmentActivity whose
 * setContentView(int) fills the fields marked @AbIocView and wires their click methods.
 */
package com.ab.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ab.view.ioc.AbIocView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AbActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		for (Class<?> type = getClass(); type != AbActivity.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				AbIocView ioc = field.getAnnotation(AbIocView.class);
				if (ioc != null) {
					inject(field, ioc);
				}
			}
		}
	}

	private void inject(Field field, AbIocView ioc) {
		try {
			View view = findViewById(ioc.id());
			field.setAccessible(true);
			field.set(this, view);
			if (ioc.click().length() > 0 && view != null) {
				final Method method = getClass().getMethod(ioc.click(), View.class);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(AbActivity.this, v);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
