/*
 * Connects to a Harmony server, or takes a handle the caller already opened, and reads two device
 * name lists from it: display names and raw names, each looked up by index or by name. The
 * server-backed constructors end in doServerQuery, which fills both vectors and sets
 * serverQueried. While that flag is false, the device getters print an error and return -1, null
 * or 0. ownHandles records whether this object opened the handle, so close, refresh(newIP) and the
 * pause and resume paths disconnect or reconnect only a connection it owns. discoverOtherFierys
 * works apart from the handle and fills the IP-to-name table read by getFieryName.
 */
package Models.Harmony;

import com.efi.harmony10.HarmonyDEV;
import com.efi.harmony10.HarmonyDISCOV;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony_core.HarmonyServerHandle;

import java.util.Hashtable;
import java.util.Vector;

public class DeviceFinder implements talksToHarmonyServer
{
	/**
	 * Fixed user name sent by connectToServer; only the address and password vary between
	 * connections.
	 */
	private static final byte[] username = "admin".getBytes();

	/**
	 * True only after doServerQuery has filled both lists, or in demo mode; the device getters
	 * check it first.
	 */
	private boolean serverQueried = false;
	/**
	 * True when the handle in server was opened by connectToServer, so close must disconnect it;
	 * false for a handle supplied by the caller.
	 */
	private boolean ownHandles = false;
	/**
	 * Display names from getPrettyDeviceNameList; positions in this vector are the indexes
	 * pauseDevice and resumeDevice send to the server.
	 */
	private Vector devices = null;
	/**
	 * Raw names from getDeviceNameList, kept in a separate vector with its own indexes.
	 */
	private Vector uglyDevices = null;
	/**
	 * Maps an IP string to the name reported for it by discoverOtherFierys; it stays empty until
	 * that method runs and is never cleared.
	 */
	private Hashtable fieryNames = new Hashtable();

	private HarmonyINIT hi = new HarmonyINIT();
	private HarmonyDEV hdev = new HarmonyDEV();
	private HarmonyDISCOV hd = new HarmonyDISCOV();
	private HarmonyServerHandle server = null;

	private String mServerAddress;

	// If server running with restrictions on login, it may throw a HarmonyException
	private String mPassword;

	/**
	 * Connects and queries right away, so a constructed object either holds both lists or the
	 * constructor has thrown.
	 */
	public DeviceFinder(String serverAddress, String password) throws HarmonyException
	{
		mServerAddress = serverAddress;
		mPassword = password;

		if (mServerAddress == null) {
			throw new HarmonyException("Null serverAddress passed to DeviceFinder", 0, HarmonyException.HarmonyResult);
		}

		// A null password is sent as empty bytes instead of failing in getBytes.
		if (mPassword == null) {
			mPassword = new String("");
		}
		
		serverQueried = false;
		// connectToServer sets ownHandles, so the query below uses this new handle and close will
		// later disconnect it.
		connectToServer();
		doServerQuery();
	}

	public DeviceFinder(HarmonyServerHandle serverHandle) throws HarmonyException
	{
		// the caller owns this harmony server handle, not me...
		serverQueried = false;
		ownHandles = false;
		mServerAddress = null;
		mPassword = new String(""); // for a connection of our own after refresh(newIP)
		if (serverHandle == null) {
			throw new HarmonyException("NULL handle passed to DeviceFinder!!!", 0, HarmonyException.HarmonyResult);
		}

		server = serverHandle;
		doServerQuery();
	}

	public int getDevice(String deviceName)
	{
		if (!serverQueried) {
			System.err.println("No information from the server. Error in constructor.");
			return -1;
		}
		// Vector.indexOf gives -1 for a name that is not in the list, so -1 alone does not tell a
		// missing name from a failed query.
		return devices.indexOf(deviceName);
	}

	public int getUnprettyDevice(String deviceName)
	{
		if (!serverQueried) {
			System.err.println("No information from the server. Error in constructor.");
			return -1;
		}
		return uglyDevices.indexOf(deviceName);
	}

	public final String getDevice(int index)
	{
		if (!serverQueried) {
			System.err.println("No information from the server. Error in constructor.");
			return null;
		}
		// An index out of range throws ArrayIndexOutOfBoundsException from Vector.elementAt.
		return (String) devices.elementAt(index);
	}

