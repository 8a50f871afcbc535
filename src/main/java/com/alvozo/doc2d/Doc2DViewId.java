/*
 * A page index used as a view id; equality and hash rest on the index alone, so ids of the same
 * page match as map keys.
 */
package com.alvozo.doc2d;

import com.alvozo.d.ViewId;

/**
 * The view id of a page of a 2D document.
 */
public class Doc2DViewId extends ViewId
{
    private int index;

    public Doc2DViewId(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Doc2DViewId && ((Doc2DViewId) obj).index == index;
    }

    public int hashCode()
    {
        return index;
    }

    /**
     * Just the digits, which Doc2DDocument.createViewId parses back.
     */
    public String toString()
    {
        return Integer.toString(index);
    }
}
