package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Runs on the operator list's worker thread: reads the active operators and the operator
 * profiles from the database into the state (kind 0 = first load, 1 = refresh).
 */
public final class OperatorLoadTask implements Runnable {
    public final StateManager stateManager;
    public final int kind;

    public OperatorLoadTask(StateManager stateManager, int kind) {
        this.stateManager = stateManager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            CustomerList operators = new CustomerList(app.database.getOperators(true).items);
            CustomerList profiles = new CustomerList(app.database.getOperatorProfiles().items);
            stateManager.setState(stateManager.getState().withLoaded(operators, profiles));
        } catch (Exception e) {
            InventApp.logger.log(Level.SEVERE, "[OperatorLoadTask] " + e.getMessage(), e);
            stateManager.setState(stateManager.getState().withError(ErrorResults.fromException(e)));
        }
    }
}
