package Core.Assistants;

import com.efi.harmony10.HarmonyFEAT;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony_core.HarmonyServerHandle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.ConnectException;
import java.util.Properties;

/**
 * Feature Manager gets feature/value pairs from a local properties file,
 * or from the Harmony Server.
 */
public class FeatureManager implements Serializable
{
	// Debugging to console or not
	public static boolean mDebug = false;
	public static boolean mUseCache = true;

	// Singleton, only created once, globally shared
	public static FeatureManager mFeatureManager;
	
	public byte[][][] mFeatures = new byte[1][][];
	public byte[][][] mValues = new byte[1][][];

	public String mLocalProperties;
	public String mServerAddress;

	// Indicates whether windows can float or not
	public boolean mAllowFloatingWindows = false;

	// Indicates whether inline preview is allowed to be launched or not
	public boolean mInlinePreviewsEnabled = false;

	/**
	 * 
	 * @param localProperties path to properties file on disk
	 * @param serverAddress ipAddress of Harmony server
	 */
	public FeatureManager( String localProperties, String serverAddress )
	{
		mLocalProperties = localProperties;
		mServerAddress = serverAddress;

		// Set the static for global access
		mFeatureManager = this;
	}

	/**
	 * Returns java.util.Properties from a local file
	 */
	public Properties getLocalFeatures()
	{
		Properties p = null;

		// Get info from local properties file
		if ( mLocalProperties != null )
		{
			p = new Properties();
			try ( FileInputStream in = new FileInputStream( mLocalProperties ) )
			{
				p.load( in );

				if ( mDebug == true )
				{
					p.list( System.out );
				}
			}
			catch ( IOException e )
			{
			}
		}

		return p;
	}

	/**
	 * Retrieves the features from the Harmony server
	 */
	public void getFeaturesFromServer() throws ConnectException
	{
		if ( PerformanceTuning.kTuneHarmony == true )
		{
			PerformanceTuning.markTime( "FeatureManager:getFeaturesFromServer(), 1" );
		}

		String featuresReference = "featuresReference" + mServerAddress;
		String valuesReference = "valuesReference" + mServerAddress;

		if ( mUseCache == true )
		{
			// Attempt to retrieve them from the preference manager
			mFeatures[0] = (byte[][])PreferenceManager.mPreferenceManager.getPref( featuresReference );
			if ( mFeatures[0] != null )
			{
				mValues[0] = (byte[][])PreferenceManager.mPreferenceManager.getPref( valuesReference );
				return;
			}
		}
		
		HarmonyINIT harmonyINIT = new HarmonyINIT();
		HarmonyServerHandle serverHandle = new HarmonyServerHandle();

		byte[] username = ByteUtil.StringToBytes( "admin" );
		int result = harmonyINIT.connectToServer( mServerAddress.getBytes(),
												  username,
												  "".getBytes(),
												  serverHandle,
												  null );

		if ( PerformanceTuning.kTuneHarmony == true )
		{
			PerformanceTuning.markTime( "FeatureManager:getFeaturesFromServer(), 2" );
		}

		if ( result == 0 )
		{
			HarmonyFEAT harmonyFEAT = new HarmonyFEAT();

			int[] featuresCount = new int[1];
			result = harmonyFEAT.getFeatureList( serverHandle, mFeatures, mValues, featuresCount, null );

			if ( result == 0 )
			{				
				if ( mUseCache == true )
				{
					// Save them to the preference manager
					PreferenceManager.mPreferenceManager.setPref( featuresReference, mFeatures[0] );
					PreferenceManager.mPreferenceManager.setPref( valuesReference, mValues[0] );
					PreferenceManager.mPreferenceManager.savePrefFile();
				}
			}
			else
			{
				// Otherwise null them.  This will be a clue that no features or
				// values were retrieved. 
				mFeatures[0] = null;
				mValues[0] = null;
			}

			harmonyINIT.disconnectFromServer( serverHandle, null );

			if ( PerformanceTuning.kTuneHarmony == true )
			{
				PerformanceTuning.markTime( "FeatureManager:getFeaturesFromServer(), 3" );
			}
		}
		else
		{
			throw new ConnectException( "FeatureManager.getFeaturesFromServer, error = " + result );
		}
	}

	/**
	 * Returns whether the feature 'key' is enabled, from the features read by
	 * getFeaturesFromServer(); true for a feature that is not listed.
	 */
	public boolean getFeature( String key )
	{
		String value = null;
		if ( mFeatures != null && mFeatures[0] != null )
		{
			for ( int i = 0; i < mFeatures[0].length; i++ )
			{
				if ( key.equals( ByteUtil.BytesToString( mFeatures[0][i] ) ) )
				{
					value = ByteUtil.BytesToString( mValues[0][i] );
				}
			}
		}
		return getBoolean( value, true );
	}

	protected boolean getBoolean( String value, boolean defaultValue )
	{
		if ( value == null )
		{
			// print the default
			System.out.println( "FeatureManager.getBoolean() has a key with a null value" );
			return defaultValue;
		}
		
		// Check for 0 and false, return false
		if ( value.equalsIgnoreCase( "false" ) ||
			 value.equalsIgnoreCase( "0" ) )
		{
			return false;
		}
		
		// Check for 1 and true, return true
		if ( value.equalsIgnoreCase( "true" ) ||
			 value.equalsIgnoreCase( "1" ) )
		{
			return true;
		}

		// Otherwise, return the default
		return defaultValue;
	}

	protected int getInt( String value )
	{
		int intValue = 0;

		Integer integer = null;
		try
		{
			integer = new Integer( value );
			intValue = integer.intValue();
		}
		catch ( NumberFormatException e )
		{
		}

		return intValue;
	}

	/**
	 * Sets mAllowFloatingWindows and mInlinePreviewsEnabled from a java.util.Properties object
	 */
	public void setLocalFeatures( Properties p )
	{
		String s;

		s = p.getProperty( "mAllowFloatingWindows" );
		if ( s != null )
		{
			mAllowFloatingWindows = Boolean.valueOf( s ).booleanValue();
		}

		s = p.getProperty( "mInlinePreviewsEnabled" );
		if ( s != null )
		{
			mInlinePreviewsEnabled = Boolean.valueOf( s ).booleanValue();
		}
	}
}
