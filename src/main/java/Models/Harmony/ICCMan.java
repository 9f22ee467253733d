package Models.Harmony;

import Core.Assistants.ByteUtil;
import Core.Assistants.UTF8Util;

import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony10.HarmonyLOCL;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_efi_color.HarmonyCOLORAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * This class acts as a wrapper around Harmony's COLR C api.  It queries the
 * list of ICC profiles on the server and can add or remove profiles, using
 * LOCL to localize profile descriptions.
 */
public class ICCMan implements talksToHarmonyServer{

  private static final boolean displayKeysForNonLocalizedStrings = true;

  /**
   * Property values count as "no" only when they equal these three bytes exactly, trailing space
   * included.
   */
  private static final byte[] constantNO = "NO ".getBytes();

  private static final byte[] username = utfEncode("admin");
  private static final byte[] application = "ICCM".getBytes();
  private static final byte[] userlevel = "ADMIN".getBytes();

  // classes[0] is unused; the profile type is the index into this array
  private static final byte[][] classes = {new byte[1],
					   "ICC.RGBSOURCE".getBytes(),
					   "ICC.SIMULATION".getBytes(),
                                           "ICC.OUTPUT".getBytes(),
                                           "ICC.NAMEDCOLOR".getBytes()};

  private final Locale locale;
  private final String deviceName;
  private final int deviceIndex;
  private final String encoding;

  private final String ipAddress;

  Hashtable profiles = new Hashtable();
  Hashtable reverseLookup = new Hashtable();

  private boolean ownHandles = false;

  HarmonyCOLORAPI h = new HarmonyCOLORAPI();
  HarmonyINIT hi = new HarmonyINIT();
  HarmonyLOCL hl = new HarmonyLOCL();

  HarmonyServerHandle server = null;
  HarmonySessionHandle colrHandle = null;
  HarmonySessionHandle loclHandle = null;


  /**
   * This constructor uses an existing server connection and LOCL session;
   * only the COLR session is opened here.
   * @param server Harmony Server handle for use by ICCMan
   * @param loclHandle open LOCL session handle
   * @param locale Locale to use if DEFAULT locale specified.
   * @param deviceName Name of device needed by COLR.
   */
  public ICCMan(com.efi.harmony_core.HarmonyServerHandle server, 
                com.efi.harmony_core.HarmonySessionHandle loclHandle, 
                java.util.Locale locale, 
                java.lang.String deviceName) throws HarmonyException{
    this.ipAddress = null;
    this.encoding = null;

    if (server == null || loclHandle == null){
      throw new HarmonyException("Null handle passed to ICCMan",0,HarmonyException.HarmonyResult);
    }
    this.loclHandle = loclHandle;
    this.server = server;
    if (locale == null || deviceName == null){
      throw new HarmonyException("Null locale or null device passed to ICCMan",
				 0,HarmonyException.HarmonyResult);
    }
    this.locale = locale;
    this.deviceName = deviceName;
    // Unused on this path: deviceIndex only selects the device when this object opens its own LOCL
    // session.
    this.deviceIndex = 0;
    initConstants();
    // The COLR session must be open before listing, because every COLR call below goes through
    // colrHandle.
    createColrHandle();
    queryProfileList();
  }


  /**
   * Constructor that connects to the server itself and owns the handles it opens.
   */
  public ICCMan(java.lang.String ip, java.util.Locale locale, 
                java.lang.String encoding,
	        java.lang.String deviceName, int deviceIndex)
  throws HarmonyException{

    if (ip == null || locale == null || encoding == null || deviceName == null) {
      throw new HarmonyException("Null value passed to ICCMan() !!",0,HarmonyException.HarmonyResult);
    }

    ipAddress = ip;
    this.locale = locale;   
    this.encoding = encoding;  
    this.deviceName = deviceName;
    this.deviceIndex = deviceIndex;

    initConstants();
    // This opens the COLR session and then the LOCL session, so both exist before listing needs
    // them for properties and localized descriptions.
    connectToServer();
    queryProfileList();
  }

