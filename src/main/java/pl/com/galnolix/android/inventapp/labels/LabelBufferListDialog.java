package pl.com.galnolix.android.inventapp.labels;

import pl.com.galnolix.android.inventapp.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ClickListener;
import unnamed.InventApp;
import unnamed.LabelBufferClickListener;
import unnamed.LabelPagerAdapter;
import unnamed.PageListener;
import unnamed.ProtoHelpers;
import unnamed.UiHelpers;

/**
 * Dialog listing the label buffers of the configured hosts, one tab per host.
 */
public class LabelBufferListDialog extends DialogFragment {

    public ViewPager labelPager;
    public TabLayout tabLayout;

    /**
     * pos is the zero-based page, and host ids start at 1, so page 0 is host 1.
     */
    public final void updatePageState(int pos) {
        TAppInvent app = (TAppInvent) InventApp.app;
        int hostId = pos + 1;

        int tabSelectedColor = app.getStatusColor(hostId);
        tabLayout.setSelectedTabIndicatorColor(tabSelectedColor);
        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_item_text_normal), tabSelectedColor);

        // Mobile printer pages hide the first button and relabel the second one.
        if (mobilePrinterHostIds.contains(hostId)) {
            // remove print button for mobile printer
            firstButton.setVisibility(View.GONE);
            secondButton.setText(R.string.host_properties);

        } else {
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setText(R.string.delete);
        }
    }
    
    // buttons of dialog
    public MaterialButton firstButton;
    public MaterialButton secondButton;

    /**
     * Stays null until onCreateView, unless it is set beforehand.
     */
    public List enabledHostIds;
    public HashSet mobilePrinterHostIds;

    public LabelBufferListDialog() {
        super();
        enabledHostIds = null;
        mobilePrinterHostIds = new HashSet();
    }
    
    @SuppressLint("InflateParams")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contents = requireActivity().getLayoutInflater().inflate(R.layout.dialog_label_list, null);

        tabLayout = contents.findViewById(R.id.sliding_tabs);
        labelPager = contents.findViewById(R.id.label_pager);
        MaterialButton ePreviewBtn = contents.findViewById(R.id.btn_preview);
        firstButton = contents.findViewById(R.id.btn_print);
        secondButton = contents.findViewById(R.id.btn_ok);

        if (enabledHostIds == null) {
            // Enabled hosts are the ids 1 to KKServer/Quantity whose Enable flag is set. For
            // example, quantity 3 with only Host2 enabled gives [2].
            int clients_quantity = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "KKServer/Quantity", 1);
            List list = new ArrayList();
            for (int i = 1; i <= clients_quantity; i++) {

                if (InventApp.getPrefs().getBoolean("KKServer/Host" + i + "/Enable", false)) {
                    list.add(i);
                }
            }
            enabledHostIds = list;
        }

        int clients_quantity = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "KKServer/Quantity", 1);
        LabelPagerAdapter adapter = new LabelPagerAdapter(getChildFragmentManager());
        adapter.fragments = new ArrayList();
        adapter.titles = new ArrayList();

        // Every configured host gets a tab, including disabled ones, so tab i-1 is always host i.
        for (int i = 1; i <= clients_quantity; i++) {

            String title = UiHelpers.appendIntToString(i, "KKS");

            boolean isMobilePrinter = InventApp.getPrefs().getBoolean("KKServer/Host" + i + "/MobilePrinter", false);
            if (isMobilePrinter) {
                title = UiHelpers.appendIntToString(i, "PR");
                mobilePrinterHostIds.add(Integer.valueOf(i));
            }

            Fragment fragment = new LabelListFragment();
            Bundle args = new Bundle();
            args.putInt("hostId", i);
            args.putBoolean("isEnable", enabledHostIds.contains(Integer.valueOf(i)));
            args.putBoolean("isMobilePrinter", isMobilePrinter);
            fragment.setArguments(args);

            adapter.titles.add(title);
            adapter.fragments.add(fragment);
        }

        labelPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(labelPager);

        int hostId = InventApp.getPrefs().getInt("SelectedKKSerwer", 1);
        for (int i = 1; i <= clients_quantity; i++) {
            // Tabs of disabled hosts still exist but cannot be clicked.
            if (!enabledHostIds.contains(i)) {
                TabLayout.Tab tabViewHolder = tabLayout.getTabAt(i - 1);
                Objects.requireNonNull(tabViewHolder);
                tabViewHolder.view.setClickable(false);
            }
        }

        labelPager.setCurrentItem(hostId - 1);
        // Called directly because the page listener is only added on the next line, after the
        // first page is chosen.
        updatePageState(hostId - 1);

        labelPager.addOnPageChangeListener(new PageListener(2, this));

        Objects.requireNonNull(getDialog()).setCancelable(true);

        // With no enabled host, all three buttons are disabled and get no click listeners.
        if (enabledHostIds.isEmpty()) {
            ePreviewBtn.setEnabled(false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
        } else {
            ePreviewBtn.setOnClickListener(new LabelBufferClickListener(this, 0));
            firstButton.setOnClickListener(new LabelBufferClickListener(this, 1));
            secondButton.setOnClickListener(new ClickListener(25, this));
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, getDialog().getWindow());
            // requestFeature must come before the dialog content is set, which is why it is called
            // here.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return contents;
    }

    public LabelBufferListDialog(int i) {
    }

}
