package Components.Frames.Discovery;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * UI text from the FDString bundles for the default locale. Most keys are the English text: the
 * base bundle holds English only for the others, and a key with no entry is its own text. A bundle
 * hands back the String object of its contents, the same one on every call.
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
