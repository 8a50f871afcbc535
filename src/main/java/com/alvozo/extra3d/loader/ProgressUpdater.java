/*
 * Timer callback that copies a ProgressInputStream's percentage and note into a Swing
 * ProgressMonitor, creating the monitor on the first tick. After a cancel or a failed load, it
 * closes the monitor, stops the timer and sets the stream's static aborted flag.
 */
package com.alvozo.extra3d.loader;

import com.alvozo.client.ViewCafe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;

class ProgressUpdater implements ActionListener {
	int progress = 0;
	private final ProgressInputStream stream;

	ProgressUpdater(ProgressInputStream stream) {
		this.stream = stream;
	}

	public void actionPerformed(ActionEvent e) {
		if (stream.monitor == null) {
			stream.monitor = new ProgressMonitor(ViewCafe.instance, ViewCafe.instance.getGuiBuilder().getString(
					"Status.Client.Get3DModel", "Loading Model"), "", 0, 100);
			stream.monitor.setMillisToDecideToPopup(100);
			stream.monitor.setMillisToPopup(100);
		}
		if (!stream.monitor.isCanceled() && !ViewCafe.instance.loadFailed) {
			progress = stream.percent.intValue();
			stream.monitor.setNote(stream.percentText);
			stream.monitor.setProgress(progress);
		} else {
			stream.monitor.close();
			stream.timer.stop();
			ProgressInputStream.aborted = true;
		}
	}
}
