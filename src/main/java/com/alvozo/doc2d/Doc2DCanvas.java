package com.alvozo.doc2d;

import com.alvozo.doc.Document;

/**
 * The component that displays a Doc2DView.
 */
public class Doc2DCanvas extends Document
{
    public Doc2DCanvas(Doc2DView view)
    {
        super(view);
    }
}
