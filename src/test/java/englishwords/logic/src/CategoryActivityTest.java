/*
 * Checks the launcher screen, reached through UserSteps.launch as a phone would start it. The
 * tests cover its title, its two level rows with their texts and icons, its cropped background,
 * the intent that a tapped row sends, and how the menu's exit item finishes it. Each test starts a
 * fresh screen, so no state carries from one test to the next.
 */
package englishwords.logic.src;

import static englishwords.logic.src.UserSteps.content;
import static englishwords.logic.src.UserSteps.item;
import static englishwords.logic.src.UserSteps.launch;
import static englishwords.logic.src.UserSteps.menu;
import static englishwords.logic.src.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BelsaTec.logiczztt.main.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryActivityTest {
	@Test
	public void launcherShowsTheTwoLevelsOverTheBackground() throws Exception {
		Activity screen = launch();
		assertTrue(screen instanceof CategoryActivity);
		assertEquals("目录", screen.getTitle());
		// content gives the first child of the window's content frame, which on this screen must
		// be the ListView itself.
		ListView list = (ListView) content(screen);
		assertEquals(2, list.getChildCount());
		String[] texts = {"英语四级词汇", "英语六级词汇"};
		int[] icons = {R.drawable.cet4, R.drawable.cet6};
		for (int row = 0; row < 2; row++) {
			View view = list.getChildAt(row);
			assertEquals(texts[row], ((TextView) view.findViewById(R.id.tv_small)).getText());
			ImageView icon = (ImageView) view.findViewById(R.id.iv_small);
			// getCreatedFromResId reports which drawable resource the icon was loaded from, so the
			// row order is checked against R ids rather than against pixels.
			assertEquals(icons[row], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// The background picture, cropped to the screen's height.
		assertEquals(Constants.Screen_h, ((BitmapDrawable) list.getBackground()).getBitmap().getHeight());
	}

	@Test
	public void aTappedLevelOpensTheLetterGridWithItsNumber() throws Exception {
		Activity screen = launch();
		// Row 1 is the second level, and the test expects the CET extra to equal that tapped
		// position, 1.
		tap((ListView) content(screen), 1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(WordsSelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getExtras().getInt("CET"));
	}

	@Test
	public void exitFinishesOnlyThroughTheMenu() throws Exception {
		Activity screen = launch();
		screen.onOptionsItemSelected(item(menu(screen), "退出"));
		assertTrue(screen.isFinishing());

		// Leaving another way keeps the process: destroying this screen returns to the test.
		ActivityController<CategoryActivity> other = Robolectric.buildActivity(CategoryActivity.class).setup();
		other.get().finish();
		other.pause().stop().destroy();
		assertTrue(other.get().isDestroyed());
	}
}
