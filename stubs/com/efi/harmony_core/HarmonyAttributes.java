// Stand-in for the print server maker's client API: a list of key/value attributes.
package com.efi.harmony_core;

public class HarmonyAttributes
{
	public byte[][] keys;
	public byte[][] values;
	public int num_attributes;

	public HarmonyAttributes()
	{
	}

	public HarmonyAttributes(byte[][] inKeys, byte[][] inValues)
	{
		keys = inKeys;
		values = inValues;
		num_attributes = inKeys.length;
	}
}
