package com.alvozo.util;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Cursors and icons made from images on the class path.
 */
public class Utility {

	private Utility() {
	}

	/**
	 * Returns a cursor made from the named image resource, with the given hot spot. When the name is
	 * null or the image is missing, the default cursor is returned.
	 */
	public static Cursor getCursor(String imageName, Point hotSpot) {
		ImageIcon icon = getIcon(imageName);
		if (icon == null) {
			Status.log(4, "Cursor image not found: " + imageName);
			return Cursor.getDefaultCursor();
		}
		return Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), hotSpot, imageName);
	}

	/**
	 * Returns an icon made from the named image resource, or null when the name is null or the
	 * image is missing.
	 */
	public static ImageIcon getIcon(String name) {
		if (name == null) {
			return null;
		}
		URL url = Utility.class.getClassLoader().getResource(name);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}
}
