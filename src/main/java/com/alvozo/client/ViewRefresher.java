package com.alvozo.client;

/**
 * Refreshes the client's views after the active window switched between its 2D and 3D views.
 */
public class ViewRefresher
{
    private ViewCafe cafe;

    private ViewRefresher(ViewCafe cafe)
    {
        this.cafe = cafe;
    }

    /**
     * Return the refresher of the client, or null without a client.
     */
    public static ViewRefresher getInstance(ViewCafe cafe)
    {
        if (cafe == null)
            return null;
        return new ViewRefresher(cafe);
    }

    public void refresh()
    {
        cafe.revalidate();
        cafe.repaint();
    }
}
