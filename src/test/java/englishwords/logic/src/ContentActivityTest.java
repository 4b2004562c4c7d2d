/*
 * Tests the word-list screen opened for a level and a letter tile, level 1 and tile 7 in most
 * tests. The pages are the children of the ViewFlipper that is the second child of the content
 * view. The words are drawn rather than held in TextViews, so each page is drawn onto a
 * TextRecorder, which keeps what is passed to drawText and the last paint size. The tests compare
 * those texts with the letter's asset file, drive swipes and the jump dialog against the displayed
 * child, toggle each language through the menu, and follow a size picked on the settings screen
 * back into the pages.
 */
package englishwords.logic.src;

import static englishwords.logic.src.UserSteps.content;
import static englishwords.logic.src.UserSteps.follow;
import static englishwords.logic.src.UserSteps.item;
import static englishwords.logic.src.UserSteps.menu;
import static englishwords.logic.src.UserSteps.open;
import static englishwords.logic.src.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentActivityTest {
	/** Keeps the texts that a page draws, and the size it draws them at. */
	private static class TextRecorder extends Canvas {
		/**
		 * Filled only through the drawText override below, in call order, so the tests can pair
		 * the entries by position.
		 */
		final List<String> texts = new ArrayList<String>();
		/**
		 * Holds the size from the last drawText call only, so it reflects the paint of whatever
		 * was drawn last.
		 */
		float size;

		TextRecorder() {
			// A 320 x 470 bitmap gives the canvas a surface; the override never draws, so this
			// size does not limit what gets recorded.
			super(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Empty strings are skipped so that blank lines don't shift the word and meaning
			// pairs, which the tests read two at a time; size is still updated for them.
			if (!text.isEmpty()) {
				texts.add(text);
			}
			size = paint.getTextSize();
		}
	}

	private static ViewFlipper pages(Activity screen) {
		// Expects the page flipper to be the second child of the screen's root layout.
		return (ViewFlipper) ((ViewGroup) content(screen)).getChildAt(1);
	}

	private static TextRecorder draw(View page) {
		TextRecorder canvas = new TextRecorder();
		page.draw(canvas);
		return canvas;
	}

	private static List<String> asset(String name) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The asset is decoded as GBK, and its lines become the expected word list in file order.
		BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open(name), "GBK"));
		List<String> lines = new ArrayList<String>();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			lines.add(line);
		}
		return lines;
	}

	private static void swipe(Activity screen, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// A down, a move halfway and an up, all at height 200 and 10 ms apart; the tests expect 60
		// to 260 to go back a page and 260 to 60 to go forward.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
		// Idling runs any posted page change before the test reads the displayed child.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLetterShowsItsWordsOverLabelledPages() throws Exception {
		ContentActivity screen = open(1, 7).get(); // CET-6, A
		ViewFlipper pages = pages(screen);
		int count = pages.getChildCount();
		assertTrue(count > 1);

		List<String> words = new ArrayList<String>();
		for (int p = 0; p < count; p++) {
			List<String> texts = draw(pages.getChildAt(p)).texts;
			String label = (p + 1) + "/" + count;
			// Each page also draws its own label, such as 2/5 for page 2 of 5; removeAll both
			// checks that the label is there and strips it, so only word entries remain.
			assertTrue(texts.removeAll(Collections.singleton(label)));
			// The remaining texts come in pairs: an English head ending with a period, such as
			// abundant adj., then its meaning. Joined, each pair must equal one asset line.
			for (int i = 0; i < texts.size(); i += 2) {
				assertTrue(texts.get(i).endsWith("."));
				words.add(texts.get(i) + texts.get(i + 1));
			}
		}
		// The pairs from all pages together must equal the lines of 26.txt exactly, so no word is
		// lost or repeated at a page break.
		assertEquals(asset("26.txt"), words);
	}

	@Test
	public void swipesTurnPagesButNotPastTheEnds() throws Exception {
		ContentActivity screen = open(1, 7).get();
		ViewFlipper pages = pages(screen);
		int last = pages.getChildCount() - 1;
		// A backward swipe on the first page must leave it showing; then last + 1 forward swipes,
		// one more than needed, must stop on the last page.
		swipe(screen, 60, 260);
		assertEquals(0, pages.getDisplayedChild());
		for (int i = 0; i <= last; i++) {
			swipe(screen, 260, 60);
		}
		assertEquals(last, pages.getDisplayedChild());
		swipe(screen, 60, 260);
		assertEquals(last - 1, pages.getDisplayedChild());
	}

	/**
	 * Picks the jump item, types into the dialog's EditText and presses the positive button, then
	 * idles so the page change or toast is posted before the checks.
	 */
	private static void jump(Activity screen, String page) {
		screen.onOptionsItemSelected(item(menu(screen), "跳转"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(page);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void jumpShowsANumberedPageAndRefusesOthers() throws Exception {
		ContentActivity screen = open(1, 7).get();
		ViewFlipper pages = pages(screen);
		int count = pages.getChildCount();
		// The dialog takes 1-based page numbers while the flipper counts from 0, so entering count
		// shows child count - 1.
		jump(screen, String.valueOf(count));
		assertEquals(count - 1, pages.getDisplayedChild());
		// An empty entry changes nothing and shows no toast, whereas count + 1 and 0 both give the
		// invalid-number toast.
		jump(screen, "");
		assertEquals(count - 1, pages.getDisplayedChild());
		assertNull(ShadowToast.getLatestToast());
		jump(screen, String.valueOf(count + 1));
		assertEquals("无效的数字", ShadowToast.getTextOfLatestToast());
		// The reset makes sure the second toast comes from entering 0 and not from the entry
		// before it.
		ShadowToast.reset();
		jump(screen, "0");
		assertEquals("无效的数字", ShadowToast.getTextOfLatestToast());
		assertEquals(count - 1, pages.getDisplayedChild());
		// The swipes go on from the page jumped to.
		swipe(screen, 60, 260);
		assertEquals(count - 2, pages.getDisplayedChild());
	}

	@Test
	public void eachLanguageCanBeHiddenAndShownAgain() throws Exception {
		ContentActivity screen = open(1, 7).get();
		View page = pages(screen).getChildAt(0);
		RoboMenu menu = menu(screen);
		// Each language's item, the part it hides and the part that stays.
		String[][] toggles = {{"英文", "abundant adj.", "丰富的；充裕的"}, {"中文", "丰富的；充裕的", "abundant adj."}};
		for (String[] toggle : toggles) {
			MenuItem item = item(menu, "关闭" + toggle[0] + "显示");
			screen.onOptionsItemSelected(item);
			// Each tap flips the item between its 关闭 and 打开 titles and hides or shows that
			// language on a page that was already built.
			assertEquals("打开" + toggle[0] + "显示", item.getTitle());
			assertFalse(draw(page).texts.contains(toggle[1]));
			assertTrue(draw(page).texts.contains(toggle[2]));
			screen.onOptionsItemSelected(item);
			assertEquals("关闭" + toggle[0] + "显示", item.getTitle());
			assertTrue(draw(page).texts.contains(toggle[1]));
		}
	}

	@Test
	public void aStylePickedInTheSettingsShowsOnReturnAndAfterANewStart() throws Exception {
		ActivityController<ContentActivity> words = open(1, 7);
		ContentActivity screen = words.get();
		// Settings open through the menu, and the word screen is paused and stopped as it would be
		// when covered.
		screen.onOptionsItemSelected(item(menu(screen), "设置"));
		words.pause().stop();
		ActivityController<ContentMenu> settings = follow(screen, ContentMenu.class);
		tap((ListView) settings.get().findViewById(BelsaTec.logiczztt.main.R.id.contentmenu_list), 0);
		// The size list starts at 15, so item 20 - 15 picks size 20.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(20 - 15);
		settings.pause().stop().destroy();

		// The choice is stored as textsize in the EnglishPaintType preferences.
		assertEquals(20, screen.getSharedPreferences("EnglishPaintType", 0).getInt("textsize", 0));
		words.restart().start().resume();
		// 300 ms of simulated time lets work posted with a delay on return run before the page is
		// drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		float size20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				screen.getResources().getDisplayMetrics());
		assertEquals(size20, draw(pages(screen).getChildAt(0)).size, 0.01);

		// A fresh screen for the other level must also draw at 20 sp, so the size outlives the
		// screen it was picked from.
		ContentActivity again = open(0, 7).get();
		assertEquals(size20, draw(pages(again).getChildAt(0)).size, 0.01);
	}
}
