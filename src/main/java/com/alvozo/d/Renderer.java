package com.alvozo.d;

import java.awt.Graphics2D;

/**
 * Paints items on top of a view.
 */
public interface Renderer
{
    /**
     * Set before a render call made for print, reset to false after it.
     */
    void setForPrint(boolean forPrint);

    void render(Graphics2D g, DocObject view);
}
