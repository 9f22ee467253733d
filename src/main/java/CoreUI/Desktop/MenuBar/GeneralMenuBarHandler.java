/*
 * Ties one frame to its GeneralMenuBar and GeneralWindowListener and reacts to that frame's window
 * events. The static factory creates a handler and stores the references. Off macOS it grows the
 * frame and shifts its components down. It then wires the menu bar's action listener and registers
 * itself as the frame's window listener. On activation it records its listener and menu bar in
 * static fields as the front window, installs its bar and runs the adjustment hooks; on closing it
 * forwards to the static window manager. The static helpers read that front state, which all
 * handlers share and which reflects the most recently activated frame.
 */
package CoreUI.Desktop.MenuBar;

import Core.Assistants.SystemConfiguration;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

// ======================================================================================

public class GeneralMenuBarHandler
    implements java.awt.event.WindowListener
{
    /**
     * This is shared by every handler and must be set through setGeneralWindowManagerIntf before
     * any handled window gets a closing event, because windowClosing calls it without a null
     * check.
     */
    private static GeneralWindowManagerIntf mGeneralWindowManagerIntf;

    /**
     * Both fields are written only in windowActivated, so they stay null until some handled window
     * is activated.
     */
    private static GeneralWindowListener    mFrontGeneralWindowListener;
    private static GeneralMenuBar           mFrontGeneralMenuBar;

    // End Static Variables

    public  Frame                   mFrame;

    private GeneralWindowListener    mGeneralWindowListener;
    private ActionListener          mActionListener;
    private GeneralMenuBar          mGeneralMenuBar;

    private Insets                  mInsets = new Insets(0, 0, 0, 0);
    private boolean                 mInitializeRunOnce = false;

    /**
     * Passed unchanged to closeWindowNotifier when the window closes; its effect is decided there.
     */
    private boolean                 mQuitOnWindowClose = false;

// ======================================================================================

private GeneralMenuBarHandler() { super(); }

// ======================================================================================


public static GeneralMenuBarHandler getGeneralMenuBarHandler(
        Frame frame, GeneralWindowListener gwl, ActionListener al, GeneralMenuBar gmb,
        boolean quitOnWindowClose)
{
    // The constructor is private, so every handler comes from here and is initialised exactly
    // once.
    GeneralMenuBarHandler gmh = new GeneralMenuBarHandler();
    gmh.initialize(frame, gwl, al, gmb, quitOnWindowClose);
    return gmh;
} // end getGeneralMenuBarHandler

// ======================================================================================

private void initialize(
    Frame frame, GeneralWindowListener gwl, ActionListener al, GeneralMenuBar gmb,
    boolean quitOnWindowClose)
{
    mFrame                  = frame;
    mGeneralWindowListener  = gwl;
    mActionListener         = al;
    // With no listener given, the menu bar itself, which implements ActionListener, handles the
    // Exit item's events.
    if(mActionListener == null) {
        mActionListener     = gmb;
    } // end if
    mGeneralMenuBar         = gmb;
    mQuitOnWindowClose      = quitOnWindowClose;

    // The assignments above run on every call, but a repeated call would skip the resizing, the
    // listener wiring and the registration below.
    if(mInitializeRunOnce) { return; }               // It only runs once
    mInitializeRunOnce       = true;

        // Handle insets, but don't adjust for top menu bar on MacOS
    Dimension d = mFrame.getSize();
    // Example off macOS: a 400 by 300 frame becomes 400 by 319, and a component at (10,10) moves
    // to (10,29). On macOS the insets stay zero, so the size and positions do not change.
    mInsets     = new Insets(0, 0, 0 , 0);
    if(!SystemConfiguration.isMacOS()) {
        mInsets.top += 19;
    } // end if

    mFrame.setSize(mInsets.left + mInsets.right + d.width,
                   mInsets.top  + mInsets.bottom + d.height);

    // getComponents returns only direct children; nested components move along with their parents.
    Component[] components = mFrame.getComponents();
    for(int i=0; i<components.length; i++) {
        Point p = components[i].getLocation();
        p.translate(mInsets.left, mInsets.top);
        components[i].setLocation(p);
    } // end for

    if(mActionListener != null) {
        mGeneralMenuBar.addActionListener(mActionListener);
    } // end if
    // Registering here is what makes windowActivated and windowClosing run for this frame.
    mFrame.addWindowListener(this);

} // end initialize

// ======================================================================================

    public static void setGeneralWindowManagerIntf(GeneralWindowManagerIntf gwmi)
    {
        mGeneralWindowManagerIntf = gwmi;
    } // end setGeneralWindowManagerIntf

// ======================================================================================

public GeneralMenuBar getGeneralMenuBar() {
    // Returns the bar passed to the factory, not a copy.
    return mGeneralMenuBar;
} // end getGeneralMenuBar

// ======================================================================================

public synchronized void removeNotify(
    Frame               frame,
    ActionListener      al,
    WindowListener      wl,
    GeneralMenuBar      gmb,
    boolean             runAlready,
    boolean             menuBarOnWindowsOS,
    boolean             useMSVMHack)
// Removes the given listeners when runAlready is set
{
    // The window listener is removed from this handler's own mFrame, not from the frame argument.
    if(runAlready) {
        gmb.removeActionListener(this, al);
        mFrame.removeWindowListener(wl);
    } // end if
} // end removeNotify

// ======================================================================================

public void windowOpened(WindowEvent e)
{
} // end windowOpened

// ======================================================================================

public void windowClosing(WindowEvent e) {
    // Execute the notification that it is closing
    mGeneralWindowManagerIntf.closeWindowNotifier(mFrame, false, mQuitOnWindowClose);
} // end windowClosing

// ======================================================================================

public void windowClosed(WindowEvent e)
{
} // end windowClosed

// ======================================================================================

public void windowIconified(WindowEvent e)
{
    // Don't do anything
} // end windowIconified

// ======================================================================================

public void windowDeiconified(WindowEvent e)
{
    // Don't do anything
} // end windowDeiconified

// ======================================================================================

public void windowActivated(WindowEvent e)
{
    // The static front state is overwritten by whichever handled window activates last;
    // getFrontFrame and adjustFrontMenuBar read it.
    mFrontGeneralWindowListener = mGeneralWindowListener;
    mFrontGeneralMenuBar        = mGeneralMenuBar;

    // The bar is installed before the hooks run, so the adjustments apply to the bar the frame now
    // shows. The order is the GeneralMenuBar's adjustMenuBar, then the listener's windowActivated,
    // then the listener's adjustMenuBar.
    mGeneralMenuBar.setMenuBar(mFrame);
    adjustMenuBar();

    mGeneralWindowListener.windowActivated();
    mGeneralWindowListener.adjustMenuBar(mGeneralMenuBar);
} // end windowActivated

// ======================================================================================

public void adjustMenuBar() {
    // Passes this handler and the frame to the menu bar's hook, which is empty in the base class.
    mGeneralMenuBar.adjustMenuBar(this, mFrame);
} // end adjustMenuBar

// ======================================================================================

public void windowDeactivated(WindowEvent e)
{
    // Don't do anything
} // end windowDeactivated

// ======================================================================================

public Insets getInsets() {
    // After initialisation this is (0,19,0,0) off macOS and all zero on macOS. The field itself is
    // returned, so a caller's changes alter it.
    return mInsets;
} // end getInsets

// ======================================================================================

public Dimension getDefaultWindowSize() {
    // A fixed 100 by 20, independent of the frame.
    return new Dimension(100, 20);
} // end getDefaultWindowSize

// ======================================================================================

private static GeneralWindowListener getFrontGeneralWindowListener() {
    return mFrontGeneralWindowListener;
} // end getFrontGeneralWindowListener

// ======================================================================================

private static GeneralMenuBar getFrontGeneralMenuBar() {
    return mFrontGeneralMenuBar;
} // end getFrontGeneralMenuBar

// ======================================================================================

public static Frame getFrontFrame(boolean create) {
    Frame frame = null;
    // Only a front listener that is itself a Frame is returned. Before any activation the listener
    // is null, so instanceof fails; create then decides between a new, unshown Frame and null.
    if(mFrontGeneralWindowListener instanceof Frame) {
        frame = (Frame) mFrontGeneralWindowListener;
    } else if(create) {
        frame = new Frame();
    } // end if

    return frame;
} // end getFrontFrame

// ======================================================================================

public static void adjustFrontMenuBar() {
        // Does nothing until some window has been activated. It calls the front listener's
        // adjustMenuBar, not the menu bar's own hook.
        GeneralWindowListener gwl = getFrontGeneralWindowListener();
        if(gwl != null) {
            gwl.adjustMenuBar(getFrontGeneralMenuBar());
        } // end if
} // end adjustFrontMenuBar

// ======================================================================================

} // end GeneralMenuBarHandler

// ======================================================================================
