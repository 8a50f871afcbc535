/*
 * Value type with four shared constants, where equality and hash code both come from one int, so
 * instances holding the same value are interchangeable.
 */
package com.alvozo.extra3d.doc3d.layer;

public class RenderMode {

public static RenderMode DEFAULT = new RenderMode(-1);
public static RenderMode OFF = new RenderMode(0);
public static RenderMode ON = new RenderMode(1);
public static RenderMode ALL = new RenderMode(2);

private int value;

/**
 * A new instance holds -1 and so equals DEFAULT.
 */
public RenderMode() {
	value = -1;
}

private RenderMode(int value) {
	this.value = value;
}

public int hashCode() {
	return value;
}

public boolean equals(Object object) {
	if (object instanceof RenderMode) {
		RenderMode mode = (RenderMode) object;
		if (value == mode.value) {
			return true;
		}
	}
	
	return false;
}

}
