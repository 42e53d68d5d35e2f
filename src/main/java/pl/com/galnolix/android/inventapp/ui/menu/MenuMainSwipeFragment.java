package pl.com.galnolix.android.inventapp.ui.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import unnamed.AppScope;
import unnamed.CallbackDispatcher;
import unnamed.CoroutineBuilders;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.MainScreenSection;
import unnamed.MenuPagerAdapter;
import unnamed.PageTransformer;
import unnamed.StartupCoroutine;
import unnamed.UiHelpers;
import pl.com.galnolix.android.inventapp.R;

/**
 * Fragment wyświetlający menu główne z możliwością przeciągania między stronami za pomocą ViewPager.
 * Komponenty:
 * - ViewPager obsługujący przełączanie między stronami
 * - Adapter ze stroną Menu Niestandardowego i MenuMainFragment
 */
public class MenuMainSwipeFragment extends Fragment {
    public ViewPager viewPager;
    /**
     * Not stored in the arguments. An instance recreated by the framework through the no-arg
     * constructor always has false.
     */
    public final boolean loadAsync;

    public MenuMainSwipeFragment() {
        loadAsync = false;
    }

    /**
     * Tworzy widok fragmentu
     *
     * @param inflater           Obiekt do "inflacji" layoutu
     * @param container          Kontener nadrzędny
     * @param savedInstanceState Poprzedni stan instancji
     * @return Zainflowowany widok fragmentu
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_main_pager, container, false);

        viewPager = rootView.findViewById(R.id.pager_menu_main);

        // Pages are nested in this fragment, so they use the child fragment manager.
        FragmentManager fragmentManager = getChildFragmentManager();

        ArrayList<Fragment> fragments = new ArrayList<>();
        // Page order matters: index 0 is the custom menu and index 1 the main menu.
        // restoreDefaultMenu treats page 1 as the main menu.
        fragments.add(new CustomMenuMainFragment());
        fragments.add(MenuMainFragment.newInstance(MainScreenSection.MAIN, DocumentType.dtFrozenInventory));

        MenuPagerAdapter pagerAdapter = new MenuPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        // In async mode the startup coroutine runs on the application context and reports back
        // through the dispatcher. Otherwise the default page is selected at once.
        if (loadAsync) {
            Context context = requireContext();
            CallbackDispatcher callback = new CallbackDispatcher(26, this);
            Context applicationContext = context.getApplicationContext();
            CoroutineBuilders.launch(AppScope.scope, null, null, new StartupCoroutine(applicationContext, callback, null, 0), 3);
        } else {
            restoreDefaultMenu(true);
        }

        viewPager.setPageTransformer(false, new PageTransformer());

        return rootView;
    }

    /**
     * Przywraca domyślne menu
     */
    public final void restoreDefaultMenu(boolean smoothScroll) {
        SharedPreferences preferences = InventApp.getPrefs();
        int defaultMenuPage = 1;
        // DefaultMenu holds an option code; UiHelpers.findLifecycleState gives its state (1-3,
        // unknown codes give 2), and the page is the option's ordinal, state - 1.
        int configuredPage = UiHelpers.findLifecycleState(preferences.getInt("DefaultMenu", 1)) - 1;
        // the pager has no third page, so that setting falls back to the main menu
        if (configuredPage != 2) {
            defaultMenuPage = configuredPage;
        }
        // Skips setCurrentItem when the pager is already on that page.
        if (viewPager.getCurrentItem() != defaultMenuPage) {
            viewPager.setCurrentItem(defaultMenuPage, smoothScroll);
        }
    }

    public MenuMainSwipeFragment(boolean loadAsync) {
        this.loadAsync = loadAsync;
    }
}
