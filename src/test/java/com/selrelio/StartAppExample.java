/*
 * Launches the app from its launcher activity, prints the splash screen's visible text and saves a
 * screenshot of it. It then waits until the splash asks to start another activity, builds that
 * activity and shows it the same way, so the run covers the first two screens.
 */
package com.selrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selrelio.ui.activitys.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (README, "Starting the app"): `mvn -B test -Dtest=StartAppExample`. The replacement servers run on
 * 127.0.0.1 (AppTestBase); the launcher activity is built as the host builds it and runs until it opens the next
 * screen; each screen's visible text goes to stdout and a PNG of its window to target/start-*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppExample extends AppTestBase {

	@Test
	public void startApp() throws Exception {
		SplashActivity splash = start();
		show(splash, "start-splash");
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Robolectric does not launch started activities by itself; the splash's intent is only
		// peeked at, and its component class name is turned into the activity that next() builds.
		String next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
		show(next(Class.forName(next).asSubclass(Activity.class)), "start-next");
	}

	private static void show(Activity a, String name) throws Exception {
		System.out.println("== " + a.getClass().getSimpleName() + " (target/" + name + ".png)\n" + text(a));
		shot(a, name);
	}
}
