// Stand-in for the print server maker's client API: a device event (HarmonyDEV.getEvents).
// ID is non-zero while the device has an error or is paused, 0 once it is clear.
package com.efi.harmony_core;

public class HarmonyDeviceEvent
{
	public int ID;
	public byte[] message;
	public HarmonyDeviceInfo device_info;
}
