/*
 * Renders the app's launcher screen to target/start.png: with the CommunityServer up, it finds the
 * launcher activity through the package manager's launch intent, runs it through create, start and
 * resume, and draws its window's decor view into a bitmap written as a PNG.
 */
package com.fenrovex.StartUp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.CommunityServer;

/**
 * The start (see README): with the server stand-in up, opens the launcher activity that the
 * manifest names under Robolectric and writes what it shows to target/start.png.
 */
@RunWith(HttpClientRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		CommunityServer server = CommunityServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			View screen = activity.getWindow().getDecorView();
			// Sized from the decor view after setup's layout; the NATIVE graphics mode set on the
			// class makes the canvas draw real pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The target folder must already exist, or opening the file throws.
			try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			// Stopped even when a step fails, so ports 80 and 443 are freed.
			server.stop();
		}
	}
}
