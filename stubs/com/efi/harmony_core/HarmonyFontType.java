// Stand-in for the print server maker's client API: one font of the simulated server's font list
// (HarmonyFONT.getFontList).
package com.efi.harmony_core;

public class HarmonyFontType
{
	public byte[] name;
	public int pdl_type;
	public int locked;
}
