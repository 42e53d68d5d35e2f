/*
 * Builds a main-menu screen whose list holds a single CHECK_CUSTOMER entry. onCreate reads the
 * small-screen flag, and onCreateView uses it to pick the slim or regular layout and the adapter
 * mode. onCreateView then fills the inherited view fields and calls inherited helpers that fill
 * the version label, parameters button, user name and company name. Click and long-click handlers
 * are listener objects given this fragment and an integer code. onViewCreated is overridden with
 * an empty body, so the superclass version does not run.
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

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.ListenerAdapter;
import unnamed.MenuAdapter;
import unnamed.MenuButton;
import unnamed.MenuClickListener;
import unnamed.MenuLongClickListener;
import unnamed.ClickActionListener;

public class SalesmanMenuMainFragment extends MenuMainFragment {
   /**
    * Copied from isSmallScreen in onCreate, which runs before onCreateView reads it.
    */
   public boolean isSalesmanMode;
   public long lastPressTime;

   public SalesmanMenuMainFragment() {
      this.lastPressTime = 0L;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.isSalesmanMode = ((TAppInvent) InventApp.app).isSmallScreen();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      int layoutResId = this.isSalesmanMode ? R.layout.fragment_salesman_menu_slim : R.layout.fragment_salesman_menu;
      View rootView = inflater.inflate(layoutResId, container, false);
      RecyclerView itemsList = rootView.findViewById(R.id.list_menu_buttons);
      this.parametersButton = rootView.findViewById(R.id.parameters_button);
      ImageView helpButton = rootView.findViewById(R.id.help_button);
      TextView versionText = rootView.findViewById(R.id.version_label);
      ImageView logoImage = rootView.findViewById(R.id.inventmobile_logo);
      ImageView customInfoButton = rootView.findViewById(R.id.custom_info_button);
      RelativeLayout headerLayout = rootView.findViewById(R.id.service_info_container);
      this.userNameView = rootView.findViewById(R.id.user_name);
      this.companyNameView = rootView.findViewById(R.id.company_name);
      boolean slimMode = this.isSalesmanMode;
      ArrayList menuItems = new ArrayList();
      menuItems.add(MenuButton.CHECK_CUSTOMER);
      ListenerAdapter adapterWrapper = new ListenerAdapter(11, this);
      MenuAdapter adapter = new MenuAdapter(slimMode, menuItems, adapterWrapper);
      itemsList.setAdapter(adapter);
      // The preference defaults to true, so the info button shows when the key was never stored.
      boolean showCustomInfo = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "ShowCustomMenuInfo", true);
      if (showCustomInfo) {
         customInfoButton.setVisibility(View.VISIBLE);
         customInfoButton.setOnClickListener(new ClickActionListener(4, this));
      } else {
         customInfoButton.setVisibility(View.GONE);
      }

      headerLayout.setOnLongClickListener(new MenuLongClickListener(this, 0));
      String appVersion = this.getAppVersionLabel();
      versionText.setText(appVersion);
      // Must follow the parametersButton assignment above, as must the listener on the next line.
      this.updateParametersButton();
      this.parametersButton.setOnClickListener(new MenuClickListener(this, 2));
      helpButton.setOnClickListener(new MenuClickListener(this, 6));
      logoImage.setOnLongClickListener(new MenuLongClickListener(this, 1));
      // These helpers run after userNameView and companyNameView are assigned above.
      this.updateUserName();
      this.updateCompanyName();
      return rootView;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
   }
}
