package com.google.android.gms.oss.licenses;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the licence list fragment of Play Services OSS licenses (not served). Holds only
 * what unnamed.LicenseListAdapter reads: the resources and package name of the licence data.
 */
public class zzp extends Fragment {
    public final Source Q = new Source();

    public static final class Source {
        public Object resources;
        public Object packageName;
    }
}
