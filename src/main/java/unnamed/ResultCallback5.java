/*
 * Single-method callback that receives one ResultPayload per call.
 */
package unnamed;

public interface ResultCallback5 {
    void onResult(ResultPayload result);
}
