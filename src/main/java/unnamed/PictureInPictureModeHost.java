/*
 * Lets listeners subscribe to and unsubscribe from picture-in-picture mode changes.
 */
package unnamed;

public interface PictureInPictureModeHost {

    void addOnPictureInPictureModeChangedListener(Consumer2 listener);

    void removeOnPictureInPictureModeChangedListener(Consumer2 listener);
}
