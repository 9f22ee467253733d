// Stand-in for the print server behind the maker's client API (a device that is not rebuilt):
// the state of the simulated servers, loaded from a data file (system property harmony.stub.data,
// default stubs/harmony-stub.txt). Each line is "address|type|field|field..."; '#' starts a comment.
// Only loopback addresses are served. Every class of the stand-in API reads and changes this state,
// so a change made on one connection is seen by the next call on any other.
package com.efi.harmony_core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SimServer
{
	public static final String kDataProperty = "harmony.stub.data";
	public static final String kDefaultData = "stubs/harmony-stub.txt";

	// Result codes of the stand-in API (0 is success).
	public static final int kNoServer = -1;		// the address is not served
	public static final int kBadPassword = -2;	// a non-empty password that is not the admin's
	public static final int kBadHandle = -3;	// a null, closed or never-opened handle or session
	public static final int kNotFound = -4;		// no such job, device, page or file
	public static final int kRefused = -5;		// any other request the server does not take

	private static ScheduledThreadPoolExecutor mThread;
	private SimQueue mQueue;

	private static Hashtable mServers = new Hashtable();
	private static String mLoadedFrom;

	public String mAddress;
	private Hashtable mTables = new Hashtable();

	private SimServer(String address)
	{
		mAddress = address;
	}

	/** The served server at address, or null when the data file serves no such address. */
	public static synchronized SimServer get(String address)
	{
		String file = System.getProperty(kDataProperty, kDefaultData);
		if (!file.equals(mLoadedFrom)) {
			load(file);
		}
		return address == null ? null : (SimServer)mServers.get(address);
	}

	/** The server a connected handle is on, or null for a null, closed or never-opened handle. */
	public static SimServer of(HarmonyServerHandle handle)
	{
		if (handle == null || !(handle.m_socket instanceof SimServer)) {
			return null;
		}
		return (SimServer)handle.m_socket;
	}

	/** The server a session is open on, or null for a null, closed or never-opened session. */
	public static SimServer of(HarmonySessionHandle session)
	{
		return session == null ? null : of(session.server_handle);
	}

	/** Every served server, in the order of the data file. */
	public static synchronized Vector all()
	{
		get(null);
		Vector v = new Vector();
		for (int i = 0; i < mOrder.size(); i++) {
			v.addElement(mServers.get(mOrder.elementAt(i)));
		}
		return v;
	}

	/**
	 * Every served server as the maker's native discovery library answers: address "t3rm" name
	 * "t3rm", each device's pretty name followed by "d8rm", then "t3rm"; one after the other.
	 */
	public static synchronized String nativeServers()
	{
		Vector servers = all();
		StringBuffer answer = new StringBuffer();
		for (int i = 0; i < servers.size(); i++) {
			SimServer s = (SimServer)servers.elementAt(i);
			answer.append(s.mAddress).append("t3rm").append(s.info(0)).append("t3rm");
			Vector devices = s.rows("device");
			for (int d = 0; d < devices.size(); d++) {
				answer.append(((String[])devices.elementAt(d))[0]).append("d8rm");
			}
			answer.append("t3rm");
		}
		return answer.toString();
	}

	private static Vector mOrder = new Vector();

	private static void load(String file)
	{
		mServers = new Hashtable();
		mOrder = new Vector();
		mLoadedFrom = file;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\|", -1);
				if (parts.length < 2 || !parts[0].startsWith("127.")) {
					continue;
				}
				SimServer s = (SimServer)mServers.get(parts[0]);
				if (s == null) {
					s = new SimServer(parts[0]);
					mServers.put(parts[0], s);
					mOrder.addElement(parts[0]);
				}
				String[] fields = new String[parts.length - 2];
				System.arraycopy(parts, 2, fields, 0, fields.length);
				s.rows(parts[1]).addElement(fields);
			}
			in.close();
		}
		catch (Exception e) {
			System.err.println("stand-in server: cannot read " + file + ": " + e);
		}
	}

	/** The live rows of one type (a Vector of String[], the fields after address and type). */
	public synchronized Vector rows(String type)
	{
		Vector v = (Vector)mTables.get(type);
		if (v == null) {
			v = new Vector();
			mTables.put(type, v);
		}
		return v;
	}

	/** The first row of a type whose first field is key, or null. */
	public synchronized String[] row(String type, String key)
	{
		Vector v = rows(type);
		for (int i = 0; i < v.size(); i++) {
			String[] r = (String[])v.elementAt(i);
			if (r.length > 0 && r[0].equals(key)) {
				return r;
			}
		}
		return null;
	}

	/** The second field of the first row of a type whose first field is key, or dflt. */
	public String value(String type, String key, String dflt)
	{
		String[] r = row(type, key);
		return (r == null || r.length < 2) ? dflt : r[1];
	}

	/** A field of this server's "server" line (name, version, admin password), "" when missing. */
	public String info(int field)
	{
		Vector v = rows("server");
		String[] r = v.isEmpty() ? null : (String[])v.elementAt(0);
		return (r == null || r.length <= field) ? "" : r[field];
	}

	/** This server's jobs, job log, device states and notification requests. */
	public synchronized SimQueue queue()
	{
		if (mQueue == null) {
			mQueue = new SimQueue(this);
		}
		return mQueue;
	}

	/**
	 * Runs task on the stand-in server's own thread after millis; tasks due at the same time run
	 * in the order they were given. Notifications are delivered from this thread.
	 */
	public static synchronized void later(long millis, Runnable task)
	{
		if (mThread == null) {
			mThread = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
				public Thread newThread(Runnable r)
				{
					Thread t = new Thread(r, "stand-in server");
					t.setDaemon(true);
					return t;
				}
			});
		}
		mThread.schedule(task, millis, TimeUnit.MILLISECONDS);
	}

	/** Opens a session on a connected server handle. */
	public static int open(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		if (of(server) == null || session == null) {
			return HarmonyNBTicket.finish(ticket, kBadHandle);
		}
		session.server_handle = server;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Closes an open session. */
	public static int close(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		if (of(session) == null) {
			return HarmonyNBTicket.finish(ticket, kBadHandle);
		}
		session.server_handle = null;
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Reads a byte array from a caller up to its first NUL; null gives null. */
	public static String str(byte[] b)
	{
		if (b == null) {
			return null;
		}
		int n = 0;
		while (n < b.length && b[n] != 0) {
			n++;
		}
		try {
			return new String(b, 0, n, "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e) {
			return new String(b, 0, n);
		}
	}

	/** The bytes the server hands back for a string (UTF-8, no NUL), null for null. */
	public static byte[] bytes(String s)
	{
		if (s == null) {
			return null;
		}
		try {
			return s.getBytes("UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}
}
