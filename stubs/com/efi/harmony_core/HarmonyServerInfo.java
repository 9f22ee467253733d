// Stand-in for the print server maker's client API: a server's name and version (HarmonySERVER.getInfo).
package com.efi.harmony_core;

public class HarmonyServerInfo
{
	public byte[] name;
	public byte[] version;
}
