package com.alvozo.appserver;

/**
 * Started by UsageReportTest in its own JVM inside an empty folder, because Report and
 * UsageReportPage use the working directory. Prints three pages separated by "=====": the combined
 * report before any event, the month report after two events, and the combined report.
 */
public class UsageReportRun {

	public static void main(String[] args) {
		UsageReportPage page = new UsageReportPage();
		page.showPage("usagereport.log", System.out);
		System.out.println("=====");
		Report.event(1, 1);
		Report.event(2, 3);
		page.showPage(Report.createFileName(), System.out);
		System.out.println("=====");
		page.showPage("usagereport.log", System.out);
		System.out.flush();
	}
}
