package Core.Assistants;

import java.io.UnsupportedEncodingException;

public class UTF8Util {
	// sign-extended forms of the bytes 0xEF, 0xBB, 0xBF, as produced by (char) of a byte
	public final static char[] UTF8_PREFIX = {
		(char)0xFFEF,(char)0xFFBB,(char)0xFFBF 
	};
	private final static String UTF8 = "UTF8";
	
	/**
	 * Prepends the UTF-8 byte order mark, e.g. "A" gives EF BB BF 41, four bytes. If the UTF8
	 * charset is unavailable, the platform default encodes the text.
	 */
	public static byte[] StringToUTF8(String aStr) {
		byte[] bytes = null;
		try {
			bytes = aStr.getBytes(UTF8);
		} catch (UnsupportedEncodingException e) {
			bytes = aStr.getBytes();
		}
		byte[] markedBytes = new byte[bytes.length + 3];
		markedBytes[0] = (byte)0xEF;
		markedBytes[1] = (byte)0xBB;
		markedBytes[2] = (byte)0xBF;
		System.arraycopy(bytes, 0, markedBytes, 3, bytes.length);
		
		return markedBytes;
	}

	/**
	* convert a UTF8 byte array to a String.
	* The method searches after a '=' such that MIME type, as char set is 
	* supported.
	* If the text is guarded by the utf-8 prefix bytes, 0xEF, 0xBB, 0xBF, the
	* array is handled as UTF-8, otherwise with the default charset.
	* 
	* @param aArray a UTF-8 byte array (or MIME encoded)
	* @return a string
	*/
	public static String UTF8ToString(byte[] aArray) {
		// Only the first '=' counts. Bytes up to and including it use the default charset, and the
		// rest is decoded as UTF-8 when the mark follows directly.
		if(isUTF8Array(aArray,0)) {
			return UTF8ToString(aArray, 0);
		} else {
			for(int ii =0;ii<aArray.length;ii++) {
				if(aArray[ii] == '=') {
					String str1 = new String(aArray,0, ii+1);
					String str2 = UTF8ToString(aArray, ii+1);
					return str1+str2;
				}
			}
			return new String(aArray);
		}
	}
	
	private static String UTF8ToString(byte[] aArray, int aIndex) {
		try {
			if(isUTF8Array(aArray, aIndex)) {
				return new String(aArray, aIndex+UTF8_PREFIX.length, 
								aArray.length-aIndex-UTF8_PREFIX.length, UTF8);
			}
		} catch (UnsupportedEncodingException e) {
		} 
		// Without the mark at aIndex, or when UTF8 is unsupported, the remainder uses the default
		// charset.
		return new String(aArray, aIndex, aArray.length-aIndex);
	}
	
	public static boolean isUTF8Array(byte[] aArray) {
		if (isUTF8Array(aArray, 0)) return true;
		for(int ii =0;ii<aArray.length;ii++) {
			if(aArray[ii] == '=') {
				return isUTF8Array(aArray, ii+1);
			}
		}
		return false;
	}
	
	public static boolean isUTF8Array(byte[] aArray, int aIndex) {
		// At least three bytes must remain from aIndex. A null or short array gives false.
		if (aArray == null || (aIndex +UTF8_PREFIX.length) > aArray.length) return false;
		
		for (int ii=0;ii<UTF8_PREFIX.length;ii++) {
			if ((UTF8_PREFIX[ii]) != (char)aArray[aIndex+ii]) {
				return false;
			}
		}
		return true; 
	}
}
