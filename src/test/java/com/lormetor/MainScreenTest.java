/*
 * Exercises MainActivity's tab bar, home tiles and me tab after a real login against the server
 * fixture. start sets the static tab, builds MainActivity, and completes the login screen it
 * launches for a result. It then feeds RESULT_OK back and resumes the activity so the chosen tab
 * loads. Tabs fill in from asynchronous replies, so the tests poll views with waitFor. The seeded
 * teacher's home shows class 301 and can switch to 302; the first class lists four students and
 * the second lists three.
 */
package com.lormetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.activity.AttendanceActivity;
import com.lormetor.activity.BabyActivity;
import com.lormetor.activity.ClassActivity;
import com.lormetor.activity.CourseLookActivity;
import com.lormetor.activity.EducationActivity;
import com.lormetor.activity.HealthActivity;
import com.lormetor.activity.LoginActivity;
import com.lormetor.activity.MainActivity;
import com.lormetor.activity.PerformancesActivity;
import com.lormetor.activity.PhonesActivity;
import com.lormetor.activity.SchoolNoticeActivity;
import com.lormetor.activity.SettingActivity;
import com.lormetor.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.net.URL;

public class MainScreenTest extends ServerTest {
	/**
	 * Controller for the activity under test. start sets it again in every test.
	 */
	private ActivityController<MainActivity> main;

