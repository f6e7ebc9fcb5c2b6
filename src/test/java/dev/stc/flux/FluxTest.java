/*
 * Plays the app end to end under Robolectric, one fresh activity per test, and checks its state
 * and what it sent to Pd. The touch and key helpers dispatch to the window's decor view, which
 * hands the events to the sketch's surface and from there to mousePressed, mouseDragged,
 * mouseReleased and surfaceKeyDown/Up. run advances the main looper's clock, so the frame loop,
 * which reposts itself every 16 ms (1000 / 60 in integer maths), runs the pre hooks and draw in
 * order. Messages meant for Pd are read back from log tag "Pd" and cleared, so each read sees only
 * what came after the last one.
 */
package dev.stc.flux;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import dev.stc.av_template.R;

/**
 * The app used as a user uses it, on Robolectric's 320x470 screen: Main_Activity launched, touches
 * and keys sent to its window, what reaches Pd read from the Pd stand-in's log.
 * No test stops the activity, since onStop ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class FluxTest {
	private Main_Activity app;
	/**
	 * Time of the last ACTION_DOWN, reused by later moves and ups so that all events of one
	 * gesture share one down time.
	 */
	private long downTime;

	@Before
	public void launch() {
		app = Robolectric.buildActivity(Main_Activity.class).setup().get();
	}

	/** Lets the frame loop run for that many milliseconds of the clock. */
	private void run(long millis) {
		// Also advances SystemClock.uptimeMillis, which moves the sketch's millis() and with it
		// every Ani tween.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float x, float y) {
		// Event times come from the clock that run advances, so a gesture's events are as far
		// apart as the run calls between them.
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		// The surface copies the event's x and y into mouseX and mouseY, keeps the previous pair
		// in pmouseX and pmouseY, then calls the mouse method for the action.
		app.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(float x, float y) {
		// No clock step between down and up, so a tap lasts 0 ms.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void pressBack() {
		View window = app.getWindow().getDecorView();
		// The surface passes the key codes to surfaceKeyDown and surfaceKeyUp, where the sketch
		// can take them before the Activity does.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** What the app sent to Pd since the last call, from the Pd stand-in's log. */
	private List<String> sentToPd() {
		List<String> sent = new ArrayList<>();
		// Floats are logged as "name value" in Java float text, e.g. "layer 4.0", and bangs as
		// "name bang".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pd")) sent.add(item.msg);
		// Clearing empties every tag, so the next call returns only newer messages.
		ShadowLog.clear();
		return sent;
	}

	/** Draws five moves of 30 px to the right, 20 ms apart, on the intro: 120 ms in all. */
	private void drawGesture() {
		// The down at x 40 is followed by moves at 70, 100, 130, 160 and 190; with 20 ms before
		// each move and before the up, the gesture lasts 6 × 20 = 120 ms.
		touch(MotionEvent.ACTION_DOWN, 40, 100);
		for (int i = 1; i <= 5; i++) {
			run(20);
			touch(MotionEvent.ACTION_MOVE, 40 + 30 * i, 100);
		}
		run(20);
		touch(MotionEvent.ACTION_UP, 190, 100);
	}

	/** Draws the gesture and taps the result screen: 6000 ms of playback over a 256 px line. */
	private void startPlayback() {
		drawGesture();
		run(100);
		tap(100, 200);
	}

	@Test
	public void launchOpensThePatchAndShowsTheIntro() throws IOException {
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getRequestedOrientation());
		try (InputStream patch = app.getResources().openRawResource(R.raw.patch)) {
			// The patch file must hold exactly the raw resource's bytes, as copied by
			// unpackAndOpenPatch under the name "flux.pd".
			assertArrayEquals(patch.readAllBytes(), Files.readAllBytes(new File(app.getFilesDir(), "flux.pd").toPath()));
		}
		assertNotNull(app.gui.headphones);
		assertNotNull(app.gui.largeFont);
		Gui gui = app.gui;
		run(100);
		// Calling setup a second time must keep the same Gui rather than build a new one.
		app.setup();
		assertSame(gui, app.gui);
		assertEquals(0, app.SEQUENCE);
		List<String> sent = sentToPd();
		assertEquals("engine 22050 Hz, 0 in, 2 out", sent.get(0));
		assertEquals("start", sent.get(2));
		// The last two messages are checked, after the second setup has run.
		assertEquals(List.of("stopAll bang", "onOff 0.0"), sent.subList(sent.size() - 2, sent.size()));
	}

	@Test
	public void drawingRecordsTheGestureAndShowsTheResult() {
		drawGesture();
		assertEquals(2, app.SEQUENCE);
		// Only the moves are recorded, not the down at x 40.
		assertEquals(List.of(70, 100, 130, 160, 190), app.gesture.pointX);
		assertEquals(30f, app.gesture.curveDensities.get(4), 1e-4f);
		assertEquals(76.5f, app.gesture.colorIntensity.get(4), 1e-4f);
		assertEquals(0f, app.gesture.curveAngles.get(4), 1e-4f);
		// Matches the 120 ms that drawGesture takes.
		assertEquals(120f, app.gesture.elapsedTime, 0);
		assertEquals(125f, app.gesture.intensity, 1e-3f);
	}

	@Test
	public void resultScreenTogglesHelp() {
		drawGesture();
		sentToPd();
		run(100);
		assertTrue(sentToPd().contains("layer 4.0"));
		tap(300, 20);
		assertTrue(app.gui.showHelp);
		run(100);
		tap(300, 20);
		assertFalse(app.gui.showHelp);
		assertEquals(2, app.SEQUENCE);
	}

	@Test
	public void tapOnTheResultStartsPlayback() {
		drawGesture();
		run(100);
		sentToPd();
		tap(100, 200);
		assertEquals(3, app.SEQUENCE);
		assertEquals(List.of("init 1.0", "layer 4.0", "onOff 1.0"), sentToPd());
		assertEquals(6000f, app.gui.playbackLine.rampingTime, 0);
		assertEquals(256f, app.gui.playbackLine.endValue, 0);
		// The angles are random, so only their ranges are checked.
		assertTrue(app.rotatory >= 0 && app.rotatory < 90);
		assertTrue(app.rotatorz >= 0 && app.rotatorz < 180);
	}

	@Test
	public void playbackGlidesAlongTheGestureAndTurnsWithDrags() {
		startPlayback();
		// Set directly, since no envelope ever comes back from the patch.
		app.env4 = 100;
		run(500);
		assertTrue(app.replay.xPos > 70 && app.replay.xPos < 160);
		assertEquals(app.replay.xPos, app.replay.position.x, 0);
		assertTrue(app.flux.smoothedEnv4 > 90);
		assertTrue(app.gui.playbackLine.result > 0);
		float fx = app.fx, fy = app.fy;
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// A drag of (+40, −20) moves fx by +20 and fy by +10: half the drag, with y's sign
		// flipped.
		touch(MotionEvent.ACTION_MOVE, 140, 180);
		assertEquals(fx + 20, app.fx, 0);
		assertEquals(fy + 10, app.fy, 0);
		run(2000);
		assertEquals(-app.fx, app.replay.rotX, 1);
		assertEquals(-app.fy, app.replay.rotY, 1);
	}

	@Test
	public void pdFeedbackDrivesTheSketch() {
		app.replay.color = 100;
		// Calls the list receiver directly with values the patch could send, since the patch sends
		// nothing of its own.
		app.receiveList("mainChanges", 1000f, 2f, 1800f, 90f, 110f, 90f, 70f, 70f);
		assertEquals(2f, app.rotationx, 0);
		assertEquals(4f, app.rotationy, 1e-4f);
		assertEquals(900f / 2900 * 25 * 0.0005f, app.rotationz, 1e-7f);
		assertEquals(0.000055f * 2, app.pulseSpeed, 1e-9f);
		assertEquals(127.5f, app.env0, 1e-3f);
		assertEquals(255f, app.env1, 1e-3f);
		assertEquals(127.5f, app.env2, 1e-3f);
		assertEquals(127.5f, app.env3, 1e-3f);
		assertEquals(0f, app.env4, 1e-3f);
		Object[] ten = {0f, 1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f};
		app.receiveList("filterValues", ten);
		app.receiveList("randomValues", ten);
		assertEquals(9f, app.filterValues[9], 0);
		assertEquals(9f, app.randomValues[9], 0);
		// sendFloat both logs and, because the name is subscribed, calls receiveFloat by
		// reflection, so these checks also show that the app subscribed to switchState, env and
		// lfo.
		app.pd.sendFloat("switchState", 3);
		assertEquals(3f, app.stateValue, 0);
		assertEquals(255f, app.fade, 0);
		app.pd.sendFloat("env", 80);
		assertEquals(80f, app.env, 0);
		app.pd.sendFloat("lfo", 0.5f);
		assertEquals(35f, app.zoom, 0);
	}

	@Test
	public void layerViewSelectsALayer() {
		startPlayback();
		tap(300, 80);
		assertFalse(app.visMode);
		sentToPd();
		tap(100, 150);
		// The exact list shows that one tap sends one layer message and nothing else.
		assertEquals(List.of("layer 1.0"), sentToPd());
		assertEquals(1, app.synthView.showConnection);
		assertEquals(1, app.layers);
		float mover = app.synthView.mover;
		run(100);
		assertNotEquals(mover, app.synthView.mover, 0);
		tap(300, 80);
		assertTrue(app.visMode);
	}

	@Test
	public void helpDuringPlaybackReturnsToTheVisuals() {
		startPlayback();
		tap(300, 80);
		tap(300, 20);
		assertTrue(app.gui.showHelp);
		assertTrue(app.visMode);
		run(100);
		tap(300, 20);
		assertFalse(app.gui.showHelp);
		assertEquals(3, app.SEQUENCE);
	}

	@Test
	public void playbackFadesToTheEndScreenAndBackToTheIntro() {
		// The line's last 20 px start at 5531 ms, its last 10 px at 5766 ms.
		startPlayback();
		// 5500 ms is before the 5531 ms mark, so the fade has not begun.
		run(5500);
		assertEquals(3, app.SEQUENCE);
		assertEquals(0f, app.endFade, 0);
		run(100);
		assertEquals(3, app.SEQUENCE);
		assertTrue(app.endFade > 0);
		sentToPd();
		// After 5800 ms in all, past the 5766 ms mark, the end screen is up.
		run(200);
		assertEquals(4, app.SEQUENCE);
		assertEquals("stopAll bang", sentToPd().get(0));
		assertTrue(app.mountains.c > 0);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		assertEquals(4, app.SEQUENCE);
		// The end screen advances on release, not on press.
		touch(MotionEvent.ACTION_UP, 100, 200);
		assertEquals(0, app.SEQUENCE);
	}

	@Test
	public void backReturnsToTheIntroThenAsksBeforeClosing() {
		startPlayback();
		sentToPd();
		pressBack();
		assertEquals(0, app.SEQUENCE);
		assertEquals(List.of("stopAll bang"), sentToPd());
		assertFalse(app.isFinishing());
		pressBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Close Flux?", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// One frame period lets the dialog's choice take effect.
		run(16);
		assertFalse(app.isFinishing());
		pressBack();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(16);
		assertTrue(app.isFinishing());
	}

	@Test
	public void pressesInTheButtonColumnDoNotAdvance() {
		// The button column begins at x 220 and reaches down to y 353: (220, 353) falls inside it
		// and does nothing, while (219, 353) and (319, 354) fall outside and advance.
		tap(220, 353);
		assertEquals(0, app.SEQUENCE);
		tap(219, 353);
		assertEquals(2, app.SEQUENCE);
		tap(319, 300);
		assertEquals(2, app.SEQUENCE);
		tap(319, 354);
		assertEquals(3, app.SEQUENCE);
	}

	@Test
	public void helpAndLayersZonesHaveStrictEdges() {
		drawGesture();
		// Each pair probes one edge: a tap one pixel inside a zone acts, and one on or past its
		// edge does not.
		tap(220, 20);
		tap(221, 55);
		assertFalse(app.gui.showHelp);
		tap(221, 54);
		assertTrue(app.gui.showHelp);
		// A tap outside the zones hides the help again.
		tap(100, 200);
		assertFalse(app.gui.showHelp);
		tap(221, 55);
		tap(221, 100);
		assertFalse(app.gui.showHelp);
		assertTrue(app.visMode);
		tap(221, 54);
		assertTrue(app.gui.showHelp);
		tap(221, 99);
		assertFalse(app.gui.showHelp);
		assertFalse(app.visMode);
	}

	@Test
	public void layerBandsHaveStrictEdges() {
		startPlayback();
		tap(300, 80);
		sentToPd();
		// Taps on the band edges (y 23, 103 and 423) and at x 220 select nothing.
		tap(100, 23);
		tap(100, 103);
		tap(220, 150);
		tap(100, 423);
		assertEquals(List.of(), sentToPd());
		tap(100, 24);
		tap(219, 422);
		assertEquals(List.of("layer 0.0", "layer 4.0"), sentToPd());
		assertEquals(4, app.layers);
	}
}
