package com.alvozo.extra3d.doc3d;

import com.alvozo.doc.Document;
import com.alvozo.util.Config;

/**
 * <code>ProgressiveDocument</code> is a document whose progressive vector rendering
 * setting is read from the "Document" configuration.
 * 
 */

public class ProgressiveDocument extends Document {
	/**
	 * Loaded once for the class; every instance reads the same configuration.
	 */
	static Config config = Config.load("Document");
	
	public ProgressiveDocument(Doc3DViewProjectionMode pageView) {
		super(pageView);
		// Defaults to false when the setting is absent.
		progressiveVectorRendering = config.getBoolean("ProgressiveVectorRendering", false);
	}
	
	public ProgressiveDocument(Doc3DPageView pageView) {
		super(pageView);
		progressiveVectorRendering = config.getBoolean("ProgressiveVectorRendering", false);
	}

}
