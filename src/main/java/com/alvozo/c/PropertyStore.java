package com.alvozo.c;

import java.util.Collection;

import javax.swing.Action;

/**
 * The client's registry of commands and its GUI strings and settings. Commands are registered
 * under names of the form <code>group.item</code>; strings and settings are read by key.
 */
public interface PropertyStore
{
    /**
     * Return the setting as a Boolean, or null when it is not set.
     */
    Boolean getBoolean(String key);

    /**
     * Return the setting as a Boolean, or <code>dflt</code> when it is not set.
     */
    Boolean getBoolean(String key, Boolean dflt);

    /**
     * Return the string or setting, or <code>dflt</code> when it is not set.
     */
    String getString(String key, String dflt);

    /**
     * Return the string or setting, or null when it is not set.
     */
    String getProperty(String key);

    /**
     * Return the menu label stored under <code>key</code>.
     */
    String getLabel(String key);

    /**
     * Register a command; a later registration under the same name replaces the earlier one.
     */
    void register(String name, Action cmd);

    /**
     * Return the command registered under <code>name</code>, or null.
     */
    Action getAction(String name);

    void setCommandEnabled(String name, boolean on);

    /**
     * Enable or disable each named command.
     */
    void setCommandsEnabled(Collection names, boolean on);

    /**
     * Enable or disable every command not named in <code>names</code>.
     */
    void setEnabledExcept(Collection names, boolean on);

    void setAllCommandsEnabled(boolean on);

    /**
     * Enable or disable the commands that are instances of <code>owner</code>.
     */
    void setClassCommandsEnabled(Class owner, boolean on);
}
