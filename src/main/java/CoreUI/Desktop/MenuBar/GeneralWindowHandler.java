package CoreUI.Desktop.MenuBar;

import Core.Assistants.PreferenceManager;
import Core.Assistants.SystemConfiguration;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * provide window geometry utility methods.  In most cases this should eliminate
 * the need for classes to cache their own window geometry.
 */
public class GeneralWindowHandler {
	/**
	 * return the id used for saving window location to preferences file.
	 * for Container <b>c</b>, keys are created using 
	 * c.getClass().getName().Location and c.getClass().getName().Dimension, respectively
	 * @param c associate the preference identifier with Container <b>c</b>
	 * @return id to be used in referring to that Container <b>c</b> location
	 */
	public static String getLocationID(Container c) {
		// The key depends only on the runtime class name, so every window of one class shares one
		// saved location. Example: class a.b.Editor gives "a.b.Editor.Location".
		return c.getClass().getName() + ".Location";
	}
	/**
	 * return the id used for saving window geometry to preferences file.
	 * for Container <b>c</b>, keys are created using 
	 * c.getClass().getName().Location and c.getClass().getName().Dimension, respectively
	 * @param c associate the preference identifier with Container <b>c</b>
	 * @return id to be used in referring to that Container <b>c</b> dimensions
	 */
	public static String getDimensionID(Container c) {
		// Same scheme as getLocationID, with ".Dimension" appended, so both keys of a window share
		// one prefix.
		return c.getClass().getName() + ".Dimension";
	}

	/**
	 * get the window geometry used for showing this type of window from the preference manager.
	 * geometry is read as a Point (as location), and Dimension (as size) from the
	 * preference manager instance.  if no preference is
	 * defined, a default is set to center that window on the main screen
	 * @param pref reference to the PreferenceManager containing geometry information
	 * @param c the Container window for which the values are desired
	 */
	public static void getWindowPreferences(PreferenceManager pref, Container c) {
		String preferredLocationID = getLocationID(c);
		String preferredDimensionID = getDimensionID(c);
		//set default size if we don't have a better preference
		Dimension size = c.getPreferredSize();
		// A stored size replaces the preferred size; null means nothing is stored under this key
		// yet.
		Dimension prefSize = pref.getDimensionPref(preferredDimensionID);
		if (prefSize != null) {
			size = prefSize;
			// setWindowPreferences stores non-Mac frames 20 pixels shorter; add them back.
			if (!SystemConfiguration.isMacOS() && c instanceof Frame) {
				size = new Dimension(prefSize.width, prefSize.height + 20);
			}
		}
		// The size must be applied before the default location is worked out, because centering
		// uses the final size.
		c.setSize(size);
		
		//set default location as center of the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1920x1080 screen and an 800x600 window give (560, 240). A window larger than
		// the screen gets a negative offset.
		Point location = new Point((screenSize.width - size.width)/2, (screenSize.height - size.height)/2);
		Point prefLocation = pref.getPointPref(preferredLocationID); 
		if (prefLocation != null) {
			// A stored location is used as it is, without checking it against the current screen.
			location = prefLocation;
		}
		c.setLocation(location);
	}
	
	/**
	 * save the window geometry used for showing this type of window in the preference manager
	 * and write the preference file.
	 * @param pref reference to the PreferenceManager instance to receive geometry information
	 * @param c the Container window for which the values are stored
	 */
	public static void setWindowPreferences(PreferenceManager pref, Container c) {
		String preferredLocationID = getLocationID(c);
		String preferredDimensionID = getDimensionID(c);
	
		Point pt = c.getLocation();
		// Location and size go under the keys that getWindowPreferences reads, so the next open
		// restores this geometry.
		pref.setPref(preferredLocationID, pt);
		Dimension d = c.getSize();
		//on non-Mac frames the stored height is reduced by a fixed 20 pixels, which
		//getWindowPreferences adds back
		if (!SystemConfiguration.isMacOS() && c instanceof Frame) {
			d.height -= 20;
		}
		pref.setPref(preferredDimensionID, d);	
		// The file is written on every call, so each save is persisted at once.
		pref.savePrefFile();
	}
}
