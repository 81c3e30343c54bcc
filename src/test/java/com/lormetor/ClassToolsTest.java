/*
 * Drives the class tools screens under Robolectric against the fake server that ServerTest sets
 * up. Before each test, the server clock is fixed and account 1 is logged in; a test may move the
 * clock afterwards to change replies that depend on the time. The helpers wait for asynchronous
 * loads, either an attached adapter or a shown alert dialog, and tap rows by building their views
 * first. The tests cover locating and calling a student's watch, the student page's links, the
 * class and student attendance views, and searching the phone book.
 */
package com.lormetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.activity.AttendanceActivity;
import com.lormetor.activity.BabyActivity;
import com.lormetor.activity.ClassActivity;
import com.lormetor.activity.IndicesActivity;
import com.lormetor.activity.ParentsPhoneActivity;
import com.lormetor.activity.PerformanceActivity;
import com.lormetor.activity.PhonesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDateTime;

public class ClassToolsTest extends ServerTest {

	@Before
	public void thursdayOfWeek14() throws Exception {
		// The fixed clock makes replies that depend on the date or time the same on every run.
		server.clock = LocalDateTime.of(2026, 12, 10, 9, 40);
		loggedIn(1);
	}

	private static ListView loaded(android.app.Activity screen, int id) throws Exception {
		final ListView list = (ListView) screen.findViewById(id);
		// An adapter appears only once the asynchronous load has bound the list, so the returned
		// list already holds its rows.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static void tapRow(ListView list, int row) {
		// performItemClick needs a row view, so one is built here; position and id are both the
		// row index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static AlertDialog dialogShown() throws Exception {
		// Robolectric records the most recently created alert dialog, and the wait covers dialogs
		// that are shown only after a reply.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private ClassActivity classTool(String ispositioning) {
		// setup() takes the activity to the resumed state; ispositioning selects locate mode with
		// "0" and call mode with "1", as the two tests below use it.
		return Robolectric.buildActivity(ClassActivity.class, new Intent().putExtra("ispositioning", ispositioning)).setup().get();
	}