  private void initConstants(){
  }

  private void queryProfileList() throws HarmonyException{
    ICCProfile tempProfile = null;
    int result = 0;
    int[] numReturned = new int[1];
    byte[][][] entries = new byte[1][][];
    byte[] value = null;

    // Starts at 1 because classes[0] is unused. The index i becomes the profile type and is later
    // passed back to generateClassBytes.
    for (int i =1; i < classes.length; i++) {
      result = h.COLR_getList (colrHandle, classes[i], entries, numReturned, null);

      // -9 is taken to mean the class holds no profiles, so it is logged and the next class is
      // queried instead of failing the whole list.
      if (result == -9) {
        System.err.println("No ICC profiles of class '"+(new String(classes[i]))+"'");        
      } 
      else if (result != 0) {
        throw new HarmonyException("Error getting list of ICC profiles for class'"+(new String(classes[i]))+"', error = "+result, 
	              result, HarmonyException.e_color_status);	
      }
      else {
        for (int j = 0; j < numReturned[0]; j++) {
          // A profile is listed only if VISIBLE can be read and is not "NO ". A failed read
          // returns null and hides the profile.
          value = checkFor(i, entries[0][j], "VISIBLE");
          if (value != null && !ByteUtil.byteArrayEqual(constantNO,value)){
            tempProfile = new ICCProfile();
            tempProfile.type = i;
            value = checkFor(i, entries[0][j], "LOCKED");
            // Locked unless LOCKED reads exactly "NO ". A failed read counts as locked, so
            // getUnlockedProfiles leaves such a profile out.
            if (value != null && ByteUtil.byteArrayEqual(constantNO, value)){
              tempProfile.locked = false;
            }else{
              tempProfile.locked = true;
            }
            value = checkFor(i,entries[0][j],"DESC");
            if (value == null){
              tempProfile.description = "";
            }else{
              tempProfile.description = localize(value);
            }
            // profiles is keyed by the id string and reverseLookup by description. A later profile
            // with the same description replaces the earlier reverseLookup entry.
            profiles.put(ByteUtil.BytesToString(entries[0][j]), tempProfile);
            reverseLookup.put(tempProfile.description, entries[0][j]);
            tempProfile = null;            
          }
        }
      }
    }
  }

  /**
   * Method to get the value of a property of a specified ICC profile.
   */
  private byte[] checkFor(int type, byte[] id, String subclass)
    throws HarmonyException{

    byte[][] result = new byte[1][];
    byte[] queryClass = generateClassBytes(type,id, subclass);
    String tempString = new String(queryClass);
    int error = h.COLR_getProperty(colrHandle, queryClass, result, null);
    // Any nonzero error is logged and reported as null, which callers treat as "property absent".
    if (error != 0){
      System.err.println("COLR_getProperty error, queryClass = "+new String(queryClass)+" returned error = "+error);
      return null;
    }

    tempString = new String(result[0]);
    return result[0];
  }

  /* accessor methods */
  public int getNumTotal(){
    return profiles.size();
  }

  /**
   * Enumerates the live table, so profiles added or deleted meanwhile may show up in it.
   */
  public Enumeration getAllProfiles(){
    return profiles.elements();
  }

  /**
   * Method used to get all unlocked ICC profiles.
   */
  public Enumeration getUnlockedProfiles(){
      // Copies into a new Vector, so the result does not change when profiles are added or deleted
      // later.
      Vector v = new Vector();
      ICCProfile pro;

      Enumeration e = profiles.elements();
      while (e.hasMoreElements()){
         pro = (ICCProfile)e.nextElement();
         if (!pro.locked)
            v.addElement(pro);
      }

      return v.elements();
   }

