/*
 * Builds and manages an AWT menu bar. It always has a File menu with one exit item; except on
 * macOS it also has a Help menu with one about item, and an Edit menu can be built on request.
 * Each item's action command is its untranslated key, so setLabels can later rewrite every visible
 * label in place by looking that key up in the shared ResourceManager. Static helpers create
 * translated items with resource-defined shortcuts, attach or detach listeners across a menu, and
 * disable whole menus. GeneralMenuBarHandler installs the bar on its frame and calls the
 * adjustMenuBar hook, which is empty here, each time the frame is activated.
 */
package CoreUI.Desktop.MenuBar;

import Core.Assistants.SystemConfiguration;

import CoreUI.Desktop.ResourceManager;
import CoreUI.Desktop.ResourceManagerAssist;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

// ======================================================================================

public class GeneralMenuBar implements
    java.awt.event.ActionListener
{
    /**
     * Every constructor calls initGeneralMenuBar, so these three are never null after
     * construction.
     */
    public MenuBar              mMenuBar;
    public Menu                 mMenuFile;
    public MenuItem             mMenuFileExit;

    /**
     * These stay null until getStandardEditMenu runs.
     */
    public Menu                 mMenuEdit;
    public MenuItem             mMenuEditUndo;
    public MenuItem             mMenuEditCut;
    public MenuItem             mMenuEditCopy;
    public MenuItem             mMenuEditPaste;
    public MenuItem             mMenuEditClear;

    /**
     * Both stay null on macOS because initGeneralMenuBar skips the Help menu there.
     */
    public Menu                 mMenuHelp;
    public MenuItem             mMenuHelpAbout;

    // ======================================================================================

    protected GeneralMenuBar() {
        // Default English labels; the exit key code 123 is passed unchanged into the MenuShortcut.
        initGeneralMenuBar("File", "Exit", 123,
                           "Help", "About...");
    } // end GeneralMenuBar

    // ======================================================================================

    protected GeneralMenuBar(String menuFile, String menuExit, int menuExitShortcut,
                             String menuHelp, String menuAbout)
    {
        initGeneralMenuBar(menuFile, menuExit, menuExitShortcut,
                           menuHelp, menuAbout);
    } // end GeneralMenuBar

    // ======================================================================================

    public void initGeneralMenuBar(String menuFile, String menuExit, int menuExitShortcut,
                                   String menuHelp, String menuAbout)
    {
        // Calling this again replaces the bar and all its menus with new objects, so listeners
        // added to the old items are lost and setMenuBar must be called again for the frame to
        // show the new bar.
        mMenuBar = new MenuBar();

           // create the File menu
        mMenuFile = new Menu();
        mMenuFile.setLabel(menuFile);
            // The label text also serves as the action command, so listeners compare against the
            // string passed in, for example "Exit", and setLabels later looks up that same string
            // as a resource key.
            mMenuFileExit = new MenuItem(menuExit, new MenuShortcut(menuExitShortcut));
            mMenuFileExit.setActionCommand(menuExit);
        mMenuFile.add(mMenuFileExit);

        // The platform is checked twice, for building and for adding, so mMenuHelp stays null on
        // macOS and any code touching it must check the platform first, as setLabels does.
        if(!SystemConfiguration.isMacOS()) {
            // create the Help menu
            mMenuHelp = new Menu();
            mMenuHelp.setLabel(menuHelp);
                mMenuHelpAbout = new MenuItem(menuAbout);
                mMenuHelpAbout.setActionCommand(menuAbout);
            mMenuHelp.add(mMenuHelpAbout);
        } // end if

        // File is added first, so it is the leftmost menu; Help, when present, follows it.
        mMenuBar.add(mMenuFile);
        if(!SystemConfiguration.isMacOS()) {
            mMenuBar.add(mMenuHelp);
        }
    } // end initGeneralMenuBar

    // ======================================================================================

    public GeneralMenuBar getGeneralMenuBar() {
        // Returns a new bar with default labels, not this instance, so its menus are unrelated to
        // this one's.
        return new GeneralMenuBar();
    } // end getGeneralMenuBar

    // ======================================================================================

    public void setLabels() {
        // Requires ResourceManagerAssist.mResourceManager to be set. Menu titles are looked up by
        // the fixed keys "File" and "Help", not by the labels given to the constructor, while
        // items are relabelled from their action commands.
        mMenuFile.setLabel(ResourceManagerAssist.mResourceManager.getString("File"));
        setLabels(mMenuFile);
        if(!SystemConfiguration.isMacOS()) {
            mMenuHelp.setLabel(ResourceManagerAssist.mResourceManager.getString("Help"));
            setLabels(mMenuHelp);
        } // end if
    } // end setLabels

    // ======================================================================================

    public void addActionListener(ActionListener al) {
        // Only the Exit item gets the listener; the About and Edit items must be wired separately,
        // for example with listenerAction.
        mMenuFileExit.addActionListener(al);
    } // end addActionListener

    // ======================================================================================

    public void removeActionListener(GeneralMenuBarHandler gmbh, ActionListener al) {
    } // end removeActionListener

    // ======================================================================================

    public void actionPerformed(ActionEvent e) {
    } // end actionPerformed

    // ======================================================================================

    public void setMenuBar(Frame frame) {
        // The handler calls this on every activation, so the frame in front always shows its own
        // bar.
        frame.setMenuBar(mMenuBar);
    } // end setMenuBar

    // ======================================================================================
       // This method must be overridden for a menu to act a certain way

    public void adjustMenuBar(GeneralMenuBarHandler gmbh, Frame frame) {
    } // end adjustMenuBar

    // ======================================================================================

    public void getStandardEditMenu(
        String editTitle,
        String undo,
        String cut,
        String copy,
        String paste,
        String clear)
    // Each item is translated and given its shortcut through the application's ResourceManager.
    {
        // The Edit menu is built here but not added to mMenuBar; the caller must add it, for
        // example with addMenu.
        ResourceManager resourceManager = ResourceManagerAssist.mResourceManager;

        // create the Edit menu

        mMenuEdit = new Menu();
        mMenuEdit.setLabel(resourceManager.getString(editTitle));

        mMenuEditUndo = setStandardMenu(undo, mMenuEdit, resourceManager);
        // addSeparator inserts an item labelled "-", which disableAll recognises and leaves
        // enabled.
        mMenuEdit.addSeparator();
        mMenuEditCut = setStandardMenu(cut, mMenuEdit, resourceManager);
        mMenuEditCopy = setStandardMenu(copy, mMenuEdit, resourceManager);
        mMenuEditPaste = setStandardMenu(paste, mMenuEdit, resourceManager);
        // Each call also appends its item to mMenuEdit, so the call order fixes the menu order:
        // Undo, separator, Cut, Copy, Paste, Clear.
        mMenuEditClear = setStandardMenu(clear, mMenuEdit, resourceManager);
    } // end getStandardEditMenu

    // ======================================================================================
    // Creates a menu item, translated and with its shortcut when a ResourceManager is given,
    // and adds it to the menu if one is passed in.

    public static MenuItem setStandardMenu(String menuName, Menu menu, ResourceManager rm) {
        MenuItem    mi = null;
        int         shortcut = 0;
        String      menuNameTranslated = null;

        // Without a resource manager the raw name becomes the label and shortcut stays 0. With
        // one, a 0 from getMenuShortcut also means no shortcut; for example, a 0 for "Clear"
        // produces a plain item.
        if(rm != null) {
            shortcut            = rm.getMenuShortcut(menuName);
            menuNameTranslated  = rm.getString(menuName);
        } else {
            menuNameTranslated = menuName;
        } // end if-else

        if(shortcut != 0) {
            mi = new MenuItem(menuNameTranslated, new MenuShortcut(shortcut));
        } else {
            mi = new MenuItem(menuNameTranslated);
        } // end if-else

        // The untranslated name becomes the action command, so listeners, equalAnyItem and
        // setLabels all work from the key whatever the display language.
        mi.setActionCommand(menuName);
        if(menu != null) {
            menu.add(mi);
        } // end if

        return mi;
    } // end setStandardMenu

    // ======================================================================================

    public static void listenerAction(Menu menu, ActionListener al, boolean addListener)
    // Adds or removes the listener on every item of the menu
    {
        // A null menu does nothing; separators count as items too and also receive or lose the
        // listener.
        if(menu != null) {
            MenuItem mi = null;
            for(int i = 0; i < menu.getItemCount(); i++) {
                mi = menu.getItem(i);
                listenerActionItem(mi, al, addListener);
            } // end for
        }
    } // end listenerAction

    /**
     * mi must be non-null; the same listener added twice is called twice.
     */
    public static void listenerActionItem(MenuItem mi, ActionListener al, boolean addListener) {
        if(addListener) {
            mi.addActionListener(al);
        } else {
            mi.removeActionListener(al);
        } // end if-else
    } // end listenerActionItem

    // ======================================================================================
    // Changes the enabled state of the item only when it differs from the current one.

    public static void setEnabled(MenuItem mi, boolean enable) {
        // A null item is ignored.
        if(mi != null) {
            boolean current = mi.isEnabled();
            if(current != enable) {
                mi.setEnabled(enable);
            } // end if
        } // end if
    } // end setEnabled

    // ======================================================================================

    public static void addMenu(Vector menus, MenuBar menuBar, Menu menu) {
        // The menus list is optional and only tracks the menu for disableAll(Vector); the menu is
        // added to the bar either way, but menuBar must be non-null.
        if(menus != null) {
            menus.addElement(menu);
        } // end if
        menuBar.add(menu);
    } // end addMenu

    // ======================================================================================

    public static void disableAll(Vector menus) {
        // menus must be non-null and hold only Menu objects, or the cast throws
        // ClassCastException. Nothing here re-enables what it disables.
        Menu menu = null;
        for(int i = 0; i < menus.size(); i++) {
            menu = (Menu) menus.elementAt(i);
            MenuItem mi = null;
            for(int j = 0; j < menu.getItemCount(); j++) {
                mi = menu.getItem(j);

                 // Only disable items with strings, and leave separators alone.
                String s = mi.getLabel();
                if(!s.equals("-")) {
                    mi.setEnabled(false);
                } // end if
            } // end for

            menu.setEnabled(false);

        } // end for
    } // end disableAll

    // ======================================================================================

    public static void disableAll(Menu menu) {
        // Does the same as the Vector version for a single menu: every item not labelled "-" is
        // disabled, then the menu itself.
        for(int i = 0; i < menu.getItemCount(); i++) {
            MenuItem mi = menu.getItem(i);

             // Only disable items with strings, and leave separators alone.
            String s = mi.getLabel();
            if(!s.equals("-")) {
                mi.setEnabled(false);
            } // end if
        } // end for
        menu.setEnabled(false);
    } // end disableAll

    // ======================================================================================

    public static boolean equalAnyItem(Menu menu, String command) {
        // Compares against action commands, which are the untranslated keys, exactly and
        // case-sensitively; an empty menu gives false, and command must be non-null.
        for(int i = 0; i < menu.getItemCount(); i++) {
            MenuItem mi = menu.getItem(i);
            if(command.equals(mi.getActionCommand())) {
                return true;
            }
        }
        return false;
    } // end equalAnyItem

    // ======================================================================================

    public static void setLabels(Menu menu) {
        // Each label is rebuilt from the key kept in the action command, so calling this again
        // after the language changes relabels the items without rebuilding them.
        for(int i = 0; i < menu.getItemCount(); i++) {
            MenuItem mi = menu.getItem(i);

             // Translate the label from the item's action command.
            String s = mi.getActionCommand();
            String st = ResourceManagerAssist.mResourceManager.getString(s);
            mi.setLabel(st);
        } // end for
    } // end setLabels

    // ======================================================================================

} // end GeneralMenuBar
    // ======================================================================================
