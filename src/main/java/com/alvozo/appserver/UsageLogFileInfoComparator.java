package com.alvozo.appserver;

import java.util.Comparator;

/**
   comparison fileinfo is base on month/year
   pre is a FileInfo that month/year is earlier
   post is a FileInfo that month/year is later

   @return neg. if pre < post
   @return zero if pre = post
   @return pos. if pre > post

*/
public class UsageLogFileInfoComparator implements Comparator {
  /**
   * Files are ordered by year, then by month, ascending. A name that failed to parse has year and
   * month 0, so it sorts first. Equal pairs return 0, and Arrays.sort keeps equal elements in
   * their original order.
   */
  public int compare(Object pre, Object post) {
    UsageLogFileInfo preF = (UsageLogFileInfo) pre;
    UsageLogFileInfo postF = (UsageLogFileInfo) post;

    if (preF.getYear() == postF.getYear()) {

      if (preF.getMonth() == postF.getMonth()) {
        return (0);
      }
      else {

        if (preF.getMonth() < postF.getMonth()) {
          return -1;

        }
        else {
          return 1;

        }

      }
    }
    else {

      if (preF.getYear() < postF.getYear()) {
        return -1;

      }
      else {
        return 1;
      }
    }
  }
}
