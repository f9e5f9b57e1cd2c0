// The start of the app, not a test: see the comment on the class. Run: mvn -B test -Dtest=StartApp
package com.obsarel.chengyu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * It does the phone's part in Robolectric. It launches InitActivity,
 * runs the main looper past the splash, launches the activity that the splash started and saves
 * that screen as target/start.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		// Advances the clock 500 ms, past the splash delay that AppTest shows lies between 400 and
		// 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Launches whatever activity the splash started, built from its intent so that its extras
		// reach it.
		Class<?> screen = Class.forName(next.getComponent().getClassName());
		android.app.Activity activity = (android.app.Activity) Robolectric
				.buildActivity(screen.asSubclass(android.app.Activity.class), next).setup().get();
		// Runs the work posted during setup, so the decor view is laid out and has a size before
		// it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// The class's NATIVE graphics mode makes draw produce real pixels in this bitmap, which
		// has the decor's size.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; PNG is lossless, so the quality value of
		// 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png: " + activity.getClass().getSimpleName());
	}
}
