/*
 * Callbacks that receive each found server, progress text and search completion.
 */
package Components.Frames.Discovery;

public interface DiscoveryListener {

  public void addServer(ServerInfo serverInfo);
  
  public void searchProgress(String sSearchingString);

  public void searchComplete();
  
}
