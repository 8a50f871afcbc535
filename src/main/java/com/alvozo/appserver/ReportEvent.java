/*
 * Holds one sample of current and peak client counts with a timestamp, and stores it as a fixed
 * 17-byte record: an 8-byte time, two 4-byte ints and one checksum byte. readReportEvent reads the
 * same layout back into this object, so callers loop on one reused instance until it returns null.
 * toString and toHTML render the sample as a tab-separated line or a table row, with the date in
 * the default locale's format.
 */
package com.alvozo.appserver;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.Date;

/**
 *
 * ReportEvent object keeps track of the current number of client connections
 * and the peak number of client connections
 */
class ReportEvent
{
   // report holds a Timestamp of the current number of connection and
   // the Peak number of connections.
   private Date timestamp = new Date();

   private int newConnections = 0;
   private int peakConnections = 0;
   /**
    * Only ever false here and exposed only through toArray.
    */
   private boolean flag = false;

  public ReportEvent() {
     flag = false;
  } 

  /**
   * The timestamp is fixed when the object is built, not when it is written.
   */
  public ReportEvent(int currentClients, int peakClients) {
    newConnections = currentClients;
    peakConnections = peakClients;
    flag = false;
  } 

  public String toString() {
     StringBuffer sb = new StringBuffer();
     sb.append(DateFormat.getDateTimeInstance().format(timestamp));
     sb.append("\t");
     sb.append(newConnections);
     sb.append("\t");
     sb.append(peakConnections);
     return(sb.toString());
  }

  public String toHTML() {
     StringBuffer sb = new StringBuffer();
     sb.append("<TR><TD><FONT SIZE=2>");
     sb.append(DateFormat.getDateTimeInstance().format(timestamp));
     sb.append("</FONT></TD>");

     sb.append("<TD ALIGN=RIGHT><FONT SIZE=2>");
     sb.append(newConnections);
     sb.append("</FONT></TD>");

     sb.append("<TD ALIGN=RIGHT><FONT SIZE=2>");
     sb.append(peakConnections);
     sb.append("</FONT></TD>");

     sb.append("</TR>\n");

     return(sb.toString());
  }


  /**
   * Fills the first four of six slots in the order time, current, peak, flag; the last two stay
   * null.
   */
  public Object[] toArray() {
    Object[] values = new Object[6];
    int i=0;
    values[i++] = timestamp;
    values[i++] = new Integer(newConnections);
    values[i++] = new Integer(peakConnections);
    values[i++] = new Boolean(flag);
    return(values);
  }

  public void writeReportEvent(RandomAccessFile f) throws IOException {
    final Long longTimestamp = new Long(timestamp.getTime());
    final Integer intNewConnections = new Integer(newConnections);
    final Integer intPeakConnections = new Integer(peakConnections);

    // RandomAccessFile writes big-endian, and readReportEvent must read the fields in this same
    // order.
    f.writeLong(timestamp.getTime());

    f.writeInt(newConnections);
    f.writeInt(peakConnections);

    // Sums the Long hash with the hashes of the counts' decimal strings, and the cast keeps only
    // the low 8 bits. For example, time 0, current 5 and peak 7 give 0 + 53 + 55 = 108.
    int checksum = (longTimestamp.hashCode() + intNewConnections.toString().hashCode() + intPeakConnections.toString().hashCode());
    f.writeByte((byte) checksum);
  } 

  /**
   * Overwrites this object's fields and returns it. End of file or a short trailing record gives
   * null, possibly after some fields have already changed.
   */
  public ReportEvent readReportEvent(RandomAccessFile f)
  {
    try {
      timestamp.setTime(f.readLong());
      newConnections = f.readInt();
      peakConnections = f.readInt();
      // checksum byte, not verified
      f.readByte();

      return(this);
    } 
    catch (EOFException e) { return(null); }
    catch (IOException e) { return(null); }
  }
}
