/*
 * Reads the PostScript setup options of one Harmony device into a list of Option records and
 * writes new default values back to the server. Each record holds raw value keys, display names
 * and the index of the flagged default. The address constructor opens its own server connection
 * and ATTR and LOCL sessions. The handle constructor borrows two open sessions it does not own.
 * Both then call queryServer. The setDefaultValue overloads turn names or indexes into key/value
 * pairs; setDefaultOnServer sends them and queries again so the list matches the server. After
 * close, queries and saves only print a message.
 */
package Models.Harmony;

import com.efi.harmony10.HarmonyATTR;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony10.HarmonyLOCL;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class SetupPSOptions implements talksToHarmonyServer {
    
    /**
     * Encoded with the platform default charset; connectToServer sends it as the user name
     * together with an empty password.
     */
    private static final byte[] username = "admin".getBytes();
    
    /**
     * Set by a completed queryServer pass or by the demo constructor. While false, every public
     * getter prints a message and returns 0 or null instead of touching options.
     */
    private boolean queriedServer = false;
    private boolean inSyncWithServer = false;    
    /**
     * Decides two things: whether close releases the sessions and the connection, and whether a
     * missing handle may be reopened through connectToServer. It is true for the address
     * constructor and false for the handle and demo constructors.
     */
    private boolean ownHandles = false;
    /**
     * Once true, queryServer, both setDefaultValue overloads and setDefaultOnServer return after
     * printing a message; the cached options can still be read.
     */
    private boolean bHasBeenClosed = false;
    /**
     * Option records in the order the server returned the keys; list positions are the option
     * indexes used by the int-based methods.
     */
    private Vector options = null;
    /**
     * Only the demo constructor sets this; setDefaultOnServer then returns without contacting a
     * server.
     */
    private boolean demoMode = false;
    
    /**
     * Display name to Integer list position, rebuilt on every query. If two options share a
     * display name, the later put wins. The demo constructor leaves it empty.
     */
    private Hashtable indexByName = new Hashtable();
    
    private final String ipAddress;
    private final Locale locale;
    private final String encoding;
    private final int deviceIndex;
    
    /**
     * Stateless clients used for the connection, attribute and localization calls; the state lives
     * in the handles passed to them.
     */
    HarmonyINIT	 hi = new HarmonyINIT();
    HarmonyATTR	 ha = new HarmonyATTR();
    HarmonyLOCL	 hl = new HarmonyLOCL();
    /**
     * Only connectToServer assigns this; it stays null when sessions were borrowed.
     */
    HarmonyServerHandle server = null;
    HarmonySessionHandle attrHandle = null;
    HarmonySessionHandle loclHandle = null;
    
    /**
     * Sentinel meaning no value was flagged as default; getDefaultValue(int) also returns it for
     * an out-of-range index.
     */
    static final int DEFAULT_INDEX = -1;
    
    /**
     * This is the main constructor, and creates a SetupPSOptions object
     * by querying a Harmony server.  
     */
    public SetupPSOptions(String ip, int deviceIndex, Locale locale, String encoding) throws HarmonyException 
    {
        // All three are needed by connectToServer, which the first query reaches because both
        // handles are still null.
        if(ip == null || locale == null || encoding == null)
        {
            System.err.println("Null pointer passed to SetupPSOptions");
            throw new HarmonyException("Null pointer passed to SetupPSOptions", 0, HarmonyException.HarmonyResult);
        }
        this.ipAddress = ip;
        this.locale = locale;
        this.encoding = encoding;
        this.deviceIndex = deviceIndex;
        // Must be set before queryServer so the null handles lead to connectToServer rather than
        // an exception.
        this.ownHandles = true;

        // Any HarmonyException from connecting or querying propagates out of the constructor.
        queryServer();
    }

    /**
     * Creates a SetupPSOptions object using already open Harmony sessions.
     * The sessions are not owned by this object.
     *
     * @param ATTRhandle  An open ATTR session
     * @param LOCLHandle  An open LOCL session
     * @param deviceIndex The Harmony device number of the PostScript RIP
     * @throws HarmonyException if a handle is null or the query fails
     */
    public SetupPSOptions(HarmonySessionHandle ATTRhandle, HarmonySessionHandle LOCLHandle, int deviceIndex) throws HarmonyException {
        // These stay null because an object with borrowed sessions never reconnects; ownHandles is
        // false, so connectToServer is not reached.
        this.ipAddress = null;
        this.locale = null;
        this.encoding = null;
        
        this.deviceIndex = deviceIndex;
        
        if(ATTRhandle == null || LOCLHandle == null)
        {
            throw new HarmonyException("NULL handle passed to SetupPSOptions!!!", 0, HarmonyException.HarmonyResult);
        }
        
        this.attrHandle = ATTRhandle;
        this.loclHandle = LOCLHandle;
        // With borrowed sessions, close leaves them open for the caller, and an unusable handle
        // makes queryServer and setDefaultOnServer throw.
        this.ownHandles = false;
        
        queryServer();
    }

    /**
     * Internal (private) class to encapsulate an attribute and its choices.
     */
    private class Option {
        private String optionName;
        private byte[] optionKey;
        private Vector valueNames;
        private Vector valueKeys;
        private int defaultValueIndex = DEFAULT_INDEX;

        public Option() {
            valueNames = new Vector();
            valueKeys = new Vector();
        }

        /**
         * Returns null while defaultValueIndex is still DEFAULT_INDEX.
         */
        public String getDefaultValue() {
            if(defaultValueIndex == DEFAULT_INDEX) return null;
            return (String)valueNames.elementAt(defaultValueIndex);
        }

        /**
         * Precondition: a default must be flagged, since with DEFAULT_INDEX elementAt(-1) throws
         * ArrayIndexOutOfBoundsException.
         */
        public String getDefaultValueKey() {
            return (String)valueKeys.elementAt(defaultValueIndex);
        }

        public int getDefaultValueIndex() {
            return defaultValueIndex;
        }
        
        public int getNumValues() {
            return valueNames.size();
        }

        /**
         * An out-of-range index yields the literal text "Invalid Index", not null.
         */
        public String getValueName(int index) {
            if(index >= 0 && index < valueNames.size())
                return (String)valueNames.elementAt(index);
            else
                return "Invalid Index";
        }

        /**
         * Bounds are checked against valueNames, which always has the same size as valueKeys
         * because both are filled in pairs.
         */
        public String getValueKey(int index) {
            if(index >= 0 && index < valueNames.size())
                return (String)valueKeys.elementAt(index);
            else
                return "Invalid Index";
        }

        public final String getOptionName() 
        {
            return optionName;
        }

        public final byte[] getOptionKey() 
        {
            return optionKey;
        }

        /**
         * Matches a display name, not a raw key; with duplicate names indexOf picks the first.
         * This changes only the local record; nothing is sent to the server.
         */
        public boolean setDefaultValue(String newDefault) 
        {
            int newIndex;
            if((newIndex = valueNames.indexOf(newDefault)) == -1)
            {
                return false;
            }
            else
            {
                defaultValueIndex = newIndex;
                return true;
            }
        }

        /**
         * Local change only, like the name overload; it returns false and leaves the default
         * untouched for an out-of-range index.
         */
        public boolean setDefaultValue(int newIndex) 
        {
            if(newIndex < 0 || newIndex >= valueNames.size())
            {
                return false;
            }
            else
            {
                defaultValueIndex = newIndex;
                return true;
            }
        } 

        /**
         * Returns the PostScript that sets this option to the given value.
         *
         * @param currentValueIndex The index of the desired value. Nothing is
         * generated if it is invalid or already the default. 
         */
        public String generatePostscript(int currentValueIndex)
        {
            // An empty result for an invalid or default index lets callers concatenate the output
            // for many options and get code only for the changed ones.
            String ps = "";

            if(currentValueIndex < 0 || currentValueIndex >= valueNames.size()) return ps;

            if(currentValueIndex != defaultValueIndex)
            {
                // The emitted code runs only where XJXsetDynamicOption is defined. For example,
                // key EFColorMode, index 0 and default 2 give "/XJXsetDynamicOption where \n\t{
                // pop (EFColorMode) (GRAY) XJXsetDynamicOption } if \n".
                String first = new String("/XJXsetDynamicOption where \n\t{ pop (");
                String second = new String(") (");
                String third = new String(") XJXsetDynamicOption } if \n");
                ps = new String(first + new String(optionKey) + second + (String)valueKeys.elementAt(currentValueIndex) + third);
            } 	    

            return ps;
        }
    }


    /**
     * Returns 0 both when the query failed and when the setup scope had no readable options.
     */
    public int getNumOptions() 
    {
        if(!queriedServer) {
            System.err.println("No information from server. Query failed.");
            return 0;
        }
        return options.size();
    }
    
    /**
     * Returns raw value keys, not display names, in server order, as a new array on each call.
     */
    public final String[] getValues(int optionIndex) {
        if(!queriedServer) {
            System.err.println("No information from server. Query failed.");
            return null;
        }

        if(optionIndex < 0 || optionIndex >= options.size()) {
            System.err.println("Invalid index parameter: " + optionIndex);
            return null;
        }
        Option opt = (Option)options.elementAt(optionIndex);
        Enumeration enumeration = opt.valueKeys.elements();
        String[] result = new String[opt.getNumValues()];
        int i = 0;
        while(enumeration.hasMoreElements()) {
            result[i] = (String)enumeration.nextElement();
            i++;
        }
        return result;
    }

    /**
     * Finds the first option whose display name equals the argument, by a linear scan rather than
     * indexByName; no match gives null. Like the int overload, it returns raw value keys.
     */
    public final String[] getValues(String option) {
        if(!queriedServer) {
            System.err.println("No information from server. Query failed.");
            return null;
        }

        Enumeration enumeration = options.elements();
        boolean stop = false;
        Option opt = null;
        while(enumeration.hasMoreElements() && !stop) {
            opt = (Option)enumeration.nextElement();
            if(opt.getOptionName().equals(option)) {
                stop = true;
            }
        }
        if(!stop) return null;
        enumeration = opt.valueKeys.elements();
        String[] result = new String[opt.getNumValues()];
        int i = 0;
        while(enumeration.hasMoreElements()) {
            result[i] = (String)enumeration.nextElement();
            i++;
        }
        return result;
    }

    /**
     * Position i in the result is the option index that getValues(int), getOption and
     * getDefaultValue(int) accept.
     */
    public final String[] getOptions() 
    {
        if(!queriedServer) 
        {
            System.err.println("No information from server. Query failed.");
            return null;
        }

        Enumeration enumeration = options.elements();
        String[] result = new String[options.size()];
        int i = 0;
        while(enumeration.hasMoreElements()) 
        {
            result[i] = ((Option)enumeration.nextElement()).getOptionName();
            i++;
        }
        return result;
    }

    public final String getOption(int optionIndex) 
    {
        if(!queriedServer) 
        {
            System.err.println("No information from server. Query failed.");
            return null;
        }
        if(optionIndex < 0 || optionIndex >= options.size()) 
        { 
            System.err.println("Invalid index parameter: " + optionIndex);
            return null;
        }
        Option opt = (Option)options.elementAt(optionIndex);
        return opt.getOptionName();
    }

    /**
     * Returns -1 both for a bad index and for an option with no flagged default; an unqueried
     * object returns 0.
     */
    public int getDefaultValue(int optionIndex) 
    {
        if(!queriedServer) 
        {
            System.err.println("No information from server. Query failed.");
            return 0;
        }
        if(optionIndex < 0 || optionIndex >= options.size()) 
        { 
            System.err.println("Invalid index parameter: " + optionIndex);
            return DEFAULT_INDEX;
        }
        Option opt = (Option)options.elementAt(optionIndex);
        return opt.getDefaultValueIndex();
    }

    /**
     * Looks the option up by its raw key, decoded with the platform charset, and returns the
     * display name of its default value. Returns null when no option has that key or the server
     * flagged no default for it.
     */
    public String getDefaultValue(String option) 
    {
        if(!queriedServer) 
        {
            System.err.println("No information from server. Query failed.");
            return null;
        }
        Enumeration enumeration = options.elements();
        boolean stop = false;
        Option opt = null;
        while(enumeration.hasMoreElements() && !stop) {
            opt = (Option)enumeration.nextElement();
            // Compares against the raw option key, not the display name used by getValues(String);
            // a null argument throws NullPointerException here.
            if(option.equals(new String(opt.getOptionKey()))) {
                stop = true;
            }
        }
        if(!stop) return null;
        return opt.getDefaultValue();
    }


    /**
     * Names are display names resolved through indexByName. An unknown name leaves a null key, and
     * setDefaultOnServer skips that pair with a message. The new values are sent as given, so they
     * must be raw value keys. Arrays of unequal length send nothing.
     */
    public void setDefaultValue(String[] optionStrings, String[] newDefaultValues) throws HarmonyException
    {
        if(this.bHasBeenClosed)
        {
            System.err.println("Can't set defaults after SetupPSOptions has been closed()!!");
            return;
        }

        int total = optionStrings.length;
        if(total != newDefaultValues.length) 
        {
            System.err.println("Arrays passed to setDeafultValue are of unequal size");
            return;
        }

        byte[][] optionKeys = new byte[optionStrings.length][];

        Integer ind;
        for(int i = 0; i < optionStrings.length; i++)
        {
            if((ind = (Integer)indexByName.get(optionStrings[i])) != null)
            {
                optionKeys[i] = ((Option)options.elementAt(ind.intValue())).getOptionKey();
            }
            else
            {
                optionKeys[i] = null;
            }
        }

        setDefaultOnServer(optionKeys, newDefaultValues);
    }

    /**
     * A bad option or value index leaves both entries null, so that pair is skipped. Example:
     * indexes {0, 5} and values {1, 0} with three options send option 0's second value key and
     * skip the second pair.
     */
    public void setDefaultValue(int[] optionIndexes, int[] newDefaultValueIndexes) throws HarmonyException
    {
        if(this.bHasBeenClosed)
        {
            System.err.println("Can't set defaults after SetupPSOptions has been closed()!!");
            return;
        }
        
        int total = optionIndexes.length;
        if(total != newDefaultValueIndexes.length) 
        {
            System.err.println("Arrays passed to setDefaultValue are of unequal size");
            return;
        }

        byte[][] optionKeys = new byte[total][];
        String[] values = new String[total];
        for(int i = 0; i < total; i++)
        {
            if(optionIndexes[i] < options.size() && optionIndexes[i] >= 0)
            {
                Option opt = (Option)options.elementAt(optionIndexes[i]);
                if(newDefaultValueIndexes[i] >= 0 && newDefaultValueIndexes[i] < opt.getNumValues())
                {
                    optionKeys[i] = opt.getOptionKey();
                    values[i] = opt.getValueKey(newDefaultValueIndexes[i]);
                }
            }
        }
        setDefaultOnServer(optionKeys, values);
    }

    /**
     * The first nonzero result stops the remaining pairs, closes the object and rethrows; pairs
     * already stored stay on the server. After success, queryServer rebuilds the local list from
     * the server.
     */
    private void setDefaultOnServer(byte[][] optionKeys, String[] values) throws HarmonyException
    {
        if(this.bHasBeenClosed)
        {
            System.err.println("Can't set defaults after SetupPSOptions has been closed()!!");
            return;
        }

        if(this.demoMode)
        {
            System.out.println("demo mode can't set the defaults");
            return;
        }
        int aresult = 0;
        // Only the ATTR handle and its server socket are checked here, because setDefault is the
        // only call made before the requery.
        if(attrHandle == null || attrHandle.server_handle == null|| 
                (attrHandle.server_handle != null && attrHandle.server_handle.m_socket == null))
        {
            if(!ownHandles)
            {
                throw new HarmonyException("Bad Harmony handles; SetupPSOptions can't save to server.", 0, HarmonyException.HarmonyResult);
            }
            connectToServer();
        }
        try 
        {
            for(int i = 0; i < optionKeys.length; i++)
            {
                if(optionKeys[i] == null || values[i] == null) 
                {
                    System.err.println("Null value passed for new default");
                    continue;
                }
                // The value text is encoded with the platform default charset.
                aresult = ha.setDefault(attrHandle, deviceIndex, optionKeys[i], values[i].getBytes(), null); 
                if(aresult != 0)
                {
                    throw new HarmonyException("Error setting new default value '" + values[i] + 
                            "' for option '" + optionKeys[i] + "'",
                            aresult, HarmonyException.HarmonyResult); 
                }
                inSyncWithServer = false;
            } 
        }
        catch(HarmonyException e)
        {
            // close sets bHasBeenClosed, so after any failure this object refuses further queries
            // and saves.
            close();
            inSyncWithServer = false;
            throw e;
        }

        // Runs on the same sessions; a failure here propagates without the close above.
        queryServer();	
    }

    private void queryServer() throws HarmonyException
    {
        if(this.bHasBeenClosed)
        {
            System.err.println("Can't query server after SetupPSOptions has been closed()!!");
            return;
        }
        // Each query replaces the option list and its name index. Options whose values cannot be
        // read are left out, so the list can be shorter than numKey[0].
        options = new Vector(4, 2);
        indexByName = new Hashtable();
        HarmonyNBTicket nbticket = null;
        int aresult = 0, lresult = 0;
        Option tempOpt = null;
        // Single-element arrays act as output parameters: each library call fills slot 0.
        int numKey[] = new int[1];
        int numVal[] = new int[1];
        byte[][][] keys = new byte[1][][]; keys[0] = null;
        byte[][] lkey = new byte[1][]; lkey[0] = null;
        byte[][][] values = new byte[1][][]; values[0] = null;
        byte[][] lvalue = new byte[1][]; lvalue[0] = null;
        byte[][][] scopes = new byte[1][][]; scopes[0] = null;
        int[][] types = new int[1][]; types[0] = null;
        int[][] flags = new int[1][]; flags[0] = null;

        // Only null handles trigger a reconnect here; with borrowed sessions this throws instead.
        if(attrHandle == null || loclHandle == null)
        {
            if(!ownHandles)
            {
                throw new HarmonyException("Bad Harmony handles; SetupPSOptions can't query server.", 0, HarmonyException.HarmonyResult);
            }
            connectToServer();
        }

        /* Fetch all attribute keys of the 'setup' scope; the results are
         * returned through the single-element output arrays.
         */
        aresult = ha.getAttributeKeys(attrHandle, deviceIndex, "setup".getBytes(),
                        keys, scopes, types, numKey, nbticket); 
        if(aresult != 0) 
        {
            throw new HarmonyException("Error getting keys for 'setup' scope", aresult, HarmonyException.HarmonyResult);
        }
        // One Option per key; the localized name comes from the LOCL session.
        for(int i = 0; i < numKey[0]; i++)
        {
            tempOpt = new Option();
            tempOpt.optionKey = keys[0][i];

            /* Use the localized name if available, otherwise the raw key.
             */
            lresult = hl.getString(loclHandle, keys[0][i], lkey, nbticket);
            // Falls back to the raw key, decoded with the platform charset, when the lookup fails
            // or leaves the slot empty.
            if(lkey[0] == null || lresult != 0) 
            {
                tempOpt.optionName = new String(keys[0][i]);
            } 
            else 
            {
                tempOpt.optionName = new String(lkey[0]);
            } 

            // A failure here only logs and leaves this key out; the loop goes on with the next
            // key.
            aresult = ha.getAttributeValues(attrHandle, deviceIndex, keys[0][i], values, flags, numVal, nbticket);
            if(aresult == 0)
            {
                for(int j = 0; j < numVal[0]; j++) {
                    tempOpt.valueKeys.addElement(new String(values[0][j]));

                    /* Use the localized value name if available, otherwise the raw key.
                     */
                    lresult = hl.getString(loclHandle, values[0][j], lvalue, nbticket);
                    if(lvalue[0] == null || lresult != 0) {
                        tempOpt.valueNames.addElement(new String(values[0][j]));
                    } else {
                        tempOpt.valueNames.addElement(new String(lvalue[0]));
                    } 

                    // A flag value of 1 or more marks the default value
                    if(flags[0][j] >= 1) 
                    {
                        // If several values are flagged, the last one wins; if none is flagged,
                        // the index stays DEFAULT_INDEX.
                        tempOpt.defaultValueIndex = j;
                    }
                    // Clearing the slot makes a lookup that leaves it untouched show up as null,
                    // instead of reusing the previous value's name.
                    lvalue[0] = null;
                }
                // Maps a display name to its position in the option list.
                indexByName.put(tempOpt.optionName, new Integer(options.size()));
                // The size is read in the line above, before this add, so it equals the new
                // element's index.
                options.addElement(tempOpt);
                values[0] = null;
                lkey[0] = null;
                flags[0] = null;
                tempOpt = null; 
            } 
            else 
            {
                System.err.println("Error getting values for '" + tempOpt.optionKey + "' scope");
            }
        }
        types[0] = null;
        keys[0] = null;
        // Reached only when getAttributeKeys succeeded. If that call fails, options and
        // indexByName are already empty while queriedServer keeps its earlier value, so the
        // getters then report an empty list.
        queriedServer = true;
        inSyncWithServer = true;
    }


    /**
     * Opens resources in order: server connection, ATTR session, then LOCL session. Any failure
     * closes the object, which also marks it closed. It needs ipAddress, locale and encoding,
     * which only the address constructor sets.
     */
    private void connectToServer() throws HarmonyException
    {
        int hresult = 0, aresult = 0, lresult = 0;
        // Set before anything is opened so the close in the catch releases whatever was already
        // opened.
        ownHandles = true;
        
        try
        {
            server = new HarmonyServerHandle();
            if((hresult = hi.connectToServer(ipAddress.getBytes(), // ipAddress
                            username,                // username
                            "".getBytes(),           // empty password
                            server,                  // connection handle
                            null)) != 0)
            {
                server = null;
                throw new HarmonyException("Unable to connect to " + ipAddress + 
                        ", error = " + hresult, hresult, HarmonyException.HarmonyResult); 
            }

            attrHandle = new HarmonySessionHandle();
            if((aresult = ha.openSession(server, attrHandle, null)) != 0) 
            {
                attrHandle = null; 
                throw new HarmonyException("Error opening ATTR session, error = " + aresult, 
                                aresult, HarmonyException.HarmonyResult); 
            }

            loclHandle = new HarmonySessionHandle();
            // Only the language code is sent; for example, Locale.US gives "en" and its country is
            // dropped.
            if((lresult = hl.openSession(server, deviceIndex,
                            locale.getLanguage().getBytes(),  // lang
                            encoding.getBytes(),              // encoding
                            loclHandle, null)) != 0) 
            {
                loclHandle = null;
                throw new HarmonyException("Error opening L10N session, error = " + lresult, 
                        lresult, HarmonyException.e_l10n_status);
            }
        }
        catch(HarmonyException e)
        {
            close();
            throw e;
        }
    }

    protected void finalize() throws Throwable
    {
        // Releases owned sessions if the caller never called close; a second close does nothing
        // more, because the handles are already null.
        close();
    }
    public void close()
    {
        // Marks the object closed even with borrowed sessions, though nothing is released in that
        // case.
        bHasBeenClosed = true;
        if(ownHandles)
        {
            if(attrHandle != null) ha.closeSession(attrHandle, null);
            attrHandle = null;
            if(loclHandle != null) hl.closeSession(loclHandle, null);
            loclHandle = null;
            if(server != null) hi.disconnectFromServer(server, null);
            server = null;
        }
    }
    
    /** Creates an instance of SetupPSOptions for demo mode with a fixed set of options
     *  @param demoModeOn This param is dummy
     */
    public SetupPSOptions(boolean demoModeOn) throws HarmonyException 
    {
        // Marking the object as queried lets the getters serve the fixed list. ownHandles is
        // false, so close releases nothing, and demoMode makes every save return early.
        this.queriedServer = true;
        this.inSyncWithServer = true;    
        this.ownHandles = false;
        this.demoMode = true;
        this.deviceIndex = 0;
        this.ipAddress = null;
        this.locale = null;
        this.encoding = null;

        this.options = new Vector();
        Option tempOpt = new Option();
        tempOpt.optionKey = "EFPSError".getBytes();
        tempOpt.optionName = "EFPSError";
        tempOpt.valueKeys.addElement(new String("NO"));
        tempOpt.valueNames.addElement(new String("NO"));
        tempOpt.valueKeys.addElement(new String("YES"));
        tempOpt.valueNames.addElement(new String("YES"));
        // Index 1 makes YES the default.
        tempOpt.defaultValueIndex = 1;
        options.addElement(tempOpt);
        
        tempOpt = new Option();
        tempOpt.optionKey = "EFCourierSubst".getBytes();
        tempOpt.optionName = "EFCourierSubst";
        tempOpt.valueKeys.addElement(new String("NO"));
        tempOpt.valueNames.addElement(new String("NO"));
        tempOpt.valueKeys.addElement(new String("YES"));
        tempOpt.valueNames.addElement(new String("YES"));
        tempOpt.defaultValueIndex = 1;
        options.addElement(tempOpt);
        
        tempOpt = new Option();
        tempOpt.optionKey = "EFDefPaperSize".getBytes();
        tempOpt.optionName = "EFDefPaperSize";
        tempOpt.valueKeys.addElement(new String("Metric"));
        tempOpt.valueKeys.addElement(new String("US"));
        tempOpt.valueNames.addElement(new String("Metric"));
        tempOpt.valueNames.addElement(new String("US"));
        tempOpt.defaultValueIndex = 1;
        options.addElement(tempOpt);
        
        tempOpt = new Option();
        tempOpt.optionKey = "EFColorMode".getBytes();
        tempOpt.optionName = "EFColorMode";
        tempOpt.valueKeys.addElement(new String("GRAY"));
        tempOpt.valueKeys.addElement(new String("CMYK"));
        tempOpt.valueKeys.addElement(new String("EFColorModeDEF"));
        tempOpt.valueNames.addElement(new String("GRAY"));
        tempOpt.valueNames.addElement(new String("CMYK"));
        tempOpt.valueNames.addElement(new String("EFColorModeDEF"));
        // Index 2 makes EFColorModeDEF the default.
        tempOpt.defaultValueIndex = 2;
        options.addElement(tempOpt);
        
    }
}
