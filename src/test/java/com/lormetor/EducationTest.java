/*
 * Robolectric tests of the indices charts, the weekly feedback table and the single-day feedback
 * screen, run against the fake server with the clock fixed and account 1 logged in before each
 * test. The helpers flatten what is on screen into strings. chart gives a series title and its
 * values. table and tableRow give each category row, with "-" for hidden days. ratings gives each
 * rating row. Some tests hold the server's lock while building a screen and tapping a tab, so the
 * tap lands before any reply; others let replies pile up before the main looper runs, to check
 * that only the latest tab's result is drawn. Edits are checked by finishing the editing screen
 * and then opening the same day again.
 */
package com.lormetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.activity.EducationActivity;
import com.lormetor.activity.FeedbackActivity;
import com.lormetor.activity.FeedbacktowActivity;
import com.lormetor.activity.IndicesActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;

public class EducationTest extends ServerTest {

	@Before
	public void thursdayOfWeek14() throws Exception {
		// The clock decides which week the screens show: the week whose dates and label are
		// asserted below.
		server.clock = LocalDateTime.of(2026, 12, 10, 9, 0);
		loggedIn(1);
	}

	private static Intent opened(Activity from, int tile) {
		from.findViewById(tile).performClick();
		// Returns the intent the tile started and consumes it, so later reads see only newer
		// intents.
		return shadowOf(from).getNextStartedActivity();
	}

	private static String chart(final View screen) throws Exception {
		final LinearLayout panel = (LinearLayout) screen.findViewById(R.id.indicesChart);
		// Exactly one chart view is expected; a second chart added on top would make the count 2
		// and time out the wait.
		waitFor(() -> panel.getChildCount() == 1);
		XYSeries series = ((GraphicalView) panel.getChildAt(0)).getDataset().getSeriesAt(0);
		StringBuilder values = new StringBuilder(series.getTitle());
		for (int i = 0; i < series.getItemCount(); i++) {
			// Values are cast to int, so the string holds whole numbers after the series title.
			values.append(' ').append((int) series.getY(i));
		}
		return values.toString();
	}

	@Test
	public void indicesDrawEachTabsChartForThePickedStudentAndWeek() throws Exception {
		EducationActivity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
		Intent intent = opened(education, R.id.lt_performance_indices);
		// Opened from the education screen, the flag is "0" and no student id is passed, so the
		// screen offers its own student picker.
		assertEquals("0", intent.getStringExtra("indices"));
		View screen = Robolectric.buildActivity(IndicesActivity.class, intent).setup().get().getWindow().getDecorView();
		assertEquals("活力 70 80 79 90 51", chart(screen));
		assertEquals("第14周", ((TextView) screen.findViewById(R.id.txt_babyweek)).getText().toString());
		// Each tab tap redraws the single chart with that tab's series.
		screen.findViewById(R.id.txt_hequn).performClick();
		assertEquals("合群 46 68 59 49 45", chart(screen));
		screen.findViewById(R.id.txt_yuedu).performClick();
		assertEquals("阅读 74 91 96 84 80", chart(screen));

		// Picking the second student redraws the current tab; that student has four values, not
		// five.
		pickOnWheel(open(screen.findViewById(R.id.txt_babys)), 1);
		assertEquals("阅读 77 93 52 73", chart(screen));
		// Wheel index 12 selects the week labelled 13, as the wait below shows.
		pickOnWheel(open(screen.findViewById(R.id.txt_babyweek)), 12);
		waitFor(() -> ((TextView) screen.findViewById(R.id.txt_babyweek)).getText().toString().equals("第13周"));
		assertEquals("阅读 40 93 73 44 43", chart(screen));
	}

	private static View indices(Intent intent) {
		return Robolectric.buildActivity(IndicesActivity.class, intent).setup().get().getWindow().getDecorView();
	}

