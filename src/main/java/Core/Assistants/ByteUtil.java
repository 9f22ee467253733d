package Core.Assistants;

/** 
 * Utility class that has methods for Strings from bytes and vice-versa.
 */
public class ByteUtil
{
	/** 
	 * Converts a specified number of bytes to a String.
	 */
	public static String BytesToString( byte[] bytesIn )
	{
		if ( bytesIn == null )
		{
			return null;
		}

		// An empty array (e.g. an unset password) gives null.
		if ( bytesIn.length == 0 )
		{			
			return null;
		}

		// The array may contain garbage following a null terminator,
		// so find the first null byte and stop there.
		
		int len = bytesIn.length;
		for ( int idx = 0; idx < len; idx++ )
		{
			if ( bytesIn[ idx ] == 0 )
			{
				len = idx + 1;
				break;
			}
		}

		// If the bytesIn array is nulled terminated, just copy up till then.
		if ( bytesIn[len-1] == 0 )
		{
			return new String( bytesIn, 0, len - 1 );
		}
		
		// Otherwise just return the whole array as a string.
		return new String( bytesIn );
	}

	/**
	* Converts a String to a buffer of bytes of a specific length.
	*/
	public static byte[] StringToBytes( String stringIn, int length )
	{
		// null check
		if ( stringIn == null )
		{
			return null;
		}

		// Then convert it to a byte[]
		byte[] byteArray = stringIn.getBytes();

		// Now copy it to a buffer with length of length(!)
		byte[] bytes = new byte[length];
		System.arraycopy( byteArray, 0, bytes, 0, Math.min( byteArray.length, length - 1 ) );

		// Null terminate. Note index (length - 1) is where we put the
		// null character.
		bytes[length - 1] = 0;

		// return it
		return bytes;
	}

	/**
	* For String length + 1
	*/
	public static byte[] StringToBytes( String stringIn )
	{
		// null check
		if ( stringIn == null )
		{
			return null;
		}
		
		// Then convert it to a byte[]
		byte[] byteArray = stringIn.getBytes();

		// Now copy it to a buffer one byte longer than the string bytes
		byte[] bytes = new byte[byteArray.length + 1];
		System.arraycopy( byteArray, 0, bytes, 0, byteArray.length );

		// Null terminate. The last index is where we put the
		// null character.
		bytes[byteArray.length] = 0;

		// return it
		return bytes;
	}

	public static boolean byteArrayEqual( byte[] array1, byte[] array2 )
	{
		// Null arrays are never equal
		if ( array1 == null || array2 == null )
		{
			return false;
		}
		
		// Assume the arrays are null terminated. Peel off 1 byte.
		int array1Len = array1.length;
		if ( array1Len > 0 && array1[array1Len - 1] == 0 )
		{
			array1Len--;
		}
		
		// Same for array2
		int array2Len = array2.length;
		if ( array2Len > 0 && array2[array2Len - 1] == 0 )
		{
			array2Len--;
		}
		
		// Prefilter for same array length
		if ( array1Len != array2Len )
		{
			return false;
		}

		// same length, now compare all bytes
		for ( int ii = 0;
			  ii < array1Len;
			  ii++ )
		{
			if ( array1[ii] != array2[ii] )
			{
				return false;
			}
		}

		// All bytes match.
		return true;
	}

	/**
	 * Returns true only if fullArray and startsWith are valid (neither are null), and all the 
	 * elements match in startsWith for the length of startsWidth in fullArray<BR>
	 * <BR>
	 * Example: fullArray = {1, 2, 3, 4};<BR> 
	 *          startsWith = {1, 2};<BR>
	 * <BR>
	 * The elements of startsWith "match" the beginning portion of fullArray<BR>
	 */
	public static boolean byteArrayStartsWith( byte[] fullArray, byte[] startsWith )
	{
		// Check for nulls, and for a prefix longer than the full array
		if ( fullArray == null || startsWith == null || startsWith.length > fullArray.length )
		{
			return false;
		}

		// Compare all elements of startsWith to fullArray
		for ( int ii = 0;
			  ii < startsWith.length;
			  ++ii )
		{
			if ( fullArray[ii] != startsWith[ii] )
			{
				return false;
			}
		}

		// All bytes match. Return true.
		return true;
	}

	/**
	 * Returns the length of a null-terminated string.
	 */
	public static int CStyleStringLength( String stringIn )
	{
		// basic check
		if ( stringIn == null )
		{
			return 0;
		}

		// Convert it to a null-terminated byte array.
		byte[] b = ByteUtil.StringToBytes( stringIn );

		// Look for the first null character, don't look past the end of the byte array
		for ( int ii = 0;
			  ii < b.length;
			  ii++ )
		{
			if ( b[ii] == 0 )
			{
				return ii;
			}
		}

		// No null character found, return 0.
		return 0;
	}
}
