package dev.stc.flux;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does: Robolectric launches the manifest's launcher activity, lets its
 * frame loop run for a few seconds of its clock and prints what the app sent to Pd. Not a test:
 * the README's start command runs it. The activity is never stopped, since onStop ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pd")) {
			System.out.println("Pd: " + item.msg);
		}
	}
}
