/*
 * Robolectric tests of the class results screen and a single student's results screen, run against
 * the server that ServerTest loads before each test. Each test first marks a teacher as logged in
 * through loggedIn and then builds the activity. Before asserting, it calls waitFor until the
 * replies from background threads have filled the labels. Pickers are driven through open and
 * pickOnWheel; each returns the popup it saw, so the next pick waits for a new popup. The expected
 * averages, ranks and names are worked out by the server from its loaded data, so they move with
 * that data.
 */
package com.lormetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.activity.PerformanceActivity;
import com.lormetor.activity.PerformancesActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ResultsTest extends ServerTest {

	/**
	 * Joins the texts of the given columns of every row of the results list, each followed by a
	 * space, and closes each row with a semicolon. For example, two rows with a name and a code
	 * column give "张小明 2026001 ;李华 2026002 ;". With no adapter set, the result is the empty
	 * string, so the comparison fails instead of throwing.
	 */
	private static String shown(View screen, int... columns) {
		ListView list = (ListView) screen.findViewById(R.id.lv_results);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			for (int column : columns) {
				rows.append(text(list, i, column)).append(' ');
			}
			rows.append(';');
		}
		return rows.toString();
	}

	private static String label(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void classResultsFollowThePickedPlanAndCourse() throws Exception {
		loggedIn(1);
		PerformancesActivity results = Robolectric.buildActivity(PerformancesActivity.class).setup().get();
		final View screen = results.getWindow().getDecorView();
		int[] columns = { R.id.txt_subjects, R.id.txt_midterm, R.id.txt_end_term, R.id.txt_end_termup };
		// The reply arrives on a background thread, so the test waits until it has filled the
		// average label before reading any labels.
		waitFor(() -> label(screen, R.id.txt_baby_pinjunfen).length() > 0);
		assertEquals("三年级一班 的成绩情况：", label(screen, R.id.txt_baby_results));
		assertEquals("(平均分:79.3)", label(screen, R.id.txt_baby_pinjunfen));

		// The inner pick takes item 0 on the first wheel and returns that popup. The outer pick
		// then waits for a different popup and takes item 1 there, so the test needs the first
		// confirmation to lead to a second wheel.
		pickOnWheel(pickOnWheel(open(screen.findViewById(R.id.txt_babyresults)), 0), 1);
		waitFor(() -> label(screen, R.id.txt_baby_pinjunfen).equals("(平均分:86.0)"));
		assertEquals("2025-2026学年第二学期期末考试", label(screen, R.id.txt_babyresults));
		// Equal scores share a rank and the next rank skips: the two 96s are both 1, so 78 is 3.
		// The average is (96+96+78+74)/4 = 86.0.
		assertEquals("张小明 2026001 96 1 ;赵磊 2026004 96 1 ;王芳 2026003 78 3 ;李华 2026002 74 4 ;", shown(screen, columns));

		pickOnWheel(open(screen.findViewById(R.id.txt_babyresults1)), 1);
		waitFor(() -> label(screen, R.id.txt_baby_pinjunfen).equals("(平均分:81.0)"));
		assertEquals("数学", label(screen, R.id.txt_babyresults1));
		// The average after picking the second course is (97+86+79+62)/4 = 81.0.
		assertEquals("张小明 2026001 97 1 ;王芳 2026003 86 2 ;赵磊 2026004 79 3 ;李华 2026002 62 4 ;", shown(screen, columns));
	}

	@Test
	public void aPlanPickedOnceTheNetworkIsBackLoadsItsResults() throws Exception {
		loggedIn(1);
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the connected network info, so that it can be put back after the screen's first
		// load has failed.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, the screen's load on start fails and it shows the network toast
		// instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PerformancesActivity results = Robolectric.buildActivity(PerformancesActivity.class).setup().get();
		assertEquals(results.getString(R.string.networkConnectionFailed_checkTheNetwork), ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		final View screen = results.getWindow().getDecorView();
		// Nothing reloads when the network returns, so this pick alone must trigger the request
		// that the wait below expects.
		pickOnWheel(pickOnWheel(open(screen.findViewById(R.id.txt_babyresults)), 0), 1);
		waitFor(() -> label(screen, R.id.txt_baby_pinjunfen).equals("(平均分:86.0)"));
	}

	@Test
	public void aStudentsResultsAndHistoryChart() throws Exception {
		loggedIn(1);
		PerformanceActivity results = Robolectric.buildActivity(PerformanceActivity.class,
				new Intent().putExtra("studentId", 1).putExtra("studentName", "张小明")).setup().get();
		final View screen = results.getWindow().getDecorView();
		waitFor(() -> label(screen, R.id.txt_message_content).length() > 0);
		assertEquals("张小明 的成绩情况：", label(screen, R.id.txt_baby_results));
		assertEquals("张小明本次考试表现有进步。", label(screen, R.id.txt_message_content));
		assertEquals("语文 79.3 97.0 62.0 4 ;数学 81.3 90.0 64.0 4 ;英语 80.3 98.0 95.0 2 ;", shown(screen,
				R.id.txt_subjects, R.id.txt_midterm, R.id.txt_end_term, R.id.txt_end_termme, R.id.txt_end_termup));
		// the rank column takes the rest of the row: its digit stays clear of the arrow
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View rank = screen.findViewById(R.id.rl_end_termup);
		// The message carries both coordinates, so a failure shows how far the digit overlaps the
		// arrow.
		assertTrue(rank.findViewById(R.id.txt_end_termup).getRight() + " " + rank.findViewById(R.id.iv_end_termup).getLeft(), rank.findViewById(R.id.txt_end_termup).getRight() <= rank.findViewById(R.id.iv_end_termup).getLeft());

		// Opening the history tab must show its panel before the wheel in it can be used.
		screen.findViewById(R.id.txt_historypersformance).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rt_historypersformance).getVisibility());
		pickOnWheel(open(screen.findViewById(R.id.txt_babyresults1)), 0);
		final LinearLayout panel = (LinearLayout) screen.findViewById(R.id.panelLnChart);
		// The chart view is added to the panel only once the history reply has come.
		waitFor(() -> panel.getChildCount() == 1);
		XYMultipleSeriesDataset dataset = ((GraphicalView) panel.getChildAt(0)).getDataset();
		StringBuilder series = new StringBuilder();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			series.append(dataset.getSeriesAt(i).getTitle());
			for (int j = 0; j < dataset.getSeriesAt(i).getItemCount(); j++) {
				series.append(' ').append(dataset.getSeriesAt(i).getY(j));
			}
			series.append(';');
		}
		// Each series gives its title followed by the y value of each of its points, two per
		// course here.
		assertEquals("语文 80.0 96.0;数学 69.0 97.0;英语 85.0 85.0;", series.toString());
	}
}
