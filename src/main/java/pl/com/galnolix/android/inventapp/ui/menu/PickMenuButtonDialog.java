/*
 * Shows a menu of MenuButton entries as a tappable list that drills down through nested submenus.
 * onCreateDialog builds the AlertDialog from a layout and creates the adapter over the top-level
 * entries. It also wires the back, close, key, item-touch and swipe listeners, passing this
 * fragment to those that take it. selectMenuButton maps a chosen button to its submenu and hands
 * it to showItems, which swaps the adapter contents and toggles back and close. It then records in
 * parentType the level the back button returns to. The views and adapter set in onCreateDialog
 * must exist before showItems or selectMenuButton runs.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import android.view.Window;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.galnolix.android.inventapp.R;

import unnamed.Assertions;
import unnamed.DialogKeyListener;
import unnamed.DispatchRunnable3;
import unnamed.GestureTouchListener;
import unnamed.MenuAdapter;
import unnamed.MenuButton;
import unnamed.ProtoHelpers;
import unnamed.RecyclerTouchListener;
import unnamed.SwipeGestureListener;
import unnamed.ViewStateHolder;

public class PickMenuButtonDialog extends DialogFragment {
   /**
    * Passed as the second MenuAdapter constructor argument in onCreateDialog.
    */
   public final boolean compactCard;
   /**
    * Null when the fragment is built through the no-argument constructor.
    */
   public final ViewStateHolder onMenuButtonSelect;
   public AlertDialog dialog;
   public ImageView backButton;
   public ImageView closeButton;
   public MenuAdapter adapter;
   /**
    * Top-level entries in display order; the adapter starts with them and showItems(null,
    * menuItems) brings them back.
    */
   public final ArrayList menuItems;
   /**
    * Level the back button opens; null means the top-level list. Set by selectMenuButton right
    * after each showItems call.
    */
   public MenuButton parentType;
   /**
    * Button whose submenu is on screen, or null at the top level.
    */
   public MenuButton selectedButton;

   public PickMenuButtonDialog(boolean compactCard, ViewStateHolder menuListener) {
      MenuButton catalogue = MenuButton.CATALOGUER;
      MenuButton documents = MenuButton.DOCUMENTS;
      MenuButton complement = MenuButton.COMPLEMENT;
      MenuButton priceChecker = MenuButton.PRICE_CHECKER;
      MenuButton settings = MenuButton.SETTINGS;
      this.menuItems = new ArrayList(Arrays.asList(catalogue, documents, complement, priceChecker, settings, MenuButton.EXIT));
      this.parentType = null;
      this.selectedButton = null;
      this.compactCard = compactCard;
      this.onMenuButtonSelect = menuListener;
   }

   /**
    * The system re-creates the dialog through this constructor after a rotation or a restore; the
    * listener is then missing and onCreate closes the dialog.
    */
   public PickMenuButtonDialog() {
      this(false, null);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Only a re-created fragment receives a non-null bundle here; a fresh one goes on to show
      // normally.
      if (savedInstanceState != null)
         this.dismiss();
   }

   /**
    * Empties the adapter's own list and refills it from items rather than replacing the list
    * object, then redraws every row with notifyDataSetChanged. A null parent means the top level:
    * back is hidden and close shown; any other parent shows back in place of close.
    */
   public final void showItems(MenuButton parent, ArrayList items) {
      ArrayList listAdapterItems = this.adapter.items;
      listAdapterItems.clear();
      listAdapterItems.addAll(items);
      this.adapter.notifyDataSetChanged();
      this.selectedButton = parent;
      if (parent == null) {
         // GONE also takes away the back button's layout space. In the other branch,
         // INVISIBLE keeps the close button's space.
         this.backButton.setVisibility(View.GONE);
         this.closeButton.setVisibility(View.VISIBLE);
      } else {
         this.closeButton.setVisibility(View.INVISIBLE);
         this.backButton.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Null shows the top-level list. Otherwise the ordinal picks the submenu, and parentType is set
    * to the level above it, so the back button walks up one level at a time. Example: ordinal 12
    * shows DOC_INVENT_NEW and DOC_INVENT_BROWSE and sets parentType to CATALOGUER, so back then
    * calls selectMenuButton(CATALOGUER).
    */
   public final void selectMenuButton(MenuButton button) {
      if (button == null) {
         this.showItems((MenuButton)null, this.menuItems);
      } else {
         MenuButton catalogue = MenuButton.CATALOGUER;
         MenuButton documents = MenuButton.DOCUMENTS;
         MenuButton suppliers = MenuButton.SUPPLIERS;
         MenuButton products = MenuButton.PRODUCTS;
         MenuButton recipient = MenuButton.RECIPIENT;
         // Cases are MenuButton ordinals: buttons with a submenu show it, the listed others are ignored
         switch(button.ordinal()) {
         // First-level submenus: parentType null sends back to the top-level list.
         case 1:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_INVENT, MenuButton.DOC_LOCATION)));
            this.parentType = null;
            return;
         case 2:
            this.showItems(button, new ArrayList(Arrays.asList(suppliers, recipient, products)));
            this.parentType = null;
            return;
         case 3:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.COMPLEMENT_IMPORT, MenuButton.COMPLEMENT_BROWSE, MenuButton.COLLECTIVE_COMPLEMENT_NEW)));
            this.parentType = null;
            return;
         case 4:
         case 5:
         case 6:
         case 10:
         case 11:
         case 13:
         case 14:
         case 16:
         case 17:
         case 19:
         case 20:
         case 22:
         case 23:
         case 25:
         case 26:
         case 28:
         case 29:
         case 31:
         case 32:
         case 34:
         case 35:
         case 37:
         case 38:
         case 40:
         case 41:
         case 43:
         case 44:
         case 45:
         case 47:
         case 48:
            // Buttons without a submenu land here and change nothing: the list, selectedButton and
            // parentType stay as they were.
            break;
         case 7:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_PZ, MenuButton.DOC_ZD, MenuButton.DOC_RETURN_TO_SUPPLIER)));
            this.parentType = documents;
            // Ends with break instead of return; nothing follows the switch, so the effect is the
            // same.
            break;
         case 8:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_WZ, MenuButton.DOC_ORDER_FROM_CUSTOMER, MenuButton.DOC_MW, MenuButton.DOC_RETURN_FROM_CUSTOMER)));
            this.parentType = documents;
            return;
         case 9:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_PW, MenuButton.DOC_MM, MenuButton.DOC_RW)));
            this.parentType = documents;
            return;
         case 12:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_INVENT_NEW, MenuButton.DOC_INVENT_BROWSE)));
            this.parentType = catalogue;
            return;
         case 15:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_LOCATION_NEW, MenuButton.DOC_LOCATION_BROWSE)));
            this.parentType = catalogue;
            return;
         case 18:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_PZ_NEW, MenuButton.DOC_PZ_BROWSE)));
            this.parentType = suppliers;
            return;
         case 21:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_ZD_NEW, MenuButton.DOC_ZD_BROWSE)));
            this.parentType = suppliers;
            return;
         case 24:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_WZ_NEW, MenuButton.DOC_WZ_BROWSE)));
            this.parentType = recipient;
            return;
         case 27:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_ORDER_FROM_CUSTOMER_NEW, MenuButton.DOC_ORDER_FROM_CUSTOMER_BROWSE)));
            this.parentType = recipient;
            return;
         case 30:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_PW_NEW, MenuButton.DOC_PW_BROWSE)));
            this.parentType = products;
            return;
         case 33:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_MM_NEW, MenuButton.DOC_MM_BROWSE)));
            this.parentType = products;
            return;
         case 36:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_MW_NEW, MenuButton.DOC_MW_BROWSE)));
            this.parentType = recipient;
            return;
         case 39:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_RETURN_TO_SUPPLIER_NEW, MenuButton.DOC_RETURN_TO_SUPPLIER_BROWSE)));
            this.parentType = suppliers;
            return;
         case 42:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_RETURN_FROM_CUSTOMER_NEW, MenuButton.DOC_RETURN_FROM_CUSTOMER_BROWSE)));
            this.parentType = recipient;
            return;
         case 46:
            this.showItems(button, new ArrayList(Arrays.asList(MenuButton.DOC_RW_NEW, MenuButton.DOC_RW_BROWSE)));
            this.parentType = products;
            return;
         default:
            // Ordinal 0 and any ordinal above 48 reach this branch.
            Assertions.fail(button, "Bad value for MenuButton: ");
            return;
         }
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Dialog currentDialog = this.getDialog();
      if (currentDialog != null && currentDialog.getWindow() != null) {
         ProtoHelpers.setWindowBackgroundColor(0, this.getDialog().getWindow());
         // Window features must be requested before content is added, which is why this
         // happens here.
         this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      }

      // A new thread is started on every call to onCreateView and no reference to it is kept.
      Thread thread = new Thread(new DispatchRunnable3(28, this));
      thread.start();
      // The content comes from the AlertDialog built in onCreateDialog, which DialogFragment calls
      // before this method.
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   /**
    * Builds the dialog and assigns dialog, backButton, closeButton and adapter, which showItems,
    * selectMenuButton and the listeners below all read.
    */
   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      android.view.LayoutInflater inflater = requireActivity().getLayoutInflater();
      // No parent at inflation time; the AlertDialog places the view through setView.
      View dialogView = inflater.inflate(R.layout.dialog_pick_menu_button, (ViewGroup)null);
      AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
      builder.setView(dialogView);
      // Lets the back key cancel the dialog.
      builder.setCancelable(true);
      this.backButton = dialogView.findViewById(R.id.bottom_nav_back_button);
      this.closeButton = dialogView.findViewById(R.id.bottom_nav_close_button);
      RecyclerView recyclerView = dialogView.findViewById(R.id.list_menu_buttons);
      this.dialog = builder.create();
      // Starts on the top-level menuItems list.
      this.adapter = new MenuAdapter(true, this.compactCard, this.menuItems);
      recyclerView.setAdapter(this.adapter);
      recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView));
      // With parentType null, selectMenuButton shows the top-level list.
      this.backButton.setOnClickListener(v -> this.selectMenuButton(this.parentType));
      this.closeButton.setOnClickListener(v -> this.dialog.dismiss());
      DialogKeyListener keyListener = new DialogKeyListener(1, this);
      this.dialog.setOnKeyListener(keyListener);
      GestureDetector swipeDetector = new GestureDetector(this.requireActivity(), new SwipeGestureListener(4, this));
      // Touches on the whole dialog window are fed to the swipe detector, whose
      // SwipeGestureListener gets this fragment.
      if (this.dialog.getWindow() != null) {
         this.dialog.getWindow().getDecorView().setOnTouchListener(new GestureTouchListener(1, swipeDetector));
      }

      return this.dialog;
   }
}
