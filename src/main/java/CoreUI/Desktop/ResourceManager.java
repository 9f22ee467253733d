package CoreUI.Desktop;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Strings and menu shortcuts from two resource bundles, looked up by their untranslated text. A
 * missing bundle or entry gives the key itself (strings) or 0 (shortcuts).
 */
public class ResourceManager
{
    private ResourceBundle mStrings;
    private ResourceBundle mMenuShortcuts;

    /**
     * With liveUpdate "true" the bundles load through a FileClassLoader for fileLoadedClasses
     * (null: the two bundle names), so edited bundle classes in the working directory are used.
     * A null locale is the default one. macOS is "true" or "false" and changes nothing here.
     */
    public ResourceManager(String[] fileLoadedClasses, Locale locale, String stringClassName, String menuShortcutsClassName, String liveUpdate, String macOS)
    {
        if (locale == null)
            locale = Locale.getDefault();
        ClassLoader classLoader = getClass().getClassLoader();
        if ("true".equals(liveUpdate))
        {
            if (fileLoadedClasses == null)
                fileLoadedClasses = new String[] { stringClassName, menuShortcutsClassName };
            classLoader = new FileClassLoader(fileLoadedClasses);
        }
        mStrings = getBundle(stringClassName, locale, classLoader);
        mMenuShortcuts = getBundle(menuShortcutsClassName, locale, classLoader);
    }

    private static ResourceBundle getBundle(String name, Locale locale, ClassLoader classLoader)
    {
        try
        {
            return ResourceBundle.getBundle(name, locale, classLoader);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    public String getString(String key)
    {
        if (mStrings != null && mStrings.containsKey(key))
            return mStrings.getString(key);
        return key;
    }

    /**
     * The entry is a key code, as an Integer or a decimal String.
     */
    public int getMenuShortcut(String key)
    {
        if (mMenuShortcuts != null && mMenuShortcuts.containsKey(key))
            return Integer.parseInt(mMenuShortcuts.getObject(key).toString());
        return 0;
    }
}
