/*
 * Opens a connection to a Harmony server and, as the caller chooses, up to four sessions on it:
 * JOBM, ATTR, CLDF and LOCL. The constructor connects first, and can start a server monitor whose
 * callback reaches notify(Object) and then the ServerDeadListener objects. It then opens each
 * requested session without blocking and keeps the pending ticket next to the handle in parallel
 * arrays. The get*handle methods wait on a ticket the first time they are called and then drop it.
 * close() tears everything down once and sets a flag that makes the getters return null. Two
 * static helpers open short-lived connections to check readiness and read the version.
 */
package Models.Harmony;

import Core.Assistants.PerformanceTuning;

import com.efi.harmony10.HarmonyATTR;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony10.HarmonyJOBM;
import com.efi.harmony10.HarmonyLOCL;
import com.efi.harmony10.HarmonyNB;
import com.efi.harmony10.HarmonySERVER;
import com.efi.harmony_core.HarmonyNBCallback;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonyServerInfo;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_efi_color.HarmonyCLDF;

import java.util.Enumeration;
import java.util.Vector;

// Contains the handles to a Harmony server.
public class HandleMaker implements talksToHarmonyServer, HarmonyNBCallback
{
				// makes for smoother calls to handles[] elements
				private static final int SERVER=100;
				/**
				 * JOBM, ATTR, CLDF and LOCL are the indexes 0 to 3 into the four-slot handles[]
				 * and tickets[] arrays.
				 */
				private static final int JOBM=0;
				private static final int ATTR=1;
				private static final int CLDF=2;
				private static final int LOCL=3;

				// for passing in to Harmony APIs
				private static final byte[] username=("admin").getBytes();
				/**
				 * Only the CLDF openSession call uses application and userlevel, and userlevel is
				 * passed as null.
				 */
				private static final byte[] application=("EDIT").getBytes();
				private static final byte[] userlevel=null;
				private static final byte[] locale=("en").getBytes();
				/**
				 * Only the LOCL openSession call uses locale and encoding.
				 */
				private static final byte[] encoding=("ISO8859_1").getBytes();

				// interfaces to the Harmony server
				private HarmonyINIT hi=new HarmonyINIT();
				private HarmonyLOCL hl=new HarmonyLOCL();
				private HarmonyCLDF hc=new HarmonyCLDF();
				private HarmonyATTR ha=new HarmonyATTR();
				private HarmonyJOBM hj=new HarmonyJOBM();
				private HarmonyNB hn=new HarmonyNB();
				private HarmonySERVER hs=new HarmonySERVER();

				// handles
				protected HarmonyServerHandle server=null;
				/**
				 * Holds every handle returned by getAnotherServerHandle() so that close() can
				 * disconnect it later.
				 */
				protected Vector moreServerHandles=new Vector();
				/**
				 * When tickets[i] is non-null, session i was opened without blocking and nobody
				 * has waited on it yet. The matching getter blocks on the ticket and then sets it
				 * to null.
				 */
				private HarmonySessionHandle handles[]=null;
				private HarmonyNBTicket tickets[]=null;
				/**
				 * Non-null only while server monitoring is running, which happens only when the
				 * constructor's jobm flag is true.
				 */
				private HarmonyNBTicket mServerMonitor=null;	// for the HarmonyINIT.monitorServer() callback

				private Thread monitor=null;
				private Vector listeners=new Vector();
				/**
				 * Set to true at the end of close(). After that the getters and listener
				 * registration print an error and return early.
				 */
				private boolean bHasBeenClosed=false;

