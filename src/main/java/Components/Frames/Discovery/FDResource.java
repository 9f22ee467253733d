package Components.Frames.Discovery;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * UI text from the FDString bundles for the default locale. The keys are the English text, so
 * there is no base bundle and a key with no bundle or entry is its own text. A bundle hands back
 * the String object of its contents, the same one on every call.
 */
public class FDResource {

  public static String getString(String key) {
    try {
      return ResourceBundle.getBundle("Components.Frames.Discovery.FDString").getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