	@Test
	public void locateShowsWhereTheStudentsWatchIs() throws Exception {
		ClassActivity locate = classTool("0");
		ListView list = loaded(locate, R.id.lv_class);
		assertEquals("张小明", text(list, 0, R.id.txt_circle_name));
		tapRow(list, 0);
		AlertDialog dialog = dialogShown();
		assertEquals("张小明", shadowOf(dialog).getTitle().toString());
		// The message is the address, a line break, then the time of the fix.
		assertEquals("学校东门文化路12号\n定位时间：2026-12-10 08:35", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void callingAWatchDialsOutOfClassAndShowsTheClassTimeInClass() throws Exception {
		final ClassActivity call = classTool("1");
		ListView list = loaded(call, R.id.lv_class);
		tapRow(list, 0);
		// The dial starts only after the server replies, so the test waits for it before consuming
		// it.
		waitFor(() -> shadowOf(call).peekNextStartedActivity() != null);
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());

		// Moving the clock into a class period changes the next tap's result from a dial to a
		// dialog quoting that period.
		server.clock = LocalDateTime.of(2026, 12, 10, 8, 20);
		tapRow(list, 1);
		AlertDialog dialog = dialogShown();
		String text = ((TextView) dialog.getWindow().findViewById(R.id.et_aty_relation_other)).getText().toString();
		assertTrue(text, text.contains("当前上课时间为：08:00-08:40"));
		// getNextStartedActivity already consumed the first dial, so null here means the in-class
		// tap started nothing.
		assertEquals(null, shadowOf(call).getNextStartedActivity());
	}

	@Test
	public void studentPageShowsTheDetailsAndOpensEachScreen() throws Exception {
		final BabyActivity baby = Robolectric.buildActivity(BabyActivity.class, new Intent().putExtra("studentId", 1)).setup().get();
		waitFor(() -> ((TextView) baby.findViewById(R.id.txt_name)).getText().length() > 0);
		assertEquals("张小明", ((TextView) baby.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("班级: 三年级一班", ((TextView) baby.findViewById(R.id.txt_class)).getText().toString());
		assertEquals("手表号码：13900000001", ((TextView) baby.findViewById(R.id.txt_tel)).getText().toString());

		// Each entry holds the view id to click, the expected activity, and an optional extra name
		// and value; a null name skips that check.
		Object[][] ways = { { R.id.lt_results, PerformanceActivity.class, null, null },
				{ R.id.lt_indices, IndicesActivity.class, "indices", "1" },
				{ R.id.lt_feedback, com.lormetor.activity.FeedbacktowActivity.class, "feedback", "1" },
				{ R.id.lt_attendance, AttendanceActivity.class, "attendance", "1" },
				{ R.id.lt_parents, ParentsPhoneActivity.class, null, null } };
		for (Object[] way : ways) {
			baby.findViewById((Integer) way[0]).performClick();
			// Each started intent is consumed here, so every iteration checks only the intent from
			// its own click.
			Intent intent = shadowOf(baby).getNextStartedActivity();
			assertEquals(((Class<?>) way[1]).getName(), intent.getComponent().getClassName());
			assertEquals(1, intent.getIntExtra("studentId", 0));
			assertEquals("张小明", intent.getStringExtra("studentName"));
			if (way[2] != null) {
				assertEquals(way[3], intent.getStringExtra((String) way[2]));
			}
		}
	}

	/**
	 * Builds a fresh child row and joins its four column texts with spaces.
	 */
	private static String child(ExpandableListView list, int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		View row = adapter.getChildView(group, child, false, null, list);
		return ((TextView) row.findViewById(R.id.txt_week0)).getText() + " " + ((TextView) row.findViewById(R.id.txt_week1)).getText()
				+ " " + ((TextView) row.findViewById(R.id.txt_week2)).getText() + " " + ((TextView) row.findViewById(R.id.txt_week3)).getText();
	}

	@Test
	public void classAnalysisCountsEachPeriodFromTheRecords() throws Exception {
		AttendanceActivity analysis = Robolectric.buildActivity(AttendanceActivity.class,
				new Intent().putExtra("attendance", "0")).setup().get();
		final ExpandableListView list = (ExpandableListView) analysis.findViewById(R.id.elv_attendance);
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// One group per weekday of the clock's week, with Monday first.
		assertEquals(5, adapter.getGroupCount());
		assertEquals("星期一 2026-12-07", ((TextView) adapter.getGroupView(0, false, null, list).findViewById(R.id.txt_week)).getText().toString());
		assertEquals("上午入校 3人 1人 0人", child(list, 0, 0));
		assertEquals("上午入校 3人 0人 1人", child(list, 1, 0));
		assertEquals("下午入校 3人 0人 1人", child(list, 2, 2));
		assertEquals("下午离校 3人 1人 0人", child(list, 3, 3));
		assertEquals("下午离校 2人 0人 1人", child(list, 4, 3));
	}

	private static String cells(ListView list, int row) {
		return cells(rows(list).getView(row, null, list));
	}

	private static String cells(View row) {
		// The day label comes first, then the text of each cell in the row's inner layout, in
		// order.
		StringBuilder shown = new StringBuilder(((TextView) row.findViewById(R.id.txt_week)).getText());
		ViewGroup layout = (ViewGroup) row.findViewById(R.id.layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			shown.append(' ').append(((TextView) layout.getChildAt(i).findViewById(R.id.txt_morning_start)).getText());
		}
		return shown.toString();
	}

	@Test
	public void aStudentsWeekShowsEachDayAndADaysDetail() throws Exception {
		AttendanceActivity week = Robolectric.buildActivity(AttendanceActivity.class,
				new Intent().putExtra("attendance", "1").putExtra("studentId", 1).putExtra("studentName", "张小明")).setup().get();
		ListView list = loaded(week, R.id.lv_attendance);
		assertEquals("周一 07:50 11:40 13:50 16:20", cells(list, 0));
		// A late or early mark replaces Tuesday's first time.
		assertEquals("周二 迟到／早退 11:40 13:50 16:20", cells(list, 1));
		assertEquals("周四 07:50 11:40 请假 请假", cells(list, 3));
		// a row view reused for another day shows that day's cells only
		assertEquals("周二 迟到／早退 11:40 13:50 16:20", cells(rows(list).getView(1, rows(list).getView(3, null, list), list)));
		tapRow(list, 3);
		AlertDialog dialog = dialogShown();
		assertEquals("2026-12-10", shadowOf(dialog).getTitle().toString());
		// The afternoon times stay blank, and a last line gives the leave's half of the day, its
		// type and its reason.
		assertEquals("上午入校：07:50\n上午离校：11:40\n下午入校：\n下午离校：\n下午请假 病假：发烧", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void phoneBookListsTheClassAndASearchNarrowsIt() throws Exception {
		final PhonesActivity phones = Robolectric.buildActivity(PhonesActivity.class).setup().get();
		final ListView list = loaded(phones, R.id.lv_phones);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("三年级一班", ((TextView) phones.findViewById(R.id.tvBarTitle)).getText().toString());
		EditText search = (EditText) phones.findViewById(R.id.edt_name);
		search.setText("张");
		// Code 4 is the IME send action, fired here as the keyboard would fire it.
		search.onEditorAction(4);
		// The narrowed result arrives asynchronously, so the test waits for the count.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("张妈妈", text(list, 1, R.id.txt_parents_name));
		// The call starts from the phone icon inside the row, not from a row click.
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_parents).performClick();
		Intent call = shadowOf(phones).getNextStartedActivity();
		assertEquals("tel:13700000012", call.getDataString());
	}
}
