package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Runs on the password login's worker thread: reads the operators into the state (filter), which
 * the login (DispatchTask2 case 0) checks the entered login against (kind 0 = first load,
 * 1 = refresh).
 */
public final class StateLoadTask implements Runnable {
    public final BackgroundStateHolder holder;
    public final int kind;

    public StateLoadTask(BackgroundStateHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            CustomerList operators = new CustomerList(((TAppInvent) InventApp.app).database.getOperators(false).items);
            DocumentState state = holder.getState();
            holder.setState(new DocumentState(false, false, state.forced, operators, state.sort, state.page, state.cursor, state.attempt));
        } catch (Exception e) {
            InventApp.logger.log(Level.SEVERE, "[StateLoadTask] " + e.getMessage(), e);
            DocumentState state = holder.getState();
            holder.setState(new DocumentState(false, false, state.forced, state.filter, state.sort, state.page, ErrorResults.fromException(e), state.attempt + 1));
        }
    }
}
