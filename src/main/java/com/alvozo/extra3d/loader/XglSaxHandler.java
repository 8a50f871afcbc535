package com.alvozo.extra3d.loader;

import com.alvozo.util.Status;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/** A class that provides event callback methods in response to SAX events specific to the XGL file
 * format. */
public class XglSaxHandler extends HandlerBase {
	/** Map of elements to the handlers that will process them. */
	HashMap handlers;
	/** Handler of elements without registered handlers. */
	ElementHandler defaultHandler = new NameHandler();
	/** Object that holds all the parsing state values. */
	XglParseState context;
	/** Map that can be used to pass values between handlers. */
	Map values;

	/*******************************************************
	 * Constructor.
	 ******************************************************/
	public XglSaxHandler(XglParseState context) {
		// The values map lives as long as this handler and is shared by every element handler.
		super();
		this.context = context;
		values = new HashMap();
		handlers = new HashMap();

		// The FV1–FV3 tags share one handler instance, and LV1–LV2 share another, so any state in
		// them is shared too.
		FvHandler fvHandler = new FvHandler();
		LvHandler lvHandler = new LvHandler();

		// Register all the handlers.
		registerHandler("WORLD", new WorldHandler());

		registerHandler("MESH", new MeshHandler());
		registerHandler("MESHREF", new MeshRefHandler());
		registerHandler("F", new FaceHandler());
		registerHandler("FV1", fvHandler);
		registerHandler("FV2", fvHandler);
		registerHandler("FV3", fvHandler);
		registerHandler("L", new LineHandler());
		registerHandler("LV1", lvHandler);
		registerHandler("LV2", lvHandler);
		registerHandler("PT", new PtHandler());
		registerHandler("PV1", new Pv1Handler());

		registerHandler("P", new PointHandler());
		registerHandler("PREF", new PrefHandler());
		registerHandler("N", new NormalHandler());
		registerHandler("NREF", new NrefElementHandler());

		registerHandler("MAT", new MaterialHandler());
		registerHandler("MATREF", new MatRefHandler());
		registerHandler("AMB", new AmbientHandler());
		registerHandler("DIFF", new DiffuseHandler());
		registerHandler("SPEC", new SpecHandler());
		registerHandler("EMISS", new EmissiveHandler());
		registerHandler("SHINE", new ShineHandler());
		registerHandler("ALPHA", new AlphaHandler());
		registerHandler("LINESTYLE", new LineStyleHandler());
		registerHandler("LINESTYLEREF", new LineStyleRefHandler());
		registerHandler("LINEWIDTH", new LineWidthHandler());
		registerHandler("LINEPATTERN", new LinePatternHandler());
		registerHandler("LINEPATTERNFACTOR", new LinePatternFactorHandler());
		registerHandler("POINTSTYLE", new PointStyleHandler());
		registerHandler("POINTSTYLEREF", new PointStyleRefHandler());
		registerHandler("POINTSIZE", new PointSizeHandler());

		registerHandler("OBJECT", new ObjectElementHandler());
		registerHandler("OBJECTREF", new ObjectRefHandler());
		registerHandler("DATA", new DataHandler());
		registerHandler("STR", new StrHandler());
		registerHandler("TRANSFORM", new TransformHandler());
		registerHandler("FORWARD", new ForwardHandler());
		registerHandler("UP", new UpVectorHandler());
		registerHandler("POSITION", new PositionHandler());
		registerHandler("SCALE", new ScaleHandler());
		registerHandler("NAME", new NameElementHandler());
	}

	/** Registers an element handler. */
	public synchronized void registerHandler(String name, ElementHandler handler) {
		// A later registration under the same name replaces the earlier one, exactly as
		// replaceHandler does.
		handlers.put(name, handler);
	}

	/** Replaces an element handler. */
	public synchronized void replaceHandler(String name, ElementHandler handler) {
		handlers.put(name, handler);
	}

