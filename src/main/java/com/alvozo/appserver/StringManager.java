package com.alvozo.appserver;

import com.alvozo.util.Config;
import com.alvozo.util.Status;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An AppServerGUI resource bundle contains strings, which need translated, for
 * the all the GUI objects.
 */
public class StringManager {
  static ResourceBundle bundle = null;

  static public void setResourceBundle(Config c) {

    String Language = c.getString("Locale.Language", "");
    String Country = c.getString("Locale.Country", "");

    Locale locale = new Locale(Language, Country);

    // The bundle is cleared first so a failed lookup makes getStr return defaults instead of
    // strings from an earlier locale.
    bundle = null;
    try
    {
      bundle = ResourceBundle.getBundle("AppServerGUI", locale);
    }
    catch (Exception e)
    {
      Status.log(1, "Unable to locate AppServerGUI, using default strings");
    }
  }

  /**
   * Returns the translated string for the gui
   *
   */
  static public String getStr(String s, String defaultString) {
    String retStr;

    // With no bundle, and for keys the bundle lacks, the caller's default is returned.
    if (bundle == null)
    {
      return(defaultString);
    }

    try
    {
      retStr = bundle.getString(s);
    }
    catch (MissingResourceException e)
    {
      retStr = defaultString;
    }
    return(retStr);
  }
}
