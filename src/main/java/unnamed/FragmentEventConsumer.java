/*
 * Forwards one kind of host event to a FragmentManager, with the kind fixed at construction by
 * type: 0 is a configuration, 1 a trim-memory level, 2 a multi-window change and anything else a
 * picture-in-picture change. Each branch casts the event object and forwards it only when P()
 * returns true, passing false as the extra flag.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;

public final class FragmentEventConsumer implements Consumer2 {

    public final int type;
    public final FragmentManager fragment;

    public FragmentEventConsumer(FragmentManager fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        int type = this.type;
        FragmentManager fragment = this.fragment;
        // Every value other than 0, 1 and 2 reaches the default branch. An object of the wrong
        // class for the type fails its cast with ClassCastException.
        switch (type) {
            case 0:
                Configuration newConfig = (Configuration) object;
                if (fragment.P()) {
                    fragment.i(false, newConfig);
                }
                break;
            case 1:
                Integer level = (Integer) object;
                // 80 is the TRIM_MEMORY_COMPLETE level
                if (fragment.P() && level.intValue() == 80) {
                    fragment.m(false);
                }
                break;
            case 2:
                EnabledFlag multiWindowModeChangedInfo = (EnabledFlag) object;
                if (fragment.P()) {
                    fragment.n(multiWindowModeChangedInfo.enabled, false);
                }
                break;
            default:
                PictureInPictureModeInfo pictureInPictureModeChangedInfo = (PictureInPictureModeInfo) object;

                if (fragment.P()) {
                    fragment.s(pictureInPictureModeChangedInfo.inPictureInPictureMode, false);
                }
                break;
        }
    }
}
