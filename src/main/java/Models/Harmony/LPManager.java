/*
 * Lists the logical printer names of the server whose address is the data source's ID.
 * getLogicalPrinters connects with the fixed user name and password, opens a HarmonyLP session,
 * asks for the attribute list and turns the returned name bytes into strings. The connection and
 * session handles stay in fields so close() can release them afterwards, and they are released at
 * once if a step throws.
 */
package Models.Harmony;

import Core.Assistants.ByteUtil;
import Core.Jobs.DataSource;

import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony10.HarmonyLP;
import com.efi.harmony_core.HarmonyAttributes;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;

public class LPManager
{
    static final byte[] kUserName   = ByteUtil.StringToBytes("admin");
    static final byte[] kPassword   = ByteUtil.StringToBytes("");

	private HarmonyLP mHarmonyLP;
	private DataSource mDataSource; 
	private HarmonyServerHandle mHarmonyServerHandle;
	private HarmonySessionHandle mHarmonySessionHandle;
	private HarmonyINIT mHarmonyINIT;
	public LPManager(DataSource dataSource)
	{
	    mDataSource = dataSource;
	}
	
    public String[] getLogicalPrinters() throws HarmonyException
    {
		
		try
		{
		    String serverAddress = mDataSource.getSourceID();
            mHarmonyINIT = new HarmonyINIT();
            // connect to the server
            mHarmonyServerHandle = new HarmonyServerHandle();
            // A nonzero result is an error code; the server handle is nulled before throwing so
            // the close() in the catch skips the disconnect.
            int Err = mHarmonyINIT.connectToServer(serverAddress.getBytes(),
                                                   kUserName,
                                                   kPassword,
                                                   mHarmonyServerHandle,
                                                   null);
            if (Err != 0)
            {
                mHarmonyServerHandle = null;
        		throw new HarmonyException("Unable to connect to " + serverAddress + ", error = " + Err, Err, HarmonyException.HarmonyResult);
            }	    

            // open a session
            mHarmonyLP = new HarmonyLP();
            mHarmonySessionHandle = new HarmonySessionHandle();
            
            Err = mHarmonyLP.openSession(mHarmonyServerHandle, 
								         mHarmonySessionHandle,
								         null);
            if (Err != 0)
            {
                // Nulling the session handle makes close() skip closeSession but still disconnect
                // the server that is already connected.
                mHarmonySessionHandle = null;
                throw new HarmonyException("Error opening LOCL session, error = " + Err, Err, HarmonyException.HarmonyResult);
            }	    

            // Single-element arrays act as out-parameters: the call fills attrs[0], nameList[0]
            // and num[0].
            HarmonyAttributes[][] attrs = new HarmonyAttributes[1][];
            byte[][][] nameList = new byte[1][][];
            int [] num = new int[1];                
            Err = mHarmonyLP.getLogicalPrinterAttributesList( mHarmonySessionHandle,
                                                              attrs,
                                                              nameList,
                                                              num,
                                                              null );
            // On a list error null is returned without closing; the caller's close() releases the
            // handles.
            if(Err!=0)
				return null;
				
			String[] list = new String[num[0]];
			for(int i=0;i<num[0];i++)
			{
				list[i] = ByteUtil.BytesToString(nameList[0][i]);
			}
            return list;
		}
		catch (HarmonyException he)
		{
			close();
			throw he;
		}
    }


	public void close()
	{
		// The session is closed before the server connection it belongs to; both fields are then
		// nulled, so a second call does nothing.
		if (mHarmonySessionHandle != null)
			mHarmonyLP.closeSession(mHarmonySessionHandle, null);

		if (mHarmonyServerHandle != null)
			mHarmonyINIT.disconnectFromServer(mHarmonyServerHandle, null);

		mHarmonyServerHandle 	= null;
		mHarmonySessionHandle	= null;
	}
	
}
