package Core.IACommunication;

import Core.Assistants.SystemConfiguration;

public class NativeAction {
	static { 
		try
		{
			// Loads once, when the class is initialized. A caught exception or a missing library is
			// printed except on Mac OS.
			System.loadLibrary("OneWorldWrapper");
		}
		catch(Exception | UnsatisfiedLinkError e)
		{
			if (!SystemConfiguration.isMacOS()) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}
	}
	public native int notifyAction(String sArgumentString);
	public native int jobClosed(String sJobName);
	public native int componentClosed(int iMagicID);
}
