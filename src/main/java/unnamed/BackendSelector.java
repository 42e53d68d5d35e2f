package unnamed;

import android.content.Context;

/**
 * Chooses which copy of an optional module to load, from the versions the reader finds.
 */
public interface BackendSelector {
    ModuleSelection createBackend(Context context, String moduleId, PreferenceReader reader);
}
