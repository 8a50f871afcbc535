package com.alvozo.extra3d.gui3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset All button of the Model Explorer toolbar: restores the transforms of every part.
 */
class ResetAllListener implements ActionListener {

	/**
	 * The master ModelExplorerPanel
	 */
	private final ModelExplorerPanel owner;

	ResetAllListener(ModelExplorerPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ModelExplorerPanel.invokeResetAll(owner, e);
	}
}
