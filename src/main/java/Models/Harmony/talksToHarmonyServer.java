/*
 * Lets callers end any object holding Harmony sessions through close.
 */
package Models.Harmony;

public interface talksToHarmonyServer {
    public void close();
}
