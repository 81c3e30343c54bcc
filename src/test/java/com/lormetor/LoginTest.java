/*
 * Runs the login flow under Robolectric against the server fixture that ServerTest provides. Each
 * test starts MainActivity, checks that the first activity it starts is LoginActivity, and then
 * fills the login form through the inherited login helper. A login counts as successful when the
 * login activity finishes and the teacherId, flag2 and tbsmpId values are stored in AbSharedUtil
 * preferences. A refused login is judged by its toast and by nothing being stored.
 */
package com.lormetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ab.util.AbSharedUtil;
import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.activity.LoginActivity;
import com.lormetor.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

	/**
	 * The entry activity's controller. start sets it, and tests reuse it to pause and resume the
	 * activity or to read the intents it started.
	 */
	private ActivityController<MainActivity> main;

	/** Starts the app; it opens the login screen. */
	private void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// The login screen must be the next activity MainActivity started, or the assertion below
		// fails and the test stops here.
		Intent login = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void loginStoresTheTeacherAndShowsTheMainScreen() throws Exception {
		start();
		final LoginActivity login = login("t1001", "123456");
		// The login reply comes back asynchronously, so the test waits for the activity to finish
		// before it reads the stored values.
		waitFor(() -> login.isFinishing());
		assertEquals(1, AbSharedUtil.getInt(login, "teacherId"));
		assertEquals(1, AbSharedUtil.getInt(login, "flag2"));
		assertEquals(1, AbSharedUtil.getInt(login, "tbsmpId"));

		// Tab 1 is selected and MainActivity goes through pause and resume. With teacherId now
		// stored, it must not start login again and must mark the home tab as selected.
		MainActivity.tab = 1;
		main.pause().resume();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		assertTrue(main.get().findViewById(R.id.txt_home).isSelected());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
		start();
		LoginActivity login = login("t1001", "000000");
		// The toast text is the message the server returns, so it can only appear after the reply
		// arrives. Because the login failed, the screen stays open and teacherId stays 0.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals(0, AbSharedUtil.getInt(login, "teacherId"));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		start();
		LoginActivity login = login("", "123456");
		// Empty fields are refused at once with a resource-string toast, so no wait is needed.
		assertEquals(login.getString(R.string.code_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		login = login("t1001", "");
		assertEquals(login.getString(R.string.password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		// No dialog was ever created, which shows that neither check let a request start.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backOnTheLoginScreenLeavesTheApp() {
		start();
		// Returning RESULT_CANCELED for the login intent acts like pressing back on the login
		// screen, and MainActivity must then finish.
		shadowOf(main.get()).receiveResult(new Intent(main.get(), LoginActivity.class), Activity.RESULT_CANCELED, null);
		assertTrue(main.get().isFinishing());
	}
}