	public final String getUnprettyDevice(int index)
	{
		if (!serverQueried) {
			System.err.println("No information from the server. Error in constructor.");
			return null;
		}
		return (String) uglyDevices.elementAt(index);
	}

	public int getNumDevices()
	{
		if (!serverQueried) {
			System.err.println("No information from the server. Error in constructor.");
			return 0;
		}

		return devices.size();
	}

	public final Vector getDevices()
	{
		if (!serverQueried) {
			System.err.println("No information from the server. Error in constructor.");
			return null;
		}

		return devices;
	}

	public final String[] getUnprettyDevices()
	{
		if (!serverQueried) {
			System.err.println("No information from the server. Error in constructor.");
			return null;
		}

		// Copies into a fresh array, so a caller can change the array without touching
		// uglyDevices.
		final int len = uglyDevices.size();
		String[] devArray = new String[len];
		for (int i = 0; i < len; i++) {
			devArray[i] = (String) uglyDevices.elementAt(i);
		}
		return devArray;
	}

	public final String getFieryName(String ip)
	{
		// Gives null for an IP that discoverOtherFierys has not reported.
		return (String) fieryNames.get(ip);
	}

	/**
	* Discovers the other fierys; each one's name is kept for getFieryName.
	* 
	* @param timeoutInSeconds how long the discovery may take
	* @return  an array of server addresses
	*/
	public final String[] discoverOtherFierys(int timeoutInSeconds) throws HarmonyException
	{
		// One-element arrays act as out-parameters: the call stores its name list, IP list and
		// count in slot 0.
		byte[][][] nameList = new byte[1][][];
		byte[][][] ipList = new byte[1][][];
		int[] num = new int[1];
		int result = hd.getFieryList(timeoutInSeconds, nameList, ipList, num, null);

		if (result != 0) {
			throw new HarmonyException("Error '" + result + "' while trying to discover other fierys", result, HarmonyException.HarmonyResult);
		}
		// num[0] sets how many entries are read; when two servers are found, ips gets two strings
		// and fieryNames gets two entries, each IP paired with the name at the same index.
		String[] ips = new String[num[0]];
		for (int i = 0; i < num[0]; i++) {
			ips[i] = new String(ipList[0][i]);
			fieryNames.put(ips[i], new String(nameList[0][i]));
		}
		return ips;
	}

	/**
	 * A null address is ignored. The old handle is disconnected only if this object opened it,
	 * because it may be the caller's. Setting ownHandles makes the query below open a new
	 * connection to newIP.
	 */
	public void refresh(String newIP) throws HarmonyException
	{
		if (newIP == null) { // don't die, just ignore it
			return;
		}
		mServerAddress = newIP; // possibly the same as before, so be it...
		// close() disconnects the server only if we opened it ourselves
		// we should re-open it if we are assuming ownership
		close();
		server = null; // be pointing at NULL
		ownHandles = true; // be sure to NULL after we re-open

		// With server null and ownHandles true, doServerQuery opens a new connection to newIP
		// using the stored password, which is empty when this object was built from a caller's
		// handle.
		refresh();
	}

	public void refresh() throws HarmonyException
	{
		// Cleared before the query, so a failure while reconnecting still leaves the getters
		// reporting no data.
		serverQueried = false;
		doServerQuery();
	}

	public void pauseDevice(int deviceIndex) throws HarmonyException
	{
		// A null handle is reopened only when ownHandles is set; otherwise the call throws before
		// reaching the server.
		if (server == null) {
			if (!ownHandles)
				throw new HarmonyException("Null server handle, can't pause device.", 0, HarmonyException.HarmonyResult);
			connectToServer();
		}

		// deviceIndex goes to the server unchecked; it means a position in devices as read by the
		// last query.
		int result = hdev.pause(server, deviceIndex, null);
		if (result != 0) {
			throw new HarmonyException("Unable to pause device '" + deviceIndex + "', error = " + result, result, HarmonyException.HarmonyResult);
		}
	}

	public void pauseDevice(String prettyDeviceName) throws HarmonyException
	{
		// Null and unknown names return without contacting the server, so the caller gets no sign
		// that nothing was paused.
		if (prettyDeviceName == null) {
			return;
		}
		int index = devices.indexOf(prettyDeviceName);

		if (index == -1) {
			return; // invalid device
		}

		pauseDevice(index);
	}

