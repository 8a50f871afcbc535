package com.alvozo.markup;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog for the text of a markup.
 */
public class PropertyDialog
{
	public PropertyDialog()
	{
	}

	/**
	 * Shows the text for editing and waits for the user.
	 *
	 * @return the edited text, or null when the dialog was cancelled.
	 */
	public String editText(String text)
	{
		JTextArea area = new JTextArea(text == null ? "" : text, 4, 30);
		int answer = JOptionPane.showConfirmDialog(null, new JScrollPane(area), "Properties",
							    JOptionPane.OK_CANCEL_OPTION,
							    JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION)
		{
			return null;
		}
		return area.getText();
	}
}
