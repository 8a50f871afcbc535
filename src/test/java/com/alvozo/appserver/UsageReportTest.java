/*
 * Checks the usage report from log files to HTML pages. A child JVM logs two events and prints
 * three report pages, whose event rows are counted. Further tests cover naming a month from a log
 * file name, the file names the page accepts, reading records back from a log that ends in a
 * partial record, and lookups in the string bundle.
 */
package com.alvozo.appserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvozo.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UsageReportTest {

	@TempDir
	File folder;

	/**
	 * Each event row of a report page begins with this markup, so counting it counts the listed
	 * events.
	 */
	private static final String ROW = "<TR><TD><FONT SIZE=2>";
	/**
	 * Shown instead of rows when a page has no events.
	 */
	private static final String NONE = "No usage report events found";

	/**
	 * Overlapping hits count too, because the next search starts one character after the last hit;
	 * for example "aa" occurs twice in "aaa".
	 */
	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	/** Events logged by Report show up in the month page and the all-months page. */
	@Test
	void loggedEventsAreListedPerMonthAndForAllMonths() throws Exception {
		// A fresh JVM with the temporary folder as its working directory and this test's class
		// path.
		Process process = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				UsageReportRun.class.getName())
				.directory(folder).redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] block = new byte[4096];
		int n;
		// The output is read to its end before waiting, so the child never blocks on a full pipe;
		// the end of stream comes when the child exits.
		while ((n = in.read(block)) != -1) {
			out.write(block, 0, n);
		}
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		String[] pages = out.toString().split("=====");
		// Two separators give three pages; the whole output is shown when the count is wrong.
		assertEquals(3, pages.length, out.toString());

		// Before any event the combined page has no rows and shows the no-events text.
		assertEquals(0, count(pages[0], ROW));
		assertTrue(pages[0].contains(NONE));

		String month = Report.createFileName();
		// The two events make a month log of 34 bytes.
		assertEquals(34, new File(folder, month).length());
		for (int i = 1; i < 3; i++) {
			// Pages 1 and 2 (the month log and the combined report) both list the two events, show
			// the 3 of the second event in a right-aligned cell and offer the month log as an
			// option.
			assertEquals(2, count(pages[i], ROW), pages[i]);
			assertTrue(pages[i].contains("<TD ALIGN=RIGHT><FONT SIZE=2>3</FONT></TD>"));
			assertFalse(pages[i].contains(NONE));
			assertTrue(pages[i].contains("<OPTION VALUE=\"" + month + "\">"));
		}
	}

	/** The month list names a February log February also on the 30th, a day February lacks. */
	@Test
	void februaryLogIsNamedFebruaryOnTheThirtieth() throws Exception {
		// calendar is a private static field of UsageReportPage; set to 30 January, moving it to
		// February lands on a day February lacks, which a lenient Calendar rolls into March.
		Field calendar = UsageReportPage.class.getDeclaredField("calendar");
		calendar.setAccessible(true);
		((Calendar) calendar.get(null)).set(2001, Calendar.JANUARY, 30);
		// The log file is never created; its name alone gives month 2 of 2001, and the expected
		// text uses the default locale's month names.
		UsageLogFileInfo info = new UsageLogFileInfo(new File(folder, "viewcafe_2_2001.log"));
		assertEquals(new DateFormatSymbols().getMonths()[1] + " 2001", info.toString());
	}

	@Test
	void checkFilenameRefusesOtherPaths() {
		UsageReportPage page = new UsageReportPage();
		assertTrue(page.checkFilename("usagereport.log"));
		assertTrue(page.checkFilename("viewcafe_8_2001.log"));
		// A name that climbs folders with backslashes is refused.
		assertFalse(page.checkFilename("..\\..\\viewcafe.log"));
	}

	@Test
	void recordsReadBackAndPartialLastRecordIsDropped() throws Exception {
		RandomAccessFile f = new RandomAccessFile(new File(folder, "viewcafe_1_2001.log"), "rw");
		new ReportEvent(1, 1).writeReportEvent(f);
		new ReportEvent(2, 5).writeReportEvent(f);
		// Five stray bytes after two whole records make a record cut short.
		f.write(new byte[] {1, 2, 3, 4, 5});
		f.seek(0);
		ReportEvent e = new ReportEvent();
		// readReportEvent refills and returns the same object; elements 1 and 2 of toArray hold
		// the two constructor values, and the leftover bytes give null instead of a record.
		assertSame(e, e.readReportEvent(f));
		assertEquals(Integer.valueOf(1), e.toArray()[1]);
		assertSame(e, e.readReportEvent(f));
		assertEquals(Integer.valueOf(2), e.toArray()[1]);
		assertEquals(Integer.valueOf(5), e.toArray()[2]);
		assertNull(e.readReportEvent(f));
		f.close();
	}

	@Test
	void stringManagerReadsTheBundle() {
		// The bundle from Config.load becomes StringManager's source; a key it lacks returns the
		// default passed in.
		StringManager.setResourceBundle(Config.load("AppServer"));
		assertEquals("Date", StringManager.getStr("SUR.date", null));
		assertEquals("x", StringManager.getStr("SUR.no_such_key", "x"));
	}
}
