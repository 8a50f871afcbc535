/*
 * Defines seven view-direction constants that compare and hash by name only. Any instance with the
 * same name equals the matching constant, and toString returns that name.
 */
package com.alvozo.extra3d.doc3d;

/**
 * A named view direction.
 */
public final class ViewDirection {
	private String name;
	public static final ViewDirection TOP = new ViewDirection("Top");
	public static final ViewDirection BOTTOM = new ViewDirection("Bottom");
	public static final ViewDirection RIGHT = new ViewDirection("Right");
	public static final ViewDirection LEFT = new ViewDirection("Left");
	public static final ViewDirection FRONT = new ViewDirection("Front");
	public static final ViewDirection BACK = new ViewDirection("Back");
	public static final ViewDirection ISOMETRIC = new ViewDirection("Isometric");
	/**
	 * The public no-arg constructor gives an empty name, so such an instance equals only other
	 * no-arg instances.
	 */
	public ViewDirection() {this("");};
	private ViewDirection(String l) {name = l;}
	public boolean equals(Object o) {
		if (o instanceof ViewDirection)
			if (name.equals(((ViewDirection)o).name))
				return true;
		return false;
	}
	public int hashCode() {return name.hashCode();}
	public String toString() {return name;}
}
