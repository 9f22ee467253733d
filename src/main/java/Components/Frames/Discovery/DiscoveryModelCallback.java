/*
 * Declares a callback that receives one string encoding discovered server records.
 */
package Components.Frames.Discovery;

interface DiscoveryModelCallback {

  public void notify (  String nativeServerInfoString );

}
