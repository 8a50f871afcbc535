package com.alvozo.gui;

/**
 * Read-out of a measurement tool.
 */
public interface MeasureReporter
{
    /**
     * The tool became active.
     */
    void begin();

    /**
     * The tool became inactive.
     */
    void end();

    /**
     * Total length of the measured path, already scaled when a scale is set.
     */
    void setDistance(double distance);

    void setSecondaryValue(double value);

    /**
     * Number of markers placed.
     */
    void setPointCount(int count);

    /**
     * Scale factor (entered length over picked length); <code>scaled</code> tells whether it
     * applies.
     */
    void setScale(double factor, boolean scaled);
}
