/*
 * Tests SchoolNoticeActivity's two notice tabs against the server fixture: school notices paged by
 * pull-up, homework notices, read marking, receipt counts and adding a notice. open stores a
 * teacher and builds the activity. list, rows and title read the SchoolNoticeModel items from the
 * list inside the PullToRefreshListView, and waitForRows polls until the expected count and first
 * title arrive. Teacher 1 sees the add button on the homework tab and teacher 2 does not.
 */
package com.lormetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lormetor.activity.AddshoolnoticeActivity;
import com.lormetor.activity.SchoolNoticeActivity;
import com.lormetor.model.SchoolNoticeModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class NoticeTest extends ServerTest {
	/**
	 * Kept so that a test can resume the screen or replace it with one opened for another teacher.
	 */
	private ActivityController<SchoolNoticeActivity> controller;
	private SchoolNoticeActivity notices;

	private void open(int teacherId) throws Exception {
		loggedIn(teacherId);
		controller = Robolectric.buildActivity(SchoolNoticeActivity.class).setup();
		notices = controller.get();
	}

	private ListView list() {
		// PullToRefreshListView wraps a plain ListView. Rows and titles are read from that inner
		// list.
		return ((PullToRefreshListView) notices.findViewById(R.id.lv_schoolnotice)).getRefreshableView();
	}

	private ListAdapter rows() {
		return rows(list());
	}

	private String title(int row) {
		return ((SchoolNoticeModel) rows().getItem(row)).getTitle();
	}

	private void waitForRows(final int count, final String first) throws Exception {
		// Count and first title are checked together, so a list left over from the other tab or
		// from an earlier page does not end the wait.
		waitFor(() -> rows() != null && rows().getCount() == count && title(0).equals(first));
	}

	private void pullUp() throws Exception {
		// The pull-up listener is a private field of PullToRefreshBase. Reading it by reflection
		// lets the test fire a pull-up without a touch gesture.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshListView view = (PullToRefreshListView) notices.findViewById(R.id.lv_schoolnotice);
		((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullUpToRefresh(view);
	}

	@Test
	public void schoolTabPagesByPullUpUntilAnEmptyPage() throws Exception {
		open(1);
		// The first page shows 8 school notices, numbered from 10 downwards, and the first row
		// names the office that published it.
		waitForRows(8, "学校通知10");
		View row = rows().getView(0, null, list());
		assertEquals("发布人:校长办公室", ((TextView) row.findViewById(R.id.txt_release_people)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_noticereciveanalysis).getVisibility());
		// The first pull-up fetches the remaining two notices, ending at 学校通知1. The second pull-up
		// gets an empty page, which must stop the refresh and leave the 10 rows as they are.
		pullUp();
		waitFor(() -> rows().getCount() == 10);
		assertEquals("学校通知1", title(9));
		pullUp();
		waitFor(() -> !((PullToRefreshListView) notices.findViewById(R.id.lv_schoolnotice)).isRefreshing());
		assertEquals(10, rows().getCount());
	}

	@Test
	public void homeworkTabAndItsAddButtonFollowFlag2() throws Exception {
		open(1);
		waitForRows(8, "学校通知10");
		// On the school tab the add button is hidden. For teacher 1 it becomes visible on the
		// homework tab.
		assertEquals(View.GONE, notices.findViewById(R.id.ivAdd).getVisibility());
		View school = rows().getView(0, null, list());
		notices.findViewById(R.id.relative_homework).performClick();
		waitForRows(3, "作业通知3");
		assertEquals(View.VISIBLE, notices.findViewById(R.id.ivAdd).getVisibility());
		// a school notice's row view reused for a homework notice has no receipt button
		assertEquals(View.GONE, rows().getView(0, school, list()).findViewById(R.id.txt_noticereciveanalysis).getVisibility());

		// Reopened for teacher 2, the homework tab loads the same notices but keeps the add button
		// hidden.
		open(2);
		waitForRows(8, "学校通知10");
		notices.findViewById(R.id.relative_homework).performClick();
		waitForRows(3, "作业通知3");
		assertEquals(View.GONE, notices.findViewById(R.id.ivAdd).getVisibility());
	}

	@Test
	public void tappingAnUnreadTitleMarksItRead() throws Exception {
		open(1);
		waitForRows(8, "学校通知10");
		View row = rows().getView(0, null, list());
		// An unread notice shows the update marker. Tapping its title marks it read (statue 1),
		// reloads the 8 rows, hides the marker and shows the read toast.
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_updatenotice).getVisibility());
		row.findViewById(R.id.txt_noticetitle).performClick();
		waitFor(() -> rows().getCount() == 8 && ((SchoolNoticeModel) rows().getItem(0)).getStatue() == 1);
		assertEquals(View.GONE, rows().getView(0, null, list()).findViewById(R.id.img_updatenotice).getVisibility());
		assertEquals(notices.getString(R.string.notification_hasbeen_rad), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReusedRowActsOnTheNoticeItShows() throws Exception {
		open(1);
		waitForRows(8, "学校通知10");
		// Row 1 is drawn into the view made for row 0. Its click must mark notice 1 as read and
		// leave notice 0 unread.
		View reused = rows().getView(1, rows().getView(0, null, list()), list());
		reused.findViewById(R.id.txt_noticetitle).performClick();
		waitFor(() -> rows().getCount() == 8 && ((SchoolNoticeModel) rows().getItem(1)).getStatue() == 1);
		assertEquals(0, ((SchoolNoticeModel) rows().getItem(0)).getStatue());
	}

	@Test
	public void receiptPopupShowsTheCounts() throws Exception {
		open(1);
		waitForRows(8, "学校通知10");
		rows().getView(0, null, list()).findViewById(R.id.txt_noticereciveanalysis).performClick();
		waitFor(() -> popup() != null);
		ListView counts = (ListView) popup().getContentView().findViewById(R.id.lv_notice);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < counts.getAdapter().getCount(); i++) {
			View row = counts.getAdapter().getView(i, null, counts);
			shown.append(((TextView) row.findViewById(R.id.txt_recivestye)).getText())
					.append(((TextView) row.findViewById(R.id.txt_recivenum)).getText()).append(';');
		}
		// The popup lists the unreceipted count first and then one count for each reply option, 4
		// people in total.
		assertEquals("未回执人数1人;Yes人数2人;No人数1人;Ok人数0人;", shown.toString());
	}

	@Test
	public void anAddedNoticeShowsFirstOnTheHomeworkTab() throws Exception {
		open(1);
		waitForRows(8, "学校通知10");
		notices.findViewById(R.id.relative_homework).performClick();
		waitForRows(3, "作业通知3");
		notices.findViewById(R.id.ivAdd).performClick();
		Intent intent = shadowOf(notices).getNextStartedActivity();
		final AddshoolnoticeActivity add = Robolectric.buildActivity(AddshoolnoticeActivity.class, intent).setup().get();
		add.findViewById(R.id.txt_addnotice).performClick();
		// An empty title is refused locally with a toast, and nothing is started.
		assertEquals(add.getString(R.string.title_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());
		((EditText) add.findViewById(R.id.edt_title)).setText("春游通知");
		((EditText) add.findViewById(R.id.edt_content)).setText("周五春游，请带午餐。");
		add.findViewById(R.id.txt_addnotice).performClick();
		waitFor(() -> add.isFinishing());
		// Once the add screen finishes, resuming the list loads the homework tab again, with the
		// new notice first among 4 rows.
		controller.pause().resume();
		waitForRows(4, "春游通知");
	}
}
