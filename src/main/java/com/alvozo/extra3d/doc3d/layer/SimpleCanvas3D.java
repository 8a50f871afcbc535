/*
 * Canvas3D that renders either on screen or into a fixed ARGB BufferedImage held by reference, and
 * lets registered Painter2D listeners draw overlays. After each Java 3D frame, postRender paints
 * every listener onto the canvas's 2D graphics; notifyRender instead paints them onto a Graphics2D
 * supplied by the caller.
 */
package com.alvozo.extra3d.doc3d.layer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.RestrictedAccessException;

import com.alvozo.extra3d.callout.Painter2D;

public class SimpleCanvas3D extends Canvas3D {

	private BufferedImage offScreenImage;
	private Vector renderListeners;
	
	public SimpleCanvas3D() {
		this(false, 0, 0);
	}
	
	public SimpleCanvas3D(boolean offScreen) {
		this(offScreen, 0, 0);
	}
	
	public SimpleCanvas3D(boolean offScreen, int width, int height) {
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().
				getBestConfiguration(new GraphicsConfigTemplate3D()), offScreen);
		setStereoEnable(false);
		if(offScreen) {
			// The off-screen buffer wraps offScreenImage by reference, so rendered frames land in
			// that image; width and height must be positive for the BufferedImage to be created.
			offScreenImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGBA, offScreenImage, true, false));
		}
		else setSize(width, height);
		renderListeners = new Vector();
	}
	
	public void setOffScreenBuffer(ImageComponent2D buffer) {
		// Once a buffer exists any further call throws, so only the constructor's first call
		// succeeds.
		if(getOffScreenBuffer() != null) {
			throw new RestrictedAccessException("Only the SimpleCanvas3D constructor has " +
					"privilege to set this buffer.");
		}
		super.setOffScreenBuffer(buffer);
	}
	
	public BufferedImage copyOffScreenImage() {
		if(!isOffScreen()) {
			throw new IllegalStateException("SimpleCanvas3D is not off-screen.");
		}
		BufferedImage fboImage = new BufferedImage(offScreenImage.getWidth(), offScreenImage.getHeight(), 
				offScreenImage.getType());
		// setData copies the pixels into the new image, so the result stays fixed while later
		// frames overwrite offScreenImage; getOffScreenImage returns the live image instead.
		fboImage.setData(offScreenImage.getData());
		return fboImage;
	}
	
	public BufferedImage getOffScreenImage() {
		if(!isOffScreen()) {
			throw new IllegalStateException("SimpleCanvas3D is not off-screen.");
		}
		return offScreenImage;
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(200, 300);
	}
	
	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}
	
	public void addRenderListener(Painter2D listener) {
		synchronized(renderListeners) {
			renderListeners.add(listener);
		}
	}
	
	public void removeRenderListener(Painter2D listener) {
		synchronized(renderListeners) {
			renderListeners.remove(listener);
		}
	}
	
	public void postRender()
	{
		drawOverlays(getGraphics2D());
	}
	
	private void drawOverlays(J3DGraphics2D g2d) {
		// Holding the Vector's lock while painting makes add and remove from other threads wait
		// until the frame's overlays are done; listeners run in the order they were added.
		synchronized(renderListeners) {
			Iterator listenerIter = renderListeners.iterator();
			while(listenerIter.hasNext()) {
				Painter2D listener = (Painter2D)listenerIter.next();
				listener.paint(g2d, false);
			}
			// flush(true) waits until the 2D overlay drawing has finished before postRender
			// returns.
			getGraphics2D().flush(true);
		}		
	}
	
	public void notifyRender(Graphics2D g2d) {
		synchronized(renderListeners) {
			Iterator listenerIter = renderListeners.iterator();
			while(listenerIter.hasNext()) {
				Painter2D listener = (Painter2D)listenerIter.next();
				listener.paint(g2d, true);
			}
		}
	}
	
	public void repaint() {
		//
		// Request a repaint of a single-pixel region only
		//
		repaint(0, 0, 1, 1);
	}

	public boolean equals(Object o) {
		return o == this;
	}
	
	public void finalize() throws Throwable
	{	
		super.finalize();
	}
	
}
