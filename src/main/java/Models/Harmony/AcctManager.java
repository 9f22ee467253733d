/*
 * Fetches a Harmony server's job log and exposes it as a string table plus per-record accessors.
 * getJobLog stores the address, connects and opens an accounting session through connectToServer,
 * reads every job record into mHarmonyAttributes, builds rows for the caller's keys and
 * disconnects through close. The records outlive the connection, so getKey, getValueAt,
 * getRowCount and getColumnCount work after getJobLog returns, and only then.
 */
package Models.Harmony;

import Core.Assistants.ByteUtil;

import com.efi.harmony10.HarmonyACCT;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony_core.HarmonyAttributes;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;

import java.util.Vector;

/**
 * Deals with the Harmony job log
 * 
 */
public class AcctManager implements talksToHarmonyServer {

    private static final byte[] username = "admin".getBytes();

    private static final byte[] password = new byte[1];

    /**
     * Set by getJobLog before connectToServer reads it.
     */
    private String mServerAddress;

    private HarmonyServerHandle mHarmonyServerHandle;

    private HarmonySessionHandle mHarmonySessionHandle;

    private HarmonyINIT mHarmonyINIT = new HarmonyINIT();
    private HarmonyACCT mHarmonyACCT = new HarmonyACCT();

    /**
     * Out-parameter for the job count, filled by the server call in getJobLog.
     */
    private int[] mJobCount;
    /**
     * Records from the last successful getJobLog, one per job, each holding keys and values
     * indexed together.
     */
    private HarmonyAttributes[] mHarmonyAttributes;

    public AcctManager() throws HarmonyException {
    }

    private void initAcctManager() throws HarmonyException {

    }

    /**
     * Establishes connection to server and open a session based on the saved
     * server address
     * 
     * @throws HarmonyException
     */
    private void connectToServer() throws HarmonyException {

        int hresult = 0;
        int aresult = 0;
        try {
            mHarmonyServerHandle = new HarmonyServerHandle();
            // connect to the server
            hresult = mHarmonyINIT.connectToServer(mServerAddress.getBytes(), username, password, mHarmonyServerHandle,
                    null);
            // Nulling the handle before throwing keeps close from disconnecting a connection that
            // never opened.
            if (hresult != 0) {
                mHarmonyServerHandle = null;
                throw new HarmonyException("Unable to connect to " + mServerAddress + ", error = " + hresult, hresult, HarmonyException.HarmonyResult);
            }
            // Create a session
            mHarmonySessionHandle = new HarmonySessionHandle();
            aresult = mHarmonyACCT.openSession(mHarmonyServerHandle, mHarmonySessionHandle, null);
            // The throw lands in the catch below, whose close disconnects the server handle opened
            // above.
            if (aresult != 0) {
                mHarmonySessionHandle = null;
                throw new HarmonyException("Error opening ATTR session, error = " + aresult, aresult, HarmonyException.HarmonyResult);
            }

        } catch (HarmonyException e) {
            // Releases whatever was opened, then rethrows so the caller sees the original error.
            close();
            throw e;
        }
    }

    /**
     * call close before object is destroyed
     */
    protected void finalize() throws Throwable {
        close();
    }

    /**
     * close this object down.
     */
    public void close() {
        // close session and disconnect from server
        if (mHarmonySessionHandle != null) {
            // The session is closed before the server connection it was opened on.
            mHarmonyACCT.closeSession(mHarmonySessionHandle, null);
        }
        // Clearing both handles makes a repeated close, such as finalize after getJobLog, do
        // nothing.
        mHarmonySessionHandle = null;

        if (mHarmonyServerHandle != null) {
            mHarmonyINIT.disconnectFromServer(mHarmonyServerHandle, null);
        }
        mHarmonyServerHandle = null;
    }

    public Vector getJobLog(String serverAddress, String[] usedKeys) throws HarmonyException {
        mServerAddress = serverAddress;
        int aresult = 0;

        // One-element outer arrays act as out-parameters; the call replaces ha[0] with the record
        // array.
        HarmonyAttributes[][] ha = new HarmonyAttributes[1][0];
        mJobCount = new int[1];
        // connect to the server
        connectToServer();
        // Get the job log
        aresult = mHarmonyACCT.getJobLog(mHarmonySessionHandle, ha, mJobCount, null);
        // On failure mHarmonyAttributes still holds the records from any earlier call.
        if (aresult != 0) {
            close();
            throw new HarmonyException("Error getting job log", aresult, HarmonyException.HarmonyResult);
        }
        mHarmonyAttributes = ha[0];

        // construct table, vector of arrays (rows)
        Vector table = new Vector();
        String[] row = null;
        // foreach attribute array
        for (int i = 0; i < mHarmonyAttributes.length; i++) {
            // row contains the number of values/columns
            row = new String[usedKeys.length];
            // Each row has one slot per used key, in usedKeys order, and unmatched slots stay
            // null: for usedKeys {"name","pages"} and a record with keys {"pages","size"}, the row
            // is {null, value of pages}.
            HarmonyAttributes attrs = mHarmonyAttributes[i];
            // foreach attr pair
            for (int j = 0; j < attrs.keys.length; j++) {
                String keyStr = ByteUtil.BytesToString(attrs.keys[j]);
                String valueStr = ByteUtil.BytesToString(attrs.values[j]);
                // if key matches one of our used keys
                for (int k = 0; k < usedKeys.length; k++) {
                    // If a record repeats a key, its later value overwrites the earlier one in the
                    // row.
                    if (keyStr.equals(usedKeys[k])) {
                        System.out.println("joblog match: " + usedKeys[k] + ":" + valueStr);
                        row[k] = valueStr;
                        break;
                    }
                }
            }
            // Rows follow record order, so table row i matches getValueAt row i.
            table.addElement(row);
        }
        // disconnect from the server
        close();

        return table;
    }

    /**
     * Column names come from the first record's keys; the other returned strings are markers for
     * missing data.
     */
    public String getKey(int column) {
        String s = "";

        if (mHarmonyAttributes.length == 0 || mHarmonyAttributes[0] == null) {
            s = "null attrs";
            return s;
        }

        // With 4 keys, column 4 or higher gives the invalid column marker.
        if (column > mHarmonyAttributes[0].keys.length - 1) {
            s = "invalid column";
            return s;
        }

        if (mHarmonyAttributes[0].keys[column] == null) {
            s = "key null";
            return s;
        }

        HarmonyAttributes ha = mHarmonyAttributes[0];
        s = ByteUtil.BytesToString(ha.keys[column]);

        return s;

    }

    public String getValueAt(int row, int col) {
        // Indexes past the end are clamped to the last row and column: with 3 records, row 7 reads
        // row 2.
        if (row > mHarmonyAttributes.length - 1) {
            row = mHarmonyAttributes.length - 1;
        }
        HarmonyAttributes ha = mHarmonyAttributes[row];
        if (col > ha.values.length - 1) {
            col = ha.values.length - 1;
        }
        String s = new String("...");
        // A null value is shown as three dots.
        if (ha.values[col] != null) {
            s = ByteUtil.BytesToString(ha.values[col]);
        }
        return s;
    }

    public int getRowCount() {
        return mHarmonyAttributes.length;
    }

    public int getColumnCount() {
        // Counted from the first record only; zero when no records were fetched.
        return mHarmonyAttributes.length == 0 ? 0 : mHarmonyAttributes[0].keys.length;
    }
}
