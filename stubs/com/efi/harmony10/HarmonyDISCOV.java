// Stand-in for the print server maker's client API: discovery of the simulated servers.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyDiscoveredFiery;
import com.efi.harmony_core.HarmonyDiscoveryCallback;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.SimServer;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class HarmonyDISCOV
{
	/** An IPv4 address as a number, -1 when it is not one. */
	private static long number(String address)
	{
		String[] p = address.trim().split("\\.");
		if (p.length != 4) {
			return -1;
		}
		long n = 0;
		try {
			for (int i = 0; i < 4; i++) {
				int b = Integer.parseInt(p[i]);
				if (b < 0 || b > 255) {
					return -1;
				}
				n = n * 256 + b;
			}
		}
		catch (NumberFormatException e) {
			return -1;
		}
		return n;
	}

	/**
	 * Calls callback once for each served server whose address lies in [low, high], or for every
	 * one when both are null, before it returns.
	 */
	public int getFieryListExCallback(int timeoutSeconds, byte[] low, byte[] high, HarmonyDiscoveryCallback callback, HarmonyNBTicket ticket)
	{
		long lo = 0;
		long hi = 0xFFFFFFFFL;
		if (low != null || high != null) {
			lo = low == null ? -1 : number(SimServer.str(low));
			hi = high == null ? -1 : number(SimServer.str(high));
			if (lo < 0 || hi < 0) {
				return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
			}
		}
		if (callback == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
		}
		Vector servers = SimServer.all();
		for (int i = 0; i < servers.size(); i++) {
			SimServer s = (SimServer)servers.elementAt(i);
			long n = number(s.mAddress);
			if (n < lo || n > hi) {
				continue;
			}
			ByteArrayOutputStream names = new ByteArrayOutputStream();
			Vector devices = s.rows("device");
			for (int d = 0; d < devices.size(); d++) {
				byte[] b = SimServer.bytes(((String[])devices.elementAt(d))[0]);
				names.write(b, 0, b.length);
				names.write(0);
			}
			names.write(0);
			HarmonyDiscoveredFiery f = new HarmonyDiscoveredFiery();
			f.ip_address = SimServer.bytes(s.mAddress);
			f.server_name = SimServer.bytes(s.info(0));
			f.device_name = names.toByteArray();
			callback.notify(f);
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Every served server's name and address, in the out parameters names, addresses and num. */
	public int getFieryList(int timeoutSeconds, byte[][][] names, byte[][][] addresses, int[] num, HarmonyNBTicket ticket)
	{
		final Vector found = new Vector();
		getFieryListExCallback(timeoutSeconds, null, null, new HarmonyDiscoveryCallback() {
			public void notify(HarmonyDiscoveredFiery fiery)
			{
				found.addElement(fiery);
			}
		}, null);
		names[0] = new byte[found.size()][];
		addresses[0] = new byte[found.size()][];
		for (int i = 0; i < found.size(); i++) {
			names[0][i] = ((HarmonyDiscoveredFiery)found.elementAt(i)).server_name;
			addresses[0][i] = ((HarmonyDiscoveredFiery)found.elementAt(i)).ip_address;
		}
		num[0] = found.size();
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
