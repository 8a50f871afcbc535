package com.alvozo.client;

import com.alvozo.c.PropertyStore;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The options of the print setup dialog. Page options apply to 2D and projection views, the
 * snapshot option to the 3D model view.
 */
public class PrintSetupPanel extends JPanel
{
    private JCheckBox fitToPage;
    private JCheckBox printMarkups;
    private JCheckBox highQuality;

    public PrintSetupPanel(PropertyStore store)
    {
        super(new GridLayout(0, 1));
        fitToPage = new JCheckBox(store.getString("PrintSetup.FitToPage", "Fit to page"), true);
        printMarkups = new JCheckBox(store.getString("PrintSetup.Markups", "Print markups"), true);
        highQuality = new JCheckBox(store.getString("PrintSetup.HighQuality",
                                                    "High quality 3D snapshot"));
        add(fitToPage);
        add(printMarkups);
        add(highQuality);
    }

    /**
     * Show the page options when <code>on</code> and the 3D option when <code>is3D</code>.
     */
    public void configure(boolean on, boolean is3D)
    {
        fitToPage.setVisible(on);
        printMarkups.setVisible(on);
        highQuality.setVisible(is3D);
    }
}
