/*
 * Parses the month and year out of a log file name of the form prefix_M_YYYY or prefix_MM_YYYY. It
 * keeps the file and a "Month Year" display name, and the comparator sorts on these values.
 */
package com.alvozo.appserver;

import java.io.File;

public class UsageLogFileInfo {
  int year;
  int month;
  String displayName;
  File file;

  public UsageLogFileInfo(File f) {
    this.file = f;

    // find Month
    String filename = file.getName();
    // "viewcafe_2_2001.log" gives "2_", so the month is "2" and the year starts at index 11;
    // "viewcafe_10_2001.log" gives "10" with the year at index 12.
    int mStart = "viewcafe_".length();
    String month_Str = filename.substring(mStart, mStart + 2);
    int yEnd = mStart + 3;
    if (month_Str.endsWith("_")) {
      month_Str = month_Str.substring(0, 1);
      yEnd = mStart + 2;
    }
    // An unparseable part stays 0, while a name too short for substring throws
    // StringIndexOutOfBoundsException.
    month = 0;
    try {
      month = Integer.parseInt(month_Str);
    }
    catch (NumberFormatException ee) {} // ignore

    // find Year
    String year_Str = filename.substring(yEnd, yEnd + 4);

    year = 0;
    try {
      year = Integer.parseInt(year_Str);
    }
    catch (NumberFormatException ee) {} // ignore

    // create display name
    // this should be better based on the Local
    displayName = UsageReportPage.getMonthName(month) + " " + year;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }

  public String getFilename() {
    return file.getName();
  }

  public String toString() {
    return displayName;
  }

}
