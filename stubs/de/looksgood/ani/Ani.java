/*
 * Stand-in for the Ani tweening library, which no registry serves: a small working replacement
 * with the members that Replay calls. A tween moves a float field of its target to an end value,
 * linearly, over seconds of the sketch's clock (millis()), and advances once a frame, before
 * draw(), through the sketch's "pre" hook.
 */
package de.looksgood.ani;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;

public class Ani {
	private static PApplet sketch;
	private static final List<Tween> tweens = new ArrayList<>();

	private Ani() {}

	/** Hooks the tweens into the sketch's frames. */
	public static void init(PApplet applet) {
		sketch = applet;
		tweens.clear();
		applet.registerMethod("pre", new Ani());
	}

	/** Moves target's field to end over that many seconds; replaces a tween of the same field. */
	public static void to(Object target, float seconds, String fieldName, float end, String easing) {
		try {
			Field field = target.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			tweens.removeIf(tween -> tween.target == target && tween.field.equals(field));
			tweens.add(new Tween(target, field, field.getFloat(target), end, seconds * 1000, sketch.millis()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no float field " + fieldName, e);
		}
	}

	/** Called by the sketch each frame: advances the tweens, dropping those that ended. */
	public void pre() {
		int now = sketch.millis();
		tweens.removeIf(tween -> tween.step(now));
	}

	private static class Tween {
		final Object target;
		final Field field;
		final float begin, end, millis;
		final int start;

		Tween(Object target, Field field, float begin, float end, float millis, int start) {
			this.target = target;
			this.field = field;
			this.begin = begin;
			this.end = end;
			this.millis = millis;
			this.start = start;
		}

		/** Sets the field for this moment and tells whether the tween has ended. */
		boolean step(int now) {
			float done = Math.min(1, (now - start) / millis);
			try {
				field.setFloat(target, done < 1 ? begin + (end - begin) * done : end);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			return done >= 1;
		}
	}
}
