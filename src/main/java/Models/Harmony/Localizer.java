/*
 * Looks up localized strings from a server for one locale and caches them. The constructor
 * connects with the address, user name and password it is given, then opens a HarmonyLOCL session
 * using the locale's language and an encoding chosen by getEncoding. Connection failures are only
 * printed, so the object is still usable. getString serves cached strings first, asks the session
 * for misses and otherwise returns the key itself.
 */
package Models.Harmony;

import Core.Assistants.ByteUtil;

import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony10.HarmonyLOCL;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;

import java.util.Hashtable;
import java.util.Locale;

public  class Localizer
{
	public static boolean kWorks = true;
	
	/**
	 * Maps keys to strings already fetched from the server; only successful lookups are stored.
	 */
	private Hashtable			mStringHashtable;
	
	private HarmonyLOCL			mHarmonyLOCL;
	private HarmonyServerHandle	mHarmonyServerHandle;
	private HarmonySessionHandle 	mHarmonySessionHandle;
	private HarmonyINIT			mHarmonyINIT;
	private Locale				mLocale;

	public Localizer(Locale		locale, 
			         String		inForcedLocalizerServerAddress,
			         String		inForcedLocalizerUserName,
			         String		inForcedLocalizerServerPassword)
	{
		mLocale = locale;
		mStringHashtable = new Hashtable();
		try
		{
			// Any HarmonyException is printed and swallowed; getString then returns keys unchanged
			// because the session handle is null.
			actionConnect(inForcedLocalizerServerAddress, inForcedLocalizerUserName, inForcedLocalizerServerPassword);
		}
		catch (HarmonyException e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void actionConnect(String inForcedLocalizerServerAddress, String inForcedLocalizerUserName, String inForcedLocalizerServerPassword) throws HarmonyException
	{
		try
		{
            mHarmonyINIT = new HarmonyINIT();
            // connect to the server
            mHarmonyServerHandle = new HarmonyServerHandle();
            // String.getBytes uses the platform default charset for the address and credentials,
            // and all three must be non-null.
            int Err = mHarmonyINIT.connectToServer(inForcedLocalizerServerAddress.getBytes(),
            									   inForcedLocalizerUserName.getBytes(),
	                                               inForcedLocalizerServerPassword.getBytes(),
                                                   mHarmonyServerHandle,
                                                   null);
            if (Err != 0)
            {
                mHarmonyServerHandle = null;
        		throw new HarmonyException("Unable to connect to " + inForcedLocalizerServerAddress + ", error = " + Err, Err, HarmonyException.HarmonyResult);
            }	    

            // open a session
            mHarmonyLOCL = new HarmonyLOCL();
            mHarmonySessionHandle = new HarmonySessionHandle();
            
            Err = mHarmonyLOCL.openSession(mHarmonyServerHandle, 
								           0, 
								           mLocale.getLanguage().getBytes(),
								           getEncoding(mLocale).getBytes(),
								           mHarmonySessionHandle,
								           null);
            if (Err != 0)
            {
                mHarmonySessionHandle = null;
                throw new HarmonyException("Error opening LOCL session, error = " + Err, Err, HarmonyException.HarmonyResult);
            }	    
		}
		catch (HarmonyException he)
		{
			actionClose();
			throw he;
		}
	}


	public void actionClose()
	{
		// The session is closed before disconnecting, and each handle is nulled so repeated calls
		// do nothing.
		if (mHarmonySessionHandle != null)
			mHarmonyLOCL.closeSession(mHarmonySessionHandle, null);

		mHarmonySessionHandle 	= null;
		
		if (mHarmonyServerHandle != null)
			mHarmonyINIT.disconnectFromServer(mHarmonyServerHandle, null);

		mHarmonyServerHandle 	= null;
	}

	/**
	 * Language "ja" in any case maps to SJIS; every other language, including a missing one, maps
	 * to Cp1252. For Locale.JAPANESE the language is "ja", giving "SJIS".
	 */
	private String getEncoding(Locale locale)
	{
		String key = locale.getLanguage();
		if (key == null || key.length() == 0)
			return "Cp1252";
		if (key.equalsIgnoreCase("ja"))
			return "SJIS";
		return "Cp1252";
	}

	
	/************************************************************************
	 * Get a string.
	 ************************************************************************/
	public String getString(String inKey)
	{
		String		thisString		= null;
		int			err				= 0;
		
		if (inKey == null)
			return null;
		
		// A cache hit returns at once. On a miss the key's default-charset bytes are sent, and the
		// result is cached only when the session exists, the call returns 0 and the response is
		// non-null. Otherwise the key is returned uncached, so the server is asked again next
		// time. Example: with no session, getString("Cancel") returns "Cancel".
		if ((thisString = (String) mStringHashtable.get(inKey)) == null)
		{
			byte[] key 					= inKey.getBytes();
			byte[][] resp 				= new byte [1][];
			if (mHarmonySessionHandle != null && (err = mHarmonyLOCL.getStringWithContext(mHarmonySessionHandle, null, key, resp, null)) == 0 && resp[0] != null)
			{
				thisString = ByteUtil.BytesToString(resp[0]);
				mStringHashtable.put(inKey, thisString);
			}
			else
			{
				thisString = inKey;
			}
		}
		
		return thisString;
	}
	
}
