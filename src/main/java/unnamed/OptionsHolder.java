package unnamed;

import android.content.Context;

/** The shared options and application context of the last set-up (DispatchFunction kind 5). */
public final class OptionsHolder {
    public static final OptionsHolder INSTANCE = new OptionsHolder();

    public Options options;
    public Context context;

    private OptionsHolder() {
    }
}
