package com.alvozo.client;

import com.alvozo.c.PropertyStore;
import com.alvozo.c.Toolbox;
import com.alvozo.d.DocObject;
import com.alvozo.gui.DocumentWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

/**
 * Command showing and hiding a docked panel in the control panel. The panel is created by
 * <code>createView</code> on first use and added under <code>title</code>. The commands
 * <code>onCommand</code>, <code>offCommand</code> and <code>toggleCommand</code> show it, hide it
 * and flip it; listeners receive <code>"selected"</code> with the shown state.
 */
public abstract class MeasureToggle extends ToolBase
{
    protected ViewCafe client;
    protected String title;
    protected String onCommand;
    protected String offCommand;
    protected String toggleCommand;
    protected String actionName;
    protected Object settingKey;

    private Container controlPanel;
    private Boolean initiallyVisible;
    private SceneListener sceneView;
    private boolean shown;

    public MeasureToggle(ViewCafe client, PropertyStore registry, Container controlPanel,
                         Boolean initiallyVisible, Toolbox parent)
    {
        super(client, parent);
        this.client = client;
        this.controlPanel = controlPanel;
        this.initiallyVisible = initiallyVisible;
        initLabels();
    }

    /**
     * Create the panel; it is also a Component.
     */
    protected abstract SceneListener createView();

    /**
     * Fill the title, the command names and the setting key.
     */
    protected abstract void initLabels();

    /**
     * Show the panel, creating it on first use.
     */
    public void activate()
    {
        if (sceneView == null)
            sceneView = createView();
        sceneView.setActiveDocument(documentWindow);
        if (!shown)
        {
            controlPanel.add(title, (Component) sceneView);
            shown = true;
            layoutControlPanel();
        }
        firePropertyChange("selected", null, Boolean.TRUE);
    }

    /**
     * Hide the panel.
     */
    public void deactivate()
    {
        if (shown)
        {
            controlPanel.remove((Component) sceneView);
            shown = false;
            layoutControlPanel();
        }
        firePropertyChange("selected", null, Boolean.FALSE);
    }

    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if (onCommand.equals(command))
            activate();
        else if (offCommand.equals(command))
            deactivate();
        else if (shown)
            deactivate();
        else
            activate();
    }

    /**
     * A new listener learns at once whether the panel is shown.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        super.addPropertyChangeListener(listener);
        firePropertyChange("selected", null, shown ? Boolean.TRUE : Boolean.FALSE);
    }

    protected void attach(DocObject viewer)
    {
        super.attach(viewer);
        refreshEnabled(documentWindow);
    }

    /**
     * Hand the new active window to the panel and update the enabled state. A panel that is
     * initially visible is shown the first time the command is available.
     */
    protected void refreshEnabled(DocumentWindow window)
    {
        if (sceneView != null)
            sceneView.setActiveDocument(window);
        setEnabled(isAvailable());
        if (Boolean.TRUE.equals(initiallyVisible) && isEnabled())
        {
            initiallyVisible = null;
            activate();
        }
    }

    private void layoutControlPanel()
    {
        controlPanel.setVisible(controlPanel.getComponentCount() > 0);
        if (controlPanel.getParent() != null)
        {
            controlPanel.getParent().validate();
            controlPanel.getParent().repaint();
        }
    }
}
