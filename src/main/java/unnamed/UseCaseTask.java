/*
 * Defers one of several actions so it can run later as a Runnable. It stores a target and five
 * untyped arguments, and mode decides how they are cast and used. Modes 0 to 2 treat the target as
 * a UseCaseScreen and the arguments as use-case name, config, reader, options and list. They log
 * the event, store the use case in attachState and refresh the session. Any other mode hands its
 * arguments to MultiStateHolder.handleEntry.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UseCaseTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;

    public UseCaseTask(Object target, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public final void run() {
        // Arguments are cast only here, so arguments that do not match the mode fail with a
        // ClassCastException when run, not at construction.
        switch (this.mode) {
            case 0: {
                UseCaseScreen ucs = (UseCaseScreen)this.target;
                String a1 = (String)this.arg1;
                UseCaseConfig a2 = (UseCaseConfig)this.arg2;
                DataReader a3 = (DataReader)this.arg3;
                UseCaseOptions a4 = (UseCaseOptions)this.arg4;
                List a5 = (List)this.arg5;
                ucs.log("Use case " + a1 + " RESET", null);
                ucs.attachState.updateUseCase(a1, a2, a3, a4, a5);
                // The session is closed before it is reset and then updated, so the update runs on
                // a fresh session built from the use case stored just above.
                ucs.closeSession();
                ucs.resetSession();
                ucs.updateSession();
                // The screen is reopened only if its state equals 9 after the reset.
                if (ucs.state == 9) {
                    ucs.reopen();
                }

                return;
            }
            case 1: {
                UseCaseScreen ucs = (UseCaseScreen)this.target;
                String a1 = (String)this.arg1;
                UseCaseConfig a2 = (UseCaseConfig)this.arg2;
                DataReader a3 = (DataReader)this.arg3;
                UseCaseOptions a4 = (UseCaseOptions)this.arg4;
                List a5 = (List)this.arg5;
                ucs.log("Use case " + a1 + " UPDATED", null);
                ucs.attachState.updateUseCase(a1, a2, a3, a4, a5);
                ucs.updateSession();
                return;
            }
            case 2: {
                UseCaseScreen ucs = (UseCaseScreen)this.target;
                String a1 = (String)this.arg1;
                UseCaseConfig a2 = (UseCaseConfig)this.arg2;
                DataReader a3 = (DataReader)this.arg3;
                UseCaseOptions a4 = (UseCaseOptions)this.arg4;
                List a5 = (List)this.arg5;
                ucs.log("Use case " + a1 + " ACTIVE", null);
                // Assumes useCases is a LinkedHashMap, and any other map type throws a
                // ClassCastException here.
                LinkedHashMap map = (LinkedHashMap)ucs.attachState.useCases;
                UseCaseState k = (UseCaseState)map.get(a1);
                // A new state is created only when the name is absent, so an existing entry keeps
                // its object and only gets its active flag set.
                if (k == null) {
                    k = new UseCaseState(a2, a3, a4, a5);
                    map.put(a1, k);
                }

                k.active = true;
                ucs.attachState.updateUseCase(a1, a2, a3, a4, a5);
                ucs.updateSession();
                return;
            }
            // Reached for every mode other than 0, 1 and 2, for example 3 or -1.
            default: {
                MultiStateHolder msh = (MultiStateHolder)this.target;
                CameraSession cs1 = (CameraSession)this.arg1;
                CameraSession cs2 = (CameraSession)this.arg2;
                Releasable b1 = (Releasable)this.arg3;
                Releasable b2 = (Releasable)this.arg4;
                Map.Entry s = (Map.Entry)this.arg5;
                msh.handleEntry(cs1, cs2, b1, b2, s);
                return;
            }
        }
    }
}
