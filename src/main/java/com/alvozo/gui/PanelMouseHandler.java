package com.alvozo.gui;

import com.alvozo.d.DocObject;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Snaps measurement points to the snap points of a view. While it has control of a mouse
 * gesture the measurement tool ignores the events. The views of this client offer no snap points
 * of their own, so the handler never takes control.
 */
public class PanelMouseHandler implements MouseListener, MouseMotionListener
{
    public PanelMouseHandler(DocObject view)
    {
    }

    /**
     * Return true while the handler owns the current gesture.
     */
    public boolean hasControl()
    {
        return false;
    }

    /**
     * Allow or stop snapping.
     */
    public void setEnabled(boolean enabled)
    {
    }

    /**
     * Forget any gesture in progress.
     */
    public void reset()
    {
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
    }
}
