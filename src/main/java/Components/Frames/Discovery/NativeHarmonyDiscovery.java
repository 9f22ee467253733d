/*
 * Loads the native library on construction, so getServers works only through an instance whose
 * loading succeeded.
 */
package Components.Frames.Discovery;

public class NativeHarmonyDiscovery{
   public NativeHarmonyDiscovery(){
      System.out.println("loading NativeHarmonyDiscovery");
      System.loadLibrary("NativeHarmonyDiscovery");
      System.out.println("loaded NativeHarmonyDiscovery");
   }
   
   public native String getServers(String T4Cmd,String T4Data );
}
