/*
 * Extends the render context with the index of the layer being rendered, fixed at construction and
 * read back through getLayerIndex.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.doc.render.RenderContext;

import java.util.Map;

public class RenderContext3D
	extends RenderContext {

	private int layerIndex;
	
	public RenderContext3D(Layer3D layer, Map properties, boolean hasHighlightLayer, int layerIndex) {
		super(layer, properties, hasHighlightLayer);
		this.layerIndex = layerIndex;
	}
	
	public int getLayerIndex() {
		return layerIndex;
	}

}
