package com.alvozo.core;

import com.alvozo.markup.Editable;
import com.alvozo.markup.Markup;
import com.alvozo.markup.StateUpdate;

/**
 * Brings a markup up to date after it was placed or changed.
 */
public class Updater
{
    /**
     * Update the markup <code>m</code> whose editor is <code>target</code>. The markups that use
     * this service (dimensions) have no text to prompt for, and the markup list repaints them,
     * so there is nothing left to update here.
     */
    public void update(StateUpdate su, Markup m, Editable target, boolean readOnly,
                       boolean modal, int action)
    {
    }
}
