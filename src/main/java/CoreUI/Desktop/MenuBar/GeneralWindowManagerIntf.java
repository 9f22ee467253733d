package CoreUI.Desktop.MenuBar;

import java.awt.Frame;
import java.awt.event.ActionListener;

/**
 * implemented by objects which need to be notified of events that
 * occur to a GeneralWindow.
 */
public interface GeneralWindowManagerIntf {

	/**
	 * get called when a window is going down; window frame
	 * is provided so that the frame can be handled as needed.
	 * @param f the frame to be handled
	 * @param needsToSaveChangesBeforeClosing <b>true</b>if the window has
	 * unsaved changes and this event should take measures to see that
	 * the changes get saved; <b>false</b> otherwise
	 * @param doQuitAfter <b>true</b> if this event wants the receiver to
	 * quit the application completely; <b>false</b> otherwise
	 */
	public abstract void closeWindowNotifier(Frame f, boolean needsToSaveChangesBeforeClosing, boolean doQuitAfter);
	
	/**
	 * get the GeneralMenuBarHandler which is displaying menu for connected window.
	 * this allows object of this interface to have a hand in what the menu looks like 
	 * for a specific window.
	 * @param window the window for which we are requesting a menu
	 * @param listener the GeneralWindowListener that is the prime mover of the window
	 * @param dnd the ActionListener passed along for the window's menu
	 * @param isNew is this a new window being created?
	 * @return the GeneralMenuBarHandler that will be displaying menu for this window
	 */
	public abstract GeneralMenuBarHandler getGeneralMenuBarHandler(Frame window, GeneralWindowListener listener, ActionListener dnd, boolean isNew);

}
