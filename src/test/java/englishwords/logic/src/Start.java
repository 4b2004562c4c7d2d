/*
 * Runs under Robolectric with native graphics so that drawing produces real pixels. It reuses the
 * tests' launch step, idles the window before reading it, and then both walks the decor view for
 * visible texts and draws it into a bitmap of the view's own size.
 */
package englishwords.logic.src;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher does: the MAIN / LAUNCHER activity named in the manifest
 * is started and drawn, its title and rows are printed, and the screen is written to
 * target/start.png. This is the start, not a test: run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Activity activity = UserSteps.launch();
		// Idling first runs layout and any posted work, so the printed rows and the picture show
		// the screen once it has settled.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("title: " + activity.getTitle());
		printTexts(activity.getWindow().getDecorView());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden TextView is skipped, but ViewGroups are walked whatever their visibility, so
		// the visibility check falls on each text view.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("row: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
