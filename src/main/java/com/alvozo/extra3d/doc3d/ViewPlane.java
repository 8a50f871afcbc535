/*
 * Defines three view-plane constants that compare and hash by name only.
 */
package com.alvozo.extra3d.doc3d;

/**
 * A named view plane.
 */
public final class ViewPlane {
	private String name;
	public static final ViewPlane XY_PLANE = new ViewPlane("XY");
	public static final ViewPlane XZ_PLANE = new ViewPlane("XZ");
	public static final ViewPlane YZ_PLANE = new ViewPlane("YZ");
	/**
	 * The no-arg constructor leaves name null. equals and hashCode both accept this, but toString
	 * then returns null.
	 */
	public ViewPlane() {};
	private ViewPlane(String l) {name = l;}
	public boolean equals(Object o) {
		if (o instanceof ViewPlane)
			if (name == null ? ((ViewPlane)o).name == null : name.equals(((ViewPlane)o).name))
				return true;
		return false;
	}
	public int hashCode() {return name == null ? 0 : name.hashCode();}
	public String toString() {return name;}
}
