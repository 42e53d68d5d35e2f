package unnamed;

/**
 * Where a scanned or typed code came from. The code is the mode of the pending pick when a code
 * matches several products (DocumentEditListener's DocumentAction: 2 for a typed code, which
 * completes its callback when nothing is picked; 4 for the camera, which is always answered).
 */
public enum EditSource {
    DOCUMENT_EDIT(2),
    CAMERA_FRAGMENT(4);

    public final int code;

    EditSource(int code) {
        this.code = code;
    }
}
