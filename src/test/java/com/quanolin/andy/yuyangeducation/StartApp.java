/*
 * Builds each screen with Robolectric from the intent the screen before it started, because
 * nothing starts on its own there. It then draws the MainActivity window into a bitmap, which the
 * native graphics mode set on the class allows.
 */
package com.quanolin.andy.yuyangeducation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part for a local run: with the backend stand-in that JobTest starts, runs the app from its launcher
 * as on a first start (MyApplication, StartActivity, the guide pages, MainActivity), printing each screen's
 * visible texts and saving MainActivity's window to target/main.png. Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {

	@Test
	public void run() throws Exception {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
		print(start);
		NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().visible().get();
		// Shows the four guide pages in turn, with no smooth scroll, so each page is current when
		// its texts are printed.
		for (int page = 0; page < 4; page++) {
			guide.navigation_viewpager.setCurrentItem(page, false);
			print(guide);
		}
		guide.findViewById(R.id.gotomian).performClick();
		Activity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup().visible().get();
		// Lets MainActivity's queued startup work run before its texts are printed and its window
		// is drawn.
		idle();
		print(main);
		View window = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which visible() above gave it.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File("target/main.png"))) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/main.png");
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity));
	}
}
