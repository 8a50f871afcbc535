package com.alvozo.d;

import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * A view of one page of a document.
 */
public interface PageView extends DocObject
{
    int getPageNumber();

    Rectangle2D getPageBounds();

    Map getPageProperties();
}