				/**
				 * Kept so that getAnotherServerHandle() can log in again with the same password.
				 */
				private String mPassword;
				/**
					* @param deviceName device name used to open the CLDF session
					* @param cldfSetting
					*		the CLDF session setting; use -1 here to default to setting 2
					*
					* @param locl set to true to open a LOCL handle
					* @param pollSeconds the number of seconds between server response checks when jobm=true
					*
					* @throws HarmonyException if the server could not be contacted or a session could not be opened.
					*
					* note that if this method throws an exception, this HandleMaker object is invalid
					*/
				public HandleMaker(String ip,String deviceName,int deviceIndex,String password,boolean jobm,boolean attr,boolean cldf,int cldfSetting, boolean locl,int pollSeconds,int timeoutSeconds) throws HarmonyException
				{
						// password must not be null, because getBytes() is called on it when
						// connecting. getServerVersion passes an empty string.
						mPassword = password;	// cache the password for use whenever we need to connect another time
						// Checked before anything is allocated, so a failure here leaves nothing
						// to tear down.
						if (ip == null) { throw new HarmonyException("ip is null",0,HarmonyException.HarmonyResult); }
						// allocate handles
						handles=new HarmonySessionHandle[4];
						tickets=new HarmonyNBTicket[4];

						for (int i=0;i<4;i++) { handles[i]=null; tickets[i]=null; }

						int result=0;

						// first, connect to the server
						server=new HarmonyServerHandle();

						if (PerformanceTuning.kTuneHarmony) { PerformanceTuning.markTime("HandleMaker:constructor(), 1"); }
						// connectToServer fills in server as an output parameter. Throughout this
						// class a result of 0 means success.
						result=hi.connectToServer(ip.getBytes(),HandleMaker.username,mPassword.getBytes(),server,null);

						if (result!=0)
						{
									// The connect call sits outside the try block below, so a
									// failed connect throws without calling close(). Nothing has
									// been opened yet at this point.
									server=null;
									throw new HarmonyException("Unable to connect to Fiery at " + ip + ". This HandleMaker is no longer valid",result,HarmonyException.HarmonyResult);
						}

						if (PerformanceTuning.kTuneHarmony) { PerformanceTuning.markTime("HandleMaker:constructor(), 2"); }
						// monitor the server; notify() is called back when it stops responding
						if (jobm)
						{
									// The monitor is started before the try block, so if a session
									// later fails to open, close() still cancels the monitor
									// through mServerMonitor. The registered callback is this
									// object.
									HarmonyINIT harm=new HarmonyINIT();
									HarmonyNB hnb=new HarmonyNB();

									mServerMonitor=new HarmonyNBTicket();
									byte[] nbr = new byte[1];
									harm.monitorServer(server,pollSeconds,timeoutSeconds,mServerMonitor);
									hnb.registerCallback(mServerMonitor, nbr, this);
						}

						if (PerformanceTuning.kTuneHarmony) { PerformanceTuning.markTime("HandleMaker:constructor(), 3"); }
						// If any session fails to open, the catch calls close(), which cancels the
						// monitor, closes the sessions already opened and disconnects the server,
						// and then the exception is rethrown.
						try
						{
								if (jobm)
								{
											// try to allocate the jobm handle using a non-blocking call
											handles[JOBM]=new HarmonySessionHandle();
											tickets[JOBM]=new HarmonyNBTicket();
											// openSession returns at once. tickets[JOBM] stays
											// pending until getJOBMhandle() blocks on it.
											result=hj.openSession(server,handles[JOBM],tickets[JOBM]);

											if (result!=0)
											{
														handles[JOBM]=null;
														throw new HarmonyException("Error opening JOBM session, error = " + result,result,HarmonyException.HarmonyResult);
											}

											// DEBUG - query the version
											int[] major = new int[1];
											int[] minor = new int[1];
											hj.query_api_version(server, major, minor, null);
											System.out.println("Harmony JOBM version = " + major[0] + " " + minor[0]);
								}

								if (PerformanceTuning.kTuneHarmony) { PerformanceTuning.markTime("HandleMaker:constructor(), 4"); }
								// attempt to open ATTR with a non-blocking call
								if (attr)
								{
											handles[ATTR]=new HarmonySessionHandle();
											tickets[ATTR]=new HarmonyNBTicket();
											result=ha.openSession(server,handles[ATTR],tickets[ATTR]);

											if (result!=0)
											{
														handles[ATTR]=null;
														throw new HarmonyException("Error opening ATTR session, error = " + result,result,HarmonyException.HarmonyResult);
											}

											// aw, hell.. let's just wait for this sucker to open so we don't get into threading trouble
											// in the JobTicket since links between jobs and attributes is not guaranteed
											result=hn.block(tickets[ATTR]);

											if (result!=0)
											{
														handles[ATTR]=null;
														throw new HarmonyException("Error waiting for ATTR session, error = " + result,result,HarmonyException.HarmonyResult);
											}
											tickets[ATTR]=null;
								}

								if (PerformanceTuning.kTuneHarmony) { PerformanceTuning.markTime("HandleMaker:constructor(), 5"); }
								// open the cldf session with a non-blocking call
								// default to setting 2 if -1 passed in
								if (cldf)
								{
											// Only -1 is replaced. For example, cldfSetting -1
											// becomes 2, and any other value is passed through
											// unchanged.
											if (cldfSetting==-1) { cldfSetting=2; }
											handles[CLDF]=new HarmonySessionHandle();
											tickets[CLDF]=new HarmonyNBTicket();
											// deviceName must not be null when cldf is true. CLDF
											// failures are reported with the ColorDefaultStatus
											// result type instead of HarmonyResult.
											result=hc.openSession(server,deviceName.getBytes(),application,userlevel,username,mPassword.getBytes(),cldfSetting,handles[CLDF],tickets[CLDF]);

											if (result!=0)
											{
														handles[CLDF]=null;
														throw new HarmonyException("Error opening CLDF session, error = " + result,result,HarmonyException.ColorDefaultStatus);
											}
								}

								if (PerformanceTuning.kTuneHarmony) { PerformanceTuning.markTime("HandleMaker:constructor(), 6"); }
								// open the LOCL session with a non-blocking call
								if (locl)
								{
											handles[LOCL]=new HarmonySessionHandle();
											tickets[LOCL]=new HarmonyNBTicket();
											// The session uses deviceIndex together with the fixed
											// locale and encoding bytes.
											result=hl.openSession(server,deviceIndex,locale,encoding,handles[LOCL],tickets[LOCL]);

											if (result!=0)
											{
														handles[LOCL]=null;
														throw new HarmonyException("Error opening LOCL session, error = " + result,result,HarmonyException.HarmonyResult);
											}
								}
						}
						catch (HarmonyException e)	// tear down the handles if we failed to build this HandleMaker
						{
									System.err.println("One or more handles could not be created.  This HandleMaker is now invalid.");
									// After close() the object counts as closed, so if the caller
									// kept a reference, its getters would return null.
									close();
									throw e;
						}

						if (PerformanceTuning.kTuneHarmony) { PerformanceTuning.markTime("HandleMaker:constructor(), 7"); }
				}

