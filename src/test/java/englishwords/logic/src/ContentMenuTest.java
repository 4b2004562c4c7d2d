/*
 * Tests the reading settings screen, always reached from the level 1, tile 7 word list through its
 * 设置 menu item. The screen has a preview TextView above a list of five rows: rows 0 and 1 show a
 * number, rows 2 and 4 show a swatch image, and row 3 shows neither. Tapping a row opens a dialog.
 * The tests check that a pick closes the dialog, or for the styles applies at once, and that it
 * updates the row and restyles the preview. The helpers idle the main looper before reading rows,
 * so changes posted after a pick have run.
 */
package englishwords.logic.src;

import static englishwords.logic.src.UserSteps.follow;
import static englishwords.logic.src.UserSteps.item;
import static englishwords.logic.src.UserSteps.menu;
import static englishwords.logic.src.UserSteps.open;
import static englishwords.logic.src.UserSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BelsaTec.logiczztt.main.R;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentMenuTest {
	/** The settings screen, reached from a word list through the menu item 设置. */
	private static ContentMenu settings() throws Exception {
		ContentActivity words = open(1, 7).get();
		words.onOptionsItemSelected(item(menu(words), "设置"));
		return follow(words, ContentMenu.class).get();
	}

	/** The rows, once laid out after the latest change. */
	private static ListView rows(ContentMenu screen) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) screen.findViewById(R.id.contentmenu_list);
	}

	private static TextView preview(ContentMenu screen) {
		return (TextView) screen.findViewById(R.id.contentmenu_model);
	}

	private static String value(ContentMenu screen, int row) {
		TextView value = (TextView) rows(screen).getChildAt(row).findViewById(R.id.listitem_attribute_tv);
		// A hidden value text gives null, which is how the test marks rows that show no number.
		return value.getVisibility() == View.VISIBLE ? value.getText().toString() : null;
	}

	private static int swatch(ContentMenu screen, int row) {
		ImageView swatch = (ImageView) rows(screen).getChildAt(row).findViewById(R.id.listitem_attribute_iv);
		// A hidden swatch gives 0, which no Android resource id takes, so rows without a swatch
		// compare to 0.
		return swatch.getVisibility() == View.VISIBLE
				? shadowOf(swatch.getDrawable()).getCreatedFromResId() : 0;
	}

	private static int resourceOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static float sp(ContentMenu screen, int size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				screen.getResources().getDisplayMetrics());
	}

	@Test
	public void theScreenShowsThePreviewAndTheFiveRows() throws Exception {
		ContentMenu screen = settings();
		TextView preview = preview(screen);
		// The defaults: 18 sp text, the first ReadType text colour, and background 0.
		assertEquals(sp(screen, 18), preview.getTextSize(), 0.01);
		assertEquals(ReadType.TEXT_COLOR[0], preview.getCurrentTextColor());
		assertEquals(R.drawable.ctdsb_default_mainbg_0, resourceOf(preview));

		String[] flags = {"字体大小", "行间距", "字体颜色", "字体类型", "阅读背景"};
		// null marks a hidden value and 0 a hidden swatch; rows 2 and 4 show the default colour
		// and background swatches.
		String[] values = {"18", "5", null, null, null};
		int[] swatches = {0, 0, R.drawable.ctdsb_color1, 0, R.drawable.ctdsb_default_mainbg_0};
		assertEquals(5, rows(screen).getChildCount());
		for (int row = 0; row < 5; row++) {
			TextView flag = (TextView) rows(screen).getChildAt(row).findViewById(R.id.listitem_flag);
			assertEquals(flags[row], flag.getText());
			assertEquals(values[row], value(screen, row));
			assertEquals(swatches[row], swatch(screen, row));
		}
	}

	@Test
	public void sizeAndSpacingArePickedFromTheirRanges() throws Exception {
		ContentMenu screen = settings();
		tap(rows(screen), 0);
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		// Sizes run from 15 to 40, 26 items, so a size sits at position size - 15: the default 18
		// is checked at 3, and 22 is item 7.
		assertEquals(26, shadowOf(sizes).getItems().length);
		assertEquals("15", shadowOf(sizes).getItems()[0]);
		assertEquals("40", shadowOf(sizes).getItems()[25]);
		assertEquals(18 - 15, sizes.getListView().getCheckedItemPosition());
		shadowOf(sizes).clickOnItem(22 - 15);
		// A single pick closes the dialog at once, without any confirm button.
		assertFalse(sizes.isShowing());
		assertEquals("22", value(screen, 0));
		assertEquals(sp(screen, 22), preview(screen).getTextSize(), 0.01);

		tap(rows(screen), 1);
		AlertDialog spacings = ShadowAlertDialog.getLatestAlertDialog();
		// Spacings run from 3 to 8, so the default 5 sits at 2 and 7 sits at 4.
		assertArrayEquals(new CharSequence[] {"3", "4", "5", "6", "7", "8"}, shadowOf(spacings).getItems());
		assertEquals(5 - 3, spacings.getListView().getCheckedItemPosition());
		shadowOf(spacings).clickOnItem(7 - 3);
		assertFalse(spacings.isShowing());
		assertEquals("7", value(screen, 1));
		// The size picked earlier must survive the spacing change.
		assertEquals("22", value(screen, 0));
		// The preview's line spacing multiplier is 0.3 times the spacing value, 2.1 for 7.
		assertEquals(0.3f * 7, preview(screen).getLineSpacingMultiplier(), 0.001);
	}

	/** The swatch list of the latest dialog, and the row that its radio button checks. */
	private static ListView swatches() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The swatch dialog holds its own list as the first child of its content frame rather than
		// AlertDialog items, so the list is found through the view tree.
		return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static boolean checked(ListView list, int row) {
		// Each swatch row has a radio button with the id image_botton that marks the current
		// choice.
		return ((RadioButton) list.getChildAt(row).findViewById(R.id.image_botton)).isChecked();
	}

	@Test
	public void colourAndBackgroundArePickedFromSwatches() throws Exception {
		ContentMenu screen = settings();
		tap(rows(screen), 2);
		ListView colours = swatches();
		// Eleven colours; tapping row 3 picks the fourth, whose swatch is ctdsb_color4 and whose
		// preview colour is ReadType.TEXT_COLOR[3].
		assertEquals(11, colours.getCount());
		assertTrue(checked(colours, 0));
		assertFalse(checked(colours, 3));
		tap(colours, 3);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(R.drawable.ctdsb_color4, swatch(screen, 2));
		assertEquals(ReadType.TEXT_COLOR[3], preview(screen).getCurrentTextColor());

		tap(rows(screen), 4);
		ListView backgrounds = swatches();
		// Four backgrounds; row 2 maps to ctdsb_default_mainbg_2 for both the swatch and the
		// preview's background.
		assertEquals(4, backgrounds.getCount());
		assertTrue(checked(backgrounds, 0));
		tap(backgrounds, 2);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(R.drawable.ctdsb_default_mainbg_2, swatch(screen, 4));
		assertEquals(R.drawable.ctdsb_default_mainbg_2, resourceOf(preview(screen)));
		// Changing the background must keep the colour picked before.
		assertEquals(R.drawable.ctdsb_color4, swatch(screen, 2));
	}

	@Test
	public void eachFontStyleToggleAppliesAtOnce() throws Exception {
		ContentMenu screen = settings();
		tap(rows(screen), 3);
		AlertDialog styles = ShadowAlertDialog.getLatestAlertDialog();
		// Each click on this list toggles one effect on the preview's paint at once, with no
		// confirm step.
		assertArrayEquals(new CharSequence[] {"加粗", "下划线", "斜体"}, shadowOf(styles).getItems());
		shadowOf(styles).clickOnItem(0);
		assertTrue(preview(screen).getPaint().isFakeBoldText());
		shadowOf(styles).clickOnItem(1);
		assertTrue(preview(screen).getPaint().isUnderlineText());
		shadowOf(styles).clickOnItem(2);
		// Italic is a text skew of -0.5 on the paint rather than a typeface change.
		assertEquals(-0.5f, preview(screen).getPaint().getTextSkewX(), 0.001);

		// Clicking bold and italic a second time turns them off, while underline, not clicked
		// again, stays on.
		shadowOf(styles).clickOnItem(0);
		shadowOf(styles).clickOnItem(2);
		assertFalse(preview(screen).getPaint().isFakeBoldText());
		assertEquals(0f, preview(screen).getPaint().getTextSkewX(), 0.001);
		assertTrue(preview(screen).getPaint().isUnderlineText());
	}
}
