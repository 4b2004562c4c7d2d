/*
 * Unit tests for the static helpers of Tools: splitting lines, wrapping text to a pixel width,
 * checking a point against a rectangle, detecting ASCII letters, and drawing one tile of a sprite
 * sheet. Only the last test touches the shared Constants screen size, and it sets that size
 * itself.
 */
package englishwords.logic.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	@Test
	public void dealTxtLineSplitsOnCrLfOnly() {
		// Only CR LF splits: a lone LF stays inside its line, a leading CR LF gives an empty first
		// entry, and the trailing one adds no empty entry. Empty and null input both give an empty
		// list.
		assertEquals(Arrays.asList("", "a\nb", "c"), Tools.dealTxtLine("\r\na\nb\r\nc\r\n"));
		assertTrue(Tools.dealTxtLine("").isEmpty());
		assertTrue(Tools.dealTxtLine(null).isEmpty());
	}

	@Test
	public void contentForScreenWrapsEachLineToTheWidthAndEndsItWithAnEmptyEntry() {
		Paint paint = new Paint();
		paint.setTextSize(20);
		String longLine = "abandon v.放弃；抛弃 ability n.能力";
		List<String> rows = Tools.ContentForScreen(Arrays.asList(longLine, "", "ox n.牛"), paint, 100);

		// Each input line ends with an empty entry, so the first empty entry marks the end of the
		// wrapped long line; more than one row before it shows that the line was wrapped.
		int end = rows.indexOf("");
		assertTrue(end > 1);
		StringBuilder joined = new StringBuilder();
		for (String row : rows.subList(0, end)) {
			float[] widths = new float[row.length()];
			paint.getTextWidths(row, widths);
			// The widths are summed as truncated ints, and each row's total must be at most 100.
			int width = 0;
			for (float w : widths) {
				width += (int) w;
			}
			assertTrue(row + " is " + width + " wide", width <= 100);
			joined.append(row);
		}
		assertEquals(longLine, joined.toString());
		// The empty input line gives one empty row plus its own end entry, then ox n.牛 follows
		// with its end entry.
		assertEquals(Arrays.asList("", "", "ox n.牛", ""), rows.subList(end, rows.size()));
	}

	/**
	 * The timeout bounds a character that can never fit: each 中 is wider than 5 px, yet each must
	 * still get a row of its own.
	 */
	@Test(timeout = 10000)
	public void contentForScreenGivesACharacterWiderThanTheLineALineOfItsOwn() {
		Paint paint = new Paint();
		paint.setTextSize(20);
		assertEquals(Arrays.asList("中", "中", ""), Tools.ContentForScreen(Arrays.asList("中中"), paint, 5));
	}

	@Test
	public void pointInFieldIncludesBothEdges() {
		// Arguments read as point x and y, then field x, y, width and height; the field spans 10
		// to 15 and 20 to 25 with both edges included, so 16 and 19 fall outside.
		assertTrue(Tools.PointInField(10, 20, 10, 20, 5, 5));
		assertTrue(Tools.PointInField(15, 25, 10, 20, 5, 5));
		assertFalse(Tools.PointInField(16, 25, 10, 20, 5, 5));
		assertFalse(Tools.PointInField(15, 19, 10, 20, 5, 5));
	}

	@Test
	public void isEnglishTakesAsciiLettersOnly() {
		for (char c : "azAZ".toCharArray()) {
			assertTrue(String.valueOf(c), Tools.isEnglish(c));
		}
		// The characters just outside each ASCII letter range (@ [ ` {), plus a digit, a space, a
		// CJK character and an accented letter, must all be rejected.
		for (char c : "@[`{0 中é".toCharArray()) {
			assertFalse(String.valueOf(c), Tools.isEnglish(c));
		}
	}

	@Test
	public void clipImgDrawsOneTileOfTheSheetThenFreesTheClip() {
		// A sheet of 2 x 2 tiles, 4 px each: red, green / blue, yellow.
		Bitmap sheet = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				// The tile index x / 4 + 2 * (y / 4) lays the colours out row by row; pixel (5,
				// 6), for example, is in tile 1 + 2 = 3, which is yellow.
				sheet.setPixel(x, y, colors[x / 4 + 2 * (y / 4)]);
			}
		}
		Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The shared screen size is set to the 20 x 20 target before clipImg runs.
		Constants.Screen_w = 20;
		Constants.Screen_h = 20;
		Canvas canvas = new Canvas(screen);

		// Tile column 1, row 1 of the 4 x 4 tiles, drawn at 8, 8, covers 8 to 11 on each axis; the
		// pixels just outside it stay transparent.
		Tools.clipImg(canvas, sheet, 8, 8, 4, 4, 1, 1);
		assertEquals(Color.YELLOW, screen.getPixel(8, 8));
		assertEquals(Color.YELLOW, screen.getPixel(11, 11));
		assertEquals(0, screen.getPixel(7, 8));
		assertEquals(0, screen.getPixel(8, 7));

		// Drawing white afterwards must reach 0, 0, which shows that clipImg did not leave the
		// canvas clipped to the tile.
		canvas.drawColor(Color.WHITE);
		assertEquals(Color.WHITE, screen.getPixel(0, 0));
	}
}
