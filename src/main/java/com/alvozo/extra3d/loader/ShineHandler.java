package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Material;

import org.xml.sax.AttributeList;

/**
 * ShineHandler is responsible for handling the SHINE element in
 * the XGL file.
 * 
 */
public class ShineHandler implements ElementHandler{
  /**
   * Accumulated character data. It is reset in startElement and nulled in endElement, so each
   * SHINE starts empty.
   */
  String text;
  /**
   * Set once a value has been pushed, so later chunks replace it instead of stacking another
   * Float.
   */
  boolean textSeen;

  /**
   * The event callback issued at the start of a element. This is a receive
   * notification of the beginning of an element. When called the method
   * pushes the element's name onto the element stack of the XglParseState.
   *
   * @param name The qualified name of the element.
   * @param attributes The element's attribute list.
   * @param state The XglParseState used to maintain state information during
   *	     the translation.
   * @param providerState Additional state information maintained by the
   *        format provider.
   * @exception NestedParseException If an element other than SHINE is
   *	     received.
   */
  public void startElement (String name,
			    AttributeList attributes,
			    XglParseState state,
			    Map providerState) throws NestedParseException{
    if( !name.equals("SHINE") ) {
      throw new NestedParseException("Expecting element SHINE but " +
				     "received element! - " + name);
    }
    //push the SHINE element to stack, and reset the future 'text' and 
    // 'textSeen'
    state.pushElement(name);
    text = new String();
    textSeen = false;
  }

  /**
   * The event callback issued at the end of an element. This is a receive
   * notification of the end of an element. When called the method sets the
   * shininess of the pending material and resets the XGL parse state's
   * "currentElement" flag to the prior element.
   *
   * @param name The qualified name of the element.
   * @param state The XglParseState used to maintain state information during
   *	     the translation.
   * @param providerState Additional state information maintained by the
   *        format provider.
   * @exception NestedParseException If the element being ended is not the
   * 	     current element.
   */
  public void endElement(String name,
			 XglParseState state,
			 Map providerState) throws NestedParseException {
    if(!state.currentElement().equals(name) ) {
      throw new NestedParseException("Ending element that is not the "+
				     "current element! - " + name);
    }
    //Get the data from Object parse-stack, and pass it to Material node
    Float shine = (Float)state.popObject(); 
    ( (Material)state.getPendingMaterial()[0]).setShininess(shine);
    // The Material must already be in slot 0 of the pending material, the same slot SPEC writes
    // its specular color to.
    state.popElement();
    text = null;
  }

  /**
   * The shininess value is parsed here.
   *
   * @param ch The characters from the XML document.
   * @param start The start position in the array.
   * @param length The number of characters to read from the array.
   * @param state The XglParseState used to maintain state information during
   *	     the translation.
   * @param providerState Additional state information maintained by the
   *        format provider.
   * @exception NestedParseException If the current element is not SHINE.
   */
  public void characters(char[] ch,
			 int start,
			 int length,
			 XglParseState state,
			 Map providerState) throws NestedParseException{
    if(!state.currentElement().equals("SHINE")){
      throw new NestedParseException(
			   "Getting character data for a SHINE element but the "+
			   "current element is - "+state.currentElement());
    }

      
    // The whole accumulated text is re-parsed on each chunk, so the value reflects all text
    // received so far.
    text =  text.concat( new String(ch,start,length) );
    StringTokenizer tokenizer = new StringTokenizer(text,",");
    float value = 0.0f;
    int i = 0;
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken().trim();
      if (i < 1) {
	// Only the first comma-separated token counts: "64" gives 64.0f and "64,3" also gives 64.0f. A
	// first token ending in "." returns before pushing.
	if (token.length() > 0 && Character.isDigit(token.charAt(token.length() - 1))) {
	  value = Float.parseFloat(token);
	  //if the token does not end in a digit, return.
	} else {
	  return;
	}
      }
      i++;
    }
    Float shine = new Float(value);
     //If already a value in state, get the value out of stack. 
     if (textSeen) {
        state.popObject();
     }
     //push the shine value to state
     state.pushObject(shine);
     textSeen = true;
    
  }
}
