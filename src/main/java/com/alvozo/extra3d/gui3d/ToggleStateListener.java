package com.alvozo.extra3d.gui3d;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

/**
 * Mirrors the state of a part tool onto its Model Explorer toolbar button. While any of the
 * panel's part tools is active, the panel picks parts on the canvas.
 */
class ToggleStateListener implements PropertyChangeListener {

	/**
	 * The master ModelExplorerPanel
	 */
	private final ModelExplorerPanel owner;

	/**
	 * The toolbar button of the tool
	 */
	private final AbstractButton button;

	ToggleStateListener(ModelExplorerPanel owner, AbstractButton button) {
		this.owner = owner;
		this.button = button;
	}

	/**
	 * Only Boolean "active" and "selected" changes are mirrored.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (!(e.getNewValue() instanceof Boolean))
			return;
		if (!e.getPropertyName().equals("active") && !e.getPropertyName().equals("selected"))
			return;
		button.setSelected(((Boolean)e.getNewValue()).booleanValue());
		owner.active = isSelected(owner.rotateButton) || isSelected(owner.magnifyButton)
			|| isSelected(owner.panButton) || isSelected(owner.explodeButton);
		owner.freeRotateActive = owner.active;
	}

	/**
	 * A button not yet built counts as not selected.
	 */
	private static boolean isSelected(AbstractButton b) {
		return b != null && b.isSelected();
	}
}