				// server monitor callback: tells the listeners the server is dead
				public void notify (Object local_state) { sendServerDead("I am not feeling well"); }

				/**
				 * Returns the primary handle, which is null after close().
				 */
				public HarmonyServerHandle getServerHandle() { return server; }
				/**
				 * Opens an extra connection to the host stored in the primary handle, using the
				 * default username and the cached password. Each new handle is added to
				 * moreServerHandles so close() disconnects it. Returns null after close().
				 */
				public HarmonyServerHandle getAnotherServerHandle() throws HarmonyException
				{
						if (bHasBeenClosed)
						{
									System.err.println("Can't access a HandleMaker after it's been closed()!!!");
									return null;
						}

						HarmonyServerHandle server2=new HarmonyServerHandle();
						int result=hi.connectToServer(server.hostname.getBytes(),HandleMaker.username,mPassword.getBytes(),server2,null);

						if (result!=0)
						{
									server2=null;
									throw new HarmonyException("Unable to connect again to Fiery at " + server.hostname + ". error = " + result,result,HarmonyException.HarmonyResult);
						}

						moreServerHandles.addElement(server2);
						return server2;
				}

				/**
				 * Waits for the session lazily. The first call blocks on the pending ticket,
				 * clears it and returns the handle, and later calls return the handle at once. If
				 * the session was never requested, both slots are null and the method returns
				 * null.
				 */
				public HarmonySessionHandle getJOBMhandle() throws HarmonyException
				{
						if (bHasBeenClosed)
						{
									System.err.println("Can't access a HandleMaker after it's been closed()!!!");
									return null;
						}

						if (tickets[JOBM]==null) { return handles[JOBM]; }

						int result=0;
						result=hn.block(tickets[JOBM]);

						if (result!=0)
						{
									// If the wait fails, the handle is dropped, so close() will
									// not try to close that session.
									handles[JOBM]=null;
									throw new HarmonyException("Error waiting for JOBM session, error = " + result,result,HarmonyException.HarmonyResult);
						}

						tickets[JOBM]=null;
						return handles[JOBM];
				}

