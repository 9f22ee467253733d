// Stand-in for the print server maker's client API: the devices (print engines) of the simulated
// server, from the data file's "device" lines (address|device|pretty name|device name), and the
// server pages it prints as jobs ("page" lines: address|page|number|title).
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyDeviceCallback;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.SimQueue;
import com.efi.harmony_core.SimServer;

import java.util.Vector;

public class HarmonyDEV
{
	/** The device's "device" line, or null for a closed handle or a device it does not have. */
	private static String[] device(SimServer s, int device)
	{
		if (s == null) {
			return null;
		}
		Vector v = s.rows("device");
		return (device < 0 || device >= v.size()) ? null : (String[])v.elementAt(device);
	}

	private static int names(HarmonyServerHandle server, int field, byte[][][] names, int[] numNames, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		Vector v = s.rows("device");
		names[0] = new byte[v.size()][];
		for (int i = 0; i < v.size(); i++) {
			String[] r = (String[])v.elementAt(i);
			names[0][i] = SimServer.bytes(r.length > field ? r[field] : r[0]);
		}
		numNames[0] = v.size();
		return HarmonyNBTicket.finish(ticket, 0);
	}

	public int getPrettyDeviceNameList(HarmonyServerHandle server, byte[][][] names, int[] numNames, HarmonyNBTicket ticket)
	{
		return names(server, 0, names, numNames, ticket);
	}

	public int getDeviceNameList(HarmonyServerHandle server, byte[][][] names, int[] numNames, HarmonyNBTicket ticket)
	{
		return names(server, 1, names, numNames, ticket);
	}

	/** Device events go to callback until ticket is cancelled. */
	public int getEvents(HarmonyServerHandle server, HarmonyDeviceCallback callback, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		if (s == null || callback == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		if (ticket == null || !ticket.watch()) {
			return SimServer.kRefused;
		}
		s.queue().watchDevices(server, callback, ticket);
		return 0;
	}

	/** The device's current events: one while it is paused, none otherwise. */
	public int getCurrentEvents(HarmonyServerHandle server, int device, int[][] eventIDs, byte[][][] messages, int[] numEvents, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		if (device(s, device) == null) {
			return HarmonyNBTicket.finish(ticket, s == null ? SimServer.kBadHandle : SimServer.kNotFound);
		}
		boolean paused = s.queue().isPaused(device);
		eventIDs[0] = paused ? new int[] { SimQueue.kPausedEvent } : new int[0];
		messages[0] = paused ? new byte[][] { SimServer.bytes(SimQueue.kPausedMessage) } : new byte[0][];
		numEvents[0] = eventIDs[0].length;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	public int pause(HarmonyServerHandle server, int device, HarmonyNBTicket ticket)
	{
		return setPaused(server, device, true, ticket);
	}

	public int resume(HarmonyServerHandle server, int device, HarmonyNBTicket ticket)
	{
		return setPaused(server, device, false, ticket);
	}

	private static int setPaused(HarmonyServerHandle server, int device, boolean paused, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		String[] d = device(s, device);
		if (d == null) {
			return HarmonyNBTicket.finish(ticket, s == null ? SimServer.kBadHandle : SimServer.kNotFound);
		}
		s.queue().pause(device, d[0], paused);
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Prints a server page (3: the font list) as a job. */
	public int printPage(HarmonyServerHandle server, int device, int page, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		String title = s == null ? null : s.value("page", String.valueOf(page), null);
		if (device(s, device) == null || title == null) {
			return HarmonyNBTicket.finish(ticket, s == null ? SimServer.kBadHandle : SimServer.kNotFound);
		}
		s.queue().printPage(title, server.mUser);
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
