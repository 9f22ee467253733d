/*
 * Static helpers that print details of the Java runtime, detect Mac OS variants from the os.name
 * property, detect Japanese from the default locale and install the system look and feel.
 */
package Core.Assistants;

import java.io.File;
import java.util.Locale;

import javax.swing.UIManager;

public class SystemConfiguration
{
	/**
	 * The locale is read once at class load, so isJapanese does not see later changes to the default.
	 */
	public static Locale mLocale = Locale.getDefault();
	
	public static void printConf() {
		System.out.println("java.version: " + System.getProperty("java.version"));
		System.out.println("java.vendor: " + System.getProperty("java.vendor"));
		System.out.println("java.class.version: " + System.getProperty("java.class.version"));
		System.out.println("java.class.path: " + System.getProperty("java.class.path"));
		// The name is only resolved against the working directory; no file is created.
		File f = new File("monkey");
		System.out.println("working directory: " + f.getAbsolutePath());
		if (SystemConfiguration.isMacOS()) {
			System.out.println("mrj.version: " + System.getProperty("mrj.version"));
		}	
	}

	public static boolean isMacOS() {
		String os = System.getProperty("os.name");
		// This is a substring test, so Mac OS X also matches, which is why isMacOS8or9 excludes X
		// explicitly.
		return (os != null) && (os.indexOf("Mac OS") != -1);
	}
	
	public static boolean isMacOS8or9() {
		return (isMacOS() && !isMacOSX());
	}
	
	public static boolean isMacOSX() {
		String os = System.getProperty("os.name");
		return (os != null) && (os.indexOf("Mac OS X") != -1);
	}

	public static boolean isJapanese()
	{
		String language = mLocale.getLanguage();
		if (language.equalsIgnoreCase("ja"))
			return true;
		return false;
	}
	
	public static void setLookAndFeel() {
		try {
	    	// Set System L&F
	    	UIManager.setLookAndFeel(
	        	UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.err.println("Error loading L&F: " + e);
			e.printStackTrace();
		}
	}	
}