  /**
   * Method used to add a new ICC profile to Harmony.
   * This method takes the full path to the file, reads it and writes its
   * contents to a newly created profile on the server.
   */
  public void addProfile (String filename, String description,int type)
  throws HarmonyException{

    //first read in the file, otherwise no need to make any harmony calls.
    File infile = new File(filename);
    if (!infile.exists()){
      throw new HarmonyException("'"+filename+"' does not exist", 0, HarmonyException.HarmonyResult);
    }
    Long filesize = new Long(infile.length());
    if (filesize.intValue() > Integer.MAX_VALUE){
      throw new HarmonyException("File too big.",0,HarmonyException.HarmonyResult);
    }
    byte[] buffer = new byte[filesize.intValue()];
    FileInputStream fs = null;
    int bytesRead = 0;
    try{
      fs = new FileInputStream(infile);
      bytesRead = fs.read(buffer);
      fs.close();
    }catch (FileNotFoundException e){
      throw new HarmonyException("'"+filename+"' not found", 0, HarmonyException.HarmonyResult);
    }catch (IOException e){      
      try{ fs.close(); }catch (IOException e2){}
      throw new HarmonyException("IO error reading '"+filename+"'", 0, HarmonyException.HarmonyResult);
    }
    int result = 0;
    byte[][] encodedDescription = new byte[1][];
    encodedDescription[0] = utfEncode(description);
    byte[][] encodedFileName = new byte[1][];
    encodedFileName[0] = utfEncode(filename);

    HarmonySessionHandle iccHandle = new HarmonySessionHandle();
                       
    // Create, write and close must run in this order, and the server's profile ID only becomes
    // available from the close call.
    result = h.ICCM_createProfile (colrHandle, type, encodedDescription[0], encodedFileName[0],
		 iccHandle, null);	 
    if (result != 0){
	throw new HarmonyException("Error creating new profile with description '"+description+"', error = "+result,
	  result, HarmonyException.e_color_status);
    }
    long[] bytesWritten = new long[1];
    result = h.ICCM_writeProfile (iccHandle, buffer, buffer.length, bytesWritten, null);
    if (result != 0){
	throw new HarmonyException("Error writing profile to server",
	    result, HarmonyException.e_color_status);
    }
    byte[][] profileID = new byte[1][];
    result = h.ICCM_closeProfile (iccHandle, profileID, null);		  
    if (result != 0){
      throw new HarmonyException("Error closing profile '"+description+"', error = "+result, 
	      result, HarmonyException.e_color_status);
    }
    // Recorded as unlocked with the caller's description as given, not localized.
    ICCProfile profile = new ICCProfile(description,type, false);
    profiles.put(new String(profileID[0]), profile);
    reverseLookup.put(description, profileID[0]);
    
  }

  /**
   * Method used to delete a profile from Harmony by description.
   */
  public void deleteProfile (String description) 
  throws HarmonyException {

    // Matches the exact description string, which for listed profiles is the localized text.
    byte[] profileID = (byte[])reverseLookup.get(description);
    if (profileID == null) {
      throw new HarmonyException("'"+description+"' is not an ICC profile on this server",0,HarmonyException.HarmonyResult);
    }

    int result = h.ICCM_deleteProfile(colrHandle, profileID, null);
    if (result != 0) {
      throw new HarmonyException("Error deleting profile '"+description+"', error = "+result,
	      result, HarmonyException.e_color_status);
    }

    // The maps are only changed after the server delete succeeds, so a failure leaves both maps
    // intact.
    reverseLookup.remove(description);
    profiles.remove(ByteUtil.BytesToString(profileID));

  }
  
  /* utility methods */

  /**
   * Method used to generate full class string byte[] for the ICCM_ methods
   */
  private byte[] generateClassBytes(int type, 
				    byte[] id, 
				    String subclassString){

    // Builds "<class>.<id>.<subclass>". For example, type 3, id "ABC" and "DESC" give
    // "ICC.OUTPUT.ABC.DESC".
    byte[] sep = ".".getBytes();
    byte[] clas = classes[type];
    byte[] subclass = subclassString.getBytes();
    byte[] idbytes = ByteUtil.BytesToString(id).getBytes();
    byte[] result = new byte[clas.length + sep.length + idbytes.length + sep.length + subclass.length];

    System.arraycopy(clas,0,result,0,clas.length);
    System.arraycopy(sep,0,result,clas.length, sep.length);
    System.arraycopy(idbytes,0,result,clas.length + sep.length,idbytes.length);
    System.arraycopy(sep,0,result,clas.length+ sep.length + idbytes.length,sep.length);
    System.arraycopy(subclass,0,result,clas.length+ sep.length + idbytes.length + sep.length,subclass.length);

    return result;
  }

