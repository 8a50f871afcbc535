package com.alvozo.util;

import java.awt.Color;
import java.util.HashMap;

/**
 * Turns colour names and hexadecimal colour values into colours.
 */
public class ColorUtil {

	/** Known names, lower case. */
	private static HashMap names = new HashMap();

	static {
		names.put("black", Color.black);
		names.put("blue", Color.blue);
		names.put("cyan", Color.cyan);
		names.put("darkgray", Color.darkGray);
		names.put("gray", Color.gray);
		names.put("green", Color.green);
		names.put("lightgray", Color.lightGray);
		names.put("magenta", Color.magenta);
		names.put("orange", Color.orange);
		names.put("pink", Color.pink);
		names.put("red", Color.red);
		names.put("white", Color.white);
		names.put("yellow", Color.yellow);
		names.put("pastelgray", new Color(0xC8, 0xC8, 0xD2));
	}

	private ColorUtil() {
	}

	/**
	 * Returns the colour for a name such as "red" or "pastelGray" (any case), or for a value such as
	 * "#FFEE66" or "0xFFEE66". Returns null when the text is not recognized.
	 */
	public static Color parseColor(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		Color color = (Color) names.get(s.toLowerCase());
		if (color != null) {
			return color;
		}
		if (s.startsWith("#") || s.startsWith("0x") || s.startsWith("0X")) {
			try {
				return Color.decode(s);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
