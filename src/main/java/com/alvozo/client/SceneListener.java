package com.alvozo.client;

import com.alvozo.gui.DocumentWindow;

/**
 * Panel shown by a MeasureToggle; it follows the active document window.
 */
public interface SceneListener
{
    /**
     * Called with the active window (may be null).
     */
    void setActiveDocument(DocumentWindow window);
}
