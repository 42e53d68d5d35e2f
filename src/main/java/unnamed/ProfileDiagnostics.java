package unnamed;

/**
 * Told what the profile installer did: a compressed profile was found, and the result code of an
 * install with its detail (a throwable for the failure codes).
 */
public interface ProfileDiagnostics {
    void onProfileCompressed();

    void onResultReceived(int code, Object data);
}
