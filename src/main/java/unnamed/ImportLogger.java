package unnamed;

import android.content.Context;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.product.ProductStockDetailsDialog;

/**
 * Multi-role helper; what the fields hold depends on kind:
 * <ul>
 * <li>23: exchange log; logger is the log, progress the ProgressListener that shows messages
 * marked for the user.</li>
 * <li>13: store choice after login (StoresDialog result); host is the MenuActivity, data the
 * operator.</li>
 * <li>27: stock details load for ProductStockDetailsDialog; host is the dialog, data the view shown
 * when there is no stock.</li>
 * <li>10: label server link; connection is the PrintConnection, logger its log.</li>
 * <li>17: unbounded queue (offer/poll/isEmpty).</li>
 * <li>20: data sets of an import (clients, warehouse).</li>
 * <li>0: toString helper of the owner class (add(value, name)).</li>
 * <li>1: field descriptor builder (name, properties); 14: backend lookup by context;
 * 15: provider of a cache.</li>
 * </ul>
 */
public final class ImportLogger implements ResultListener, Channel2, LazyValue {
    public final int kind;
    public Object host;
    public Object data;
    public Object logger;
    public Object progress;
    public Object connection;
    public Object listener;
    public Object name;
    public Object properties;
    public boolean flag;
    public final ConcurrentLinkedQueue<Object> queue;
    public final List<String> parts;

    public ImportLogger(int kind) {
        this.kind = kind;
        this.queue = kind == 17 ? new ConcurrentLinkedQueue<>() : null;
        this.parts = null;
    }

    /** Kind 1 (name) and 14 (context). */
    public ImportLogger(int kind, Object value) {
        this.kind = kind;
        this.queue = null;
        this.parts = null;
        if (kind == 1) {
            this.name = value;
        } else {
            this.host = value;
        }
    }

    /** Kind 23 (log, progress), 10 (connection, log), 15 and 20 (two data sets). */
    public ImportLogger(int kind, Object first, Object second) {
        this.kind = kind;
        this.queue = null;
        this.parts = null;
        switch (kind) {
            case 23:
                this.logger = first;
                this.progress = second;
                break;
            case 10:
                this.connection = first;
                this.logger = second;
                break;
            default:
                this.host = first;
                this.data = second;
                break;
        }
    }

    /** Kind 15: the transport's backend registry, from the context (host) and its config (data) providers. */
    @Override
    public Object get() {
        return new BackendRegistry((android.content.Context) ((LazyValue) host).get(), (CacheManager) ((LazyValue) data).get());
    }

    /** Kind 13 and 27: UI callbacks. */
    public ImportLogger(Object host, Object data, int kind, boolean flag) {
        this.kind = kind;
        this.queue = null;
        this.parts = null;
        this.host = host;
        this.data = data;
        this.flag = flag;
    }

    /** Kind 0: toString helper of owner. */
    public ImportLogger(Object owner) {
        this.kind = 0;
        this.queue = null;
        this.host = owner;
        this.parts = new ArrayList<>();
    }

    // === kind 23: exchange log ==================================================================

    /**
     * Writes to the log; with toUser the text also goes to the progress listener.
     */
    public void log(Level level, String message, boolean toUser) {
        if (logger != null) {
            ((Logger2) logger).logMessage(level, message);
        }
        if (toUser && progress != null) {
            ((ProgressListener) progress).onMessage(message);
        }
    }

    public void log(Level level, String message, Throwable error, boolean toUser) {
        logError(level, message, error, toUser);
    }

    public void logError(Level level, String message, Throwable error, boolean toUser) {
        if (logger != null) {
            ((Logger2) logger).logError(level, message, error);
        }
        if (toUser && progress != null) {
            ((ProgressListener) progress).onMessage(message);
        }
    }

    public void logError(Level level, String message, Throwable error) {
        logError(level, message, error, false);
    }

    /** An error at SEVERE level. */
    public void logError(String message, Throwable error, boolean toUser) {
        logError(Level.SEVERE, message, error, toUser);
    }

    public void logMessage(Level level, String message) {
        log(level, message, false);
    }

    // === kind 17: queue =========================================================================

    public boolean offer(Object value) {
        return queue.offer(value);
    }

    public Object poll() {
        return queue.poll();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    // === kind 0: toString helper =================================================================

    public ImportLogger add(Object value, String fieldName) {
        parts.add(fieldName + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        if (kind == 0) {
            return host.getClass().getSimpleName() + "{" + String.join(", ", parts) + "}";
        }
        return super.toString();
    }

    // === kind 14: backend lookup =================================================================

    /**
     * No transport backend is registered in the manifest of this app, so every name gives null.
     */
    public CctBackendFactory getFactory(String backendName) {
        return null;
    }

    // === kind 10: label server ===================================================================

    /**
     * Asks the label server for its state (blad, ostrzezenie, zajety, wersja).
     */
    public ServerStatus readStatus() throws JSONException, IOException {
        JSONObject order = new JSONObject();
        order.put("order", "status");
        return new ServerStatus(((PrintConnection) connection).sendRequest(order));
    }

    // === kind 13: store chosen after login =======================================================

    @Override
    public void onResult(Object result) {
        if (kind == 13) {
            MenuActivity activity = (MenuActivity) host;
            if (result instanceof StoreInfo) {
                ((TAppInvent) InventApp.app).setActiveStore((StoreInfo) result);
            }
            activity.showMenuSwipe((Operator) data);
        }
    }

    // === kind 27: stock details ==================================================================

    /**
     * Reads the stock of the dialog's product in all stores from the server.
     */
    @Override
    public Object receive() throws IOException, DataException2 {
        ProductStockDetailsDialog dialog = (ProductStockDetailsDialog) host;
        SyncController session = null;
        try {
            session = ((TAppInvent) InventApp.app).openExchangeSession(null, InventApp.logger);
            return session.readProductStock2(dialog.productModel, ((TAppInvent) InventApp.app).database.getAllStores());
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
    }

    @Override
    public void send(Object result) {
        ProductStockDetailsDialog dialog = (ProductStockDetailsDialog) host;
        View emptyView = (View) data;
        List<?> rows = result instanceof List ? (List<?>) result : new ArrayList<>();
        ((List) dialog.adapter.data).clear();
        ((List) dialog.adapter.data).addAll(rows);
        dialog.adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        dialog.updateSummary();
    }
}