	/** Returns the element handler for the specified element. */
	private ElementHandler findHandler(String name) throws NestedParseException {
		// Unregistered element names fall back to the shared NameHandler instead of failing.
		ElementHandler handler = (ElementHandler) handlers.get(name);
		if (handler != null)
			return handler;
		return defaultHandler;
	}

	/**
	 * Sent at the beginning of parsing.
	 * 
	 * @throws SAXException
	 *             The application may raise an exception.
	 */
	public void startDocument() throws SAXException {
		// The layer is cleared before the first element, so its previous contents are gone even if
		// parsing fails.
		context.flushLayer();
	}

	/**
	 * Sent at the end of parsing.
	 * 
	 * @throws SAXException
	 *             The application may raise an exception.
	 */
	public void endDocument() throws SAXException {
		// Some handler must have put an Integer under "VertexCount". Otherwise unboxing null
		// throws NullPointerException here.
		context.configureLayer(context.hasOnClick || context.pickableList.size() > 1, context.pickableList, ((Integer) values.get("VertexCount")).intValue());
		Status.update("Client", 1, "");
	}

	/**
	 * Receive notification of the beginning of an element.
	 * 
	 * <p>
	 * The SAX parser will invoke this method at the beginning of every element in the XML document.
	 * </p>
	 * 
	 * <p>
	 * The AttributeList will contain all the attributes passed by the element. The attribute list
	 * only contains attributes with non-default values.
	 * </p>
	 * 
	 * @param name
	 *            The element type name.
	 * @param attributes
	 *            The AttributeList for this element.
	 * @exception SAXException
	 *                when the element handler throws a parse exception
	 */
	public void startElement(String name, AttributeList attributes) throws SAXException {
		try {
			findHandler(name).startElement(name, attributes, context, values);
		} catch (NestedParseException e) {
			// The handler's exception is wrapped, so the SAX parser stops and XglStreamReader sees
			// a SAXException.
			throw (new org.xml.sax.SAXException("Exception parsing startElement", e));
		}
	}

	/**
	 * Receive notification of the end of an element.
	 * 
	 * <p>
	 * The SAX parser will invoke this method at the end of every element in the XML document.
	 * </p>
	 * 
	 * @param name
	 *            The element type name.
	 * @exception SAXException
	 *                when the element handler throws a parse exception
	 */
	public void endElement(String name) throws SAXException {
		try {
			findHandler(name).endElement(name, context, values);
		} catch (NestedParseException e) {
			throw (new org.xml.sax.SAXException("Exception parsing endElement", e));
		}
	}

	/**
	 * Receive notification of character data.
	 * 
	 * <p>
	 * Note that some parsers will report whitespace in element content using the
	 * ignorableWhitespace method rather than this one (validating parsers must do so).
	 * </p>
	 * 
	 * @param ch
	 *            The characters from the XML document.
	 * @param start
	 *            The start position in the array.
	 * @param length
	 *            The number of characters to read from the array.
	 * @exception SAXException
	 *                when the element handler throws a parse exception
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Character data is routed by the innermost open element, which must therefore be on the
		// name stack.
		String currentElement = context.currentElement();
		try {
			findHandler(currentElement).characters(ch, start, length, context, values);
		} catch (NestedParseException e) {
			throw (new org.xml.sax.SAXException("Exception parsing characters", e));
		}
	}

	/**
	 * Receive notification of ignorable whitespace in element content.
	 * 
	 * <p>
	 * Validating Parsers must use this method to report each chunk of whitespace in element content
	 * (see the W3C XML 1.0 recommendation, section 2.10): non-validating parsers may also use this
	 * method if they are capable of parsing and using content models.
	 * </p>
	 * 
	 * <p>
	 * SAX parsers may return all contiguous whitespace in a single chunk, or they may split it into
	 * several chunks; however, all of the characters in any single event must come from the same
	 * external entity, so that the Locator provides useful information.
	 * </p>
	 * 
	 * @param ch
	 *            The characters from the XML document.
	 * @param start
	 *            The start position in the array.
	 * @param length
	 *            The number of characters to read from the array.
	 */
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	}
}
