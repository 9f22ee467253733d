/*
 * Builds the shared static ResourceManager: with kEnableLiveUpdate set it comes from
 * FileClassLoaderAssist and the listed source paths, and otherwise it is constructed directly. The
 * macOS flag is passed as the string "true" or "false".
 */
package CoreUI.Desktop;

import Core.Assistants.SystemConfiguration;

public class ResourceManagerAssist
{
	public static boolean kEnableLiveUpdate;
	public static ResourceManager mResourceManager;
	public static void setResourceManager(String applicationName, String fullStringClassName, String stringClassName, String menuShortCutsClassName)
	{
		String macOS = "false";
		if (SystemConfiguration.isMacOS())
			macOS = "true";
		if (kEnableLiveUpdate)
			mResourceManager = FileClassLoaderAssist.setResourceManager("./CoreUI.Desktop/ResourceManager.java", "./CoreUI.Desktop/FileClassLoader.java", applicationName, fullStringClassName, stringClassName, menuShortCutsClassName, macOS);
		else
			mResourceManager = new ResourceManager(null,  null, fullStringClassName, menuShortCutsClassName, "false", macOS);
	}
}