	/** Starts the app, logs in as the seeded teacher and returns to the main screen on the given tab. */
	private View start(int tab) throws Exception {
		MainActivity.tab = tab;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// The login intent is taken as one started for a result, so the same intent can be
		// answered with RESULT_OK once login has finished.
		Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		final LoginActivity login = login("t1001", "123456");
		waitFor(() -> login.isFinishing());
		shadowOf(main.get()).receiveResult(intent, Activity.RESULT_OK, null);
		// Pause and resume make the main screen load again with the stored teacher. The decor view
		// is returned so that findViewById searches the whole window, including fragment views.
		main.pause().resume();
		return main.get().getWindow().getDecorView();
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a view of the tab bar (the home page has a line with the id txt_class too). */
	private void tapTab(int id) {
		((View) main.get().findViewById(R.id.txt_home).getParent()).findViewById(id).performClick();
		// Idling the main looper runs the work the click posted, so the newly shown tab's views
		// exist before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the main screen shows the text in the view of that id. */
	private boolean shows(int id, String expected) {
		// Returns false, rather than throwing, while the view is missing or is not a TextView.
		// This lets it be polled while a tab is still being replaced.
		View view = main.get().findViewById(id);
		return view instanceof TextView && ((TextView) view).getText().toString().equals(expected);
	}

	/** Whether the main screen lists the first class's students. */
	private boolean listsTheStudents() {
		ListView students = (ListView) main.get().findViewById(R.id.lv_class);
		// The null checks let this be polled before the class list or its adapter exists. The
		// count 4 is the first class's number of students.
		return students != null && students.getAdapter() != null && students.getAdapter().getCount() == 4;
	}

	@Test
	public void homePageShowsTheTeacherClassBadgeAndBannersAndSwitchesClass() throws Exception {
		final View home = start(1);
		// The home title shows the class name followed by the class number in parentheses.
		waitFor(() -> text(home, R.id.txt_focusbaby).equals("三年级一班 (301)"));
		waitFor(() -> home.findViewById(R.id.img_number).getVisibility() == View.VISIBLE);
		// Waits until the banner indicator holds two dots. Only the first dot is drawn as selected
		// at the start.
		waitFor(() -> ((LinearLayout) home.findViewById(R.id.lt_oval)).getChildCount() == 2);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.lt_oval);
		assertEquals(R.drawable.img_dian_true, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// Advancing the clock by 3000 ms moves the banner carousel on, so the selected dot moves
		// from the first position to the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(R.drawable.img_dian_true, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.img_dian_false, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		waitFor(() -> "您有新消息通知".equals(ShadowToast.getTextOfLatestToast()));

		home.findViewById(R.id.rlt_rocusbaby).performClick();
		waitFor(() -> popup() != null);
		WheelView wheel = (WheelView) popup().getContentView().findViewById(R.id.wheel_class1);
		ViewGroup items = (ViewGroup) wheel.getChildAt(0);
		assertEquals(2 + 4, items.getChildCount());
		assertEquals("三年级二班", ((TextView) items.getChildAt(3)).getText().toString());
		// Choosing index 1 on the wheel selects the second class, and the home title must change
		// to class 302.
		pickOnWheel(null, 1);
		waitFor(() -> text(home, R.id.txt_focusbaby).equals("三年级二班 (302)"));

		tapTab(R.id.txt_class);
		final ListView students = (ListView) home.findViewById(R.id.lv_class);
		// After the class switch, the class tab must list the second class: 陈静 first and three
		// rows, not the first class's four.
		waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() > 0
				&& text(students, 0, R.id.txt_circle_name).equals("陈静"));
		assertEquals(3, students.getAdapter().getCount());
	}

	@Test
	public void eachTabShownAgainByTheTabBarShowsItsData() throws Exception {
		start(1);
		waitFor(() -> shows(R.id.txt_focusbaby, "三年级一班 (301)"));
		tapTab(R.id.txt_class);
		waitFor(() -> listsTheStudents());
		tapTab(R.id.txt_home);
		waitFor(() -> shows(R.id.txt_focusbaby, "三年级一班 (301)"));
		tapTab(R.id.txt_me);
		waitFor(() -> shows(R.id.txt_baby_name, "王丽"));
		tapTab(R.id.txt_class);
		waitFor(() -> listsTheStudents());
		assertTrue(main.get().findViewById(R.id.txt_class).isSelected());
		assertFalse(main.get().findViewById(R.id.txt_me).isSelected());
	}

	@Test
	public void comingBackFromAScreenShowsTheSameTabWithItsData() throws Exception {
		start(4);
		waitFor(() -> shows(R.id.txt_baby_name, "王丽"));
		// The settings tile starts SettingActivity. The stop and restart that follow act like
		// coming back from that screen.
		main.get().findViewById(R.id.txt_setting).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		main.pause().stop().restart().resume();
		// After coming back, the me tab still shows the teacher and the home tab still loads its
		// class.
		waitFor(() -> shows(R.id.txt_baby_name, "王丽"));
		tapTab(R.id.txt_home);
		waitFor(() -> shows(R.id.txt_focusbaby, "三年级一班 (301)"));
	}

	@Test
	public void homeWithNoBannersEndsItsWait() throws Exception {
		// Both seeded banners get deviceSize 7, which leaves the home page with no banners to
		// show. The wait dialog must still close.
		server.row("banners", "imageName", "banner1.png").put("deviceSize", "7");
		server.row("banners", "imageName", "banner2.png").put("deviceSize", "7");
		start(1);
		waitFor(() -> shows(R.id.txt_focusbaby, "三年级一班 (301)"));
		waitForReplies();
		shadowOf(Looper.getMainLooper()).idle();
		// Once every reply has arrived and the looper has run, the latest dialog must no longer be
		// showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailureThatComesAfterLogoutShowsNothing() throws Exception {
		start(1);
		waitFor(() -> shows(R.id.txt_focusbaby, "三年级一班 (301)"));
		synchronized (server) { // the me tab's request is answered once the tabs are gone
			tapTab(R.id.txt_me);
			// While the lock is held, the teacher row is given another id so the pending me-tab
			// request finds no teacher. Clearing teacherId and then running pause and resume logs
			// the user out before that failure comes back.
			server.row("teachers", "teacherId", 1).put("teacherId", 98);
			AbSharedUtil.putInt(context(), "teacherId", 0);
			main.pause().resume();
		}
		waitForReplies();
		shadowOf(Looper.getMainLooper()).idle();
		// The main screen must send the user to login, and the late failure must not show the
		// server's teacher-not-found toast.
		assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertFalse("老师不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		View home = start(1);
		// Each row holds a tile id, the activity it must open, and optionally an extra key with
		// its expected string. The positioning and call tiles both open ClassActivity and differ
		// only in ispositioning, 0 or 1.
		Object[][] tiles = { { R.id.lt_school_notice, SchoolNoticeActivity.class, null, null },
				{ R.id.lt_course_look, CourseLookActivity.class, null, null },
				{ R.id.lt_education, EducationActivity.class, null, null },
				{ R.id.lt_attendance, AttendanceActivity.class, "attendance", "0" },
				{ R.id.lt_results, PerformancesActivity.class, null, null },
				{ R.id.lt_movement, HealthActivity.class, null, null },
				{ R.id.lt_positioning, ClassActivity.class, "ispositioning", "0" },
				{ R.id.lt_communication, PhonesActivity.class, null, null },
				{ R.id.lt_call, ClassActivity.class, "ispositioning", "1" } };
		for (Object[] tile : tiles) {
			home.findViewById((Integer) tile[0]).performClick();
			// Each click is checked right away because getNextStartedActivity takes the intent off
			// the queue. A tile that starts nothing returns null here and fails the test.
			Intent intent = shadowOf(main.get()).getNextStartedActivity();
			assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
			if (tile[2] != null) {
				assertEquals(tile[3], intent.getStringExtra((String) tile[2]));
			}
		}
	}

	@Test
	public void classTabListsSearchesAndOpensAStudent() throws Exception {
		View screen = start(2);
		final ListView students = (ListView) screen.findViewById(R.id.lv_class);
		waitFor(() -> students.getAdapter() != null);
		assertEquals(4, students.getAdapter().getCount());
		EditText search = (EditText) screen.findViewById(R.id.edt_name);
		search.setText("无此人");
		search.onEditorAction(4);
		// the old rows go at once: none is left to tap while the list behind them is empty
		assertEquals(0, students.getCount());
		waitFor(() -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
		// A search with no match shows a toast and leaves a popup open. The popup is closed before
		// the next search.
		popup().dismiss();
		search.setText("李");
		search.onEditorAction(4);
		// Searching for a surname narrows the four students down to the single match.
		waitFor(() -> students.getCount() == 1);
		assertEquals("李华", text(students, 0, R.id.txt_circle_name));
		students.performItemClick(students.getAdapter().getView(0, null, students), 0, 0);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(BabyActivity.class.getName(), intent.getComponent().getClassName());
		// Tapping a row opens BabyActivity with that student's id, which is 2 for 李华.
		assertEquals(2, intent.getIntExtra("studentId", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void meTabShowsTheTeacherAndUploadsAPickedPicture() throws Exception {
		final View me = start(4);
		waitFor(() -> text(me, R.id.txt_baby_name).equals("王丽"));
		assertEquals("学科: 语文", text(me, R.id.txt_baby_gender));
		assertEquals("班级: 三年级一班", text(me, R.id.txt_baby_height));
		assertEquals("电话: 13800000001", text(me, R.id.txt_baby_school));

		me.findViewById(R.id.iv_head_icon).performClick();
		// The head icon opens a dialog. Its photo choice starts a gallery pick for a result, and
		// the returned content URI then starts a crop request for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_photo).performClick();
		Intent pick = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picked = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		picked.eraseColor(0xFF3366CC);
		// The crop result carries the bitmap in the data extra. The activity uploads it and shows
		// the success toast.
		shadowOf(main.get()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		waitFor(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));

		String head = server.row("teachers", "teacherId", 1).getString("headimgurl");
		// The server stores the new head image path with the prefix images/teacher1-.
		assertTrue(head, head.startsWith("images/teacher1-"));
		try (InputStream served = new URL(server.url() + head).openStream()) {
			Bitmap shown = BitmapFactory.decodeStream(served);
			assertEquals(100, shown.getWidth());
			// Downloading the stored image and checking its width and centre pixel shows that the
			// picture chosen here is the one uploaded.
			assertEquals(0xFF3366CC, shown.getPixel(50, 50));
		}
	}
}
