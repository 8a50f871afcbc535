package com.alvozo.ui;

import com.alvozo.extra3d.callout.Callout;
import com.alvozo.markup.InteractiveMarkup;
import com.alvozo.markup.Markup;
import com.alvozo.markup.PropertyDialog;

/**
 * Shows the property dialogs of the markups.
 */
public class DialogManager
{
	/**
	 * Shows the dialog modally for the text of the markup and writes the text back when the
	 * user confirms it; a cancelled dialog leaves the markup unchanged (a new callout keeps no
	 * text).
	 *
	 * @param showDialog false shows nothing
	 * @param modal the dialog is always modal
	 * @param action 1 for a new markup, 0 for a refresh
	 */
	public void showProperties(PropertyDialog dialog, Markup m, InteractiveMarkup target,
				   boolean showDialog, boolean modal, int action)
	{
		if (!showDialog || !(m instanceof Callout))
		{
			return;
		}
		String text = dialog.editText(((Callout) m).getText());
		if (text != null)
		{
			((Callout) m).setText(text);
		}
	}
}
