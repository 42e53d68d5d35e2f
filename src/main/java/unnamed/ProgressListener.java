package unnamed;

/**
 * Callbacks for status text and for numeric progress, plus release.
 */
public interface ProgressListener {
    void onMessage(String str);

    void onProgress(int i);

    void release();
}
