/*
 * Robolectric tests of the timetable, class health ranking and parents' phone screens, run against
 * the fake server, with each test logging in as account 1 itself. Several tests edit the server's
 * fixture rows with server.row(...).put before building a screen, to force a failed lookup, an
 * image that cannot load, or an empty list. Row views are often rebuilt with an earlier view
 * passed as convertView, to check that the adapters rebind every field instead of keeping the old
 * row's state.
 */
package com.lormetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.activity.CourseLookActivity;
import com.lormetor.activity.HealthActivity;
import com.lormetor.activity.ParentsPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CourseHealthParentsTest extends ServerTest {

	@Test
	public void timetableShowsTheClassAndATappedLessonsTeacherToCall() throws Exception {
		loggedIn(1);
		final CourseLookActivity timetable = Robolectric.buildActivity(CourseLookActivity.class).setup().get();
		final ListView list = (ListView) timetable.findViewById(R.id.lv_courselook);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("三年级一班", ((TextView) timetable.findViewById(R.id.txt_babyclass)).getText().toString());
		assertEquals(6, rows(list).getCount());
		// The start time, a tilde and the end time are stacked on three lines.
		assertEquals("08:00\n~\n08:40", text(list, 0, R.id.txt_coursetime));
		View row = rows(list).getView(0, null, list);
		TextView monday = (TextView) row.findViewById(R.id.txt_course_monday);
		TextView tuesday = (TextView) row.findViewById(R.id.txt_course_tuesday);
		assertEquals("语文", monday.getText().toString());
		// Orange marks this lesson; the rebinding check below expects black for an unmarked one.
		assertEquals(timetable.getResources().getColor(R.color.orange_color), monday.getCurrentTextColor());
		assertEquals("数学", tuesday.getText().toString());

		// The tap looks up the lesson's teacher and opens a popup showing the teacher's name and
		// phone.
		tuesday.performClick();
		waitFor(() -> popup() != null);
		View popup = popup().getContentView();
		assertEquals("数学", ((TextView) popup.findViewById(R.id.txt_dialogtitle)).getText().toString());
		assertEquals("任课老师：李强", ((TextView) popup.findViewById(R.id.course_teacher)).getText().toString());
		assertEquals("联系电话：13800000002", ((TextView) popup.findViewById(R.id.course_teacherphone)).getText().toString());
		// Confirming the popup dials the phone number it showed.
		popup.findViewById(R.id.course_ok).performClick();
		Intent call = shadowOf(timetable).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		// the first lesson's row view reused for the second shows and acts on the second
		View reused = rows(list).getView(1, rows(list).getView(0, null, list), list);
		// When row 0's view is rebound to row 1, Monday must lose the orange colour and Tuesday
		// must gain it.
		assertEquals(timetable.getResources().getColor(R.color.black), ((TextView) reused.findViewById(R.id.txt_course_monday)).getCurrentTextColor());
		TextView second = (TextView) reused.findViewById(R.id.txt_course_tuesday);
		assertEquals(timetable.getResources().getColor(R.color.orange_color), second.getCurrentTextColor());
		second.performClick();
		// The popup's title proves that the rebound cell opens the lesson of its new row.
		waitFor(() -> "语文".equals(((TextView) popup().getContentView().findViewById(R.id.txt_dialogtitle)).getText().toString()));
	}

	@Test
	public void aRetryAfterAFailedTeacherLookupShowsTheTimetableUnderOneHeader() throws Exception {
		loggedIn(1);
		CourseLookActivity timetable = Robolectric.buildActivity(CourseLookActivity.class).setup().get();
		final ListView list = (ListView) timetable.findViewById(R.id.lv_courselook);
		waitFor(() -> list.getAdapter() != null);
		// Renumbering teacher 2 in the fixture makes the lookup for the tapped lesson fail.
		server.row("teachers", "teacherId", 2).put("teacherId", 99);
		rows(list).getView(0, null, list).findViewById(R.id.txt_course_tuesday).performClick();
		waitFor(() -> "老师不存在".equals(ShadowToast.getTextOfLatestToast()) && popup() != null);
		// The current adapter is kept so the wait below can see the retry replace it.
		final ListAdapter before = list.getAdapter();
		popup().getContentView().findViewById(R.id.txt_ok).performClick();
		waitFor(() -> list.getAdapter() != before);
		// The reload after the retry must not add a second header view.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(6, rows(list).getCount());
	}

	@Test
	public void healthListsTheClassInRankOrderWithSteps() throws Exception {
		loggedIn(1);
		// Student 4 gets an image path that cannot load, to exercise the default head image.
		server.row("students", "studentId", 4).put("headimgurl", "images/missing.png");
		HealthActivity health = Robolectric.buildActivity(HealthActivity.class).setup().get();
		final ListView list = (ListView) health.findViewById(R.id.lv_babyrun);
		waitFor(() -> rows(list) != null);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows(list).getCount(); i++) {
			shown.append(text(list, i, R.id.txt_babyrankings)).append(text(list, i, R.id.txt_babynames))
					.append(text(list, i, R.id.txt_babyrunnum)).append(';');
		}
		// Each row shows a two-digit rank, a name and a step count, ordered by falling step count.
		assertEquals("01李华10350;02赵磊9100;03张小明8200;04王芳6400;", shown.toString());
		// a row view that showed a head, reused for a student whose head can't be had, shows the default head
		View row = rows(list).getView(0, null, list);
		final ImageView head = (ImageView) row.findViewById(R.id.iv_babyrunimg);
		// Waits until the loaded image has replaced the default drawable in row 0's head.
		waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.img_head);
		// Rebinding the same view to row 1 leaves head showing row 1's result.
		rows(list).getView(1, row, list);
		assertEquals(R.drawable.img_head, shadowOf(head.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void parentsAreListedAndATapCallsThatParent() throws Exception {
		loggedIn(1);
		ParentsPhoneActivity parents = Robolectric.buildActivity(ParentsPhoneActivity.class,
				new Intent().putExtra("studentId", 1)).setup().get();
		final ListView list = (ListView) parents.findViewById(R.id.lv_parents);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("张爸爸", text(list, 0, R.id.txt_parents_name));
		assertEquals("13700000012", text(list, 1, R.id.txt_parents_phone));
		// Index 1 is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent call = shadowOf(parents).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000012", call.getDataString());
	}

	@Test
	public void aStudentWithNoParentsShowsAnEmptyListAndNoWait() throws Exception {
		loggedIn(1);
		// Run twice so that both of student 1's parents move to another student, leaving none.
		server.row("parents", "studentId", 1).put("studentId", 98);
		server.row("parents", "studentId", 1).put("studentId", 98);
		ParentsPhoneActivity parents = Robolectric.buildActivity(ParentsPhoneActivity.class,
				new Intent().putExtra("studentId", 1)).setup().get();
		final ListView list = (ListView) parents.findViewById(R.id.lv_parents);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		// The waiting dialog must close even though the reply is empty.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anUnknownStudentShowsTheServersMessageAndARetry() throws Exception {
		loggedIn(1);
		// Student 99 is absent from the fixture, so the server answers with an error message.
		Robolectric.buildActivity(ParentsPhoneActivity.class, new Intent().putExtra("studentId", 99)).setup();
		waitFor(() -> "学生不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Any popup is not enough: the retry popup is recognised by its OK view.
		waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.txt_ok) != null);
	}
}
