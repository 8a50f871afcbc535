package com.alvozo.client;

import com.alvozo.c.ActiveTool;
import com.alvozo.d.DocObject;
import com.alvozo.gui.DocumentWindow;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Mouse tool working on the view of the client's active window. While the tool is inactive
 * <code>view</code> follows the active window; while it is active it keeps the view it was
 * activated on, so deactivate still reaches that view.
 */
public abstract class CafeTool extends ActiveTool
{
    /**
     * Colour of measurement lines.
     */
    public static final Color LINE_COLOR = Color.red;

    /**
     * Colour of the line picked for scaling.
     */
    public static final Color SCALE_COLOR = Color.blue;

    protected ViewCafe cafe;
    protected DocObject view;
    private boolean active;

    public CafeTool(ViewCafe cafe)
    {
        this.cafe = cafe;
        cafe.getToolContext().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if (!active)
                    view = currentView();
            }
        });
    }

    protected void activate()
    {
        view = currentView();
        active = true;
    }

    protected void deactivate()
    {
        active = false;
    }

    /**
     * Draw the numbered marker of a snap point centred on <code>p</code>, in the current font.
     */
    protected void drawMarker(Graphics g, Point p, int number)
    {
        g.setColor(LINE_COLOR);
        g.drawOval(p.x - 4, p.y - 4, 8, 8);
        g.drawString(String.valueOf(number), p.x + 6, p.y - 6);
    }

    /**
     * Publish a property of the client, such as the viewed region after a pan.
     */
    protected void publishProperty(String name, Object value)
    {
        cafe.putClientProperty(name, value);
    }

    private DocObject currentView()
    {
        DocumentWindow window = cafe.getToolContext().getActiveWindow();
        return (window == null) ? null : window.getDocObject();
    }
}
