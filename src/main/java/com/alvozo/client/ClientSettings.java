package com.alvozo.client;

/**
 * <p>Title: ClientSettings</p>
 * <p>Description: Preferences of the client user that decide how views are copied to
 * snapshots and printed.</p>
 */
public class ClientSettings {
    /**
     * Margin in pixels left around a thumbnail fitted to its panel.
     */
    public static int VIEW_MARGIN = 10;

    /**
     * 0 renders snapshots with identity projection and view transforms; any other value
     * copies the transforms of the main view.
     */
    private int viewTransformMode;

    /**
     * Print quality: 2 and 3 enlarge the printed tiles 3 and 4 times, any other value
     * prints at screen resolution.
     */
    private int printQuality;

    /**
     * Creates the settings with the user's defaults: snapshots show the model as the main
     * view does, and prints use normal quality.
     */
    public ClientSettings() {
        viewTransformMode = 1;
        printQuality = 1;
    }

    public int getViewTransformMode() {
        return viewTransformMode;
    }

    public int getPrintQuality() {
        return printQuality;
    }
}
