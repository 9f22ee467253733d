// Stand-in for the print server maker's client API: receives job events (HarmonyJOBM.getEvents).
package com.efi.harmony_core;

public interface HarmonyJobCallback
{
	public void notify(HarmonyJobEvent je);
}
