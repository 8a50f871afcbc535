package com.alvozo.appserver;

import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
  This class displays the usage report for all the months of possible.  It will
  display one month at a time.  There is a combo box that listing
  all the files and the current month selected.  If usagereport.log is
  selected then it displays the events of all the monthly files.

  The file are named
  monthly daily report logfile
        viewcafe_m_YYYY.log
        where m = month
                YYYY = four digits representing the year

        Example:
        viewcafe_2_2001.log holds February 2001
  all the months together:
        usagereport.log


*/

public class UsageReportPage  {
  // Fields go here
  UsageLogFileInfo[] fileInfos;  // this hold the valids logfile that were found in the directory

  /**
   This routine will will check to filename to see if it is a valid
   name.  If is a legal it will return true.  If is an illegal name false is
   returned.

   This function should be called before the embedded page tag
   is called.

   @return true = legal name  (currently usagereport.log and viewcafe_m_yyyy.log)
           false = other than allowed is attempted.
           Example.
                true = usagereport.log
                true = viewcafe_8_2001.log
                false = ..\..\viewcafe.log
  */
  public boolean checkFilename(String filename) {
    if (filename.equals("usagereport.log")) {
      return (true);
    }

    // Only the prefix and suffix are tested. The text between them is not checked for a month or
    // year.
    if (filename.startsWith("viewcafe_") &&
        (filename.endsWith(".log"))) {
      return (true);
    }

    return (false);
  }

  /**
   Writes the usage report page as HTML.

   @param filename the filename that the page is to consider
   @param out the stream the page is written to
  */
  public void showPage(String filename, java.io.PrintStream out) {
    // get list of file in the directory
    getFileNames();
    /*  This sets the page to for the combo box setup.
        The combo box puts the files name an months
        into a list.  The selected combo box when the
        onChange is changed then it will redirect the
        page to view the month selected.  Basically, the
        URL changed and now the page shows the newly
        require pages.
       The page setup:

        +---------------------------------------------------------+
        | month selected (from the combo box_____)                |
        |                                                 close   |
        +--------------------------+------------------------------+
        | date | new/peak connections 2D and 3D                   |
        +--------------------------+------------------------------+
        |                                                         |
        |                                                         |
        |                   listing of usuage report              |
        |                                                         |
        |                                                         |
        +---------------------------------------------------------+

      */

    // this prints out the tag and the heading information
    out.println("<HTML><HEAD>\n<TITLE>Example ViewCafé Application Server Page</TITLE>");

    //   this is the JavaScript that does the page jump when the combo
    //   list is selected.
    out.println("<SCRIPT LANGUAGE=JAVASCRIPT TYPE=\"TEXT/JAVASCRIPT\">\n" +
                "function jumpPage(list) {\n" +
                "newPage=list.options[list.selectedIndex].value;\n" +
                "window.location=newPage;\n" +
                "}\n" +
                "</SCRIPT>");
    out.println("</HEAD>\n<BODY BGCOLOR=\"#E0E0E0\">");

    // puts up the main table for this page.
    // title and close button
    out.println("<TABLE BORDER=\"1\" WIDTH=\"100%\">\n<TR>\n<TD ALIGN=CENTER " +
                "COLSPAN=5 BGCOLOR=\"#A5DE94\">");

    // makes a areas for the title
    out.print("<FONT SIZE=5><B>");
    out.println(getStr("SUR.system_usage_report", "System Usage Report"));
    out.println("</B></FONT>");

    // this add a link to the HTML to close this window
    out.println("<BR><BR>\n<FONT SIZE=2><A HREF=\"javascript:window.close()\"><B>" +
                getStr("Title.close_this_window", "Close this window") +
                "</B></A></FONT></TD></TR>");

    // this adds the combo box and file/month information
    out.println("<TR><TD BGCOLOR=\"#A5DE94\">\n<TABLE BORDER=0>\n<TR><TD>\n" +
                getStr("SUR.display_months", "Display Month(s) Selected:") +
                "</TR></TD>\n<TR><TD>\n" +
                "<FORM ACTION=\"gotoLocation\" METHOD=GET>\n" +
                "<SELECT NAME=\"MonthList\" onChange=\"jumpPage(this.form." +
                "MonthList)\">");

    // This is the index of the file already listed as the selected option, so the second loop
    // skips it.
    int current_month = -1; // -1 no month found
    // increment through the month list searching for a possible
    // filename match
    if ((fileInfos != null) && filename.startsWith("viewcafe_")) {
      for (int i = 0; i < fileInfos.length; i++) {
        if (fileInfos[i].getFilename().equals(filename)) {
          out.print("<OPTION VALUE=\"");
          out.print(fileInfos[i].getFilename());
          out.print("\">");
          out.println(fileInfos[i].toString());
          current_month = i;
          break;
        }
      }
    }

    // print out the other months in the list that are not already
    // selected.

    // month 0 - All months
    out.println("<OPTION VALUE=\"usagereport.log\">" +
                getStr("SUR.all_months", "All Months") + "\n");

    if (fileInfos != null) {
      // all the remaining monthly files
      for (int i = 0; i < fileInfos.length; i++) {
        if (i != current_month) {
          out.print("<OPTION VALUE=\"");
          out.print(fileInfos[i].getFilename());
          out.print("\">");
          out.println(fileInfos[i].toString());
        }
      }
    }

    out.println("</SELECT>\n</FORM>\n</TR></TD>\n</TABLE>\n</TD></TR>"); // end combo box

    // begin the listing of the report.
    out.println("<TD>\n<TABLE  BORDER=\"1\" WIDTH=\"100%\">");
    // print out the headings for the report log
    out.println("<TR><TH><FONT SIZE=2>" +
                getStr("SUR.date", "Date") + "</FONT></TH>" +
                "<TH><FONT SIZE=2>" +
                getStr("SUR.new_connections_2D", "New Connections 2D") +
                "</FONT></TH>" +
                "<TH><FONT SIZE=2>" +
                getStr("SUR.peak_connnections_2D", "Peak Connections 2D") +
                "</FONT></TH>" +
                "<TH><FONT SIZE=2>" +
                getStr("SUR.new_connections_3D", "New Connections 3D") +
                "</FONT></TH>" +
                "<TH><FONT SIZE=2>" +
                getStr("SUR.peak_connnections_3D", "Peak Connections 3D") +
                "</FONT></TH>" +
                "</TR>");

    // listing all the monthly logs
    int num_events = 0;
    // A monthly name that is not among the files found falls back to the combined view by
    // rewriting filename.
    if (filename.startsWith("viewcafe_") && filename.endsWith(".log")) {
      int file_index = -1;
      if (fileInfos != null) {
        for (int i = 0; i < fileInfos.length; i++) {
          if (fileInfos[i].getFilename().equals(filename)) {
            file_index = i;
            break;
          }
        }

        // see if a valid file name is in the list.
        if (file_index > -1) {
          // there is selected logfile to view
          // read it from the file and print it out to the html page
          try {
            // The file is opened by bare name, relative to the working directory, which is the
            // directory getFileNames scanned.
            RandomAccessFile f = new RandomAccessFile(fileInfos[file_index].
                getFilename(), "r");
            // rewind the file
            f.seek(0);
            ReportEvent e = new ReportEvent();
            // readReportEvent refills e and returns null once no full record remains, which ends
            // the loop.
            while ((e = e.readReportEvent(f)) != null) {
              // when completed this will return null
              out.print(e.toHTML());
              num_events++;
            }
            if (f != null) {
              f.close();
              f = null;
            }
          }
          catch (Exception e) {;}
        }
        else {
          // this is incase there is problem with filename and returns
          // information back to everything
          filename = "usagereport.log";
        }
      }
    }

    // This reads every monthly file in fileInfos order, oldest month first after the sort in
    // getFileNames.
    if (filename.equals("usagereport.log") && (fileInfos != null)) {
      // read from all the monthly files and print list to the report area
      for (int j = 0; j < fileInfos.length; j++) {
        try {
          RandomAccessFile f = new RandomAccessFile(fileInfos[j].getFilename(),
              "r");
          // rewind the file
          f.seek(0);
          ReportEvent e = new ReportEvent();
          while ((e = e.readReportEvent(f)) != null) {
            // when completed this will return null
            out.print(e.toHTML());
            num_events++;
          }
          if (f != null) {
            f.close();
            f = null;
          }
        }
        catch (Exception e) {;}
      }
    }
    // num_events counts rows from whichever files were read. When it is zero, one message row
    // spans the five header columns.
    if (num_events == 0) {
      out.println("<TR><TD ALIGN=CENTER COLSPAN=5><FONT SIZE=3><B>" +
                  getStr("SUR.no_events_found", "No usage report events found") +
                  "</B></FONT></TD></TR>");
    }
    out.println("</TABLE></TD>");
    out.println("</TABLE>\n</BODY>\n</HTML>");

  }

