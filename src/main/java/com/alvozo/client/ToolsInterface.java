package com.alvozo.client;

import com.alvozo.c.ViewState;

/**
 * The tool bars of the classic user interface.
 */
public interface ToolsInterface
{
    /**
     * Set the toggle <code>name</code> of tool bar <code>bar</code>.
     */
    void setToggle(int bar, String name, boolean on);

    void updateForMode(int mode, ViewState state);

    void update(ViewState state);

    void removeAll();
}
