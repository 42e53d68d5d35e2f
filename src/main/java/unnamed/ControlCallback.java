package unnamed;

import java.util.concurrent.Executor;

/**
 * Executor on which camera control and session callbacks run.
 */
public interface ControlCallback extends Executor {
}