	@Test
	public void aTabTappedBeforeTheLastTabsReplyShowsOnlyItsOwnChart() throws Exception {
		// Passing a student id and name skips the picker, as happens when the screen is opened
		// from the student page.
		View screen = indices(new Intent().putExtra("indices", "1").putExtra("studentId", 1).putExtra("studentName", "张小明"));
		assertEquals("活力 70 80 79 90 51", chart(screen));
		screen.findViewById(R.id.txt_hequn).performClick();
		screen.findViewById(R.id.txt_yuedu).performClick();
		// Both tab replies are waited out before the main looper handles them, so only the later
		// tab's chart may be left.
		waitForReplies();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("阅读 74 91 96 84 80", chart(screen));
	}

	@Test
	public void aTabTappedBeforeTheStudentsCameShowsThatTabsChartOfTheFirstStudent() throws Exception {
		View screen;
		// Building the screen and tapping the tab inside the block keeps the tap ahead of the
		// student list's reply.
		synchronized (server) { // the server answers once the tab has been tapped
			screen = indices(new Intent().putExtra("indices", "0"));
			screen.findViewById(R.id.txt_hequn).performClick();
		}
		// Once the student list arrives, the tapped tab is drawn for the first student.
		assertEquals("合群 46 68 59 49 45", chart(screen));
	}

	/** Confirms the week picker without turning it, once the screen's first load has failed. */
	private static void confirmWeekAfterAFailedLoad(View screen) throws Exception {
		// The first load's failure shows this toast.
		waitFor(() -> "学生不存在".equals(ShadowToast.getTextOfLatestToast()));
		open(screen.findViewById(R.id.txt_babyweek));
		// Clearing the recorded toasts means the wait below passes only on a new toast from the
		// reload.
		ShadowToast.reset();
		// Confirming the unchanged week must request the data again.
		popup().getContentView().findViewById(R.id.txt_ok).performClick();
		waitFor(() -> "学生不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theWeekPickersOkBeforeAnyIndexCameLoadsTheIndexAgain() throws Exception {
		// Student 99 is unknown to the server, so every load fails.
		confirmWeekAfterAFailedLoad(indices(new Intent().putExtra("indices", "1").putExtra("studentId", 99).putExtra("studentName", "新同学")));
	}

	private static String table(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows(list).getCount(); i++) {
			shown.append(tableRow(rows(list).getView(i, null, list)));
		}
		return shown.toString();
	}

	private static String tableRow(View row) {
		StringBuilder shown = new StringBuilder();
		int[] days = { R.id.txt_feedback_monday, R.id.txt_feedback_tuesday, R.id.txt_feedback_wednesday,
				R.id.txt_feedback_thursday, R.id.txt_feedback_friday };
		// Line breaks in the time cell are dropped so its label reads on one line.
		shown.append(((TextView) row.findViewById(R.id.txt_feedbacktime)).getText().toString().replace("\n", ""));
		for (int day : days) {
			TextView cell = (TextView) row.findViewById(day);
			// Visibility is checked on the cell's parent, and a hidden day is written as "-".
			shown.append(' ').append(((View) cell.getParent()).getVisibility() == View.VISIBLE ? cell.getText() : "-");
		}
		return shown.append(';').toString();
	}

