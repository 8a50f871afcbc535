/*
 * Prepares and runs a streamed XGL load. A SiphonThread copies the raw input into a pipe, and the
 * pipe's read end is wrapped with inflation and progress tracking. A SAX parser then feeds the
 * decoded bytes to XglSaxHandler, which builds nodes into the given layer. The constructor must
 * finish before parse is called. Setup and parse failures set the client's shared loadFailed flag
 * and are rethrown as NestedParseException.
 */
package com.alvozo.extra3d.loader;

import com.alvozo.client.ViewCafe;
import com.alvozo.extra3d.doc3d.layer.LayerRenderer;
import com.alvozo.util.SiphonThread;
import com.alvozo.util.VariableSizePipedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class XglStreamReader {
	XglSaxHandler saxHandler;
	InputStream decodedStream;
	SAXParser saxParser;

	public XglStreamReader(InputStream inStream, LayerRenderer layer, long size,
			boolean compressed) throws NestedParseException {
		XglParseState context = new XglParseState(layer);
		saxHandler = new XglSaxHandler(context);
		try {
			VariableSizePipedInputStream pipeInStream = new VariableSizePipedInputStream(128);
			PipedOutputStream pipeOutStream = new PipedOutputStream(pipeInStream);
			SiphonThread siphonThread = new SiphonThread(inStream, pipeOutStream);
			// When compressed, progress counts bytes read from the pipe before inflation.
			// Otherwise it counts inflated bytes. Both cases are measured against size.
			if (compressed) {
				ProgressInputStream progressStream = new ProgressInputStream(pipeInStream, size);
				decodedStream = new InflaterInputStream(progressStream);
			} else {
				InflaterInputStream inflatedStream = new InflaterInputStream(pipeInStream);
				decodedStream = new ProgressInputStream(inflatedStream, size);
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External entities are never resolved.
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException exception) {
				// The parser does not support these features.
			} catch (ParserConfigurationException exception) {
				// The parser does not support these features.
			}
			saxParser = factory.newSAXParser();
			// Started only after every setup step succeeds, so a failure above leaves no thread
			// writing into the pipe.
			siphonThread.start();
		} catch (IOException exception) {
			ViewCafe.instance.loadFailed = true;
			throw new NestedParseException("Error occurred setting up the XGL stream!", exception);
		} catch (SAXException exception) {
			ViewCafe.instance.loadFailed = true;
			throw new NestedParseException("Error occurred setting up the XML parser!", exception);
		} catch (ParserConfigurationException exception) {
			ViewCafe.instance.loadFailed = true;
			throw new NestedParseException("Error occurred setting up the XML parser!", exception);
		}
	}

	public void parse() throws NestedParseException {
		try {
			saxParser.parse(decodedStream, saxHandler);
		} catch (IOException exception) {
			// After an abort through the progress stream, the failure is dropped and parse returns
			// normally without setting loadFailed.
			if (!ProgressInputStream.isAborted()) {
				ViewCafe.instance.loadFailed = true;
				throw new NestedParseException("An I/O error occurred with the XGL stream!",
						exception);
			}
		} catch (SAXException exception) {
			if (!ProgressInputStream.isAborted()) {
				ViewCafe.instance.loadFailed = true;
				throw new NestedParseException("A parsing error occurred with the XGL parser!",
						exception);
			}
		}
	}
}
