/*
 * Contract for painting a markup onto a Java 3D overlay graphics.
 */
package com.alvozo.extra3d.callout;

import com.alvozo.d.DocObject;

import javax.media.j3d.J3DGraphics2D;

public interface Painter3D
{
    void paint(J3DGraphics2D g2d, DocObject theDocument);
}
