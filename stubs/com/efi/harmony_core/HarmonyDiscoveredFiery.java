// Stand-in for the print server maker's client API: one server found by discovery.
// device_name holds the device names NUL-separated, ending in a double NUL.
package com.efi.harmony_core;

public class HarmonyDiscoveredFiery
{
	public byte[] ip_address;
	public byte[] server_name;
	public byte[] device_name;
}
