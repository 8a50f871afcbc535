package com.alvozo.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Command opening the print setup dialog. The panel is created on first use.
 */
public class PrintSetupDialog extends AbstractAction
{
    private ViewCafe cafe;
    private PrintSetupPanel panel;

    public PrintSetupDialog(ViewCafe cafe)
    {
        this.cafe = cafe;
    }

    /**
     * Return true once the panel was created.
     */
    public boolean isLoaded()
    {
        return panel != null;
    }

    public PrintSetupPanel getPanel()
    {
        if (panel == null)
            panel = new PrintSetupPanel(cafe);
        return panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        JOptionPane.showMessageDialog(cafe, getPanel(),
                                      cafe.getString("Dialog.PrintSetup.Title", "Print Setup"),
                                      JOptionPane.PLAIN_MESSAGE);
    }
}
