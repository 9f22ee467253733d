package Components.Frames.Discovery;

import java.awt.Frame;
import java.util.StringTokenizer;
import java.util.Vector;

public class FDUtils
{
	public static String getUserName()
  	{
  		// Returns null, never an empty string, when user.name is missing or empty.
  		String userName = System.getProperty("user.name");
  		if(userName == null || userName.length() == 0)
   	 		userName = null;
   		return userName;
  	}

    /** Get Integer Value
     @param sResponses
     @return nValue
     */
    public static int getIntegerValue(String sResponses)
    {
        // A null input yields -1, which cannot be told apart from a decoded -1.
        if(sResponses == null)
            return -1;
        boolean bNegative = false;
        String sVal = new String();
        int nValue = 0;
        // The first four bytes of the default-charset encoding are read as a big-endian 32-bit
        // word, so the input must encode to at least four bytes.
        byte[] byteVal = sResponses.getBytes();
        for(int i = 0; i < 4; i++)     //MibAttr Value is only a 4 byte integer
        {           
            int nVal = (int)byteVal[i];
            String sTemp = Integer.toBinaryString(nVal);
            String sBinStr = new String();
            //check if this number is negative
            if( (i == 0) && nVal < 0)
                bNegative = true;
            //We are only interested in the last 8 bits
            int nStrLen = sTemp.length();
            // toBinaryString of a sign-extended negative byte gives 32 digits, and a positive byte
            // gives no leading zeros. Truncating or padding keeps each byte at exactly 8 digits.
            if(nStrLen > 8)
                sTemp = sTemp.substring(nStrLen - 8);
            else if(nStrLen != 8)
            {
                for(int j=0;j<(8-nStrLen);j++)
                    sBinStr += "0";
            }
            sBinStr += sTemp;
            sVal += sBinStr;
        }
        // For negative values, flipping all bits and adding 1 gives the magnitude. Example:
        // bytes FF FF FF FE flip to 1, plus 1 is 2, returned as -2.
        if(bNegative)
        {
            char[] charArray = sVal.toCharArray();
            //flip bits of the String
            for(int i=0;i<32;i++)
            {
                if(charArray[i] == '0')
                    charArray[i] = '1';
                else 
                    charArray[i] = '0';
            }
            String sComplement = new String(charArray);
            Integer nInteger = Integer.valueOf(sComplement,2);
            nValue = nInteger.intValue() + 1;    //add 1 for 2's complement
            // n + n * -2 equals -n.
            nValue = nValue + (nValue * -2);    //negate the complemented value

        }
        else
        {
            Integer nInteger = Integer.valueOf(sVal,2);
            nValue = nInteger.intValue();
        }
        return nValue;
    }

    /** Get Trimed String,
     		replace all the invisible char to space and then get trim.
     @param sResponses
     @return String return the string value
     */
	public static String getTrimedString(String sResponses)
    {
        // sResponses must not be null. Bytes 1..31 become spaces; trim then also strips leading
        // and trailing NULs.
        byte[] byteVal = sResponses.getBytes();
        for(int i = 0; i < byteVal.length; i++)
        {
        	// Replace the invisible char to space char.
        	if(byteVal[i] > 0 && byteVal[i] < 32)
            {
            	byteVal[i] = 32;
        	}
        }
        return (new String(byteVal).trim());
    }

	/**
	 * Returns true when nIndex is past the end of the parsed list or the entry there differs from
	 * sDeviceName; sDevice[0] then holds the updated list.
	 */
	public static boolean updateDeviceList(String[] sDevice, String sDeviceName, int nIndex)
  {
		boolean bUpdate = false;
		Vector vDeviceList = getDeviceList(sDevice[0]);
		
		if(nIndex >= vDeviceList.size())
		{
			sDevice[0] += " / " + sDeviceName;
			bUpdate = true;
		}
		else if(!(vDeviceList.elementAt(nIndex).equals(sDeviceName)))
		{
			vDeviceList.setElementAt(sDeviceName, nIndex);
			sDevice[0] = VectorToString(vDeviceList, " / ");
			bUpdate = true;
		}
		return bUpdate;
	}   
   
   
    /** to get the string array from a multiple strings
     @param sDevice, a set of string, e.g.
       			we have "dev1 / dev2 / dev3" and separate
       			them to several string.
       			e.g.  "dev1".
     @return vDeviceList.
     */
    public static Vector getDeviceList(String sDevice)
    {
		String aDevice;
		Vector vDeviceList = new Vector();
		// The delimiter is a set of characters, so any space or '/' splits: "a b / c" gives three
		// tokens. Empty tokens are dropped.
		StringTokenizer tBufTokenizer = new StringTokenizer(sDevice, " / ",false);
		while (tBufTokenizer.hasMoreTokens()){
			aDevice = tBufTokenizer.nextToken();
			System.out.println(aDevice);
			vDeviceList.addElement(aDevice);
		}

		return vDeviceList;
    }

    /** show the debugging message
     @param sMsg
     */
    public static void displayDebugMsg(String sMsg)
    {
        FDMessageBox debugDlg = new FDMessageBox(new Frame(), "Debug", sMsg, "OK");
        debugDlg.setVisible(true);
    }

    /** get the Package and File path name of the Class name.
     @param aClass
     @return the Package and File path name of the Class name.
     */
    public static String getPackagePathName(Class aClass)
    {
        try
        {
            String sPackagePath = aClass.toString();
            // Class.toString gives "class a.b.C"; the text from the first space to the last dot
            // becomes "a/b". A class in the default package has no dot, so the substring throws
            // and null is returned.
            sPackagePath = sPackagePath.substring(sPackagePath.indexOf(" ") + 1, sPackagePath.lastIndexOf("."));
            sPackagePath = sPackagePath.replace('.', '/');
            return sPackagePath;
        }
        catch (StringIndexOutOfBoundsException e)
        {
            return null;
        }
    }

	static String m_sAbsoluteCodebase="";
	/** always returns an empty codebase
		@param sClass
	*/
	public static String getAbsoluteCodebase(String sClass)
	{
        return "";
	}

   
   public static boolean isMSVM()
   {
       String vm = System.getProperty("java.vendor");
       if(vm.equals("Microsoft Corp.")) return true;
       return false;
   }
   
  
   /**
    * Converts a Vector to an Array.
    */
   public static String[] VectorToArray( Vector vect ) {

	   // An empty Vector yields null, not a zero-length array.
	   String[] array = null;
	   int nDev = vect.size();
	   
   	   if( nDev > 0 ) {

   		   array = new String[nDev];
   		   vect.copyInto(array);
   	   }
   	   return array;
   }
   
   /**
    * Converts a Vector to a String.
    */
   public static String VectorToString( Vector vect, String delim ) {

	   	 // A null or empty Vector yields two spaces, not an empty string.
	   	 String str = new String("  ");
	   	 if( vect != null && vect.size() > 0 ) {
			str = (String) vect.elementAt(0);
			for( int i = 1; i < vect.size(); i++ )
				str += delim + vect.elementAt(i);
	   	 }
	   	 return str;
   }  
}