  /** this will look at the directory and collect the valid
      log files.
      files =   viewcafe_2_2001.log
            viewcafe_10_2001.log

      it will put these files in a list sorted by year and month,
      for example
        fileInfos[0].getMonth() = 2
        fileInfos[0].getYear() = 2001
        or February 2001
        fileInfos[1].getMonth() = 10
        fileInfos[1].getYear() = 2001
        or October 2001


  */
  private void getFileNames() {

    // gets the filenames for all the viewreport logs that are the correct
    // format.
    File[] names = (new File(".")).listFiles(new UsageLogFilter());

    // make array hold all the
    fileInfos = new UsageLogFileInfo[names.length];

    // object to hold the monthyr information and the filename
    for (int j=0; j < fileInfos.length; j++)
      {
      // Each file's month and year are parsed here. The array is then sorted oldest first, and
      // that order drives both the option list and the combined listing.
      fileInfos[j] = new UsageLogFileInfo(names[j]);
      }

      // sort the list by year and month

    Arrays.sort(fileInfos, new UsageLogFileInfoComparator());
  }

  /**
   open the StringManager to  return the appropriate
   strings.
  */
  private String getStr(String s, String defaultString) {
    return (StringManager.getStr(s, defaultString));
  }

 /**
  * Both objects are shared by every call, and neither SimpleDateFormat nor Calendar is
  * thread-safe, so concurrent callers need outside synchronization.
  */
 private static SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
 private static Calendar calendar = Calendar.getInstance();

  /**
  * convert from number to string months
  *
  *
  @return String,
          return String of month name assocted with the month number
          January(1) through December(12)
  */
  static String getMonthName(int monthNumber) {
    // This turns the one-based month into Calendar's zero-based value. For example, 2 becomes
    // February, named in the default locale. The first of the month keeps a day such as the 30th
    // from rolling into the following month.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.MONTH, monthNumber-1);
    return (monthFormat.format(calendar.getTime()));
  }

}
