package unnamed;

/** Where a scanned or typed code came from. */
public enum EditSource {
    DOCUMENT_EDIT(0),
    CAMERA_FRAGMENT(1);

    public final int code;

    EditSource(int code) {
        this.code = code;
    }
}
