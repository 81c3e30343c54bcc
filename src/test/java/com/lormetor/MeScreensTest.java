/*
 * Covers the screens reached from the me tab: settings switches, logout, password change and
 * about. Each test first stores a logged-in teacher through the inherited loggedIn helper, then
 * builds the screen under Robolectric and fills in or clicks its views. It then checks toasts, the
 * teacherId stored in AbSharedUtil preferences, and values that come from the server's replies.
 */
package com.lormetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.activity.AboutUsActivity;
import com.lormetor.activity.LoginActivity;
import com.lormetor.activity.MainActivity;
import com.lormetor.activity.PasswordActivity;
import com.lormetor.activity.SettingActivity;
import com.lormetor.view.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeScreensTest extends ServerTest {

	@Test
	public void aSwitchTurnedOffStaysOffWhenSettingsOpenAgain() throws Exception {
		loggedIn(1);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((SwitchButton) setting.findViewById(R.id.cb_voice)).isChecked());
		setting.findViewById(R.id.cb_voice).performClick();
		// A second SettingActivity is built to show that switch states are reloaded from storage
		// rather than kept in the first instance. Only voice changes, and vibrate stays on.
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((SwitchButton) setting.findViewById(R.id.cb_voice)).isChecked());
		assertTrue(((SwitchButton) setting.findViewById(R.id.cb_vibrate)).isChecked());
	}

	@Test
	public void logoutFromTheMeTabLeadsToTheLoginScreen() throws Exception {
		loggedIn(3);
		MainActivity.tab = 1;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// 张敏's class has no students: the class tab, not shown, loads nothing over home
		waitForReplies();
		shadowOf(Looper.getMainLooper()).idle();
		// No popup may appear over home for this teacher.
		assertNull(popup());
		main.get().findViewById(R.id.txt_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.get().findViewById(R.id.txt_setting).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		// The logout button finishes the settings screen and resets the stored teacherId to 0.
		setting.findViewById(R.id.systemsetting_cancel).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(0, AbSharedUtil.getInt(context(), "teacherId"));
		// With no teacher stored, resuming the main screen must start login.
		main.pause().resume();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		waitForReplies();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(popup());
		// After the pending replies are handled, nothing has popped up and no fragment is left in
		// the content container.
		assertNull(main.get().getSupportFragmentManager().findFragmentById(R.id.content));
	}

	/**
	 * Builds a new PasswordActivity on every call, fills both fields and submits. It returns the
	 * activity so callers can check the toast or whether it finished.
	 */
	private PasswordActivity changePassword(String oldPassword, String newPassword) {
		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		((EditText) password.findViewById(R.id.edt_oldpassword)).setText(oldPassword);
		((EditText) password.findViewById(R.id.edt_newpassword)).setText(newPassword);
		password.findViewById(R.id.txt_passwordok).performClick();
		return password;
	}

	@Test
	public void passwordChangeRefusesEmptyFieldsAndAWrongOldPassword() throws Exception {
		loggedIn(1);
		PasswordActivity password = changePassword("123456", "");
		assertEquals(password.getString(R.string.newPassword_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		// Empty fields are refused before any request, so no progress dialog exists.
		assertTrue(ShadowDialog.getLatestDialog() == null);
		changePassword("", "abcdef");
		assertEquals(password.getString(R.string.oldPassword_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		changePassword("111111", "abcdef");
		// A wrong old password is reported by the server's toast and does not log the teacher out.
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, AbSharedUtil.getInt(context(), "teacherId"));
	}

	@Test
	public void passwordChangeLogsOutAndOnlyTheNewPasswordLogsIn() throws Exception {
		loggedIn(1);
		final PasswordActivity password = changePassword("123456", "abcdef");
		// A successful change finishes the screen and logs out by resetting teacherId to 0.
		waitFor(() -> password.isFinishing());
		assertEquals(0, AbSharedUtil.getInt(context(), "teacherId"));

		login("t1001", "123456");
		// After the change, the old password gets the server's wrong-credentials toast, and only
		// the new password logs in and stores teacher 1.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		final LoginActivity login = login("t1001", "abcdef");
		waitFor(() -> login.isFinishing());
		assertEquals(1, AbSharedUtil.getInt(context(), "teacherId"));
	}

	@Test
	public void aboutShowsTheVersionAndTheServersAnswer() throws Exception {
		loggedIn(1);
		final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The local version is shown as soon as the screen opens. The newer version comes from the
		// server's reply, so that text is polled.
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
		waitFor(() -> ((TextView) about.findViewById(R.id.txt_update)).getText().toString().equals("发现新版本：1.2"));
	}
}
