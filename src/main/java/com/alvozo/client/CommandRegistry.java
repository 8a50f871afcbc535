package com.alvozo.client;

import com.alvozo.c.PropertyStore;
import com.alvozo.util.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * The client's PropertyStore: the registered commands, in the order of their first
 * registration, and the settings and GUI strings. A key is looked up in the settings first,
 * then in the GUI strings.
 */
public class CommandRegistry implements PropertyStore
{
    private Config settings;
    private Config strings;
    private Map commands = new LinkedHashMap();

    public CommandRegistry(Config settings, Config strings)
    {
        this.settings = settings;
        this.strings = strings;
    }

    public Boolean getBoolean(String key)
    {
        String value = getProperty(key);
        if (value == null)
            return null;
        return Boolean.valueOf(value.trim());
    }

    public Boolean getBoolean(String key, Boolean dflt)
    {
        Boolean value = getBoolean(key);
        return (value == null) ? dflt : value;
    }

    public String getString(String key, String dflt)
    {
        String value = getProperty(key);
        return (value == null) ? dflt : value;
    }

    public String getProperty(String key)
    {
        return settings.getString(key, strings.getString(key, null));
    }

    /**
     * Return the label, or the key itself when no label is stored under it.
     */
    public String getLabel(String key)
    {
        return getString(key, key);
    }

    public void register(String name, Action cmd)
    {
        commands.put(name, cmd);
    }

    public Action getAction(String name)
    {
        return (Action) commands.get(name);
    }

    /**
     * Return the names of the registered commands in the order of their first registration.
     */
    public List getCommandNames()
    {
        return new ArrayList(commands.keySet());
    }

    public void setCommandEnabled(String name, boolean on)
    {
        Action action = getAction(name);
        if (action != null)
            action.setEnabled(on);
    }

    public void setCommandsEnabled(Collection names, boolean on)
    {
        for (Iterator i = names.iterator(); i.hasNext(); )
            setCommandEnabled((String) i.next(), on);
    }

    public void setEnabledExcept(Collection names, boolean on)
    {
        for (Iterator i = commands.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            if (!names.contains(entry.getKey()))
                ((Action) entry.getValue()).setEnabled(on);
        }
    }

    public void setAllCommandsEnabled(boolean on)
    {
        for (Iterator i = commands.values().iterator(); i.hasNext(); )
            ((Action) i.next()).setEnabled(on);
    }

    public void setClassCommandsEnabled(Class owner, boolean on)
    {
        for (Iterator i = commands.values().iterator(); i.hasNext(); )
        {
            Action action = (Action) i.next();
            if (owner.isInstance(action))
                action.setEnabled(on);
        }
    }
}
