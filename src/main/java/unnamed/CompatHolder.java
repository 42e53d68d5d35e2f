package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Holds values for an owner that cannot keep them itself. Kind 13 carries the parts of an input
 * content (its uri, description and optional link) on releases without the platform class; the
 * other form only keeps a reference to its owner.
 */
public final class CompatHolder {
    public final int kind;
    public final Object owner;
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public CompatHolder(int kind, Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = kind;
        this.owner = null;
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }

    public CompatHolder(Object owner) {
        this.kind = 0;
        this.owner = owner;
        this.contentUri = null;
        this.description = null;
        this.linkUri = null;
    }
}
