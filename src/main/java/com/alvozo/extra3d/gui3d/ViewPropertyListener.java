package com.alvozo.extra3d.gui3d;

import com.alvozo.d.DocFlags;
import com.alvozo.extra3d.doc3d.View3DProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to view property changes
 */
class ViewPropertyListener implements PropertyChangeListener {
	
	private final CrossSectionTool crossSectionTool;

	/**
	 * Constructor
	 */
	ViewPropertyListener(CrossSectionTool crossSectionTool) {
		this.crossSectionTool = crossSectionTool;
	}

	/**
	 * This method gets called when a bound property is changed.
	 * @param e A PropertyChangeEvent object describing the event source and the property that has changed.
	 */
	public void propertyChange(final PropertyChangeEvent e) {
		// Only cross-section image plate changes refresh the layers. For "viewProperty" events the
		// new value must be a DocFlags, or the cast throws.
		if (e.getPropertyName().equals("viewProperty")
		        && ((DocFlags) e.getNewValue()).equals(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO)) {
			crossSectionTool.updateLayers();
		}
	}
}