	public void resumeDevice(int deviceIndex) throws HarmonyException
	{
		if (server == null) {
			if (!ownHandles)
				throw new HarmonyException("Null server handle, can't resume device.", 0, HarmonyException.HarmonyResult);
			connectToServer();
		}

		int result = hdev.resume(server, deviceIndex, null);
		if (result != 0) {
			throw new HarmonyException("Unable to resume device '" + deviceIndex + "', error = " + result, result, HarmonyException.HarmonyResult);
		}
	}

	public void resumeDevice(String prettyDeviceName) throws HarmonyException
	{
		if (prettyDeviceName == null) {
			return;
		}

		int index = devices.indexOf(prettyDeviceName);

		if (index == -1) {
			return; // invalid device
		}

		resumeDevice(index);
	}

	private void doServerQuery() throws HarmonyException
	{
		if (server == null) {
			if (!ownHandles) {
				throw new HarmonyException("Null server handle, can't query server.", 0, HarmonyException.HarmonyResult);
			}
			connectToServer();
		}

		// Fresh vectors are built, so a vector returned earlier by getDevices keeps its old
		// contents.
		devices = new Vector();
		uglyDevices = new Vector();
		serverQueried = false;

		// The same out-parameter arrays serve both calls; the second call overwrites slot 0.
		byte[][][] names = new byte[1][][];
		int[] numNames = new int[1];

		long startTime = 0;
		startTime = System.currentTimeMillis();

		int result = hdev.getPrettyDeviceNameList(server, names, numNames, null);

		System.out.println("timing - get pretty names =" + (System.currentTimeMillis() - startTime));

		if (result != 0) {
			// close disconnects only an owned handle, so a failed query on a caller's handle
			// leaves that handle connected.
			close();
			throw new HarmonyException("Fatal DeviceFinder Error: Couldn't get devices attached to " + mServerAddress, result, HarmonyException.HarmonyResult);
		}

		for (int i = 0; i < numNames[0]; i++) {
			devices.addElement(new String(names[0][i]));
		}

		startTime = System.currentTimeMillis();

		result = hdev.getDeviceNameList(server, names, numNames, null);

		System.out.println("timing - get ugly names =" + (System.currentTimeMillis() - startTime));

		if (result != 0) {
			close();
			throw new HarmonyException("Fatal DeviceFinder Error: Couldn't get ugly devices attached to " + mServerAddress,
				result, HarmonyException.HarmonyResult);
		}

		for (int i = 0; i < numNames[0]; i++) {
			uglyDevices.addElement(new String(names[0][i]));
		}
		// Set only after both lists are filled; a failure in either call leaves it false.
		serverQueried = true;
	}

	private void connectToServer() throws HarmonyException
	{
		// Set before the attempt so close treats the handle as owned; on failure server is nulled
		// first, so close does not disconnect a handle that never connected.
		ownHandles = true;
		server = new HarmonyServerHandle();
		// Address and password are sent as platform-default bytes with the fixed user name, and
		// the call fills in the new handle.
		int result = hi.connectToServer(mServerAddress.getBytes(), username, mPassword.getBytes(), server, null);

		if (result != 0) {
			server = null;
			close();
			throw new HarmonyException("No Fiery server found at " + mServerAddress, result, HarmonyException.HarmonyResult);
		}
	}

	public void close()
	{
		// A caller's handle is left alone, and server keeps pointing at it.
		if (ownHandles) {
			if (server != null)
				hi.disconnectFromServer(server, null);
			server = null;
		}
	}

	protected void finalize() throws Throwable
	{
		// Releases an owned connection if the object is collected without close having been
		// called.
		close();
	}

	/**
	 * Works without a server. Only the pretty list is filled, with one fixed name, the unpretty
	 * list stays empty, and the demoModeOn value is not read.
	 */
	public DeviceFinder(boolean demoModeOn) throws HarmonyException
	{
		// Marked as queried so the getters serve the single fixed name; with server null and
		// ownHandles false, refresh() and pauseDevice throw instead of connecting.
		serverQueried = true;
		ownHandles = false;
		devices = new Vector();
		devices.addElement(new String("C8200"));
		uglyDevices = new Vector();
		mServerAddress = null;
	}

}
