package com.alvozo.client;

import com.alvozo.appserver.AppServer;
import com.alvozo.appserver.DocumentService;
import com.alvozo.c.CommandToggles;
import com.alvozo.c.PropertyStore;
import com.alvozo.c.ToolContext;
import com.alvozo.c.Toolbox;
import com.alvozo.core.PopupRegistry;
import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.d.PagedDocument;
import com.alvozo.d.ViewId;
import com.alvozo.d.ViewableDoc;
import com.alvozo.extra3d.doc3d.Doc3D;
import com.alvozo.extra3d.doc3d.PagedDoc3D;
import com.alvozo.extra3d.gui3d.GUI3D;
import com.alvozo.extra3d.gui3d.UpdateUI;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.markup.MarkupProfile;
import com.alvozo.util.Config;
import com.alvozo.util.Status;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The client. <code>main</code> opens the document named on the command line from the document
 * service of the server named in Client.properties and shows it in the main window. The client
 * holds the command registry (it is the PropertyStore of the 3D UI), the tool context, the
 * toolbox and the popup filters; it builds one menu per command group and shows the popup menu
 * chosen by the filters on a right click.
 */
public class ViewCafe extends JPanel implements PropertyStore
{
    /**
     * The running client; <code>client</code> is the same object.
     */
    public static ViewCafe instance;
    public static ViewCafe client;

    public PropertyStore propertyStore;
    public PropertyStore commandRegistry;
    public CommandToggles commandToggles;
    public CommandToggles menuManager;
    public ToolPanel toolPanel;

    /**
     * Set by the loader threads when loading the model fails.
     */
    public volatile boolean loadFailed;

    /**
     * The settings and the GUI strings; a key is looked up in the settings first.
     */
    private Config settings;
    private Config strings;
    /**
     * The registered commands, in the order of their first registration.
     */
    private Map commands = new LinkedHashMap();
    private ViewPanelManager viewPanelManager;
    private Toolbox toolbox;
    private PopupRegistry popupRegistry;
    private ClientApi api;
    private Config markupProfile;
    private JTabbedPane controlPanel;
    private JLabel statusLine;
    private Map popupMenus = new HashMap();
    private List toggleItems = new ArrayList();
    /**
     * The binding being added as a listener of its command; the others ignore the state the
     * command reports to it.
     */
    private CommandItem adding;
    private ViewInput input = new ViewInput();

    /**
     * Width and height of a page thumbnail, in pixels.
     */
    private static final int THUMBNAIL_SIZE = 120;

