// Stand-in for the print server maker's client API: a job event (HarmonyJOBM.getEvents).
// event_type: 0 downloaded, 1 updated, 2 deleted; attributes holds the changed keys and values.
package com.efi.harmony_core;

public class HarmonyJobEvent
{
	public byte[] JobID;
	public int event_type;
	public HarmonyAttributes attributes;
	public int bytes;
}