  private String localize(byte[] value){
    if (value == null) return null;

    // UTF-8 values are treated as literal text and anything else as a LOCL key. If the lookup
    // fails, the key's own bytes are returned as text.
    if (UTF8Util.isUTF8Array(value)) return UTF8Util.UTF8ToString(value);

    int result = 0;
    byte[][] lvalue = new byte[1][];    
    result = hl.getString(loclHandle, value, lvalue, null);

    if (lvalue != null && result == 0){
      return ByteUtil.BytesToString(lvalue[0]);
    }else{
      return ByteUtil.BytesToString(value);
    }    
  }

  private static byte[] utfEncode(String str){
    return UTF8Util.StringToUTF8(str);
  }

  private void connectToServer() 
    throws HarmonyException{

    int result = 0;
    int lresult = 0;
    // Set before anything is opened, so the close() in the catch below also releases the LOCL
    // session and the server connection.
    ownHandles = true;

    // make a handle to server, passing null for an error handle at this point,
    // HarmonyServerHandle constructor does not throw a harmony exception!
    try{

      server = new HarmonyServerHandle();
      if ((result = hi.connectToServer(ipAddress.getBytes(),
				       username,
				       "".getBytes(),
				       server, 
				       null)) != 0){
	  server = null;
	  throw new HarmonyException("Unable to connect to "+ipAddress+", error = "+result, result, HarmonyException.HarmonyResult);
      }	

      // open up a color session for this object
      createColrHandle();


      // also make a loclhandle
      loclHandle = new HarmonySessionHandle();
      if ((lresult = hl.openSession(server, 
				    deviceIndex,
                                    locale.getLanguage().getBytes(),
                                    encoding.getBytes(),
                                    loclHandle, 
				    null)) != 0){
	loclHandle = null;
	throw new HarmonyException("Error opening LOCL session, error = "+lresult, lresult, HarmonyException.HarmonyResult);
      }

    }catch(HarmonyException e){
      // Releases whatever was opened before the failure, then rethrows to the caller.
      close();
      throw e;
    }
  }

   /**
    * Method used to initialize COLR side of this component.
    */
  private void createColrHandle()
    throws HarmonyException{

      int cresult = 0;
      colrHandle = new HarmonySessionHandle();
      cresult = h.COLR_openSession(server, 
				   deviceName.getBytes(),
				   application,
				   userlevel,
				   locale.getLanguage().getBytes(),
				   username,
				   "".getBytes(),
				   colrHandle, 
				   null);
      if (cresult != 0){
	// Nulled so that close() does not try to close a session that never opened.
	colrHandle = null;
	throw new HarmonyException("Error opening COLR session, error = "+cresult, cresult, 
	    HarmonyException.e_color_status);
      }
  }

  /**
   * Method to close the COLR session and, if this object opened them itself,
   * the LOCL session and the server connection as well.
   */
  public void close(){
    
    if (colrHandle != null){
      h.COLR_closeSession(colrHandle, null);
    }
    colrHandle = null;
    // With handles passed in by the caller, only the COLR session is closed. The LOCL session and
    // server connection belong to the caller.
    if (!ownHandles) return;
    
    if (loclHandle != null){
      hl.closeSession(loclHandle, null);
    }
    loclHandle = null;
    
    if (server != null) hi.disconnectFromServer(server,null);
    server = null;    
  }


  public void finalize()
    throws Throwable{

    // Releases the handles if the caller never called close(). The null checks in close() allow it
    // to run after an explicit close.
    close();
  }
}
