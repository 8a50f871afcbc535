package com.alvozo.client;

import com.alvozo.util.ColorUtil;

import java.awt.Color;

/**
 * Defaults of the client's markup tools, read from the markup profile.
 */
public class ClientDefaults
{
    /**
     * Return the colour stored under <code>key</code> in the markup profile, or null when it is
     * missing or not a colour.
     */
    public static Color getColor(String key)
    {
        String value = ViewCafe.instance.getMarkupProfileConfig().getString(key, null);
        if (value == null)
            return null;
        return ColorUtil.parseColor(value);
    }

    /**
     * Return the default units of measurements in the given number of dimensions.
     */
    public static String defaultUnits(int dimensions)
    {
        return "mm";
    }
}
