/*
 * Keeps a static registry of job data sources and a shared table of job attribute keys and values,
 * and lets each source broadcast job and device events to its own listeners. The table is loaded
 * from preferences under kAllAttributes, or built with 13 fixed entries, by
 * initializeAllAttributes. It is then extended with mergeKeys and filled with mergeValues, and
 * doCleanup writes it back. The table methods expect initializeAllAttributes to have run first,
 * since addElement reads mAllAttributes.length. Each send method delivers to a snapshot of the
 * listeners, so callbacks run outside the lock.
 */
package Core.Jobs;

import Core.Assistants.ByteUtil;
import Core.Assistants.PreferenceManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class DataSource {

	/**
	 * Preference key under which the shared attribute table is loaded in initializeAllAttributes
	 * and saved in doCleanup.
	 */
	public static String kAllAttributes = "kAllAttributes";
	
	/**
	 * Registry filled only through addDataSource and removeDataSource; lookups below scan it in
	 * insertion order.
	 */
	private static Vector mDataSources = new Vector();
	/**
	 * Shared by every source. When built fresh, slots 0 to 12 hold the attributes named by the
	 * kXxxField constants, and each addElement call lengthens it by one.
	 */
	protected static SimpleAttribute[] mAllAttributes;
	
	// Data Source specific field names 
	public static byte[] kFiery;
	public static byte[] kHasBeenPrinted;
	public static byte[] kTime;
	public static byte[] kDate;
	public static byte[] kDevicePrettyName;
	public static byte[] kAuthUser;
	public static byte[] kIsRipping;
	public static byte[] kIsPrinting;
	public static byte[] kIsSpooling;
	public static byte[] kStatus;
	public static byte[] kHeld;
	public static byte[] kWaitingToRip;
	public static byte[] kWaitingToPrint;
	public static byte[] kUsername;
	public static byte[] kTitle;
	public static byte[] kSize;
	public static byte[] kHasDiskRaster;
	public static byte[] kNumPages;
	public static byte[] kDoneSpooling;
	public static byte[] kDoneRipping;
	public static byte[] kDonePrinting;
	public static byte[] kJobID;
	public static byte[] kNotes1;
	public static byte[] kNotes2;
	public static byte[] kInstructions;
	public static byte[] kMostRecentThumbnail;

	/**
	 * Size of the freshly built table; the kXxxField constants below are its indexes 0 to 12.
	 */
	public final static int kDedicatedFields = 13;
	public final static int kStatusField = 0;
	public final static int kHeldField = 1;
	public final static int kNumPagesField = 2;
	public final static int kHasDiskRasterField = 3;
	public final static int kTimeField = 4;
	public final static int kUsernameField = 5;
	public final static int kSizeField = 6;
	public final static int kTitleField = 7;
	public final static int kJobIDField = 8;
	public final static int kNotes1Field = 9;
	public final static int kNotes2Field = 10;
	public final static int kInstructionsField = 11;
	public final static int kMostRecentThumbnailField = 12;

	static {
		initialize();
	}
	
	private static void initialize() {
		kFiery = ByteUtil.StringToBytes("fiery");
		kHasBeenPrinted = ByteUtil.StringToBytes("has been printed?");
		kTime = ByteUtil.StringToBytes("time");
		kDate = ByteUtil.StringToBytes("date");
		kDevicePrettyName = ByteUtil.StringToBytes("device pretty name");
		kAuthUser = ByteUtil.StringToBytes("authuser");
		kIsRipping = ByteUtil.StringToBytes("ripping");
		kIsPrinting = ByteUtil.StringToBytes("is printing?");
		kIsSpooling = ByteUtil.StringToBytes("spooling");
		kStatus = ByteUtil.StringToBytes("status");
		kHeld = ByteUtil.StringToBytes("held?");
		kWaitingToRip = ByteUtil.StringToBytes("waiting to rip");
		kWaitingToPrint = ByteUtil.StringToBytes("waiting to print");

		kUsername = ByteUtil.StringToBytes("username");
		kTitle = ByteUtil.StringToBytes("title");
		kSize = ByteUtil.StringToBytes("size");
		kHasDiskRaster = ByteUtil.StringToBytes("has disk raster?");
		kNumPages = ByteUtil.StringToBytes("pqm num pages");
		kDoneSpooling = ByteUtil.StringToBytes("done spooling");
		kDoneRipping = ByteUtil.StringToBytes("done ripping");
		kDonePrinting = ByteUtil.StringToBytes("done printing");
		kJobID = ByteUtil.StringToBytes("ID");
		kNotes1 = ByteUtil.StringToBytes("notes1");
		kNotes2 = ByteUtil.StringToBytes("notes2");
		kInstructions = ByteUtil.StringToBytes("instructions");
		kMostRecentThumbnail = ByteUtil.StringToBytes("most recent thumbnail");
	}
	
	/**
	 * Does not register the source; callers must pass it to addDataSource. For example, a null
	 * name with ID "src1" gives the name "src1".
	 */
	public DataSource(String sourceName, String sourceID, Vector sourceDevices) {
		mSourceName = sourceName;
		if (mSourceName == null)
			mSourceName = sourceID; // Use the source ID if no name
		mSourceID = sourceID;
		mDevices = sourceDevices;
	}
	
	/**
	 * A stored table is used as it was saved, including any keys appended earlier by mergeKeys. If
	 * nothing is stored, it builds 13 attributes whose values are all null.
	 */
	public static void initializeAllAttributes() {
		mAllAttributes = (SimpleAttribute[])PreferenceManager.mPreferenceManager.getPref(kAllAttributes);
		if (mAllAttributes == null) {
			mAllAttributes = new SimpleAttribute[kDedicatedFields];
			
			SimpleAttribute a = new SimpleAttribute(kStatus, null);
			mAllAttributes[kStatusField] = a;
		
			a = new SimpleAttribute(kHeld, null);
			mAllAttributes[kHeldField] = a;
		
			a = new SimpleAttribute(kNumPages, null);
			mAllAttributes[kNumPagesField] = a;

			a = new SimpleAttribute(kHasDiskRaster, null);
			mAllAttributes[kHasDiskRasterField] = a;
			
			a = new SimpleAttribute(kTime, null);
			mAllAttributes[kTimeField] = a;
			
			a = new SimpleAttribute(kUsername, null);
			mAllAttributes[kUsernameField] = a;
			
			a = new SimpleAttribute(kSize, null);
			mAllAttributes[kSizeField] = a;
		
			a = new SimpleAttribute(kTitle, null);
			mAllAttributes[kTitleField] = a;
		
			a = new SimpleAttribute(kJobID, null);
			mAllAttributes[kJobIDField] = a;
			
			a = new SimpleAttribute(kNotes1, null);
			mAllAttributes[kNotes1Field] = a;
		
			a = new SimpleAttribute(kNotes2, null);
			mAllAttributes[kNotes2Field] = a;
		
			a = new SimpleAttribute(kInstructions, null);
			mAllAttributes[kInstructionsField] = a;
		
			a = new SimpleAttribute(kMostRecentThumbnail, null);
			mAllAttributes[kMostRecentThumbnailField] = a;
		}
	}
	
	public static Vector getDataSources() {
		return mDataSources;
	}
	
	public static void addDataSource(DataSource dataSource) {
		mDataSources.addElement(dataSource);
	}
	
	public static void removeDataSource(DataSource dataSource) {
		mDataSources.removeElement(dataSource);
	}
	
	/**
	*	Return the first DataSource object found that matches the given source ID
	*	@param sourceID, must match
	**/
	public static DataSource getDataSource(String sourceID) {
		// Linear scan; returns null when no registered source has this ID.
		DataSource ds = null;
		
		for (int i = 0; i < mDataSources.size(); i++) {
			ds = (DataSource)(mDataSources.elementAt(i));
	
			if (ds.mSourceID.equals(sourceID))
				return ds;
		}
		
		return null;
	}

	/**
	*	Return the index of the first DataSource object that matches the given source ID
	*	@param sourceID, must match
	**/
	public static int getDataSourceIndex(String sourceID) {
		// Stays -1 when nothing matches; otherwise it is an index into the vector from
		// getDataSources.
		int dataSourceIndex = -1;
	
		for (int i = 0; i < mDataSources.size(); i++) {
			DataSource ds = (DataSource)(mDataSources.elementAt(i));
	
			if (ds.getSourceID().equals(sourceID)) {
				dataSourceIndex = i;
				break;
			}
		}
		
		return dataSourceIndex;
	}

	/**
	*	Determine if the specified data source is active or not (true if it exists and
    *   has logical printers).
	*	@param sourceID, if null, look for any source 
	**/
	public static boolean isDataSourceActive(String sourceID) {
		// A null ID is active when any source is registered. Otherwise the source must exist and
		// have a non-null logical printer array; an empty array still counts as active.
		boolean active = false;
		if (sourceID == null) {
			if (mDataSources.size() > 0)
				active = true;
		}
		else {
			DataSource ds = DataSource.getDataSource(sourceID);
		
			// true if ds is not null
			active = (ds != null);

			if (active == true) {
				String[] lps = ds.getLogicalPrinters();
				if (lps == null)
					active = false;
			}
		}
		return active;	
	}
	
	public static int getSize() {
		return mDataSources.size();
	}
	
	public static SimpleAttribute[] getAllAttributes() {
		return mAllAttributes;
	}
	
	/**
	 * Keys come back in table order, and mergeKeys and mergeValues rely on index j matching
	 * mAllAttributes[j].
	 */
	public static byte[][] getAllKeys() {
		return SimpleAttribute.getKeys(mAllAttributes);
	}

	public static String[] getAllValues() {
		return SimpleAttribute.getValues(mAllAttributes);
	}

	public static void setAllValues(String[] values) {
		SimpleAttribute.setValues(values, mAllAttributes);
	}

	/**
	 * Returns the keys not yet in the shared table, plus the table keys whose value is null or "".
	 * Each key not yet in the table is also appended to it through addElement. With a 13-entry
	 * table and 2 unknown keys, the table grows to 15.
	 */
	public static byte[][] mergeKeys(byte[][] keys) {
		// Keys are read once, before anything is appended. A key repeated in the input is
		// therefore counted as unknown twice and appended twice.
		byte[][] allKeys = getAllKeys();

		Vector newKeys = new Vector();
		for (int i = 0; i < keys.length; i++) {
			byte[] key = keys[i];
			boolean found = false;
			if (allKeys != null) {
				for (int j = 0; j < allKeys.length; j++) {
					if (ByteUtil.byteArrayEqual(key, allKeys[j])) {
						found = true;
						break;
					}
				}
			}
			if (!found)
				newKeys.addElement(new String(key));
		}
		
		// newKeys now has two parts: the first unknownKeyCount entries are unknown keys, and the
		// entries after them are known keys without a value. Only the first part is appended to
		// the table at the end.
		int unknownKeyCount = newKeys.size();
		boolean addKeysThatAreNotTranslated = true;
		if (addKeysThatAreNotTranslated) {
			// Values run parallel to allKeys and are read before any append, so index i matches.
			String[] values = getAllValues();
			for (int i = 0; i < allKeys.length; i++) {
				byte[] key = allKeys[i];
				String value = values[i];
				if (value == null || value.equals("")) {
					newKeys.addElement(new String(key));
				}
			}
		}
		
		// Example: a fresh 13-entry table with all values null and input {"x"} returns 14 keys,
		// "x" followed by the 13 table keys, and only "x" is appended, so the table grows to 14.
		byte[][] newKeyBytes = new byte[newKeys.size()][];
		if (newKeys.size() > 0) {
			for (int i = 0; i < newKeys.size(); i++) {
				SimpleAttribute a = new SimpleAttribute();
				// Each appended attribute gets the same byte array that is returned to the caller.
				// Its value is left unset. Keys already in the table are returned, not appended.
				newKeyBytes[i] = ((String)(newKeys.elementAt(i))).getBytes();
				a.mKey = newKeyBytes[i];
				if (i < unknownKeyCount)
					addElement(a);
			}
		}
		return newKeyBytes;
	}
	
	/**
	 * For each key, only the first matching table slot gets values[i]. Keys not in the table are
	 * skipped, and values must be at least as long as keys.
	 */
	public static void mergeValues(byte[][] keys, String[] values) {
		byte[][] allKeys = getAllKeys();
		for (int i = 0; i < keys.length; i++) {
			byte[] key = keys[i];
			for (int j = 0; j < allKeys.length; j++) {
				if (ByteUtil.byteArrayEqual(key, allKeys[j])) {
					mAllAttributes[j].mValue = values[i];
					break;
				}
			}
		}
	}
	
	/**
	 * Copies each existing key and value into new SimpleAttribute objects and puts a last. Arrays
	 * fetched earlier from getAllAttributes therefore stop reflecting later changes. Example: 13
	 * entries become 14, with a at index 13.
	 */
	public static void addElement(SimpleAttribute a) {
		int allAttributeLength = mAllAttributes.length;
		SimpleAttribute[] newAllAttributes = new SimpleAttribute[allAttributeLength + 1];
		for (int j = 0; j < allAttributeLength; j++) {
			newAllAttributes[j] = new SimpleAttribute();
			newAllAttributes[j].mKey = mAllAttributes[j].mKey;
			newAllAttributes[j].mValue = mAllAttributes[j].mValue;
		}
		newAllAttributes[newAllAttributes.length - 1] = a;
		mAllAttributes = newAllAttributes;
	}

	public static void doCleanup() {
		// Whatever is saved here, including appended keys and merged values, is what the next
		// initializeAllAttributes loads.
		PreferenceManager.mPreferenceManager.setPref(kAllAttributes, mAllAttributes);
	}

	public String getSourceName() {
		return mSourceName;
	}
	
	public String getSourceID() {
		return mSourceID;
	}
	
	public Vector getDevices() {
		return mDevices;
	}
	
	public String[] getLogicalPrinters() {
		return mLogicalPrinters;
	}
	
	abstract public String getValue(DefaultJob job, int field);
	
	public void registerDataSourceListener(DataSourceListener listening) {
		// A null listener is ignored, and contains keeps a listener from being added twice.
		if (listening == null)
			return;
		
		synchronized (mDataSourceListeners) {
			if (listening != null && !mDataSourceListeners.contains(listening)) {
				mDataSourceListeners.addElement(listening);
				// Called while the lock is held, so the new listener sees showIdle before any
				// broadcast made from a later snapshot.
				sendInitialStatus(listening);
			}
		}
	}
	
	public void unRegisterDataSourceListener(DataSourceListener notListening) {
		if (notListening == null)
			return;
		
		synchronized (mDataSourceListeners) {
			// Removal only affects later snapshots; a broadcast already running may still call
			// this listener.
			if (mDataSourceListeners.contains(notListening))
				mDataSourceListeners.removeElement(notListening);
		}
	}
	
		
	public void sendConnected(boolean connected) {
		Enumeration e;
		// Only copying the listeners is synchronized. Listener callbacks run without holding the
		// lock, on the copy.
		synchronized (mDataSourceListeners) {
			e = ((Vector)mDataSourceListeners.clone()).elements();
		}
		while (e.hasMoreElements()) {
			DataSourceListener l = (DataSourceListener)e.nextElement();
			l.setConnected(connected, mSourceName, mSourceID, mDevices);
		}
	}

	/**
	 * Uses the same snapshot pattern as sendConnected, so a listener that registers or unregisters
	 * from inside a callback does not disturb this loop.
	 */
	public void sendJobsAdded(Hashtable jobs) {
		Enumeration e;
		synchronized (mDataSourceListeners) {
			e = ((Vector)mDataSourceListeners.clone()).elements();
		}
		while (e.hasMoreElements()) {
			DataSourceListener l = (DataSourceListener)e.nextElement();
			l.jobsAdded(jobs);
		}
	}

	public void sendJobAdded(DefaultJob job) {
		Enumeration e;
		synchronized (mDataSourceListeners) {
			e = ((Vector)mDataSourceListeners.clone()).elements();
		}
		while (e.hasMoreElements()) {
			DataSourceListener l = (DataSourceListener)e.nextElement();
			// The second argument is always true on this path.
			l.jobAdded(job, true);
		}
	}

	public void sendJobDeleted(DefaultJob job) {
		Enumeration e;
		synchronized (mDataSourceListeners) {
			e = ((Vector)mDataSourceListeners.clone()).elements();
		}
		while (e.hasMoreElements()) {
			DataSourceListener l = (DataSourceListener)e.nextElement();
			l.jobDeleted(job);
		}
	}

	public void sendJobChanged(DefaultJob job) {
		Enumeration e;
		synchronized (mDataSourceListeners) {
			e = ((Vector)mDataSourceListeners.clone()).elements();
		}
		while (e.hasMoreElements()) {
			DataSourceListener l = (DataSourceListener)e.nextElement();
			l.jobChanged(job);
		}
	}

	public void sendJobStatus(DefaultJob job, int newStatus, int progress, String pageNumber, String message) {
		Enumeration e;
		synchronized (mDataSourceListeners) {
			e = ((Vector)mDataSourceListeners.clone()).elements();
		}
		while (e.hasMoreElements()) {
			DataSourceListener l = (DataSourceListener)e.nextElement();
			l.showJobStatus(job, newStatus, progress, pageNumber, message);
		}
	}
				
	/**
	 * Reached only from registerDataSourceListener, for the newly added listener alone.
	 */
	private void sendInitialStatus(DataSourceListener listening) {
		listening.showIdle(mSourceID);
	}
		
	/**
	 * Goes to every listener of this source; the device name is passed through unchanged.
	 */
	public void sendPrinterError(String devicePrettyName, int deviceError, int deviceState, String message) {
		Enumeration e;
		synchronized (mDataSourceListeners) {
			e = ((Vector)mDataSourceListeners.clone()).elements();
		}
		while (e.hasMoreElements()) {
			DataSourceListener l = (DataSourceListener)e.nextElement();
			l.showPrinterError(devicePrettyName, deviceError, deviceState, message);
		}
	}
	
	/**
	 * Each listener gets the same address and message in snapshot order.
	 */
	public void sendServerDead(String serverAddress, String message) {
		Enumeration e;
		synchronized (mDataSourceListeners) {
			e = ((Vector)mDataSourceListeners.clone()).elements();
		}
		while (e.hasMoreElements()) {
			DataSourceListener l = (DataSourceListener)e.nextElement();
			l.serverDead(serverAddress, message);
		}
	}
	
	protected String mSourceName;
	protected String mSourceID;
	protected Vector mDevices;
	/**
	 * Per instance; every read and write synchronizes on this vector itself.
	 */
	private Vector mDataSourceListeners = new Vector();
	public boolean mInitializing = true;
	/**
	 * Stays null unless a subclass sets it, and null makes isDataSourceActive report the source as
	 * inactive.
	 */
	protected String[] mLogicalPrinters;
}
