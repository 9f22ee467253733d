/*
 * Collects the color options a print server exposes through Harmony CLDF sessions and writes new
 * defaults back. Each option carries its value keys, localized names looked up through a LOCL
 * session, and a default index. There are three ways to build one: open its own server connection
 * and sessions from an address, device, locale and encoding; use two session handles the caller
 * owns; or, in demo mode, handcraft three options without any server. queryServer fills the option
 * list, and the getters answer only once it has run. Setters turn names or indexes into key
 * strings, send each pair, then save; on any HarmonyException they close everything.
 */
package Models.Harmony;

import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony10.HarmonyLOCL;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_efi_color.HarmonyCLDF;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class ColorWiseOptions implements talksToHarmonyServer {

    // name of the application for connecting to CLDF
    static final String application = "EDIT";
    // credentials for connecting to server
    static final byte[] userlevel = null;
    /**
     * Passed as the user name both to the server connection and to the CLDF session, each time
     * with an empty byte array as password.
     */
    static final byte[] username = "admin".getBytes();
    static final byte[] password = new byte[1];

    // now internal class for encapsulating each of the colorwise options
    class Option {
	/**
	 * valueNames and valueKeys are parallel lists. queryServer and the demo constructor append to
	 * both in the same step, so index i of one matches index i of the other. defaultValueIndex
	 * points into both, or is DEFAULT_INDEX when there is no usable default.
	 */
	private String optionName;	// English name of option
	private String optionKey;	// key used to query default value
	private Vector valueNames;	// English localized names
	private Vector valueKeys;	// actual values
	private int defaultValueIndex;	// defalt value index

	public Option() {
	    // DEFAULT_INDEX (-1) marks "no default", which getDefaultValue tests for before indexing.
	    defaultValueIndex = DEFAULT_INDEX ;  // set to bad index
	    valueNames = new Vector();
	    valueKeys  = new Vector();
	}
	/**
	 * Returns null while defaultValueIndex is DEFAULT_INDEX (the server gave no default that
	 * matches a value).
	 */
	public String getDefaultValue() {
	    if (defaultValueIndex == DEFAULT_INDEX)
		return null;
	    return (String)valueNames.elementAt(defaultValueIndex);
	}
	public String getDefaultValueKey() {
	    return (String)valueKeys.elementAt(defaultValueIndex);
	}
	public int getDefaultValueIndex() {
	    return defaultValueIndex;
	}
	public int getNumValues() {
	    return valueNames.size();
	}
	public String getValueName(int index) {
	    // Out-of-range indexes give the text "Invalid Index" instead of null, so callers must
	    // compare against it.
	    if (index < 0 || index >= valueNames.size())
		return "Invalid Index";
	    else
		return (String)valueNames.elementAt(index);
	}
	public String getValueKey(int index) {
	    // Bounds come from valueNames, which is always the same size as valueKeys because both
	    // grow together.
	    if (index < 0 || index >= valueNames.size())
		return "Invalid Index";
	    else
		return (String)valueKeys.elementAt(index);
	}
	public String getOptionName() {
	    return optionName;
	}
	public String getOptionKey() {
	    return optionKey;
	}
	public boolean setDefaultValue(String newDefault) {
	    int newIndex;

	    // Matches the localized name with equals, and the first match wins. In demo mode, "Rel.
	    // Colorimetric" on Rendering Style sets index 2. Only local state changes; nothing is sent
	    // to the server.
	    if ((newIndex = valueNames.indexOf(newDefault)) == -1)
		return false;
	    defaultValueIndex = newIndex;
	    return true;
	}
	public boolean setDefaultValue(int newIndex) {
	    // Accepts 0 to getNumValues()-1 and leaves the default unchanged on a false return.
	    if (newIndex < 0 || newIndex >= valueNames.size())
		return false;
	    defaultValueIndex = newIndex;
	    return true;
	}
	// if currentValueIndex = the default for this option then return
	// empty string else return PS code for new option
	public String generatePostscript(int currentValueIndex) {
	    String first, second, third;

	    // Returns "" both for an out-of-range index and for the default value. With optionKey
	    // "Rendering Style", default 1 and index 0, the result is "/XJXsetDynamicOption where \n\t{
	    // pop (Rendering Style) (Photographic) XJXsetDynamicOption } if \n".
	    if (currentValueIndex < 0 ||
		currentValueIndex >= valueNames.size())
		return "";
	    if (currentValueIndex == defaultValueIndex)
		return "";
	    // In PostScript, where pushes the dictionary and true when XJXsetDynamicOption is defined,
	    // or only false when it is not. The snippet is a no-op on interpreters without it, and pop
	    // discards the dictionary before the call.
	    first  = new String("/XJXsetDynamicOption where \n\t{ pop (");
	    second = new String(") (");
	    third  = new String(") XJXsetDynamicOption } if \n");
	    // The snippet uses the server key of both option and value, not the localized names.
	    return new String(first + optionKey + second + 
			      (String)valueKeys.elementAt(currentValueIndex) +
			      third);
	}
    }

    /**
     * Stays null until queryServer or the demo constructor fills it, which is why every getter
     * checks queriedServer first.
     */
    private Vector options;	// list of the colorwise options
    private boolean queriedServer = false;
    /**
     * True only for the address-based constructor. Decides whether missing handles may be opened
     * here, and whether close releases them.
     */
    private boolean ownHandles    = false;
    /**
     * Set by close and never cleared, so querying and setting defaults stop for good after close.
     */
    private boolean bHasBeenClosed = false;
    /**
     * Set only by the demo constructor; setDefaultOnServer then returns without touching the
     * server.
     */
    private boolean demoMode = false;

    // data used to establish connection when ownHandles == true
    final String ipAddress;
    final String deviceName;
    final int    deviceIndex;
    final Locale locale;
    final String encoding;
    final int cldfSet;

    // needed pointers to Harmony routines
    HarmonyCLDF h    = new HarmonyCLDF();
    /**
     * hi opens and closes the server connection, h the CLDF session, hl the LOCL session.
     */
    HarmonyINIT hi   = new HarmonyINIT();
    HarmonyLOCL hl   = new HarmonyLOCL();
    // session handles
    HarmonyServerHandle server   = null;	
    /**
     * With ownHandles false these are the caller's handles; otherwise connectToServer creates them
     * and close releases them.
     */
    HarmonySessionHandle cldfHandle  = null;
    HarmonySessionHandle loclHandle  = null;
    // non-blocking ticket
    HarmonyNBTicket nbticket   = null;

    /**
     * Shared by Option and the outer getters as the "no default" result.
     */
    static final int DEFAULT_INDEX = -1;

    // connects to the server itself and owns the resulting handles
    public ColorWiseOptions(String   ip,
			    String   deviceName,
			    int      deviceIndex,
			    Locale   locale, 
			    String   encoding,
			    int      set)
                              throws HarmonyException
    { 
	// All four strings are required because connectToServer calls getBytes on each of them, or on
	// the locale's language.
	if (ip         != null &&
	    deviceName != null &&
	    locale     != null &&
	    encoding   != null) {
	    ipAddress   = ip;
	    this.deviceName = deviceName;
	    this.deviceIndex = deviceIndex;
	    this.locale     = locale;
	    this.encoding   = encoding;
	    this.cldfSet    = set;
	    // Must be set before queryServer: with null handles it connects only when ownHandles is
	    // true, and otherwise throws.
	    ownHandles      = true;
	    queryServer();
	} else {
	    System.err.println("Null pointer passed to ColorWiseOptions");
	    throw new HarmonyException("Null pointer passed to " +
				       "ColorWiseOptions",0,HarmonyException.HarmonyResult);
	}
    }

    // uses session handles owned by the caller
    public ColorWiseOptions(HarmonySessionHandle CLDFhandle, 
			    HarmonySessionHandle LOCLhandle) 
	                      throws HarmonyException
    { 
	// Final connection fields get placeholder values because this path never connects on its own.
	ownHandles = false;
	ipAddress = null;
	this.deviceName = null;
	this.deviceIndex = 0;
	this.locale     = null;
	this.encoding   = null;
	cldfSet         = -1;

	// Both handles are needed: queryServer reads keys through CLDF and names through LOCL.
	if (CLDFhandle != null && LOCLhandle != null) {
	    cldfHandle = CLDFhandle;
	    loclHandle = LOCLhandle;
	    queryServer();
	} else {
	    throw new HarmonyException("NULL handle passed to " +
				       "ColorWiseOptions !!!",0,HarmonyException.HarmonyResult);
	}
    }

    // reads all CLDF options with their values and localized names
    private void queryServer() throws HarmonyException {

       	int cresult  = 0;
       	int lresult  = 0;
	Option tempOpt = null;
	byte[] key = null;
	byte[][] lkey  = new byte[1][];
	lkey[0] = null;
	byte[][] value = new byte[1][];
	value[0] = null;
	byte[][] lvalue = new byte[1][];
	lvalue[0] = null;
	byte[][] dflt = new byte[1][];
	dflt[0] = null;
	String strValKey = null;
	String dfltKey = null;
	int i = 0;

	// Returns silently, leaving queriedServer as it was, rather than throwing.
	if (bHasBeenClosed) {
	    System.err.println("Can't query server after ColorWiseOptions " +
			       "has been closed()!!");
	    return;
		}

	if (cldfHandle == null || loclHandle == null) {
	    if (ownHandles)
		connectToServer();
	    else
		throw new HarmonyException("NULL value for handle; "     +
				           "can't query server",
					   0,HarmonyException.HarmonyResult);
	}

	// A fresh Vector replaces any earlier list, so options are never duplicated across queries.
	options = new Vector(5,2);

	// Each setNextKey advances CLDF to the next option key. Any nonzero result ends the loop, so
	// the end of the keys and an error look the same here.
	while ((cresult = h.setNextKey(cldfHandle,null)) == 0) {
	    key = new byte[101];
	    cresult = h.getCurrentKey(cldfHandle, key, null);
	    if (cresult == 0) {
		int len = 0;
		// Trims the 101-byte buffer at its first zero byte. "Rendering Style" followed by zeros
		// gives len 15 and a 15-byte key.
		for (len = 0; key[len] != 0; len++)
		    ;
		byte[] tmpkey = new byte[len];
		System.arraycopy(key,0,tmpkey,0,len);
		key = tmpkey;

		tempOpt = new Option();
		tempOpt.optionKey = new String(key);

		// lkey, value, lvalue and dflt are one-element arrays that the Harmony calls fill as
		// out-parameters.
		lresult = hl.getString(loclHandle, key, lkey, null);
		if (lkey[0] != null && lresult == 0) {
		    tempOpt.optionName = new String(lkey[0]);
		}
		else {
		    // Without a localized name, the raw key doubles as the display name, so name lookups
		    // still find the option.
		    tempOpt.optionName = tempOpt.optionKey;
		    if (lresult != 0)
			System.err.println("LOCL doesn't know '" + 
					   tempOpt.optionKey + "'");
		}

		// Reads the default of the current key. On failure it is cleared, so no value can match
		// below.
		cresult = h.getDefaultValue(cldfHandle,dflt,null);
		if (cresult != 0) {
		    dflt[0] = null;
		    tempOpt.defaultValueIndex = DEFAULT_INDEX;
		}

		// An empty dfltKey makes the match at the next step impossible, leaving defaultValueIndex
		// at DEFAULT_INDEX.
		dfltKey = (dflt[0] != null) ? new String(dflt[0]) : "";
		i = 0;
		// getNextValue walks the values of the current key until it returns nonzero.
		while ((cresult = h.getNextValue(cldfHandle,value,null)) == 0) {
		    strValKey = new String(value[0]);
		    tempOpt.valueKeys.addElement(strValKey);
		    // Compares with the key just appended at index i. With default "Presentation" and
		    // values Photographic, Presentation, the index becomes 1.
		    if (dfltKey.length() > 0 && 
			dfltKey.equals((String)tempOpt.valueKeys.elementAt(i)))
			tempOpt.defaultValueIndex = i;
		    lresult = hl.getString(loclHandle, value[0], lvalue, null);
		    if (lvalue[0] != null && lresult == 0) 
			tempOpt.valueNames.addElement(new String(lvalue[0]));
		    else {
			// As with option names, the raw value key stands in when no localized text comes back.
			tempOpt.valueNames.addElement(new String(value[0]));
			if (lresult != 0)
			    System.err.println("LOCL doesn't know '"+
					       new String(key) + "'");
		    }
		    i++;	// make sure to increment value index
		    value[0] = null; // make sure values are null before next call
		    lvalue[0] = null;
		}

		// Cleared so the next key's localized-name check does not see this key's result.
		lkey[0] = null;
		key = null;
		options.addElement(tempOpt);
	    }
	}
	if (options.size() < 1)
	    System.err.println("0 ColorWise option found for this server.");

	// Set even when no options were found, so getters return empty arrays and 0 rather than null.
	queriedServer = true;
    }

    // returns the number of options that can be changed
    public int getNumOptions() {
	if (queriedServer == false)
	    return 0;
	else
	    return options.size();
    }
    /**
     * Returns the default value's localized name for the option at that index, not the option's
     * name.
     */
    public final String getOption(int optionIndex) {
	Option opt;

	if (queriedServer == false)
	    return null;

	if (optionIndex < 0 || optionIndex >= options.size()) {
	    System.err.println("Invalid index parameter: " + optionIndex);
	    return null;
	}

	opt = (Option)options.elementAt(optionIndex);
	return opt.getDefaultValue();
    }
    /**
     * Gives the default value index, -1 for a bad index or a missing default, and 0 before any
     * query.
     */
    public int getDefaultValue(int optionIndex) {
	Option opt;

	if (queriedServer == false)
	    return 0;

	if (optionIndex < 0 || optionIndex >= options.size()) {
	    System.err.println("Invalid index parameter: " + optionIndex);
	    return DEFAULT_INDEX;
	}

	opt = (Option)options.elementAt(optionIndex);
	return opt.getDefaultValueIndex();
    }
    /**
     * Matches on the localized option name, not the key. The first match wins, and null means no
     * option has that name or the option has no default.
     */
    public String getDefaultValue(String option) {
	Option opt;
	boolean stop = false;

	if (queriedServer == false)
	    return null;

	Enumeration enumeration = options.elements();
	opt = null;
	while (enumeration.hasMoreElements() && (stop == false)) {
	    opt = (Option)enumeration.nextElement();
	    // Compares with the localized name, so a key that differs from its localized name will not
	    // match.
	    if (opt.getOptionName().equals(option))
		stop = true;
	}

	if (stop == false)	// never found that string
	    return null;
	else
	    return opt.getDefaultValue();
    }
    /**
     * Names come back in server order, so position i here matches optionIndex i in the index-based
     * methods.
     */
    public final String[] getOptions() {
	if (queriedServer == false)
	    return null;
	Enumeration enumeration = options.elements();
	String[] result = new String[options.size()];
	int i = 0;

	while (enumeration.hasMoreElements()) {
	    result[i++] = ((Option)enumeration.nextElement()).getOptionName();
	}

	return result;
    }
    /**
     * Copies into a new array, so callers cannot change the option's own list.
     */
    public final String[] getValues(int optionIndex) {
	Option opt;

	if (queriedServer == false)
	    return null;

	if (optionIndex < 0 || optionIndex >= options.size()) {
	    System.err.println("Invalid index parameter: " + optionIndex);
	    return null;
	}

	opt = (Option)options.elementAt(optionIndex);

	Enumeration enumeration = opt.valueNames.elements();
	String[] result = new String[opt.getNumValues()];
	int i = 0;

	while (enumeration.hasMoreElements()) {
	    result[i++] = (String)enumeration.nextElement();
	}

	return result;
    }
    /**
     * Same lookup by localized name as getDefaultValue(String); the first match wins.
     */
    public final String[] getValues(String option) {
	Option opt;
	boolean stop = false;

	if (queriedServer == false)
	    return null;

	Enumeration enumeration = options.elements();
	opt = null;
	while (enumeration.hasMoreElements() && (stop == false)) {
	    opt = (Option)enumeration.nextElement();
	    if (opt.getOptionName().equals(option))
		stop = true;
	}

	if (stop == false)	// never found that string
	    return null;
	else {
	    enumeration = opt.valueNames.elements();
	    String[] result = new String[opt.getNumValues()];
	    int i = 0;

	    while (enumeration.hasMoreElements()) {
		result[i++] = (String)enumeration.nextElement();
	    }

	    return result;
	}
    }

    /**
     * Strings go to the server as given, with no lookup in options, so they must be keys the
     * server accepts.
     */
    public void setDefaultValue(String[] optionStrings, 
				String[] newDefaultValues) 
	throws HarmonyException {
	int total;

	if (bHasBeenClosed) {
	    System.err.println("Can't set defaults after ColorWiseOptions " +
			       "has been closed()!!");
	    return;
		}

	total = optionStrings.length;
	if (total != newDefaultValues.length) {
	    System.err.println("Arrays passed to setDeafultValue are of "  +
			       "unequal size");
	    return;
	}

	// Only the count is checked against options; the contents are not.
	if (total > options.size()) {
	    System.err.println("There are not " + total + " ColorWise options " +
			       "to set defaults for.");
	    return;
	}
	setDefaultOnServer(optionStrings, newDefaultValues);
    }
    public void setDefaultValue(int[] optionIndexes, 
				int[] newDefaultValueIndexes)
	throws HarmonyException {
	int total;
	Option opt;

	if (bHasBeenClosed) {
	    System.err.println("Can't set defaults after ColorWiseOptions " +
			       "has been closed()!!");
	    return;
		}

	total = optionIndexes.length;
	if (total != newDefaultValueIndexes.length) {
	    System.err.println("Arrays passed to setDeafultValue are of "  +
			       "unequal size");
	    return;
	}

	if (total > options.size()) {
	    System.err.println("There are not " + total + " ColorWise options " +
			       "to set defaults for.");
	    return;
	}

	String[] optionStrings = new String[total];
	String[] values = new String[total];
	int i;
	// Invalid pairs leave null entries; setDefaultOnServer skips those.
	for(i = 0 ; i < total ; i++) {
	    if (optionIndexes[i] >= options.size() ||
		optionIndexes[i] < 0)
		continue;
	    opt = (Option)options.elementAt(optionIndexes[i]);
	    if (newDefaultValueIndexes[i] < 0 ||
		newDefaultValueIndexes[i] >= opt.getNumValues())
		continue;
	    // Stores the option key and value key rather than the localized names, which is what the
	    // server expects.
	    optionStrings[i] = opt.getOptionKey();
	    values[i]        = opt.getValueKey(newDefaultValueIndexes[i]);
	}
	setDefaultOnServer(optionStrings, values);
    }
    private void setDefaultOnServer(String[] optionStrings, 
           			    String[] values) 
	      throws HarmonyException {
	int result = 0;
	int i;

	if (bHasBeenClosed) {
	    System.err.println("Can't set defaults after ColorWiseOptions " +
			       "has been closed()!!");
	    return;
		}

	if (demoMode) {
		System.out.println("demo mode can't set defaults");
		return;
		}
	// Only the CLDF handle is needed to write defaults.
	if (cldfHandle == null) {
	    if (ownHandles)
		connectToServer();
	    else
		throw new HarmonyException("NULL value for handle; " +
				           "can't set default on server",
					   0,HarmonyException.HarmonyResult);
	}

	try {
	    for (i = 0 ; i < optionStrings.length ; i++) {
		// An out-of-range index in setDefaultValue(int[], int[]) leaves a null pair: skip it.
		if (optionStrings[i] == null || values[i] == null)
		    continue;
		// One call selects the key and sets its default. The first nonzero result stops the loop,
		// so later pairs are not sent and saveSettings is not reached.
		result = h.setCurrentKey_setDefaultValue(cldfHandle,
					      (optionStrings[i]).getBytes(),
					      (values[i]).getBytes(),
					      null);
		if (result != 0)
		    throw new HarmonyException("Error setting new " +
					       "default value '" + values[i] +
					       "' for option '" + 
					       optionStrings[i] + "'", 
					       result,HarmonyException.ColorDefaultStatus);
	    }

	    // Saves the defaults set above to the server.
	    result = h.saveSettings(cldfHandle,null);
	    // Cleared even when saving fails; afterwards getNumOptions returns 0 and the other getters
	    // return 0 or null.
	    queriedServer = false;
	    if (result != 0)
		throw new HarmonyException("Error saving default cldf settings"+
					   ", error = "+result,result,HarmonyException.ColorDefaultStatus);

	} catch (HarmonyException e) {
	    // Any failure closes the object, so later query and set calls return early.
	    close();	// close all the harmony stuff
	    throw e;
	}
    }

    /**
     * Opens the server connection first, then the CLDF and LOCL sessions on it. Each later step
     * needs the server handle.
     */
    private void connectToServer() throws HarmonyException {
       	int hresult  = 0;
       	int cresult  = 0;
       	int lresult  = 0;

	try {
	    server = new HarmonyServerHandle();
	    if ((hresult = hi.connectToServer(ipAddress.getBytes(),
					      ColorWiseOptions.username,
					      "".getBytes(),
					      server,
					      null)) != 0) {
		// Nulling the failed handle keeps close from releasing something that never opened.
		server = null;
		throw new HarmonyException("Unable to connect to "+ipAddress +
					   ", error = "+ hresult,
					   hresult,HarmonyException.HarmonyResult);
	    }

	cldfHandle = new HarmonySessionHandle();
	if  ((cresult = h.openSession(server,
				      deviceName.getBytes(),
				      ColorWiseOptions.application.getBytes(), 
				      null,
				      ColorWiseOptions.username,
				      "".getBytes(),
				      cldfSet,
				      cldfHandle,
				      null)) != 0) {
		cldfHandle = null;
		throw new HarmonyException("Error opening CLDF session, "+
					    "error = "+ cresult,
					    cresult,HarmonyException.ColorDefaultStatus);
	}

	loclHandle =  new HarmonySessionHandle();
	if  ((lresult = hl.openSession(server,
				       deviceIndex,
				       locale.getLanguage().getBytes(), 
				       encoding.getBytes(), 
				       loclHandle,
				       null)) != 0) {
		loclHandle = null;
		throw new HarmonyException("Error opening LOCL session, "+
					    "error = "+ lresult,
					    lresult,HarmonyException.HarmonyResult);
	    }
	} catch (HarmonyException e) {
	    // Releases whatever opened before the failure, since ownHandles is true on this path.
	    close();	// close all the harmony stuff
	    throw e;
	}
    }

    protected void finalize() throws Throwable {

	// close nulls each handle after releasing it, so this call does nothing more when close
	// already ran.
	close();	// close all the harmony stuff
    }

    public void close() {

	bHasBeenClosed = true;

	// Caller-owned handles are never closed here; the object is only marked closed.
	if (ownHandles) {
	    if (cldfHandle != null) {
		h.closeSession(cldfHandle, null);
	    }
	    cldfHandle = null;
	    if (loclHandle != null) {
		hl.closeSession(loclHandle, null);
	    }
	    loclHandle = null;
	    if (server != null) {
		hi.disconnectFromServer(server, null);
	    }
	    server   = null;	
	}
    }
    //----------------------------- DEMO MODE -------------------------------
    /**
     * The demo version just handcrafts a set of options.
     * It does not connect to a server.
     */
    public ColorWiseOptions(boolean demoModeOn) throws HarmonyException {
	// Marking the object as queried lets every getter work without a server.
	queriedServer = true;
	ownHandles = false;
	demoMode = true;

	// Only the device name gets a real value; no connection field is used in demo mode.
	deviceName = "C8200";
	deviceIndex = 0;
	ipAddress = null;
	this.locale     = null;
	this.encoding   = null;
	this.cldfSet    = 0;

	Option tempOpt;
	options = new Vector();
     // Option 1 == RGB Source Profile
	tempOpt = new Option();
	tempOpt.optionKey = "RGB Source Profile";
	tempOpt.optionName= "RGB Source Profile";

	tempOpt.valueKeys.addElement(new String("EFIRGB"));
	tempOpt.valueNames.addElement(new String("EFIRGB"));

	tempOpt.valueKeys.addElement(new String("Apple Standard"));
	tempOpt.valueNames.addElement(new String("Apple Standard"));

	tempOpt.valueKeys.addElement(new String("sRGB (PC)"));
	tempOpt.valueNames.addElement(new String("sRGB (PC)"));

	tempOpt.valueKeys.addElement(new String("Other"));
	tempOpt.valueNames.addElement(new String("Other"));

	tempOpt.valueKeys.addElement(new String("None"));
	tempOpt.valueNames.addElement(new String("None"));

	// The demo defaults are index 0 (EFIRGB), 1 (Presentation) and 2 (SWOP-Coated (EFI)) for the
	// three options.
	tempOpt.defaultValueIndex = 0;
	options.addElement(tempOpt);
     // Option 2 == Rendering Style 
	tempOpt = new Option();
	tempOpt.optionKey = "Rendering Style";
	tempOpt.optionName= "Rendering Style";

	tempOpt.valueKeys.addElement(new String("Photographic"));
	tempOpt.valueNames.addElement(new String("Photographic"));

	tempOpt.valueKeys.addElement(new String("Presentation"));
	tempOpt.valueNames.addElement(new String("Presentation"));

	tempOpt.valueKeys.addElement(new String("Rel. Colorimetric"));
	tempOpt.valueNames.addElement(new String("Rel. Colorimetric"));

	tempOpt.valueKeys.addElement(new String("Abs. Colorimetric"));
	tempOpt.valueNames.addElement(new String("Abs. Colorimetric"));

	tempOpt.defaultValueIndex = 1;
	options.addElement(tempOpt);

     // Option 3 == CMYK Simulation Profile
	tempOpt = new Option();
	tempOpt.optionKey = "CMYK Simulation Profile";
	tempOpt.optionName= "CMYK Simulation Profile";

	tempOpt.valueKeys.addElement(new String("DIC (EFI)"));
	tempOpt.valueNames.addElement(new String("DIC (EFI)"));

	tempOpt.valueKeys.addElement(new String("Euroscale (EFI)"));
	tempOpt.valueNames.addElement(new String("Euroscale (EFI)"));

	tempOpt.valueKeys.addElement(new String("SWOP-Coated (EFI)"));
	tempOpt.valueNames.addElement(new String("SWOP-Coated (EFI)"));

	tempOpt.valueKeys.addElement(new String("Match Copy"));
	tempOpt.valueNames.addElement(new String("Match Copy"));

	tempOpt.valueKeys.addElement(new String("None"));
	tempOpt.valueNames.addElement(new String("None"));

	tempOpt.defaultValueIndex = 2;
	options.addElement(tempOpt);
    } 

}
