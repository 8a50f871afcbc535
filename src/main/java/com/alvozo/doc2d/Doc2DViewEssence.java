package com.alvozo.doc2d;

import com.alvozo.d.ViewEssence;

/**
 * The essence of a view of one page of a 2D document.
 */
public class Doc2DViewEssence extends ViewEssence
{
    /** The page number. */
    public int type;

    public Doc2DViewEssence(int pageNumber)
    {
        type = pageNumber;
    }

    public int getPageNumber()
    {
        return type;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Doc2DViewEssence && ((Doc2DViewEssence) obj).type == type;
    }

    public int hashCode()
    {
        return type;
    }
}