				/**
				 * Works the same way as getJOBMhandle(). The ticket is normally already cleared,
				 * because the constructor blocked on ATTR.
				 */
				public HarmonySessionHandle getATTRhandle() throws HarmonyException
				{
						if (bHasBeenClosed)
						{
									System.err.println("Can't access a HandleMaker after it's been closed()!!!");
									return null;
						}

						if (tickets[ATTR]==null) { return handles[ATTR]; }

						int result=0;
						result=hn.block(tickets[ATTR]);

						if (result!=0)
						{
									handles[ATTR]=null;
									throw new HarmonyException("Error waiting for ATTR session, error = " + result,result,HarmonyException.HarmonyResult);
						}

						tickets[ATTR]=null;
						return handles[ATTR];
				}

				/**
				 * Works the same way as getJOBMhandle(), but for the LOCL slot.
				 */
				public HarmonySessionHandle getLOCLhandle() throws HarmonyException
				{
						if (bHasBeenClosed)
						{
									System.err.println("Can't access a HandleMaker after it's been closed()!!!");
									return null;
						}

						if (tickets[LOCL]==null) { return handles[LOCL]; }

						int result=0;
						result=hn.block(tickets[LOCL]);

						if (result!=0)
						{
									handles[LOCL]=null;
									throw new HarmonyException("Error waiting for LOCL session, error = " + result,result,HarmonyException.HarmonyResult);
						}

						tickets[LOCL]=null;
						return handles[LOCL];
				}

				/**
				 * Works the same way as getJOBMhandle(), except that a failed wait is reported
				 * with the ColorDefaultStatus result type.
				 */
				public HarmonySessionHandle getCLDFhandle() throws HarmonyException
				{
						if (bHasBeenClosed)
						{
									System.err.println("Can't access a HandleMaker after it's been closed()!!!");
									return null;
						}

						if (tickets[CLDF]==null) { return handles[CLDF]; }

						int result=0;
						result=hn.block(tickets[CLDF]);

						if (result!=0)
						{
									handles[CLDF]=null;
									throw new HarmonyException("Error waiting for CLDF session, error = " + result,result,HarmonyException.ColorDefaultStatus);
						}

						tickets[CLDF]=null;
						return handles[CLDF];
				}

				/** command the server to reboot */
				public void rebootServer() throws HarmonyException
				{
						int result=0;
						// reboot, restart and clear each act on the primary server handle with a
						// null ticket and do not check bHasBeenClosed.
						result=hs.reboot(server,null);

						if (result!=0) { throw new HarmonyException("Error trying to reboot server, error = " + result,result,HarmonyException.HarmonyResult); }
				}

				/** command the server to restart */
				public void restartServer() throws HarmonyException
				{
						int result=0;
						result = hs.restart(server,null);

						if (result!=0) { throw new HarmonyException("Error trying to restart server, error = " + result,result,HarmonyException.HarmonyResult); }
				}

				/** command the server to clear */
				public void clearServer() throws HarmonyException
				{
					int result=0;
					result = hs.clear(server,null);

					if (result!=0) { throw new HarmonyException("Error trying to clear server, error = " + result,result,HarmonyException.HarmonyResult); }
				}

				public HarmonyServerInfo getServerInfo() throws HarmonyException
				{
						// A one-element array acts as the output slot that getInfo fills in, and
						// hsi[0] is returned.
						HarmonyServerInfo[] hsi=new HarmonyServerInfo[1];

						int result=0;
						result = hs.getInfo(server,hsi,null);

						if (result!=0) { throw new HarmonyException("Error trying to get server info, error = " + result,result,HarmonyException.HarmonyResult); }
						return hsi[0];
				}

				// listeners for when Harmony/the Fiery dies
				public void registerServerDeadListener(ServerDeadListener listening)
				{
						// Listeners can no longer be added once the object is closed.
						if (bHasBeenClosed)
						{
									System.err.println("Can't access a HandleMaker after it's been closed()!!!");
									return;
						}

						if (listening==null) { System.err.println("Null listener passed to RegisterListener()"); return; }

						// contains() stops a listener from being added twice, so each registered
						// listener is notified once.
						synchronized (listeners) { if (!listeners.contains(listening)) { listeners.addElement(listening); } }
				}

				public void unRegisterServerDeadListener(ServerDeadListener notListening)
				{
						if (notListening==null) { System.err.println("Null listener passed to UnRegisterListener()"); return; }

						// removeElement removes the first match and returns true, so the loop
						// keeps going until no copy is left.
						synchronized (listeners) { while(listeners.removeElement(notListening)) {} }
				}

