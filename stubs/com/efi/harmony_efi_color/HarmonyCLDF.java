// Stand-in for the print server maker's client API (not available here): the color default
// options of the simulated server (SimServer, "cldf" lines: key|default|value|value...). A session
// walks the keys (setNextKey, wrapping round after the last) and each key's values (getNextValue).
// setCurrentKey_setDefaultValue keeps a new default in the session; saveSettings makes the kept
// defaults the server's, seen by every later query.
package com.efi.harmony_efi_color;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

import java.util.Enumeration;
import java.util.Hashtable;

public class HarmonyCLDF
{
	/** A session's place in the walk and its defaults not yet saved. */
	private static class Cursor
	{
		int mKey = -1;
		int mValue = 0;
		Hashtable mPending = new Hashtable();
	}

	/** The settings set and the credentials are not used (the connection checked the password). */
	public int openSession(HarmonyServerHandle server, byte[] deviceName, byte[] application, byte[] userlevel, byte[] username, byte[] password, int set, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		if (SimServer.of(server) == null || session == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		session.server_handle = server;
		session.mState = new Cursor();
		return HarmonyNBTicket.finish(ticket, 0);
	}

	public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		if (cursor(session) == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		session.server_handle = null;
		session.mState = null;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Moves to the next key; kNotFound after the last one (the next call starts again at the first). */
	public int setNextKey(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		Cursor c = cursor(session);
		if (c == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		c.mKey++;
		c.mValue = 0;
		if (c.mKey >= SimServer.of(session).rows("cldf").size()) {
			c.mKey = -1;
			return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Copies the current key into key, ending it with a NUL; kRefused when it does not fit. */
	public int getCurrentKey(HarmonySessionHandle session, byte[] key, HarmonyNBTicket ticket)
	{
		String[] r = current(session);
		if (r == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		byte[] b = SimServer.bytes(r[0]);
		if (key == null || b.length >= key.length) {
			return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
		}
		System.arraycopy(b, 0, key, 0, b.length);
		key[b.length] = 0;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** The server's default value of the current key. */
	public int getDefaultValue(HarmonySessionHandle session, byte[][] value, HarmonyNBTicket ticket)
	{
		String[] r = current(session);
		if (r == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		value[0] = SimServer.bytes(r[1]);
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** The next value of the current key; kNotFound after the last one. */
	public int getNextValue(HarmonySessionHandle session, byte[][] value, HarmonyNBTicket ticket)
	{
		String[] r = current(session);
		if (r == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		Cursor c = cursor(session);
		if (2 + c.mValue >= r.length) {
			return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
		}
		value[0] = SimServer.bytes(r[2 + c.mValue]);
		c.mValue++;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Keeps value as the new default of key until saveSettings; kNotFound for an unknown key, kRefused for a value it does not have. */
	public int setCurrentKey_setDefaultValue(HarmonySessionHandle session, byte[] key, byte[] value, HarmonyNBTicket ticket)
	{
		Cursor c = cursor(session);
		if (c == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		String k = SimServer.str(key);
		String v = SimServer.str(value);
		String[] r = SimServer.of(session).row("cldf", k);
		if (r == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
		}
		for (int i = 2; i < r.length; i++) {
			if (r[i].equals(v)) {
				c.mPending.put(k, v);
				return HarmonyNBTicket.finish(ticket, 0);
			}
		}
		return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
	}

	public int saveSettings(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		Cursor c = cursor(session);
		if (c == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		SimServer s = SimServer.of(session);
		synchronized (s) {
			for (Enumeration e = c.mPending.keys(); e.hasMoreElements(); ) {
				String k = (String)e.nextElement();
				s.row("cldf", k)[1] = (String)c.mPending.get(k);
			}
		}
		c.mPending.clear();
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** The walk state of an open session, or null for a null, closed or never-opened one. */
	private static Cursor cursor(HarmonySessionHandle session)
	{
		if (SimServer.of(session) == null || !(session.mState instanceof Cursor)) {
			return null;
		}
		return (Cursor)session.mState;
	}

	/** The row of the session's current key, or null when the session is not on a key. */
	private static String[] current(HarmonySessionHandle session)
	{
		Cursor c = cursor(session);
		if (c == null) {
			return null;
		}
		SimServer s = SimServer.of(session);
		synchronized (s) {
			return (c.mKey < 0 || c.mKey >= s.rows("cldf").size()) ? null : (String[])s.rows("cldf").elementAt(c.mKey);
		}
	}
}
