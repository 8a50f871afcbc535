/*
 * Contract for objects that paint onto a plain AWT Graphics.
 */
package com.alvozo.extra3d.callout;

import java.awt.Graphics;

public interface Painter2D
{
    void paint(Graphics g, boolean adjusting);
}
