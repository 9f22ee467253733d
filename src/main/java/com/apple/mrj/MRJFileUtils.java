/*
 * File helpers with no effect: type and creator settings are ignored and both lookups return null.
 */
package com.apple.mrj;

import java.io.File;
import java.io.FileNotFoundException;

public class MRJFileUtils {
	public static void setFileTypeAndCreator(File appFile, MRJOSType fileType, MRJOSType fileCreator) { }

	public static File findApplication(MRJOSType fileCreator) throws java.io.FileNotFoundException { return null; }

	public static File findFolder(MRJOSType folderType) { return null; }

	/**
	 * Never assigned here, so it stays null.
	 */
	public static MRJOSType kDesktopFolderType;
}
