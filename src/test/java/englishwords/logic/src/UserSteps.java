/*
 * Shared steps that take each test along the app's real path: the launcher intent from the package
 * manager, then taps on list or grid rows, then the intent each screen asked to start, built into
 * the next activity. Each step idles the main looper afterwards, so posted clicks, layout and
 * dialogs have run before the caller asserts. menu and item reach the options menu by letting the
 * screen fill a RoboMenu and then finding items by their title.
 */
package englishwords.logic.src;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** What a user does, as the tests do it: start from the launcher, follow taps, pick menu items. */
final class UserSteps {
	private UserSteps() {
	}

	/** Starts the MAIN / LAUNCHER activity of the manifest, as a phone's launcher does. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent names the manifest's MAIN / LAUNCHER activity, so the tests follow the
		// manifest rather than a fixed class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// Passing the launch intent along keeps its action and categories on the started screen.
		return Robolectric.buildActivity(main, launch).setup().get();
	}

	static View content(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Starts the activity that from asked for last, which must be of the given class. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off Robolectric's queue of started activities,
		// so each started screen can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** From the launcher: a level row. */
	static WordsSelectActivity grid(int level) throws Exception {
		Activity levels = launch();
		tap((ListView) content(levels), level);
		return follow(levels, WordsSelectActivity.class).get();
	}

	/** From the launcher: a level row, then a letter tile of the grid, then the page layout. */
	static ActivityController<ContentActivity> open(int level, int tile) throws Exception {
		Activity grid = grid(level);
		tap((GridView) content(grid), tile);
		ActivityController<ContentActivity> words = follow(grid, ContentActivity.class);
		// 300 ms of simulated time lets work that the word screen posts with a delay run before
		// its pages are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return words;
	}

	static void tap(AdapterView<?> list, int position) {
		// getChildAt counts only views on screen, so the adapter position is shifted by the first
		// visible one; an off-screen position gives a null view.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The options menu as the screen builds it. */
	static RoboMenu menu(Activity screen) {
		RoboMenu menu = new RoboMenu(screen);
		// Each call builds a fresh menu through onCreateOptionsMenu alone, so a test that checks a
		// changed title must keep using one menu.
		screen.onCreateOptionsMenu(menu);
		return menu;
	}

	static MenuItem item(RoboMenu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			// Titles are compared as strings, so any CharSequence title matches its plain text;
			// the first matching item wins.
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + title);
	}
}
