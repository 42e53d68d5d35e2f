/*
 * Holds a TabLayout together with a public flag for a pending selection.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutHelper {
    public boolean selectionPending;

    public final TabLayout tabLayout;

    public TabLayoutHelper(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

}
