package com.alvozo.appserver;

import java.io.File;
import java.io.FilenameFilter;

// gets the filenames for all the viewreport logs that are the correct
// format.
class UsageLogFilter implements FilenameFilter {
  /**
   * This applies the same prefix and suffix test as checkFilename, so every listed file passes it.
   * dir is not used.
   */
  public boolean accept(File dir, String name) {
    return name.startsWith("viewcafe_") && name.endsWith(".log");
  }
}
