/*
 * Resolves the main-thread coroutine dispatcher once, during class initialization, and keeps it in
 * mainDispatcher. It takes the first factory from a fixed one-element list, checks any further
 * factories for null, and builds a dispatcher over a handler on the Android main looper. With no
 * factory or no main looper it fails instead, so the class cannot finish initializing without a
 * dispatcher.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final LooperHandlerDispatcher mainDispatcher;

    static {
        String property;
        Object obj;
        int i = RuntimeSettings.defaultValue;
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused) {
            property = null;
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator factories;
        try {
            factories = Arrays.asList(new MainLooperDispatcherFactory[]{new MainLooperDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        factories.getClass();
        IteratorSequence source = new IteratorSequence(1, factories);
        // The sequence is turned into a list so the first entry can be taken and the remaining
        // ones walked.
        Iterator it = SequenceUtils.toList(new OnceSequence(source)).iterator();
        if (it.hasNext()) {
            obj = it.next();
            if (it.hasNext()) {
                MainLooperDispatcherFactory firstFactory = (MainLooperDispatcherFactory) obj;
                firstFactory.getClass();
                do {
                    MainLooperDispatcherFactory nextFactory = (MainLooperDispatcherFactory) it.next();
                    nextFactory.getClass();
                } while (it.hasNext());
            }
        } else {
            obj = null;
        }
        MainLooperDispatcherFactory mainFactory = (MainLooperDispatcherFactory) obj;
        if (mainFactory != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                mainDispatcher = new LooperHandlerDispatcher(AsyncHandlers.create(mainLooper), false);
            } else {
                Assertions.fail("The main looper is not available");
                // The throw keeps the final field definitely assigned on every path that
                // completes; it is reached only if fail returns normally.
                throw null;
            }
        } else {
            Assertions.fail("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
            throw null;
        }
    }
}