				private void sendServerDead(String message)
				{
					// The listeners lock is held while every listener runs, so a register or
					// unregister call from another thread waits until the whole notification has
					// finished.
					synchronized (listeners)
					{
								ServerDeadListener l;
								Enumeration e = listeners.elements();
								while ( e.hasMoreElements() )
								{
										l = (ServerDeadListener) e.nextElement();
										l.serverDead(server.hostname,message);
								}
					}
				}

				// closes the Harmony connection
				public void close()
				{
				 		// Makes close() idempotent. The constructor's failure path and finalize()
				 		// can both call it safely.
				 		if (bHasBeenClosed) return;
						if(mServerMonitor!=null){
						    // shut down the server monitoring callback
						    HarmonyNB hnb = new HarmonyNB();
						    // The monitor is cancelled and then waited on before any session or
						    // the server connection is closed.
						    hnb.cancel(mServerMonitor);
						    hnb.block(mServerMonitor);
						    mServerMonitor = null;
						}
						// destroy handles
						if (handles[JOBM] != null)
						{
									hj.closeSession(handles[JOBM],null);
						}
						// The slot is cleared whether or not a session was open. The tickets array
						// is left unchanged.
						handles[JOBM]=null;

						if (handles[ATTR] != null) { ha.closeSession(handles[ATTR],null); }
						handles[ATTR]=null;

						if (handles[CLDF] != null) { hc.closeSession(handles[CLDF],null); }
						handles[CLDF]=null;

						if (handles[LOCL] != null) { hl.closeSession(handles[LOCL],null); }
						handles[LOCL]=null;


						// The sessions were opened on this handle, so they are closed above before
						// it is disconnected.
						if (server != null) { hi.disconnectFromServer(server,null); }
						server=null;

						// close any server handle not closed in the initial constructor
						Enumeration e = moreServerHandles.elements();
						// The extra handles are disconnected but stay in the vector. The flag set
						// next keeps this from running a second time.
						while (e.hasMoreElements()) { hi.disconnectFromServer((HarmonyServerHandle)e.nextElement(),null); }

						bHasBeenClosed=true;
				}

				/**
				 * Only does work if close() has not already been called.
				 */
				public void finalize() throws Throwable { close(); }


                /**
                 * Checks to see if a server is operational and yet to be converted to a Fiery.
                 *
                 * @param serverAddress   server to check
                 *
                 * @throws    HarmonyException
                 */
                public static synchronized boolean isServerReady(String serverAddress,String pw)
                    throws   HarmonyException
                {
                    // The connection uses these local credentials. Because the method is static
                    // synchronized, it shares the class lock with getServerVersion().
                    final String username="admin";
                    final String password="";

                    boolean ready = false;
                    HarmonyServerHandle server=new HarmonyServerHandle();
                    HarmonyINIT hi = new HarmonyINIT();
                    int result = hi.connectToServer( serverAddress.getBytes(), username.getBytes(), password.getBytes(), server, null );


                    // Disconnects only when the connection succeeded. A failed connect leaves
                    // ready false.
                    if ( result == 0 )
                    {
                        result = hi.serverIsReady( server, null );
                        if ( result == 0 )
                        {
                            ready = true;
                        }

                        hi.disconnectFromServer(server,null);
                    }

                    return ready;
                }

                /**
                 * Gets the server's version.
                 *
                 * @param serverAddress   server to check
                 *
                 * @return Server version string
                 */
                public static synchronized String getServerVersion(String serverAddress)
                {
                    String version = null;

                    if ( serverAddress != null )
                    {
                        HarmonyServerInfo hsi = null;
                        HandleMaker handleMaker = null;
                        try
                        {
                            // open only the server connection, without any sessions, and get the server info
                            handleMaker = new HandleMaker( serverAddress, null, 0, "", false, false, false, -1, false, 0, 0 );
                            hsi = handleMaker.getServerInfo();
                        }
                        catch ( HarmonyException hex )
                        {
                        }
                        finally
                        {
                            // The finally block closes the temporary connection on both the
                            // success and the failure path.
                            if ( handleMaker != null )
                            {
                                handleMaker.close();
                                handleMaker = null;
                            }
                        }

                        // Returns null unless the info and its name are both present. Otherwise
                        // the version is built from hsi.version.
                        if ( hsi != null && hsi.name != null )
                        {
                            version = new String( hsi.version );
                        }
                    }

                    return version;
                }
}
