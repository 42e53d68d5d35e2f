package unnamed;

import android.app.Activity;

/**
 * Callbacks for status text and for numeric progress, plus release.
 */
public interface ProgressListener {
    void onMessage(String str);

    void onProgress(int i);

    void release();

    /** The activity that shows the progress, for questions asked during the work; none by default. */
    default Activity getActivity() {
        return null;
    }
}
