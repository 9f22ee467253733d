/*
 * Keeps a connection to a server at an IP address and asks it to print pages. The constructor
 * connects at once. refresh(newIP) drops the connection, switches address and reconnects, while
 * doServerQuery reconnects only when this object owns its handles. printPage sends the request
 * over the held server handle.
 */
package Models.Harmony;

import com.efi.harmony10.HarmonyDEV;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony_core.HarmonyServerHandle;

public class PagePrinter implements talksToHarmonyServer
{
    private String ipAddress;
    private static final byte[] username = "admin".getBytes();
    private String mPassword;

    private boolean serverQueried = false;
    /**
     * True once this object has opened the server handle itself; close() disconnects only when it
     * is set.
     */
    private boolean ownHandles = false;
    
    private HarmonyINIT 		mHarmonyINIT = new HarmonyINIT();
    private HarmonyDEV 			mHarmonyDEV = new HarmonyDEV();
    private HarmonyServerHandle mHarmonyServerHandle = null;

    public PagePrinter(String ip, String password) throws HarmonyException
    {
        // Only the IP is checked here; the password must also be non-null because connectToServer
        // calls getBytes on it.
        if (ip == null)
            throw new HarmonyException("Null ip passed to DeviceFinder", 0,HarmonyException.HarmonyResult);

        mPassword = password;
                
        serverQueried = false;
        ipAddress = ip;
        
        connectToServer();
        
        doServerQuery();        
    }

    public void refresh(String newIP) throws HarmonyException
    {
        if (newIP == null) return;
        ipAddress = newIP;
        close();
        // Forcing the handle to null and turning ownership on makes doServerQuery open a fresh
        // connection to the new address.
        mHarmonyServerHandle = null;
        ownHandles = true;
        refresh();
    }

    public void refresh() throws HarmonyException
    {
        serverQueried = false;
        doServerQuery();
    }

    private void doServerQuery() throws HarmonyException
    {
        // Without a handle, reconnecting is allowed only if this object owns its handles;
        // otherwise the query fails.
        if (mHarmonyServerHandle == null) {
            if (!ownHandles)
                throw new HarmonyException("Null server handle, can't query server.", 0, HarmonyException.HarmonyResult);
            connectToServer();
        }
        serverQueried = true;
    }

    private void connectToServer() throws HarmonyException
    {
        // Set before connecting so close() will disconnect the handle opened here.
        ownHandles = true;

        // connect to the server
        mHarmonyServerHandle = new HarmonyServerHandle();
        int Err = mHarmonyINIT.connectToServer(ipAddress.getBytes(),
                                               username,
                                               mPassword.getBytes(),
                                               mHarmonyServerHandle,
                                               null);
        if (Err != 0)
        {
            // The handle is nulled first, so close() has nothing to disconnect after a failed
            // connect.
            mHarmonyServerHandle = null;
            close();
            throw new HarmonyException("No Fiery server found at " + ipAddress, Err, HarmonyException.HarmonyResult);
        }
    }
    
    
    public void close()
    {
        if (ownHandles)
        {
            if (mHarmonyServerHandle !=null)
            {
                mHarmonyINIT.disconnectFromServer(mHarmonyServerHandle,null);
            }
            mHarmonyServerHandle = null;
        }
    }

    /**
     * Also disconnects at garbage collection if close() was not called; once closed the handle is
     * null and nothing more happens.
     */
    protected void finalize() throws Throwable
    {
        this.close();
    }
    
    /**
     * Any nonzero result closes the connection, then throws with the server's code.
     */
    public void printPage(int harmonyPage) throws HarmonyException
    {
        // tell the server to print the page
        int Err = mHarmonyDEV.printPage(mHarmonyServerHandle, 0, harmonyPage, null);
        if(Err!=0){
            close();
            throw new HarmonyException("could not print page = "+harmonyPage, Err, HarmonyException.HarmonyResult);
        }        
    }

   }
