/*
 * Dialog fragment hosting a ViewPager2 linked to a TabLayout, configured from the arguments built
 * by newInstance. The start page comes from those arguments or, after recreation, from the page
 * that onSaveInstanceState stored under the same key. selectPage leaves only the chosen page
 * visible and posts tasks to show it. applyWindowState follows the keyboard height reported
 * through the dialog window's insets and debounces hideRunnable.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import androidx.recyclerview.widget.RecyclerView;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;

import unnamed.BitmapSource;
import unnamed.FragmentPreDrawListener;
import unnamed.InventApp;
import unnamed.PageShowTask;
import unnamed.SettingsViewModel;
import com.google.android.material.tabs.TabLayoutMediator;
import unnamed.TabsClickListener;
import unnamed.TabsDelayedTask;
import unnamed.TabsFragmentTask;
import unnamed.TabsPageCallback;
import unnamed.TabsPagerAdapter;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.lifecycle.ViewModelProvider;
import unnamed.WindowInsetsHandler;

public class TabsFragment extends DialogFragment {

    public String key = "";
    public int initialPosition;
    public int printerNumber;
    public TabLayout tabLayout;  // TabLayout instance
    public int titleTab1;
    public int titleTab2;
    public int messageTab1;
    public int messageTab2;
    public ViewPager2 viewPager;
    public int lastPosition;
    public boolean animate;
    public boolean isMainDataExchange;

    public SettingsViewModel viewModel;

    public WindowInsetsHandler insetsListener;

    /**
     * Packs every value into the argument bundle, so a fragment recreated by the system gets them
     * back in onCreate.
     */
    public static TabsFragment newInstance(int initialPosition, int printerNumber
            , int titleTab1, int titleTab2
            , int messageTab1, int messageTab2, String key, boolean isMainDataExchange) {
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putInt("initialPosition", initialPosition);
        args.putInt("printerNumber", printerNumber);
        args.putInt("titleTab1", titleTab1);
        args.putInt("titleTab2", titleTab2);
        args.putInt("messageTab1", messageTab1);
        args.putInt("messageTab2", messageTab2);
        args.putBoolean("isMainDataExchange", isMainDataExchange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // With activity scope, the same instance goes to every fragment of this activity and
        // outlives this dialog.
        viewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 2132017507);
        screenHeight = getResources().getDisplayMetrics().heightPixels;


        // Without arguments, the fields keep their defaults: empty key, position 0 and zero
        // resource ids.
        if (getArguments() != null) {
            key = getArguments().getString("key");
            initialPosition = getArguments().getInt("initialPosition");
            printerNumber = getArguments().getInt("printerNumber");
            titleTab1 = getArguments().getInt("titleTab1");
            titleTab2 = getArguments().getInt("titleTab2");
            messageTab1 = getArguments().getInt("messageTab1");
            messageTab2 = getArguments().getInt("messageTab2");
            isMainDataExchange = getArguments().getBoolean("isMainDataExchange");
        }

        // Restore the saved position
        if (savedInstanceState != null) {
            // A saved page overrides the argument, so recreation keeps the tab the user was on.
            initialPosition = savedInstanceState.getInt("initialPosition");
        }

        lastPosition = -1;
        animate = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host_setting_tabs, container, false);

        // ViewPager2 setup
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);

        RecyclerView.Adapter adapter;
        // Mode 0 when isMainDataExchange is set, otherwise mode 1; TabsDialogPreference always
        // passes false.
        if (isMainDataExchange) {
           adapter = new TabsPagerAdapter(this, requireActivity(), 0);
        } else {
           adapter = new TabsPagerAdapter(this, requireActivity(), 1);
        }

        viewPager.setAdapter(adapter);
        // With every page created up front, selectPage can find a view for each index, not only
        // the current and adjacent ones.
        viewPager.setOffscreenPageLimit(adapter.getItemCount()); // Keep all fragments alive
        viewPager.setCurrentItem(initialPosition); // Set initial tab

        // Connect ViewPager2 and TabLayout

        new TabLayoutMediator(tabLayout, viewPager, new BitmapSource(this)).attach();
        // Added after setCurrentItem, so the page-change and pre-draw listeners start from the
        // initial page.
        viewPager.getViewTreeObserver().addOnPreDrawListener(new FragmentPreDrawListener(1, this));

        viewPager.registerOnPageChangeCallback(new TabsPageCallback(2, this));


        if (savedInstanceState != null) {
            // Runs only on recreation; posting defers the task until after this setup returns.
            viewPager.post(new TabsFragmentTask(this, 2));
        }

        // Handle button clicks
        MaterialButton btnQuantity = view.findViewById(R.id.btn_quantity);
        MaterialButton buttonFinish = view.findViewById(R.id.btn_finish);
        MaterialButton buttonCancel = view.findViewById(R.id.btn_cancel);

        btnQuantity.setOnClickListener(new TabsClickListener(this, 0));
        buttonFinish.setOnClickListener(new TabsClickListener(this, 1));
        buttonCancel.setOnClickListener(new TabsClickListener(this, 2));

        return view;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the current position
        outState.putInt("initialPosition", viewPager.getCurrentItem());
    }

    /**
     * One shared instance, so applyWindowState can cancel a pending post before scheduling it
     * again.
     */
    public final TabsDelayedTask hideRunnable =
            new TabsDelayedTask(1, this);

    /**
     * Makes the page at position the only visible one. Nothing changes when that page has no view,
     * when the pager has no adapter, or when the fragment manager lookup throws
     * IllegalStateException, which is only logged.
     */
    public final void selectPage(int position) {
        View pageView = null;
        try {
            Fragment fragment =
                    getParentFragmentManager().findFragmentByTag("f" + position);
            if (fragment != null) pageView = fragment.getView();
        } catch (IllegalStateException e) {
                InventApp.logger.log(
                Level.WARNING, e.getMessage(), e);
        }
        if (pageView != null) {
            if (viewPager.getAdapter() != null) {
                for (int i = 0; i < viewPager.getAdapter().getItemCount(); i++) {
                    if (i != position) {
                        Fragment fragment = getParentFragmentManager().findFragmentByTag("f" + i);
                        if (fragment != null && fragment.getView() != null) {
                            // INVISIBLE keeps each hidden page's layout space, unlike GONE.
                            fragment.getView().setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else return;
            pageView.setVisibility(View.VISIBLE);
            // Snapshot of animate, so the posted PageShowTask sees the value at call time even if
            // animate changes before it runs.
            boolean shouldAnimate = animate;
            pageView.post(new PageShowTask(this, shouldAnimate, position, pageView));
            // keepVisible starts true, so this follow-up task is scheduled 300 ms later unless
            // that flag has been cleared.
            if (shouldAnimate || keepVisible) {
                pageView.postDelayed(
                        new TabsFragmentTask(this, 3), 300);
            }
        }
    }

    public int screenHeight = 0;
    public int tabOffset = 0;
    public int selectedTab = -1;
    public int windowVisibility = -1;
    public int pendingPosition = -1;
    /**
     * Uptime in milliseconds until which nonzero keyboard insets are filtered in applyWindowState.
     */
    public long suppressUntil = 0L;
    public int lastSelectedPage = -1;
    public int pendingTab = 0;
    public boolean keepVisible = true;

    /**
     * Takes the IME bottom inset from the listener in onCreateDialog and keeps it in
     * windowVisibility. View.VISIBLE equals 0, so the first branch is the keyboard-hidden case: it
     * opens a 240 ms window, detaches the inset animation callback and posts task 1 after 260 ms.
     * During that window, a nonzero inset returns early unless the activity has a focused view.
     * Every other case reschedules hideRunnable 220 ms ahead; for example, nonzero insets at 0,
     * 100 and 150 ms with no window open leave one run, at 370 ms.
     */
    public final void applyWindowState(int visibility, Dialog dialog) {
        windowVisibility = visibility;
        if (dialog.getWindow() != null) {
            View decor = dialog.getWindow().getDecorView();
            if (visibility == View.VISIBLE) {
                suppressUntil = SystemClock.uptimeMillis() + 240;
                ViewCompat.setWindowInsetsAnimationCallback(decor, null);
                decor.postDelayed(new TabsFragmentTask(this, 1), 260);
            }
            else if (SystemClock.uptimeMillis() < suppressUntil) {
                if (getActivity() == null || getActivity().getCurrentFocus() == null)
                    return;
            }

            decor.removeCallbacks(hideRunnable);
            decor.postDelayed(hideRunnable, 220);
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        // Back press and a touch outside the window both close the dialog.
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {

            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Transparent window background, so only the inflated layout's own background is drawn
            // over the dimmed screen.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Dims the content behind the dialog to 70%; FLAG_DIM_BEHIND is needed for dimAmount
            // to take effect.
            layoutParams.dimAmount = 0.7f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(layoutParams);

            View decor = dialog.getWindow().getDecorView();
            // The keyboard height (IME bottom inset, 0 when hidden) drives applyWindowState.
            final Dialog d = dialog;
            ViewCompat.setOnApplyWindowInsetsListener(decor, (v, insets) -> {
                // Math.max clamps the inset at 0. The insets are returned unconsumed, so the views
                // below still receive them.
                applyWindowState(Math.max(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom, 0), d);
                return insets;
            });

            insetsListener = new WindowInsetsHandler(this, d);
            // Installed once here; applyWindowState removes it when the inset drops to 0.
            ViewCompat.setWindowInsetsAnimationCallback(dialog.getWindow().getDecorView(), insetsListener);

            // Stops the window from fitting itself to the system bars, so the listeners above
            // handle the insets.
            WindowCompat.setDecorFitsSystemWindows(dialog.getWindow(), false);

            // The keyboard starts hidden, and ADJUST_RESIZE asks the window to resize when the
            // keyboard appears.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }
        return dialog;
    }
}
