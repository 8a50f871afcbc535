package com.alvozo.appserver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *class Report
 *
 */
class Report extends Object
{
  private static final String FILE_PREFIX = "viewcafe_";
  private static final String FILE_EXTENSION = "log";
   
  private static RandomAccessFile reportFile;
   
  private static synchronized void openReportFileWrite() {
    // open the file in write mode
    String s = createFileName();
    try {
      // Mode "rw" creates the file if it is missing.
      reportFile = new RandomAccessFile(s, "rw");
    } catch (FileNotFoundException e1) { reportFile = null; return; }

    try {
      // this puts the appender at the end of the file
      reportFile.seek(reportFile.length());

    } catch (IOException e1) { ; } 
  } 

  private static synchronized void closeReportFileWrite() {
    try {
      reportFile.close();
    } catch (IOException e1) {;}
  } 


  /** filename for current month  viewcafe_M_YYYY.log */
  public static String createFileName()
  {
      GregorianCalendar gc = new GregorianCalendar();

      StringBuffer sb = new StringBuffer();
      sb.append(FILE_PREFIX);
      // MONTH is zero-based, so adding 1 gives 1 to 12 with no padding. For example, March 2001
      // gives viewcafe_3_2001.log.
      sb.append(gc.get(Calendar.MONTH)+1);
      sb.append("_");
      sb.append(gc.get(Calendar.YEAR));
      sb.append(".");
      sb.append(FILE_EXTENSION);

      return(sb.toString());
  }


  /**
   * Each call opens the file, appends one record and closes it. The name is computed per call, so
   * events after a month change go to that month's file.
   */
  public static synchronized void event(int currentClients, int peakClients) {
    openReportFileWrite();
    // a file that cannot be opened (e.g. an unwritable folder) drops the event
    if (reportFile == null) return;
    ReportEvent e = new ReportEvent(currentClients, peakClients);
    try {
      e.writeReportEvent(reportFile);
    } catch (IOException oe) { ; }

    closeReportFileWrite();
  } 

}
