/*
 * Stand-in for PureDataP5Android, the library that embeds the Pure Data engine (libpd) in a
 * Processing sketch. No registry serves it, and the engine can't run inside the app here: this
 * plain stand-in unpacks the patch to the app's files and logs every message that the app hands
 * to the engine (tag Pd). As in Pd, a float sent to a subscribed name reaches the sketch's
 * receiveFloat(String, float); the patch itself does not run, so it sends nothing of its own.
 */
package org.jalvotec.android.processing;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import processing.core.PApplet;

public class PureDataP5Android {
	private static final String TAG = "Pd";

	private final PApplet sketch;
	private final Set<String> subscriptions = new HashSet<>();

	public PureDataP5Android(PApplet sketch, int sampleRate, int inChannels, int outChannels) {
		this.sketch = sketch;
		Log.i(TAG, "engine " + sampleRate + " Hz, " + inChannels + " in, " + outChannels + " out");
	}

	/** Copies the raw resource to the app's files under fileName and opens it. */
	public void unpackAndOpenPatch(int resId, String fileName) {
		File patch = new File(sketch.getFilesDir(), fileName);
		try (InputStream in = sketch.getResources().openRawResource(resId)) {
			Files.copy(in, patch.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Log.i(TAG, "open " + patch);
	}

	public void subscribe(String name) {
		subscriptions.add(name);
	}

	public void start() {
		Log.i(TAG, "start");
	}

	public void release() {
		subscriptions.clear();
		Log.i(TAG, "release");
	}

	public void sendBang(String name) {
		Log.i(TAG, name + " bang");
	}

	public void sendFloat(String name, float value) {
		Log.i(TAG, name + " " + value);
		if (!subscriptions.contains(name)) return;
		try {
			sketch.getClass().getMethod("receiveFloat", String.class, float.class).invoke(sketch, name, value);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
	}
}
