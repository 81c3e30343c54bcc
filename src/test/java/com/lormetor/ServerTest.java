package com.lormetor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase;
import com.lormetor.activity.LoginActivity;
import com.lormetor.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs each test against a freshly loaded stand-in server: the app's address settings keep the
 * scheme they have and are pointed at this machine, and the server speaks only HTTPS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	/**
	 * The same server object serves every test; start reloads its data each time.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		String here = server.url().substring(server.url().indexOf("//"));
		// replaceFirst takes a regex: "//.*" replaces the host and any path after it, so no old
		// path survives.
		UrlBaseUsecase.serverUrl = UrlBaseUsecase.serverUrl.replaceFirst("//.*", here);
		UrlBaseUsecase.imageUrl = UrlBaseUsecase.imageUrl.replaceFirst("//.*", here);
	}

	/** Lets the requests still running finish here, so that no reply reaches the next test. */
	@After
	public void waitForReplies() throws Exception {
		// Request threads are found only by the name "Network". Threads named otherwise are not
		// waited for, and the wait fails after ten seconds.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("Network")));
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores what a login of the teacher leaves, as LoginActivity does. */
	protected void loggedIn(int teacherId) throws Exception {
		// Same keys as the server's login reply. An id missing from the data makes row give null,
		// and getInt then throws.
		for (String key : new String[] { "teacherId", "flag1", "flag2", "flag3", "flag4", "tbsmpId" }) {
			AbSharedUtil.putInt(context(), key, server.row("teachers", "teacherId", teacherId).getInt(key));
		}
	}

	/** Opens the login screen and submits the code and password. */
	protected static LoginActivity login(String code, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_code)).setText(code);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.txt_login).performClick();
		return login;
	}

	/** What a list shows, without its header views. */
	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The text of a view inside a row of a list. */
	protected static String text(ListView list, int row, int id) {
		// Passes no recycled view, so a fresh row is built even for rows out of sight.
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the view until a popup opens, as a picker opens only once its list has come; returns the popup shown before. */
	protected static PopupWindow open(View opener) throws Exception {
		PopupWindow before = popup();
		// A popup counts as new by identity. The loop gives up after 100 tries of 50 ms, about
		// five seconds, without failing; the next wait then fails.
		for (int tries = 0; popup() == before && tries < 100; tries++) {
			opener.performClick();
			Thread.sleep(50);
			// Runs the click's posted work and any reply that came during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return before;
	}

	/**
	 * Waits for a popup other than the given one holding a wheel, turns the wheel to the item as a
	 * user would and confirms; returns that popup.
	 */
	protected static PopupWindow pickOnWheel(PopupWindow before, int index) throws Exception {
		// The wheel is checked too, since the latest popup may be of another kind.
		waitFor(() -> popup() != before && popup().getContentView().findViewById(R.id.wheel_class1) != null);
		PopupWindow dialog = popup();
		WheelView wheel = (WheelView) dialog.getContentView().findViewById(R.id.wheel_class1);
		// Scrolls by whole item heights, taken from the first item, so all items must share one
		// height. For example, index 2 with 40 px items scrolls to 80.
		wheel.scrollTo(0, index * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
		// An ACTION_UP at (0, 0) ends the gesture as a drag would. The 200 ms idle then runs any
		// delayed main-looper work before confirming.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		dialog.getContentView().findViewById(R.id.txt_ok).performClick();
		return dialog;
	}

	/** Idles the main looper until the condition holds, as replies come from background threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds of real time, checked every 20 ms. On timeout, the latest toast is named as
		// a hint.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idles first, so replies posted from background threads are applied before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
	}
}
