/*
 * Builds a main-menu screen whose buttons come from the "CustomMenuButtons" preference, a JSON
 * array of integer codes that are mapped to MenuButton values in stored order. ADD_BUTTON is
 * always appended after the stored buttons, and saveCustomMenuButtons writes the list back as
 * codes without it, so a save followed by a reload gives the same list. onCreateView also picks
 * one of two layouts, wires the header views to click and long-click handlers and fills the user
 * and company labels. onResume refreshes the parameters button each time the screen returns.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ActionHandler;
import unnamed.BlinkItemAnimator;
import unnamed.ClickListener;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.MenuLongClickListener;
import unnamed.MenuAdapter;
import unnamed.MenuButton;
import unnamed.MenuClickListener;

public class CustomMenuMainFragment extends MenuMainFragment {

    public RecyclerView recyclerView;
    public MenuAdapter buttonAdapter;
    /**
     * Set in onCreateView; it chooses the layout file and is passed on to the adapter.
     */
    public boolean useLargeLayout;

    /**
     * Empty and without a super call, so the superclass's onViewCreated work does not run for this
     * fragment.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        TAppInvent app = (TAppInvent) InventApp.app;

        // True when isSmallScreen reports true, and that case inflates the _zebexa layout.
        useLargeLayout = app.isSmallScreen();

        if (useLargeLayout)
            rootView = inflater.inflate(R.layout.fragment_menu_main_list_zebexa, container, false);
        else
            rootView = inflater.inflate(R.layout.fragment_menu_main_list, container, false);

        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        // parametersButton, userNameView and companyNameView are inherited fields assigned here,
        // before the update calls near the end of this method.
        this.parametersButton = rootView.findViewById(R.id.parameters_button);

        ImageView icon = rootView.findViewById(R.id.menu_icon);
        TextView textView = rootView.findViewById(R.id.menu_appName);
        ImageView syncIcon = rootView.findViewById(R.id.sync_icon);
        ImageView infoButton = rootView.findViewById(R.id.info_button);
        RelativeLayout userLayout = rootView.findViewById(R.id.userInfo_layout);
        userNameView = rootView.findViewById(R.id.userInfo_user);
        companyNameView = rootView.findViewById(R.id.userInfo_company);


        ArrayList<MenuButton> buttonArray = new ArrayList<>();

        // A missing or empty value means nothing was saved, so the list ends up holding only
        // ADD_BUTTON.
        String buttonArrStr = InventApp.getPrefs().getString("CustomMenuButtons", null);

        if (!(buttonArrStr == null || buttonArrStr.isEmpty())) {
            Gson json = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson returns a List of
            // Integer rather than a list of doubles.
            Type listType = new TypeToken<List<Integer>>() {
            }.getType();
            List<Integer> temp = json.fromJson(buttonArrStr, listType);

            for (Integer e : temp) {
                try {
                    // Unknown codes fall back to the cataloguer button.
                    MenuButton val = MenuButton.CATALOGUER;

                    // Linear search by code. If a stored code matches no value, CATALOGUER is
                    // added in its place. Duplicate codes add duplicate buttons.
                    for (MenuButton m : MenuButton.values()) {
                        if (m.code == e) {
                            val = m;
                            break;
                        }
                    }

                    buttonArray.add(val);
                } catch (Exception ignored) {
                }
            }
        }

        // Added after the loop, so ADD_BUTTON is always the last item.
        buttonArray.add(MenuButton.ADD_BUTTON);

        buttonAdapter = new MenuAdapter(false, useLargeLayout, buttonArray);
        recyclerView.setAdapter(buttonAdapter);

        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getContext(), recyclerView, new ActionHandler(20, this)));

        recyclerView.setItemAnimator(new BlinkItemAnimator());

        // The info button is shown when this preference has never been set.
        boolean showInfo = EnumCodeMappers.getBooleanPreference(app, "ShowCustomMenuInfo", true);

        if (showInfo) {
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(new ClickListener(7, this));
        } else {
            infoButton.setVisibility(View.GONE);
        }

        userLayout.setOnLongClickListener(new MenuLongClickListener(this, 0));

        textView.setText(getAppVersionLabel());

        updateParametersButton();

        parametersButton.setOnClickListener(new MenuClickListener(this, 2));
        icon.setOnClickListener(new MenuClickListener(this, 6));

        syncIcon.setOnLongClickListener(new MenuLongClickListener(this, 1));

        updateUserName();
        updateCompanyName();

        return rootView;
    }

    /**
     * Saves the codes in list order and skips ADD_BUTTON, because onCreateView appends it again on
     * load. For example, [CATALOGUER, ADD_BUTTON] is stored as a one-element JSON array holding
     * CATALOGUER's code. apply() commits in memory at once and writes to disk in the background.
     */
    public static void saveCustomMenuButtons(CustomMenuMainFragment fragment, ArrayList<MenuButton> buttonArray) {
        ArrayList<Integer> saveArray = new ArrayList<>();

        for (MenuButton b : buttonArray) {
            if (b != MenuButton.ADD_BUTTON)
                saveArray.add(b.code);
        }

        Gson jsonContext = new Gson();
        String jsonString = jsonContext.toJson(saveArray);

        InventApp.getPrefs().edit().putString("CustomMenuButtons", jsonString).apply();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only when the view is first created.
        updateParametersButton();
    }
}
