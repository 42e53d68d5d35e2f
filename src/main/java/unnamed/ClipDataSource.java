/*
 * Exposes a clip's description, its content object, a link URI, a content URI, and a release of
 * its permission.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipDataSource {
   ClipDescription getClipDescription();

   Object getContent();

   Uri getLinkUri();

   void releasePermission();

   Uri getUri();
}