    /**
     * Create the client and register the commands of the 3D UI.
     */
    public ViewCafe()
    {
        super(new BorderLayout());
        instance = this;
        client = this;
        settings = Config.load("Client");
        strings = Config.load("ClientGUI");
        propertyStore = this;
        commandRegistry = this;
        commandToggles = new CommandToggles();
        menuManager = commandToggles;
        toolPanel = new ToolPanel();
        viewPanelManager = new ViewPanelManager();
        toolbox = new Toolbox();
        popupRegistry = new PopupRegistry();
        api = new ClientApi();
        markupProfile = Config.load("MarkupProfile");
        controlPanel = new JTabbedPane();
        controlPanel.setVisible(false);
        statusLine = new JLabel(" ");
        add(controlPanel, BorderLayout.EAST);
        add(statusLine, BorderLayout.SOUTH);

        ToggleMeasurementAction measurement
            = new ToggleMeasurementAction(this, propertyStore, controlPanel, toolbox);
        register("View.ToggleMeasurement", measurement);
        register("View.MeasurementOn", measurement);
        register("View.MeasurementOff", measurement);
        register("LaunchDialog.PrintSetup", new PrintSetupDialog(this));

        GUI3D.initialize3DUI(viewPanelManager, propertyStore);
        GUI3D.createActions(propertyStore, this, viewPanelManager, toolbox, controlPanel);
        GUI3D.setInitialView(viewPanelManager, propertyStore, toolPanel);
        GUI3D.installPopupMenus(popupRegistry, propertyStore,
                                new MarkupProfile(viewPanelManager));
        viewPanelManager.addPropertyChangeListener(new UpdateUI(this, viewPanelManager));
        Status.setDisplay(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                showStatus(e.getPropertyName(), (String) e.getOldValue(),
                           (String) e.getNewValue());
            }
        });
    }

    /**
     * Open the document named by the first argument and show it in a new main window.
     *
     * @exception Exception with a message for the user when there is no document name, the
     *            server cannot be reached or it refuses the document
     */
    public static ViewCafe open(String[] args) throws Exception
    {
        if (args.length < 1)
            throw new Exception("Usage: ViewCafe <document name>");
        final String name = args[0];
        Config settings = Config.load("Client");
        String host = setting(settings, "Server.Host", "127.0.0.1");
        String port = setting(settings, "Server.RMIPort", "1099");
        DocumentService service;
        try
        {
            service = (DocumentService) LocateRegistry.getRegistry(host, Integer.parseInt(port))
                .lookup(AppServer.SERVICE_NAME);
        }
        catch (Exception e)
        {
            throw new Exception("Cannot reach the document server at " + host + ":" + port
                                + " (" + e.getMessage() + ")");
        }
        final DocumentBase document;
        try
        {
            document = service.openDocument(name);
        }
        catch (java.rmi.RemoteException e)
        {
            throw new Exception("Cannot reach the document server at " + host + ":" + port
                                + " (" + e.getMessage() + ")");
        }
        catch (Exception e)
        {
            throw new Exception("The server did not open " + name + ": " + e.getMessage());
        }
        final ViewCafe[] cafe = new ViewCafe[1];
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // heavyweight popups, so menus show over the 3D canvas
                JPopupMenu.setDefaultLightWeightPopupEnabled(false);
                cafe[0] = new ViewCafe();
                JFrame frame = new JFrame(cafe[0].getString("Frame.Title", "ViewCafe")
                                          + " - " + name);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setJMenuBar(cafe[0].createMenuBar());
                frame.getContentPane().add(cafe[0]);
                frame.setSize(1024, 768);
                frame.setVisible(true);
                try
                {
                    cafe[0].showDocument(document);
                }
                catch (Exception e)
                {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null)
            throw new Exception("Cannot show " + name + ": " + failure[0].getMessage());
        return cafe[0];
    }

    public static void main(String[] args)
    {
        try
        {
            open(args);
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    private static String setting(Config config, String key, String dflt)
    {
        return System.getProperty(key, config.getString(key, dflt)).trim();
    }

    /**
     * Show the document in the client's window: the 3D model when the document has one and the
     * initial view mode is "model", else its first page, else its projection view.
     */
    public void showDocument(DocumentBase document) throws Exception
    {
        loadFailed = false;
        ViewableDoc viewable = (ViewableDoc) document;
        if (document instanceof PagedDocument)
            ((PagedDocument) document).setCurrentPage(1);
        ViewId id;
        if (document instanceof Doc3D && ((Doc3D) document).hasModel()
            && "model".equals(viewPanelManager.getOption("InitialViewMode")))
            id = viewable.createViewId("model");
        else if (document instanceof PagedDocument)
            id = ((PagedDocument) document).pageToViewId(1);
        else
            id = viewable.createViewId("projection");
        DocObject view = viewable.getCachedView(id, true);
        DocumentWindow window = new DocumentWindow(document, view, input);
        add(window, BorderLayout.CENTER);
        if (document instanceof PagedDoc3D)
            add(createThumbnailStrip((PagedDoc3D) document, window), BorderLayout.WEST);
        validate();
        viewPanelManager.setActiveWindow(window);
    }

    /**
     * Build the strip of page thumbnails of a paged document; clicking a thumbnail shows its
     * page in the window.
     */
    private JScrollPane createThumbnailStrip(final PagedDoc3D document,
                                             final DocumentWindow window) throws Exception
    {
        JPanel strip = new JPanel(new GridLayout(0, 1, 0, 4));
        for (int page = 1; page <= document.getPageCount(); page++)
        {
            final int number = page;
            Component thumbnail = document.getOtherView(document.pageToViewId(page))
                .getComponent();
            thumbnail.setPreferredSize(new Dimension(THUMBNAIL_SIZE, THUMBNAIL_SIZE));
            thumbnail.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    try
                    {
                        document.setCurrentPage(number);
                        window.showView(document.pageToViewId(number));
                    }
                    catch (Exception ex)
                    {
                        statusLine.setText(ex.getMessage());
                    }
                }
            });
            strip.add(thumbnail);
        }
        JPanel top = new JPanel(new BorderLayout());
        top.add(strip, BorderLayout.NORTH);
        return new JScrollPane(top, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }

    /**
     * Build the menu bar: one menu per command group (the part of the name before the first
     * dot), in the order of registration.
     */
    public JMenuBar createMenuBar()
    {
        JMenuBar bar = new JMenuBar();
        Map menus = new HashMap();
        for (Iterator i = commands.keySet().iterator(); i.hasNext(); )
        {
            String name = (String) i.next();
            String group = name.substring(0, name.indexOf('.'));
            JMenu menu = (JMenu) menus.get(group);
            if (menu == null)
            {
                String label = getLabel("Menu." + group + ".Label");
                menu = new JMenu(label);
                menus.put(group, menu);
                commandToggles.add(label, menu);
                bar.add(menu);
            }
            JMenuItem item = createItem(name);
            commandToggles.add(item.getText(), item);
            menu.add(item);
        }
        return bar;
    }

    /**
     * Make the menu item of a command. A command that reports a "selected" or "active" state to
     * a new listener gets a check box item showing that state.
     */
    private JMenuItem createItem(String name)
    {
        Action action = getAction(name);
        String label = getLabel("Command." + name.substring(name.indexOf('.') + 1) + ".Label");
        CommandItem binding = new CommandItem(action, name);
        adding = binding;
        action.addPropertyChangeListener(binding);
        adding = null;
        JMenuItem item;
        if (binding.state != null)
        {
            // a new item shows the state that the command's earlier items show
            for (Iterator i = toggleItems.iterator(); i.hasNext(); )
            {
                CommandItem other = (CommandItem) i.next();
                if (other.action == action)
                    binding.state = Boolean.valueOf(other.item.isSelected());
            }
            item = new JCheckBoxMenuItem(label, binding.state.booleanValue());
            toggleItems.add(binding);
        }
        else
            item = new JMenuItem(label);
        item.setEnabled(action.isEnabled());
        item.addActionListener(binding);
        binding.item = item;
        return item;
    }

    /**
     * Show the popup menu chosen by the popup filters for the active window. The menu lists the
     * commands named, separated by blanks or commas, by the string of the menu's name.
     */
    private void showPopup(MouseEvent e)
    {
        DocumentWindow window = viewPanelManager.getActiveWindow();
        if (window == null)
            return;
        String menuName = popupRegistry.getPopupMenuName(window);
        if (menuName == null)
            return;
        JPopupMenu popup = (JPopupMenu) popupMenus.get(menuName);
        if (popup == null)
        {
            popup = new JPopupMenu();
            StringTokenizer names = new StringTokenizer(getString(menuName, ""), " ,");
            while (names.hasMoreTokens())
            {
                String name = names.nextToken();
                if (getAction(name) != null)
                    popup.add(createItem(name));
            }
            popupMenus.put(menuName, popup);
        }
        if (popup.getComponentCount() > 0)
            popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Check the items of the command <code>name</code> and uncheck those of the other commands
     * of the same group and class (e.g. the other display styles). A command alone in its group
     * and class is a toggle: its items keep the state it reports.
     */
    void selectCommand(String name)
    {
        Action chosen = getAction(name);
        if (chosen == null)
            return;
        String group = name.substring(0, name.indexOf('.') + 1);
        List choices = new ArrayList();
        boolean alone = true;
        for (Iterator i = toggleItems.iterator(); i.hasNext(); )
        {
            CommandItem binding = (CommandItem) i.next();
            if (binding.name.startsWith(group) && binding.action.getClass() == chosen.getClass())
            {
                choices.add(binding);
                alone &= binding.action == chosen;
            }
        }
        for (Iterator i = choices.iterator(); !alone && i.hasNext(); )
        {
            CommandItem binding = (CommandItem) i.next();
            binding.item.setSelected(binding.action == chosen);
        }
    }

    private void showStatus(String category, String key, String arg)
    {
        final String text = (key.length() == 0) ? " "
            : getString("Status." + category + "." + key, key) + " " + arg;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                statusLine.setText(text);
            }
        });
    }

    public PropertyStore getGuiBuilder()
    {
        return propertyStore;
    }

    /**
     * Return the markup profile (MarkupProfile.properties).
     */
    public Config getMarkupProfileConfig()
    {
        return markupProfile;
    }

    public ViewPanelManager getViewPanelManager()
    {
        return viewPanelManager;
    }

    public ToolContext getToolContext()
    {
        return viewPanelManager;
    }

    /**
     * Return true if the active window is in the given mode (see ViewState).
     */
    public boolean isActiveMode(int mode)
    {
        return viewPanelManager.getViewState().isActiveMode(mode);
    }

    public ClientApi getApi()
    {
        return api;
    }

    /**
     * Activate the default tool of the mode: free rotation in the 3D model view, no tool in the
     * other views.
     */
    public void setDefaultTool()
    {
        if (isActiveMode(2))
            api.runCommand(this, "Select3DTool.FreeRotate");
        else
            toolbox.setActiveTool(null);
    }

    /**
     * Enable (or disable) the check box items of the enabled commands.
     */
    public void handleCheckBoxItems(boolean on)
    {
        for (Iterator i = toggleItems.iterator(); i.hasNext(); )
        {
            CommandItem binding = (CommandItem) i.next();
            binding.item.setEnabled(on && binding.action.isEnabled());
        }
    }

    /**
     * Return false: the client uses the tool panel, not the classic tool bars.
     */
    public boolean isClassic()
    {
        return false;
    }

    /**
     * Return the classic tool bars; this client has none.
     */
    public ToolsInterface getToolsInterface()
    {
        return null;
    }

    public Boolean getBoolean(String key)
    {
        String value = getProperty(key);
        if (value == null)
            return null;
        return Boolean.valueOf(value.trim());
    }

    public Boolean getBoolean(String key, Boolean dflt)
    {
        Boolean value = getBoolean(key);
        return (value == null) ? dflt : value;
    }

    public String getString(String key, String dflt)
    {
        String value = getProperty(key);
        return (value == null) ? dflt : value;
    }

    public String getProperty(String key)
    {
        return settings.getString(key, strings.getString(key, null));
    }

    /**
     * Return the label, or the key itself when no label is stored under it.
     */
    public String getLabel(String key)
    {
        return getString(key, key);
    }

    public void register(String name, Action cmd)
    {
        commands.put(name, cmd);
    }

    public Action getAction(String name)
    {
        return (Action) commands.get(name);
    }

    public void setCommandEnabled(String name, boolean on)
    {
        Action action = getAction(name);
        if (action != null)
            action.setEnabled(on);
    }

    public void setCommandsEnabled(Collection names, boolean on)
    {
        for (Iterator i = names.iterator(); i.hasNext(); )
            setCommandEnabled((String) i.next(), on);
    }

    public void setEnabledExcept(Collection names, boolean on)
    {
        for (Iterator i = commands.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            if (!names.contains(entry.getKey()))
                ((Action) entry.getValue()).setEnabled(on);
        }
    }

    public void setAllCommandsEnabled(boolean on)
    {
        for (Iterator i = commands.values().iterator(); i.hasNext(); )
            ((Action) i.next()).setEnabled(on);
    }

    public void setClassCommandsEnabled(Class owner, boolean on)
    {
        for (Iterator i = commands.values().iterator(); i.hasNext(); )
        {
            Action action = (Action) i.next();
            if (owner.isInstance(action))
                action.setEnabled(on);
        }
    }

    /**
     * Binds a menu item to its command: choosing the item invokes the command with its name as
     * action command; the item follows the command's enabled and selected state.
     */
    private class CommandItem implements ActionListener, PropertyChangeListener
    {
        Action action;
        String name;
        JMenuItem item;
        Boolean state;

        CommandItem(Action action, String name)
        {
            this.action = action;
            this.name = name;
        }

        public void actionPerformed(ActionEvent e)
        {
            action.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, name));
            // the command's other items follow the one chosen
            for (Iterator i = toggleItems.iterator(); i.hasNext(); )
            {
                CommandItem other = (CommandItem) i.next();
                if (other.action == action)
                    other.item.setSelected(item.isSelected());
            }
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            String property = e.getPropertyName();
            if ((property.equals("selected") || property.equals("active"))
                && (adding == null || adding == this))
            {
                state = Boolean.TRUE.equals(e.getNewValue()) ? Boolean.TRUE : Boolean.FALSE;
                if (item != null)
                    item.setSelected(state.booleanValue());
            }
            else if (property.equals("enabled") && item != null)
                item.setEnabled(Boolean.TRUE.equals(e.getNewValue()));
        }
    }

    /**
     * Mouse input of the views: the popup menu on the popup trigger, and the mouse wheel as the
     * "View.MouseWheelRotate3D" command.
     */
    private class ViewInput extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            if (e.isPopupTrigger())
                showPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            if (e.isPopupTrigger())
                showPopup(e);
        }

        public void mouseWheelMoved(MouseWheelEvent e)
        {
            Action action = getAction("View.MouseWheelRotate3D");
            if (action != null && action.isEnabled())
                action.actionPerformed(new ActionEvent(
                    ViewCafe.this, ActionEvent.ACTION_PERFORMED,
                    e.getWheelRotation() < 0 ? "MouseWheelScrollUp" : "MouseWheelScrollDown"));
        }
    }
}
