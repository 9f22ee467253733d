// Stand-in for the print server maker's client API: the device a device event is about.
package com.efi.harmony_core;

public class HarmonyDeviceInfo
{
	public int device_index;
	public byte[] pretty_name;
}
