/*
 * Runs the app once from its launcher activity through Host, with native graphics, so that a real
 * bitmap can be drawn. It waits half a second of real time, runs the splash clock, then settles
 * for the time in milliseconds that the settle system property names, 3000 by default. It then
 * renders the front window at a fixed 480 by 800 and walks the view tree for its visible texts.
 */
package com.calranex.ring;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calranex.ring.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start command (README): runs the app under Robolectric from its launcher, against the content
 * and billing stand-ins (stubs/server), lets the 3 s splash pass, and on the home screen saves a
 * picture to target/home.png and prints the texts it shows.
 * Not a test: run it with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	@Test
	public void start() throws Exception {
		Host.launch();
		Host.settle(500);
		Host.advance(3000);
		// Long.getLong reads the settle system property, so -Dsettle=8000 lets network answers
		// arrive for 8 s before the picture is taken.
		Host.settle(Long.getLong("settle", 3000));
		Activity home = Host.front();
		assertTrue("the home screen is in front", home instanceof MainActivity);

		View root = home.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480 by 800 so that the drawing fills
		// the bitmap of the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		// The path is relative to the working directory, so the target folder must exist or
		// FileOutputStream throws.
		File file = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("home screen: " + file.getAbsolutePath());
		print(root);
	}

	static void print(View view) {
		// As in Host.find, an invisible view hides its whole subtree, and empty texts are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
