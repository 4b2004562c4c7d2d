/*
 * Tests the letter grid reached from a level row: a six-column GridView whose border cells are
 * empty and whose inner cells show one tile per letter. Tiles are identified by the drawable
 * resource they were made from, so a pressed tile shows up as a change of resource that is
 * expected to revert after a delay.
 */
package englishwords.logic.src;

import static englishwords.logic.src.UserSteps.content;
import static englishwords.logic.src.UserSteps.grid;
import static englishwords.logic.src.UserSteps.item;
import static englishwords.logic.src.UserSteps.menu;
import static englishwords.logic.src.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BelsaTec.logiczztt.main.R;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordsSelectActivityTest {
	private static int tileOf(GridView grid, int position) {
		return shadowOf(((ImageView) grid.getChildAt(position)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aLetterShowsItsPressedTileThenOpensItsWordList() throws Exception {
		WordsSelectActivity screen = grid(1);
		GridView grid = (GridView) content(screen);
		assertEquals(6, grid.getNumColumns());
		for (int letter = 0; letter < 26; letter++) {
			// Letters fill four columns per row from position 7, at 6 * (n / 4) + n % 4 + 7, so H,
			// letter 7, sits at 6 + 3 + 7 = 16. The check w_00 + n expects the letter drawables to
			// have consecutive ids.
			assertEquals(R.drawable.w_00 + letter, tileOf(grid, 6 * (letter / 4) + letter % 4 + 7));
		}

		tap(grid, 16); // row 1, column 3: H
		// The tapped tile shows its pressed drawable w1_07 at once.
		assertEquals(R.drawable.w1_07, tileOf(grid, 16));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getExtras().getInt("LETTER"));
		// The test waits 300 ms and idles the looper before expecting the normal tile w_07 back.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.w_07, tileOf(grid, 16));
	}

	@Test
	public void theGridFollowsTheLevelPickedOnTheLevelList() throws Exception {
		String[] titles = {"英语四级", "英语六级"};
		for (int level = 0; level < 2; level++) {
			WordsSelectActivity screen = grid(level);
			assertEquals(titles[level], screen.getTitle());
			// Position 7 is A, and the LEVEL extra must match the level row that was picked.
			tap((GridView) content(screen), 7);
			assertEquals(level, shadowOf(screen).getNextStartedActivity().getExtras().getInt("LEVEL"));
		}
	}

	@Test
	public void anEmptyBorderCellOpensNothing() throws Exception {
		WordsSelectActivity screen = grid(1);
		GridView grid = (GridView) content(screen);
		// None of these cells holds a letter: 0 and 11 lie outside the four letter columns, and 45
		// comes just after Z at 44.
		for (int position : new int[] {0, 11, 45}) {
			tap(grid, position);
		}
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void exitFinishesTheGrid() throws Exception {
		WordsSelectActivity screen = grid(1);
		screen.onOptionsItemSelected(item(menu(screen), "退出"));
		assertTrue(screen.isFinishing());
	}
}
