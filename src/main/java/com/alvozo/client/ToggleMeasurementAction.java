/*
 * Shows and hides a measurement read-out docked in the control panel and feeds it what the
 * measurement tools report. The MeasureToggle constructor calls initLabels to set the title and
 * command names, and createView docks the same lazily built MeasurePanel that getReporter hands
 * out. Each reporter call stores its value and redraws all four labels, and the panel's buttons
 * forward to the Measure3DTool registered under "View.Measure3D".
 */
package com.alvozo.client;

import com.alvozo.c.PropertyStore;
import com.alvozo.c.Toolbox;
import com.alvozo.core.ToolAction;
import com.alvozo.extra3d.gui3d.Measure3DTool;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.gui.MeasureReporter;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows and hides the measurement panel, the read-out the measurement tools report to.
 */
public class ToggleMeasurementAction extends MeasureToggle
{
    private MeasurePanel panel;

    public ToggleMeasurementAction(ViewCafe client, PropertyStore registry,
                                   Container controlPanel, Toolbox parent)
    {
        // Passing null as the initial visibility means refreshEnabled never shows the panel by
        // itself; it appears only through the on or toggle command.
        super(client, registry, controlPanel, null, parent);
    }

    /**
     * Return the read-out of the measurement panel.
     */
    public MeasureReporter getReporter()
    {
        // getReporter and createView share this one lazily made panel, so values reported before
        // the panel is docked are already in its labels when it appears.
        if (panel == null)
            panel = new MeasurePanel(client);
        return panel;
    }

    protected SceneListener createView()
    {
        // The cast holds because MeasurePanel implements SceneListener.
        return (SceneListener) getReporter();
    }

    /**
     * This runs from within the MeasureToggle constructor, so it uses only client, which that
     * constructor assigns before calling it.
     */
    protected void initLabels()
    {
        title = client.getString("Dialog.Measurement.Title", "Measurement");
        onCommand = "View.MeasurementOn";
        offCommand = "View.MeasurementOff";
        toggleCommand = "View.ToggleMeasurement";
        actionName = "ToggleMeasurement";
    }

    /**
     * The measurement read-out: distance, number of markers and scale, and the buttons that set
     * the mode, the scale and the markers of the Measure 3D tool.
     */
    static class MeasurePanel extends JPanel implements MeasureReporter, SceneListener, ActionListener
    {
        private PropertyStore store;
        /**
         * At least one integer and one fraction digit and at most four fraction digits: 2 prints
         * "2.0", 3.14159 prints "3.1416".
         */
        private DecimalFormat format = new DecimalFormat("#####0.0###");
        private JLabel stateLabel = new JLabel();
        private JLabel distanceLabel = new JLabel();
        private JLabel countLabel = new JLabel();
        private JLabel scaleLabel = new JLabel();
        private double distance;
        private int count;
        /**
         * The factor starts at 1.0 and scaled at false, so the scale reads "1" until setScale
         * reports otherwise.
         */
        private double factor = 1.0;
        private boolean scaled;
        private boolean measuring;

        MeasurePanel(PropertyStore store)
        {
            super(new GridLayout(0, 1));
            this.store = store;
            add(stateLabel);
            add(distanceLabel);
            add(countLabel);
            add(scaleLabel);
            // Each name is both the button's action command and the suffix of its string key
            // "Measurement.<name>"; labels holds the fallback texts at the same indexes.
            String[] buttons
                = { "DistanceMode", "PointsMode", "SetScale", "ResetScale", "ClearPoints" };
            String[] labels = { "Distance", "Points", "Set Scale", "Reset Scale", "Clear Points" };
            for (int i = 0; i < buttons.length; i++)
            {
                JButton button = new JButton(store.getString("Measurement." + buttons[i], labels[i]));
                button.setActionCommand(buttons[i]);
                button.addActionListener(this);
                add(button);
            }
            // Fill the labels once so the panel shows zero values before the first report.
            showValues();
        }

        /**
         * Set the mode, the scale or the markers of the Measure 3D tool.
         */
        public void actionPerformed(ActionEvent e)
        {
            // The tool is fetched on each click, which relies on "View.Measure3D" being a
            // ToolAction whose tool is a Measure3DTool.
            Measure3DTool tool
                = (Measure3DTool) ((ToolAction) store.getAction("View.Measure3D")).getTool();
            String command = e.getActionCommand();
            // Any command other than the first four, here only ClearPoints, clears the markers.
            if (command.equals("DistanceMode"))
                tool.setMode(1);
            else if (command.equals("PointsMode"))
                tool.setMode(4);
            else if (command.equals("SetScale"))
                tool.startScaling();
            else if (command.equals("ResetScale"))
                tool.resetScale();
            else
                tool.clearMarks();
        }

        /**
         * The read-out does not depend on the window, so a window change needs no work.
         */
        public void setActiveDocument(DocumentWindow window)
        {
        }

        public void begin()
        {
            measuring = true;
            showValues();
        }

        public void end()
        {
            measuring = false;
            showValues();
        }

        public void setDistance(double distance)
        {
            this.distance = distance;
            showValues();
        }

        /**
         * The secondary value is not shown and is ignored.
         */
        public void setSecondaryValue(double value)
        {
        }

        public void setPointCount(int count)
        {
            this.count = count;
            showValues();
        }

        public void setScale(double factor, boolean scaled)
        {
            this.factor = factor;
            this.scaled = scaled;
            showValues();
        }

        /**
         * Every label is rebuilt from the fields; for example, setScale(2.54, true) gives "Scale:
         * 2.54", and a distance of 0 gives "Distance: 0.0".
         */
        private void showValues()
        {
            stateLabel.setText(measuring ? store.getString("Measurement.Active", "Measuring")
                               : store.getString("Measurement.Inactive", "Not measuring"));
            distanceLabel.setText(store.getString("Measurement.Distance", "Distance:") + " "
                                  + format.format(distance));
            countLabel.setText(store.getString("Measurement.Points", "Points:") + " " + count);
            scaleLabel.setText(store.getString("Measurement.Scale", "Scale:") + " "
                               + (scaled ? format.format(factor) : "1"));
        }
    }
}
