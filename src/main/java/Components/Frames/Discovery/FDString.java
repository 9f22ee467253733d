package Components.Frames.Discovery;

import java.util.ListResourceBundle;

/**
 * The base bundle, used when no bundle matches the locale. Most keys are the English UI strings
 * themselves, so only the keys that are not English text are listed here.
 */
public class FDString extends ListResourceBundle
{
   static final Object[][] contents = {
	{"Enter1", "Enter the server's DNS name or IP address,"},
	{"Enter2", "exactly as it is configured on the server."}};

   public Object[][] getContents()
   {
      return contents;
   }
}
