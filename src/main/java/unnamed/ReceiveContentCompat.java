/*
 * Static bridges to the platform View receive-content calls, converting between ContentInfoWrapper
 * and the platform ContentInfo.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ReceiveContentCompat
{
    public static String[] getMimeTypes(final View view) {
        return view.getReceiveContentMimeTypes();
    }
    
    public static ContentInfoWrapper receiveContent(final View view, final ContentInfoWrapper contentInfoWrapper) {
        final ContentInfo contentInfo = contentInfoWrapper.impl.toContentInfo();
        Objects.requireNonNull(contentInfo);
        final ContentInfo performReceiveContent = view.performReceiveContent(contentInfo);
        // null means the view consumed all the content. The same object means nothing was
        // consumed, so the original wrapper is returned without allocating a new one. Anything
        // else is the remainder, wrapped anew.
        if (performReceiveContent == null) {
            return null;
        }
        if (performReceiveContent == contentInfo) {
            return contentInfoWrapper;
        }
        return new ContentInfoWrapper(new PlatformContentInfoImpl(performReceiveContent));
    }
}
