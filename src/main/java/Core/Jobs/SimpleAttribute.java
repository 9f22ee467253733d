package Core.Jobs;

import java.io.Serializable;

/**
 * One key/value pair of DataSource's shared attribute table: an attribute key and its localized
 * title. Kept whole through PreferenceManager, so it is Serializable.
 */
public class SimpleAttribute implements Serializable {

	public byte[] mKey;
	public String mValue;

	public SimpleAttribute() {
	}

	public SimpleAttribute(byte[] key, String value) {
		mKey = key;
		mValue = value;
	}

	public static byte[][] getKeys(SimpleAttribute[] attributes) {
		byte[][] keys = new byte[attributes.length][];
		for (int i = 0; i < attributes.length; i++)
			keys[i] = attributes[i].mKey;
		return keys;
	}

	public static String[] getValues(SimpleAttribute[] attributes) {
		String[] values = new String[attributes.length];
		for (int i = 0; i < attributes.length; i++)
			values[i] = attributes[i].mValue;
		return values;
	}

	/**
	 * values and attributes are parallel; only the first values.length attributes are set when
	 * values is shorter.
	 */
	public static void setValues(String[] values, SimpleAttribute[] attributes) {
		for (int i = 0; i < values.length && i < attributes.length; i++)
			attributes[i].mValue = values[i];
	}
}
