package com.alvozo.doc;

import java.io.Serializable;

/**
 * The token a document and its producer share: the same instance is handed to both when the
 * document is created.
 */
public class StartDocRender implements Serializable
{
    public StartDocRender()
    {
    }
}
