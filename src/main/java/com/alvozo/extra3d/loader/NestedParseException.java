/*
 * Wraps a parse failure together with an optional underlying exception. The underlying exception's
 * text is added to the message, and its stack trace is printed after this exception's own trace.
 */
package com.alvozo.extra3d.loader;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.xml.sax.SAXException;

/**
 An exception that can carry a nested exception.
 */

public class NestedParseException extends Exception {

	private Exception nested;

	public NestedParseException() {
		super();
		nested = null;
	}

	public NestedParseException(String s) {
		super(s);
		nested = null;
	}

	public NestedParseException(Exception e) {
		super();
		nested = e;
	}

	public NestedParseException(String s, Exception e) {
		super(s);
		nested = e;
	}

	/**
	 * With a nested exception, its toString follows on a new tab-indented line. When the exception
	 * was built from an exception alone, the own message part is null and appears as "null".
	 */
	public String getMessage() {
		if (nested == null) {
			return super.getMessage();
		} else {
			return super.getMessage()
					+ "; nested exception is: \n\t"
					+ nested.toString();
		}
	}

	public Exception getNested() {
		return nested;
	}

	public void printStackTrace(PrintStream s) {
		if (nested == null) {
			super.printStackTrace(s);
		} else {
			// Locking the stream keeps the header line and the traces together. If the nested
			// exception is a SAXException, the exception it wraps is printed as a third trace.
			synchronized (s) {
				s.println(this);
				nested.printStackTrace(s);
				if (nested instanceof SAXException) {
					Exception e = ((SAXException) nested).getException();
					if (e != null)
						e.printStackTrace(s);
				}
			}
		}
	}

	/**
	 * Passes System.err to the PrintStream form, so the nested traces are printed there as well.
	 */
	public void printStackTrace() {
		printStackTrace(System.err);
	}

	public void printStackTrace(PrintWriter s) {
		if (nested == null) {
			super.printStackTrace(s);
		} else {
			synchronized (s) {
				s.println(this);
				nested.printStackTrace(s);
				if (nested instanceof SAXException) {
					Exception e = ((SAXException) nested).getException();
					if (e != null)
						e.printStackTrace(s);
				}
			}
		}
	}
}
