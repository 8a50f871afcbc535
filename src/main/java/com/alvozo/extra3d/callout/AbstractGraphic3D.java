/*
 * Base for markups drawn in 3D views: it reports dimension "3D" and requires subclasses to paint
 * on a J3DGraphics2D.
 */
package com.alvozo.extra3d.callout;

import com.alvozo.markup.Markup;
import com.alvozo.d.DocObject;

import javax.media.j3d.J3DGraphics2D;

abstract public class AbstractGraphic3D
    extends Markup
    implements Painter3D
{
    public String getDimension() {
	return "3D";
    }

    abstract public void paint(J3DGraphics2D g2d, DocObject theDocument);
}