	private ActivityController<FeedbacktowActivity> weekly() throws Exception {
		EducationActivity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
		ActivityController<FeedbacktowActivity> weekly = Robolectric.buildActivity(FeedbacktowActivity.class,
				opened(education, R.id.lt_performance_feedback)).setup();
		final ListView list = (ListView) weekly.get().findViewById(R.id.lv_feedback);
		// Three rows, one per category, mean the table's reply has been bound.
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 3);
		return weekly;
	}

	@Test
	public void myTabTappedBeforeTheStudentsCameShowsMyTabOfTheFirstStudent() throws Exception {
		FeedbacktowActivity weekly;
		synchronized (server) { // the server answers once the tab has been tapped
			weekly = Robolectric.buildActivity(FeedbacktowActivity.class, new Intent().putExtra("feedback", "0")).setup().get();
			weekly.findViewById(R.id.relative_me).performClick();
		}
		final ListView list = (ListView) weekly.findViewById(R.id.lv_feedback);
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 3);
		// The tab switches even when tapped before the student list came; my tab fills only Monday
		// and Wednesday.
		assertEquals("仪容仪表 3 - 4 - -;课堂表现 3 - 4 - -;作业完成 3 - 3 - -;", table(list));
	}

	@Test
	public void theWeekPickersOkBeforeAnyFeedbackCameLoadsTheFeedbackAgain() throws Exception {
		confirmWeekAfterAFailedLoad(Robolectric.buildActivity(FeedbacktowActivity.class, new Intent().putExtra("feedback", "1")
				.putExtra("studentId", 99).putExtra("studentName", "新同学")).setup().get().getWindow().getDecorView());
	}

	@Test
	public void weeklyTableShowsTheTeacherTabAndMyTab() throws Exception {
		FeedbacktowActivity weekly = weekly().get();
		final ListView list = (ListView) weekly.findViewById(R.id.lv_feedback);
		// The range runs from Monday to Friday of the clock's week.
		assertEquals("本周日期: 2026-12-07~2026-12-11", ((TextView) weekly.findViewById(R.id.txt_week_date)).getText().toString());
		// The teacher tab fills Monday to Thursday and hides Friday.
		assertEquals("仪容仪表 4 3 5 4 -;课堂表现 4 2 4 5 -;作业完成 5 3 4 5 -;", table(list));
		assertEquals("48", ((TextView) list.findViewById(R.id.txt_baby_feedback2)).getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.txt_baby_feedback5).getVisibility());

		weekly.findViewById(R.id.relative_me).performClick();
		// The test waits for my tab's values, not just for three rows, because the teacher tab
		// already had three.
		waitFor(() -> rows(list).getCount() == 3 && table(list).startsWith("仪容仪表 3 -"));
		assertEquals("仪容仪表 3 - 4 - -;课堂表现 3 - 4 - -;作业完成 3 - 3 - -;", table(list));
		// Advancing the main looper by 100 ms lets pending layout finish before view positions are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Tuesday's cell is hidden: Wednesday's value still stands under its heading
		assertEquals(centre(list.findViewById(R.id.txt_course_wednesday)), centre(list.findViewById(R.id.img3)));

		// a row view of my tab reused on the teacher tab shows the days my tab hid
		View mine = rows(list).getView(0, null, list);
		// mine was built while my tab showed, with Tuesday, Thursday and Friday hidden.
		weekly.findViewById(R.id.relative_teacher).performClick();
		waitFor(() -> table(list).startsWith("仪容仪表 4 3"));
		// Rebound on the teacher tab, the Tuesday and Thursday cells must be visible again.
		assertEquals("仪容仪表 4 3 5 4 -;", tableRow(rows(list).getView(0, mine, list)));
	}

	private static int centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The horizontal centre, in window coordinates.
		return at[0] + view.getWidth() / 2;
	}

	private FeedbackActivity day(Intent intent) {
		return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
	}

	private Intent openDay(FeedbacktowActivity weekly, int cell) {
		ListView list = (ListView) weekly.findViewById(R.id.lv_feedback);
		// A fresh row 0 is built and the given day's cell is clicked.
		rows(list).getView(0, null, list).findViewById(cell).performClick();
		return shadowOf(weekly).getNextStartedActivity();
	}

	private static String ratings(FeedbackActivity day) {
		ListView list = (ListView) day.findViewById(R.id.lv_teacher);
		StringBuilder shown = new StringBuilder();
		// rows(list) is null until an adapter is set, which yields an empty string that the
		// callers' waits treat as not loaded.
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			shown.append(rating(rows(list).getView(i, null, list)));
		}
		return shown.toString();
	}

	private static String rating(View row) {
		// The label, the whole number of stars and the matching word, ending with ";".
		return ((TextView) row.findViewById(R.id.txt_like1)).getText() + "" + (int) ((RatingBar) row.findViewById(R.id.rb_1)).getRating()
				+ ((TextView) row.findViewById(R.id.txt_likes1)).getText() + ';';
	}

	@Test
	public void aDaysFeedbackShowsAndAnUpdateChangesIt() throws Exception {
		FeedbacktowActivity weekly = weekly().get();
		Intent monday = openDay(weekly, R.id.img1);
		final FeedbackActivity day = day(monday);
		waitFor(() -> ratings(day).length() > 0);
		assertEquals("仪容仪表4衣冠整洁;课堂表现4聚精会神;作业完成5完美无缺;", ratings(day));
		assertEquals("周一上课很专心。", ((EditText) day.findViewById(R.id.txt_teachercontent1)).getText().toString());
		assertEquals("日期：2026-12-07", ((TextView) day.findViewById(R.id.txt_date1)).getText().toString());
		assertEquals("3 颗星", ((TextView) day.findViewById(R.id.txt_baby_feedback5)).getText().toString());
		// the first rating's row view reused for the second shows the second
		ListView list = (ListView) day.findViewById(R.id.lv_teacher);
		// Row 0's view rebound to row 1 must show row 1's label, stars and word.
		assertEquals("课堂表现4聚精会神;", rating(rows(list).getView(1, rows(list).getView(0, null, list), list)));

		((EditText) day.findViewById(R.id.txt_teachercontent1)).setText("周一上课非常专心。");
		// The screen finishes once the update is saved, which is what the wait relies on.
		day.findViewById(R.id.txt_meupdate).performClick();
		waitFor(() -> day.isFinishing());
		// The same intent opens the same day again, now read back from the server.
		final FeedbackActivity again = day(monday);
		waitFor(() -> ratings(again).length() > 0);
		assertEquals("周一上课非常专心。", ((EditText) again.findViewById(R.id.txt_teachercontent1)).getText().toString());
		assertEquals("仪容仪表4衣冠整洁;课堂表现4聚精会神;作业完成5完美无缺;", ratings(again));
	}

	@Test
	public void aNewFeedbackIsSavedForTodayAndAnEmptyTextIsRefused() throws Exception {
		// Moves the clock one day later, to the week's Friday, which is the day the new feedback
		// is saved for.
		server.clock = LocalDateTime.of(2026, 12, 11, 9, 0);
		ActivityController<FeedbacktowActivity> weekly = weekly();
		ListView list = (ListView) weekly.get().findViewById(R.id.lv_feedback);
		list.findViewById(R.id.txt_feedback).performClick();
		final FeedbackActivity add = day(shadowOf(weekly.get()).getNextStartedActivity());
		// Submitting before any text is typed only raises the fill-in toast.
		add.findViewById(R.id.txt_mesubmits).performClick();
		assertEquals(add.getString(R.string.please_fillin_theContent), ShadowToast.getTextOfLatestToast());

		((RatingBar) add.findViewById(R.id.rb_1)).setRating(5);
		((RatingBar) add.findViewById(R.id.rb_2)).setRating(3);
		((RatingBar) add.findViewById(R.id.rb_3)).setRating(4);
		// The word for a five-star first rating shows as soon as the rating is set.
		assertEquals("光鲜亮丽", ((TextView) add.findViewById(R.id.txt_likes1)).getText().toString());
		((EditText) add.findViewById(R.id.edt_mecontent)).setText("周五表现很棒。");
		add.findViewById(R.id.txt_mesubmits).performClick();
		waitFor(() -> add.isFinishing());

		// Pausing and resuming the weekly screen brings it back with fresh data.
		weekly.pause().resume();
		final ListView reloaded = (ListView) weekly.get().findViewById(R.id.lv_feedback);
		// "-;" at the end of a row marks a hidden Friday, so its absence means Friday is now
		// filled.
		waitFor(() -> rows(reloaded).getCount() == 3 && !table(reloaded).contains("-;"));
		// Friday's column holds the 5, 3 and 4 just submitted.
		assertEquals("仪容仪表 4 3 5 4 5;课堂表现 4 2 4 5 3;作业完成 5 3 4 5 4;", table(reloaded));
		assertEquals("10", ((TextView) reloaded.findViewById(R.id.txt_baby_feedback5)).getText().toString());
		// The fifth cell opens the day that was just saved.
		final FeedbackActivity friday = day(openDay(weekly.get(), R.id.img5));
		waitFor(() -> ratings(friday).length() > 0);
		assertEquals("周五表现很棒。", ((EditText) friday.findViewById(R.id.txt_teachercontent1)).getText().toString());
	}
}
