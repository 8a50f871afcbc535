package com.alvozo.extra3d.doc3d;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * <code>ViewPanel</code> is the panel where the <code>Doc3DThumbnailView</code> is to be displayed.
 * Painting is done while holding a lock.
 *
 */

public class ViewPanel extends JPanel {
	private Doc3DThumbnailView view;
	private Object lock;
	
	public ViewPanel(Doc3DThumbnailView viewIn) {
		// Passing false turns off double buffering for this panel.
		super(false);
		view = viewIn;
		lock = new Object();
	}
	
	// Fill the panel white and paint the view while holding the lock.
	public void paint(java.awt.Graphics g) {
		// The lock is private to this panel, so it only orders this panel's own paint calls.
		synchronized(lock) {
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());
			view.paint(g, false);
		}
	}
}
