/*
 * Holds a logo image for a data source. getLogoFromServer loads the image from a local file
 * through the default Toolkit rather than contacting the server, and getLogo returns it, or null
 * before that call.
 */
package Models.Harmony;

import Core.Assistants.ByteUtil;
import Core.Jobs.DataSource;

import com.efi.harmony10.HarmonyFT;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;

import java.awt.Image;
import java.awt.Toolkit;

public class OEMLogo
{
	public DataSource			mDataSource;
	
	private HarmonyFT			mHarmonyFT;
	private HarmonyServerHandle	mHarmonyServerHandle;
	private HarmonySessionHandle mHarmonySessionHandle;
	private HarmonyINIT			mHarmonyINIT;

	static final byte[] kUserName	= ByteUtil.StringToBytes("admin");
	static final byte[] kPassword	= ByteUtil.StringToBytes("");

	private Image mImage;
	
	public OEMLogo(DataSource thisDataSource)
	{
		mDataSource = thisDataSource;
	}
	
	public void getLogoFromServer() throws HarmonyException
	{
		// Toolkit.getImage resolves the relative name against the working directory and may load
		// the pixels lazily.
		mImage = Toolkit.getDefaultToolkit().getImage("CanonRed.gif");
	}
	
	public Image getLogo()
	{
		return mImage;
	}
	
	public void close()
	{
		if (mHarmonySessionHandle != null)
			mHarmonyFT.closeSession(mHarmonySessionHandle, null);

		if (mHarmonyServerHandle != null)
			mHarmonyINIT.disconnectFromServer(mHarmonyServerHandle, null);

		mHarmonyServerHandle 	= null;
		mHarmonySessionHandle	= null;
	}
	
}
