/*
 * Application hooks whose handler registrations have no effect; the toolkit always reports itself
 * unavailable.
 */
package com.apple.mrj;

public class MRJApplicationUtils {
	public static boolean isMRJToolkitAvailable() { return false; }

	public static void registerAboutHandler(Object aboutHandler) { }

	public static void registerQuitHandler(Object quitHandler) { }

	public static void registerOpenDocumentHandler(Object openDocHandler) { }
}
