/*
 * Builds a ResourceManager from the root string class, menu shortcuts and macOS arguments, passing
 * null for its first two arguments and "true" for the fifth, after scanning the string directory
 * for resource files.
 */
package CoreUI.Desktop;

import java.io.File;

public class FileClassLoaderAssist
{
    private static Object mCompiler;
    public static ResourceManager setResourceManager(String resourceManager,
                                                     String fileClassLoader,
                                                     String stringDirectory,
                                                     String rootStringClass,
                                                     String rootStringPrefix,
                                                     String rootMenuShortcuts,
																										 String macOS)
    {
        File f = new File(stringDirectory);
        // File.list returns null when the path is not a readable directory, and the loop is then
        // skipped.
        String[] files = f.list();
        if (files != null)
        {
            for (int i=0; i < files.length; i++)
            {
								String[] sa = new String[1];
                if (files[i].startsWith(rootStringPrefix)) 
                {
                    // The test matches "class" anywhere in the file name, not only as an
                    // extension.
                    if (files[i].indexOf("class") == -1) //String resource file
                    {
                       // Plain concatenation, so stringDirectory must end with a separator:
                       // "strings/" plus "Foo" gives "strings/Foo".
                       sa[0] = stringDirectory + files[i];
                    }
								    }
            }
        }
        return new ResourceManager(null, 
                                                 null, 
                                                 rootStringClass, 
                                                 rootMenuShortcuts, 
                                                 "true",
																								 macOS);
    }



    
}
