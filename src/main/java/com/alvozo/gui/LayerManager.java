package com.alvozo.gui;

import java.util.List;

/**
 * The layers of the view shown in a document window.
 */
public interface LayerManager
{
    /**
     * Return the layers; in a 3D view the first one is the 3D layer.
     */
    List getLayers();
}
