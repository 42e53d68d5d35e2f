/*
 * Shows a dialog with one tab per configured label server, each holding a LabelListFragment, and
 * lets the user pick a server, send that server's buffered labels, or print them. The tab count
 * comes from the "KKServer/Quantity" preference and the starting tab from "SelectedKKSerwer". Tabs
 * whose server number is missing from enabledServers are made non-clickable, and an empty list
 * disables all three buttons. Send and print close the dialog, show a WaitDialog and run on a new
 * thread that reports through a ProgressReporter. A tab index plus one is used throughout as the
 * server number.
 */
package pl.com.galnolix.android.inventapp.labels;

import unnamed.InventApp;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.com.galnolix.android.dialogs.WaitDialog;
import pl.com.galnolix.android.progress.ProgressReporter;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public class LabelBufforListDialog extends DialogFragment {
    /**
     * Receives the picked 1-based server number when OK is pressed.
     */
    ServerPickListener listener;

    //zakladki
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * 1-based server numbers the user may act on; any other server's tab is made non-clickable.
     */
    List<Integer> enabledServers;

    public LabelBufforListDialog () {
        // With an empty list, every tab is non-clickable and all buttons are disabled.
        this(new ArrayList<>(), null);
    }

    public LabelBufforListDialog (List<Integer> enabledServers, ServerPickListener listener) {
        this.listener = listener;
        this.enabledServers = enabledServers;
    }

    /**
     * Titles and fragments are kept in two parallel lists; addPage appends to both, so the same
     * index gives a page's title and fragment.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        private int lastPosition = -1;

        public TabPagerAdapter(FragmentManager fm) {
            // The 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
            // visible page is resumed.
            super(fm, 1);
        }

        // Fragment strony o podanej pozycji
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addPage(String title, Fragment fragment) {
            titles.add(title);
            fragments.add(fragment);
        }

        // Liczba stron
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Tytul strony
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * The page is zero-based, but colors are looked up by server number, so page 0 uses server 1's
     * color. Unselected tab text is black; the selected text and the indicator take the server
     * color.
     */
    private void applyTabColor (int page) {
        int color = TAppInvent.getInstance().getServerColor(page + 1);
        tabLayout.setSelectedTabIndicatorColor(color);
        tabLayout.setTabTextColors(getResources().getColor(R.color.black), color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tworzenie okna
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_label_buffor, null);

        // zakladki
        tabLayout = view.findViewById(R.id.label_tabs);
        viewPager = view.findViewById(R.id.label_pager);
        // If the preference is missing, one server is assumed.
        int q = InventApp.getPrefs().getInt("KKServer/Quantity", 1);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Example: q = 3 and enabledServers = [1, 3] give tabs KKS1, KKS2 and KKS3, and the KKS2
        // fragment is created with false.
        for (int i = 1; i <= q; ++i) adapter.addPage("KKS" + i, LabelListFragment.newInstance(i, enabledServers.contains(i)));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The stored value is 1-based, so one is subtracted; the default of 1 gives page 0.
        int page = InventApp.getPrefs().getInt ("SelectedKKSerwer", 1) - 1;
        // This runs after setupWithViewPager because the tabs exist only once the pager is
        // attached. Tab i - 1 belongs to server i.
        for (int i = 1; i <= q; ++i)
            if(!enabledServers.contains(i)) {
                Objects.requireNonNull(tabLayout.getTabAt(i - 1)).view.setClickable(false);
            }
        // The page-change listener is added only after this, so the color for the starting page is
        // applied directly.
        viewPager.setCurrentItem(page);
        applyTabColor(page);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                applyTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        Objects.requireNonNull(getDialog()).setCancelable(true);

        // Obsluga przyciskow
        MaterialButton okButton = view.findViewById(R.id.btn_label_buffor_ok);
        MaterialButton sendToKKButton = view.findViewById(R.id.btn_label_buffor_send);
        MaterialButton printButton = view.findViewById(R.id.btn_label_buffor_print);
        if(enabledServers.size() == 0) {
            okButton.setEnabled(false);
            sendToKKButton.setEnabled(false);
            printButton.setEnabled(false);
        } else {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Converts the zero-based tab to a server number. commit() writes the choice
                    // at once, so the dialog opens on this tab next time.
                    int position = tabLayout.getSelectedTabPosition() + 1;
                    SharedPreferences p = InventApp.getPrefs();
                    p.edit().putInt("SelectedKKSerwer", position).commit();
                    listener.onPickServer (position);
                    dismiss();
                }
            });


            sendToKKButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    // Progress is shown in a WaitDialog owned by the activity, because this dialog
                    // has already been dismissed.
                    final WaitDialog w = new WaitDialog(requireActivity());
                    w.setTitle(R.string.dialog_product_details_stage_adding);
                    w.show();
                    final ProgressReporter reporter = new ProgressReporter(w, getActivity());
                    // Sending runs off the main thread, and the WaitDialog stays up until the
                    // reporter is closed.
                    new Thread(() -> runAdding (reporter), "OnPrintLabelListener").start();
                }

                private void runAdding(ProgressReporter reporter) {
                    try {
                        int position = tabLayout.getSelectedTabPosition() + 1;
                        reporter.setMessage(InventApp.app.getString(R.string.dialog_product_details_stage_adding));
                        // The buffer is cleared only when sendLabels returns true, so labels from
                        // a failed send stay for another try. An empty buffer only shows an info
                        // message.
                        if (TAppInvent.getInstance().getLabelBuffer (position).size() > 0) {
                            if(TAppInvent.getInstance().sendLabels(TAppInvent.getInstance().getLabelBuffer(position), position, reporter, getActivity()))
                                TAppInvent.getInstance().getLabelBuffer (position).clear();
                        } else {
                            TAppInvent.notifier.showInfo(getActivity(), R.string.label_list_empty);
                        }
                    } finally {
                        // finally closes the reporter even if sending throws, so the wait dialog
                        // never stays open.
                        reporter.close();
                    }
                }
            });

            printButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    final WaitDialog w = new WaitDialog(requireActivity());
                    w.setTitle(R.string.dialog_product_details_stage_printing);
                    w.show();
                    final ProgressReporter reporter = new ProgressReporter(w, getActivity());
                    // Printing goes through the same wait-dialog and background-thread path as
                    // sending.
                    new Thread(() -> runPrinting (reporter), "OnPrintLabelListener").start();
                }

                private void runPrinting(ProgressReporter reporter) {
                    try {
                        int position = tabLayout.getSelectedTabPosition() + 1;
                        reporter.setMessage(InventApp.app.getString(R.string.dialog_product_details_stage_printing));
                        // The 1-based server number picks which server's labels are printed.
                        TAppInvent.getInstance().printLabels (reporter, position);
                    } finally {
                        reporter.close();
                    }
                }
            });
        }


        // Ustawienie przezroczystego tla okna
        if(getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background leaves only the inflated layout visible, and no
            // title bar is drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return view;
    }
}
