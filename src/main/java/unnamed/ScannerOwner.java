package unnamed;

import com.honeywell.IExecutor;
import com.honeywell.Message;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * The Honeywell EDA scanner reader. It sends JSON-RPC requests to the bound scanner service
 * (ServiceBinder) and gets the events back through one ScannerEventExecutor per listener.
 */
public final class ScannerOwner {
    public final ServiceBinder binder;
    public boolean closed;
    private final Map<String, ScannerEventExecutor> executors = new HashMap<>();

    public ScannerOwner(ServiceBinder binder) {
        this.binder = binder;
    }

    private static String keyOf(ScannerListener listener, Class<?> type) {
        return System.identityHashCode(listener) + ":" + type.getName();
    }

    /** Registers listener for the events of the given listener type (ScannerListener.class, TriggerListener.class...). */
    public void addListener(ScannerListener listener, Class<?> type) {
        ScannerEventExecutor executor = new ScannerEventExecutor(this, type, listener);
        synchronized (executors) {
            executors.put(keyOf(listener, type), executor);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type.getSimpleName());
        Message request = ScannerCommands.create("scanner.addListener", params);
        request.callback = executor;
        execute(request);
    }

    public void removeListener(ScannerListener listener, Class<?> type) {
        ScannerEventExecutor executor;
        synchronized (executors) {
            executor = executors.remove(keyOf(listener, type));
        }
        if (executor == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type.getSimpleName());
        Message request = ScannerCommands.create("scanner.removeListener", params);
        request.callback = executor;
        execute(request);
    }

    /** Connects the scanner. */
    public void open() throws ScannerOpenException {
        Message response = execute(ScannerCommands.create("scanner.connect"));
        String error = response == null ? "Scanner service not connected" : ScannerCommands.errorOf(response);
        if (error != null) {
            throw new ScannerOpenException(error);
        }
    }

    /** Sets reader properties (DEC_* / NTF_* keys). */
    public void configure(Map<String, Object> properties) {
        ScannerCommands.check(execute(ScannerCommands.create("scanner.setProperties", properties)));
    }

    /** Claims the scanner for this app; "scanner.release" gives it back. */
    public void start() throws ScannerStartException {
        Message response = execute(ScannerCommands.create("scanner.claim"));
        String error = response == null ? "Scanner service not connected" : ScannerCommands.errorOf(response);
        if (error != null) {
            throw new ScannerStartException(error);
        }
    }

    /** Sends one request; null when the service is not bound. */
    public Message execute(Message request) {
        IExecutor service = binder.service;
        if (service == null) {
            return null;
        }
        try {
            return service.execute(request);
        } catch (RemoteException e) {
            Failures.throwRuntimeWrapped("An error occurred while communicating with the scanner service.", e);
            return null;
        }
    }
}
