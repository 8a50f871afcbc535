/*
 * Keeps the log display's filter and search settings in one string-keyed Hashtable. Four fixed
 * keys hold the search flag, search text, match-case flag and master filter flag. Any other key is
 * a per-name filter flag. The constructor seeds defaults so the typed getters find values, and the
 * Str getters turn flags into "Y" or "N".
 */
package com.alvozo.appserver;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This object is used to store information about what to filter out of the
 * log display and how to hilight search strings.
 */
public class FilterSearchProperties extends Hashtable implements Serializable
{
  public static final String SEARCH_BOOLEAN_KEY = "SEARCH_BOOLEAN";
  public static final String SEARCH_STRING_KEY = "SEARCH_STRING";
  public static final String SEARCH_MATCHCASE_KEY = "SEARCH_MATCHCASE";
  public static final String FILTER_BOOLEAN_KEY = "FILTER_BOOLEAN";
  public static final String YES_VALUE = "Y";
  public static final String NO_VALUE = "N";

  /**
   * Sets every fixed key, because getFilterBoolean, getSearchBoolean and getSearchMatchCase unbox
   * without a null check; the three event names start out set to true.
   */
  public FilterSearchProperties() 
  {
    // set default values here
    setFilterBoolean(false);
    setFilterValue("CONNECTION_MADE",  true);
    setFilterValue("DISCONNECTION",    true);
    setFilterValue("LICENSE_DENIED",   true);
    setSearchBoolean(false);
    setSearchString("");
    setSearchMatchCase(true);
  }

  public void setFilterBoolean(boolean f)
  {
    put(FILTER_BOOLEAN_KEY, new Boolean(f));
  } 
  public boolean getFilterBoolean()
  {
    return ((Boolean) get(FILTER_BOOLEAN_KEY)).booleanValue();
  } 

  /**
   * Any name shares the table with the fixed keys, so passing one of the fixed key strings would
   * overwrite that setting.
   */
  public void setFilterValue(String key, boolean f)
  {
    put(key, new Boolean(f));
  } 
  /**
   * An unset name gives false instead of failing, so getFilterValueStr("FOO") gives "N".
   */
  public boolean getFilterValue(String key)
  {
    Boolean b = ((Boolean) get(key));
    if (b == null) { return(false); }

    return(b.booleanValue());
  } 
  public String getFilterValueStr(String key)
  {
    if (getFilterValue(key))
    {
      return(YES_VALUE);
    }
    else
    {
      return(NO_VALUE);
    }
  } 

   
  public void setSearchBoolean(boolean s)
  {
    put(SEARCH_BOOLEAN_KEY, new Boolean(s));
  } 
  public boolean getSearchBoolean()
  {
    return ((Boolean) get(SEARCH_BOOLEAN_KEY)).booleanValue();
  } 

  /**
   * Hashtable.put throws NullPointerException on a null value, so the string must not be null.
   */
  public void setSearchString(String s)
  {
    put(SEARCH_STRING_KEY, s);
  }
  public String getSearchString()
  {
    return (String) get(SEARCH_STRING_KEY);
  } 

  public void setSearchMatchCase(boolean m)
  {
    put(SEARCH_MATCHCASE_KEY, new Boolean(m));
  }
  public boolean getSearchMatchCase()
  {
    return ((Boolean) get(SEARCH_MATCHCASE_KEY)).booleanValue();
  } 
  public String getSearchMatchCaseStr()
  {
    if (getSearchMatchCase())
    {
      return(YES_VALUE);
    }
    else
    {
      return(NO_VALUE);
    }
  } 
}
