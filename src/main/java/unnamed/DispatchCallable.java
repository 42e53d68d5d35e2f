/*
 * Runs one of four actions when called, chosen by kind, on the object passed in as arg. Kind 0
 * asks a yes/no question on an Activity and returns whether the answer was YES. Kind 1 opens an
 * exchange session. Kind 2 prepares and commits a CommitQueue. Every other kind reads a
 * LotControlProfile by external id. Any Throwable from these actions reaches the caller unwrapped
 * through sneakyThrow, so call() itself declares no checked exception.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class DispatchCallable implements Callable
{

    public final int kind;
    public final Object arg;

    public DispatchCallable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }


    @Override
    public final Object call() {
        try {
            switch (this.kind) {
                case 0:
                    // Returns Boolean true only for DialogResult2.YES; every other result gives
                    // false.
                    return TAppInvent.notifier.showQuestion((Activity) this.arg, R.string.dialog_title_attention, R.string.confirm_continue, false) == DialogResult2.YES;
                case 1: {
                    final ExchangeContext exchangeContext = (ExchangeContext) this.arg;
                    final ErrorWindowHelper notifier = TAppInvent.notifier;
                    // Kind 1 opens an exchange session that logs to the context's log.
                    return ((TAppInvent) InventApp.app).openExchangeSession(exchangeContext.handle, exchangeContext.logger);
                }
                case 2: {
                    final CommitQueue commitQueue = (CommitQueue) this.arg;
                    // prepare and the pending increment both happen while the queue's lock is
                    // held, so other code that synchronizes on that lock sees them together;
                    // commit runs only after the lock is released.
                    synchronized (commitQueue.lock) {
                        commitQueue.prepare();
                        ++commitQueue.pending;
                    }
                    return commitQueue.commit(false, true);
                }
                default: {
                    // The default branch expects an Integer; any other arg type fails here with
                    // ClassCastException.
                    final Integer externalId = (Integer) this.arg;
                    final ErrorWindowHelper notifier = TAppInvent.notifier;
                    final PosRepository database = ((TAppInvent) InventApp.app).database;
                    // String.valueOf on a null Integer gives the text "null", so the query then
                    // looks up that literal id.
                    final String id = String.valueOf(externalId);
                    QueryResult resultSet = null;
                    LotControlProfile lotControlProfile = null;
                    try {
                        try {
                            final ArrayList list = new ArrayList<>();
                            final String query = "SELECT * FROM LotControlProfile WHERE ExternalId = '" + id + "'";
                            resultSet = QueryRunner.query(database.database, query, list, LotControlProfile.getFieldTypes());
                            // Only the first matching row is read; when no row matches, the method
                            // returns null.
                            if (resultSet.next()) {
                                final ValueMap resultValues = resultSet.readRow();
                                lotControlProfile = new LotControlProfile(resultValues, false);
                            }
                        } catch (Exception ex) {
                            final Context applicationContext = InventApp.app.getApplicationContext();
                            throw new DataException2(applicationContext.getString(R.string.error_read_lot_control_profile), ex);
                        }
                    } finally {
                        // resultSet stays null when the query itself threw, so the close is
                        // guarded; otherwise it is closed on success and on failure alike.
                        if (resultSet != null) {
                            resultSet.close();
                        }
                    }
                    return lotControlProfile;
                }
            }
        } catch (Throwable t) {
            // sneakyThrow never returns, and the throw lets the compiler treat this path as ending
            // the method.
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
