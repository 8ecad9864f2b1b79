/*
 * Base for the Robolectric UI tests. start drives MainActivity through its launch lifecycle and
 * drains the main looper, after which the helpers reach the pager's pages, lists and rows by
 * position. App work done on worker threads reaches the UI only through posted messages, so
 * waitFor repeatedly idles the looper until a condition holds. activity is null until start runs,
 * so subclasses call it before any page helper.
 */
package ws.calleren.Qamusee;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ws.calleren.Qamusee.Activity.MainActivity;
import ws.calleren.arabicDictionary.Translatable;

/** Starts the app as its launcher does and drives its pages. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Page positions, matching the order in which MainActivity adds its tabs and pages.
	 */
	protected static final int SEARCH = 0, HISTORY = 1, FAVORITES = 2, TRANSLATOR = 3, WEB = 4;

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	protected Translatable dictionary() {
		return ((QamuseeApplication) RuntimeEnvironment.getApplication()).getDictionary();
	}

	protected MainActivity start() {
		// setup runs create, start, post-create, resume and visible, so the pager has attached its
		// first pages.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Drains work posted during startup so page views exist before a test looks for them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper, letting worker threads post to it, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds in all. The condition is checked before the deadline, so one that already
		// holds returns even when late.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails once the deadline passes. Between checks the thread sleeps 20 ms so worker
			// threads get to post their results.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void pick(int tab) {
		((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(tab).performClick();
		// Runs the page switch that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Fragment fragment(int position) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
		// finds a page by position. The result is null for a page not yet made, and page then
		// throws.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	protected View page(int position) {
		return fragment(position).getView();
	}

	protected ListView list(int position) {
		return page(position).findViewById(R.id.lstWords);
	}

	/** Types into the Search page and waits for the given number of results. */
	protected ListView search(String prefix, int results) {
		((EditText) page(SEARCH).findViewById(R.id.txtSearch)).setText(prefix);
		ListView list = list(SEARCH);
		// Waits on the count only, so it passes once the adapter holds exactly this many rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == results);
		return list;
	}

	protected View row(ListView list, int position) {
		// Builds a fresh, unrecycled row view for the position rather than the one on screen.
		return list.getAdapter().getView(position, null, list);
	}
}
