/*
 * Hosts three tab fragments and puts them behind a login: every resume and every tab click calls
 * showTab. If no teacherId is stored, showTab removes all fragments and opens LoginActivity.
 * Otherwise it shows the fragment chosen by the static tab value. Because tab is static, the
 * chosen page outlives this activity instance within the process. Each transaction is executed at
 * once, so isAdded and isDetached match the screen on the next call.
 */
package com.lormetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.fragment.ClassFragment;
import com.lormetor.fragment.HomeFragment;
import com.lormetor.fragment.MeFragment;

/**
 * 主界面：首页、班级、我的三个页签
 */
public class MainActivity extends AbActivity {
	/** 恢复时显示的页签：1首页 2班级 4我的 */
	public static int tab = 1;
	@AbIocView(id = R.id.txt_home, click = "buttonOnClick")
	TextView txt_home;
	@AbIocView(id = R.id.txt_class, click = "buttonOnClick")
	TextView txt_class;
	@AbIocView(id = R.id.txt_me, click = "buttonOnClick")
	TextView txt_me;
	private Fragment[] fragments;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Order must match the fragments array and the tab index mapping: home, class, me.
		tabs = new TextView[] { txt_home, txt_class, txt_me };
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After finish() in onActivityResult this guard stops a new transaction or a second login
		// screen from being started.
		if (!isFinishing()) {
			showTab();
		}
	}

	/** 已登录时显示 tab 对应的页签，否则打开登录界面 */
	private void showTab() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// A stored teacherId of 0 means nobody is logged in; LoginActivity writes the real value
		// on success.
		if (AbSharedUtil.getInt(this, "teacherId") == 0) {
			// 页签属于登录的老师：退出登录后立即全部移除（在它恢复之前），下次登录时重新创建
			for (int i = 0; fragments != null && i < fragments.length; i++) {
				if (fragments[i].isAdded() || fragments[i].isDetached()) {
					transaction.remove(fragments[i]);
				}
			}
			fragments = null;
			transaction.commit();
			manager.executePendingTransactions();
			// When LoginActivity closes, onActivityResult runs and then onResume, which calls
			// showTab again and either shows the tabs or exits.
			startActivityForResult(new Intent(this, LoginActivity.class), 0);
			return;
		}
		if (fragments == null) {
			fragments = new Fragment[] { new HomeFragment(), new ClassFragment(), new MeFragment() };
		}
		// 分离之前显示的页签，附上所选页签（第一次显示时添加）：显示时它恢复并刷新数据，从未显示的页签不加载；
		// 已显示的页签不变。立即执行，isAdded() 与 isDetached() 即与显示的一致
		int index = tab == 1 ? 0 : tab == 2 ? 1 : 2;
		// The index derives from tab: 1 gives 0, 2 gives 1, and any other value gives 2, so the
		// tab value 4 set for the me page selects the third fragment.
		for (int i = 0; i < fragments.length; i++) {
			tabs[i].setSelected(i == index);
			if (i != index && fragments[i].isAdded()) {
				transaction.detach(fragments[i]);
			}
		}
		// A fragment detached earlier is reattached rather than added again, so it keeps its
		// instance; only one that was never added goes into R.id.content.
		if (fragments[index].isDetached()) {
			transaction.attach(fragments[index]);
		} else if (!fragments[index].isAdded()) {
			transaction.add(R.id.content, fragments[index]);
		}
		transaction.commit();
		manager.executePendingTransactions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在登录界面按返回键：退出程序
		if (resultCode == RESULT_CANCELED && AbSharedUtil.getInt(this, "teacherId") == 0) {
			// Back on the login screen yields RESULT_CANCELED with no teacherId, so the app closes
			// instead of letting onResume open login again.
			finish();
		}
	}

	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.txt_home:
			tab = 1;
			break;
		case R.id.txt_class:
			tab = 2;
			break;
		case R.id.txt_me:
			tab = 4;
			break;
		}
		showTab();
	}
}
