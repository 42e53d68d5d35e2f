/*
 * Builds one screen of the menu tree from a section and a document type passed as fragment
 * arguments. onCreateView picks a normal or compact layout and a title from the section and type
 * ordinals, then onViewCreated wires each card to a listener object that receives this fragment
 * and an action code. The chosen type is kept in docType, which setDocType changes and
 * openDocument reads, so a type must be set before a price level selection reaches openDocument.
 * openDocument either starts DocumentStartActivity or shows a confirmation dialog that carries a
 * DocumentSubmitTask. Header views show the active store, current user, app version and a
 * parameters button that follows a preference set.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentStartActivity;

import unnamed.ActionClickListener;
import unnamed.ClickActionListener2;
import unnamed.ConfirmDialog;
import unnamed.DataException2;
import unnamed.EmergencyAccessClickListener;
import unnamed.DocumentGroup;
import unnamed.DocumentSubmitTask;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.InventApp;
import unnamed.MainScreenSection;
import unnamed.MenuButtonClickListener;
import unnamed.MenuClickListener;
import unnamed.MenuLongClickListener;
import unnamed.MenuMainClickListener;
import unnamed.NavigationUtil;
import unnamed.OnItemSelectedListener;
import unnamed.Operator;
import unnamed.DocumentTypeClickListener;
import unnamed.PriorityThread;
import unnamed.SettingsRunnable;
import unnamed.StartupTask;
import unnamed.StoreInfo;
import pl.com.galnolix.android.inventapp.R;

/**
 * Fragment wyświetlający menu główne
 */
public class MenuMainFragment extends Fragment implements OnItemSelectedListener {
    /**
     * Section read from the MENU_CODE argument; it selects the layout, the title and which cards
     * get wired, so onCreateView and onViewCreated both dereference it and arguments must be
     * present.
     */
    public MainScreenSection menuCode;
    /**
     * The default here is replaced in onCreateView whenever arguments exist, and setDocType can
     * change it later; openDocument always uses the value held at the time of the call.
     */
    public DocumentType docType = DocumentType.dtFrozenInventory;
    /**
     * Read from the DOC_GROUP argument, which newInstance does not put; getSerializable yields
     * null for an absent key, so this stays null unless the bundle carries it.
     */
    public DocumentGroup docGroup;
    public TextView userNameView;
    public TextView companyNameView;
    /**
     * Taken from isSmallScreen on each onCreateView; it picks the _compact layout variants and, on
     * the main section, adds top padding to the logo.
     */
    public boolean useCompactLayout = false;
    /**
     * Shown only when the stored AvailableParameters set is non-empty; updateParametersButton
     * reads it without a null check, so it must be assigned first.
     */
    public ImageView parametersButton;
    /**
     * The app's marginDp converted to pixels in onCreateView; onViewCreated runs later and relies
     * on it already being set.
     */
    public int scaledMargin;

    /**
     * Tworzy nową instancję fragmentu
     *
     * @param mainScreenSection Sekcja menu głównego do wyświetlenia
     * @param dtDefinition      Typ dokumentu
     * @return Nowa instancja {@link MenuMainFragment}
     */
    public static MenuMainFragment newInstance(MainScreenSection mainScreenSection, DocumentType dtDefinition) {
        // The type is stored as its integer code and the section as a Serializable; onCreateView
        // reads both back under the same keys.
        MenuMainFragment fragment = new MenuMainFragment();
        Bundle args = new Bundle();
        // With a null type the docType key is absent, so onCreateView's getInt returns 0 and
        // passes 0 to DocumentType.fromCode.
        if (dtDefinition != null) {
            args.putInt("docType", dtDefinition.code);
        }
        args.putSerializable("MENU_CODE", mainScreenSection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Aktualizuje wyświetlaną nazwę firmy
     */
    public final void updateCompanyName() {
        if (companyNameView != null) {
            // A null store hides the name. Otherwise the name is upper-cased with Locale.ROOT, so
            // the result does not depend on the device language.
            StoreInfo storeInfo = ((TAppInvent) InventApp.app).getActiveStore();

            if (storeInfo == null) {
                companyNameView.setVisibility(View.GONE);
            } else {
                companyNameView.setText(storeInfo.name.toUpperCase(Locale.ROOT));
            }
        }
    }

    /**
     * Obsługuje wybór rodzaju cennika
     *
     * @param priceType Typ cennika
     */
    @Override
    public final void onPriceLevelSelected(int priceType) {
        // Passes the chosen price type straight on; the document type comes from the docType
        // field, not from the selection.
        openDocument(priceType);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuCode = (MainScreenSection) getArguments().getSerializable("MENU_CODE");
            // This overwrites the field's dtFrozenInventory default even when the key is missing,
            // because getInt then yields 0.
            docType = DocumentType.fromCode(getArguments().getInt("docType"));
            docGroup = (DocumentGroup) getArguments().getSerializable("DOC_GROUP");
        }

        int layoutID;

        // Read on every view creation, so each new view can use a different layout variant.
        useCompactLayout = ((TAppInvent) InventApp.app).isSmallScreen();

        // Ordinals 1 to 6 each map to a section layout in a normal and a compact form; any other
        // ordinal uses the main menu layout. onViewCreated switches on the same ordinals, so the
        // view ids it looks up must exist in the layout chosen here.
        switch (menuCode.ordinal()) {
            case 1:
                layoutID = useCompactLayout ? R.layout.fragment_menu_document_type_compact : R.layout.fragment_menu_document_type;
                break;
            case 2:
                layoutID = useCompactLayout ? R.layout.fragment_menu_document_group_compact : R.layout.fragment_menu_document_group;
                break;
            case 3:
                layoutID = useCompactLayout ? R.layout.fragment_menu_documents_compact : R.layout.fragment_menu_documents;
                break;
            case 4:
                layoutID = useCompactLayout ? R.layout.fragment_menu_complement_compact : R.layout.fragment_menu_complement;
                break;
            case 5:
                layoutID = useCompactLayout ? R.layout.fragment_menu_invent_compact : R.layout.fragment_menu_invent;
                break;
            case 6:
                layoutID = useCompactLayout ? R.layout.fragment_menu_templates_compact : R.layout.fragment_menu_templates;
                break;
            default:
                layoutID = useCompactLayout ? R.layout.fragment_menu_main_compact : R.layout.fragment_menu_main;
                break;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View fragmentRootView = inflater.inflate(layoutID, container, false);

        TextView screenTitle = fragmentRootView.findViewById(R.id.text_menu_section_title);
        parametersButton = fragmentRootView.findViewById(R.id.button_menu_parameters);
        ImageView settingsButton = fragmentRootView.findViewById(R.id.button_menu_settings);
        ImageView infoButton = fragmentRootView.findViewById(R.id.button_menu_info);
        userNameView = fragmentRootView.findViewById(R.id.text_menu_user_name);
        companyNameView = fragmentRootView.findViewById(R.id.text_menu_company_name);
        TextView versionLabel = fragmentRootView.findViewById(R.id.text_menu_version);

        // Every section except MAIN gets a visible title. MAIN hides the title and instead wires a
        // long-press on the header.
        if (menuCode != MainScreenSection.MAIN) {
            String title = "";

            switch (menuCode.ordinal()) {
                case 1:
                    // Titles follow the document type ordinal. Ordinals not listed show the
                    // literal text "Another". For example, ordinal 41 shows the location title,
                    // while ordinal 40 shows "Another".
                    switch (docType.ordinal()) {
                        case 13:
                            title = getString(R.string.title_doc_order_from_customer);
                            break;
                        case 14:
                            title = getString(R.string.menu_button_doc_invent);
                            break;
                        case 18:
                            title = getString(R.string.title_doc_pz);
                            break;
                        case 25:
                            title = getString(R.string.title_doc_rw);
                            break;
                        case 27:
                            title = getString(R.string.doc_type_issue_mw);
                            break;
                        case 33:
                            title = getString(R.string.title_doc_return_from_customer);
                            break;
                        case 41:
                            title = getString(R.string.title_location);
                            break;
                        case 30:
                            title = getString(R.string.title_doc_pw);
                            break;
                        case 31:
                            title = getString(R.string.title_doc_mm);
                            break;
                        case 21:
                            title = getString(R.string.title_doc_return_to_supplier);
                            break;
                        case 22:
                            title = getString(R.string.title_doc_order_to_supplier);
                            break;
                        case 23:
                            title = getString(R.string.title_doc_wz);
                            break;
                        default:
                            title = "Another";
                            break;
                    }
                    break;
                case 2:
                    // Group ordinals 0, 1 and 2 give the supplier, customer and products titles;
                    // any other ordinal shows the error dialog title string.
                    switch (docGroup.ordinal()) {
                        case 0:
                            title = getString(R.string.menu_button_supplier_documents);
                            break;
                        case 1:
                            title = getString(R.string.menu_button_customer_documents);
                            break;
                        case 2:
                            title = getString(R.string.title_products);
                            break;
                        default:
                            title = getString(R.string.title_error_dialog);
                            break;
                    }
                    break;
                case 3:
                    title = getString(R.string.title_found_documents);
                    break;

                case 4:
                    title = getString(R.string.title_complement);
                    break;

                case 5:
                    title = getString(R.string.menu_button_inventory);
                    break;

                case 6:
                    title = getString(R.string.title_templates);
                    break;

                default:
                    title = "";
                    break;
            }
            screenTitle.setVisibility(View.VISIBLE);
            screenTitle.setText(title);
        } else {
            screenTitle.setVisibility(View.GONE);
            RelativeLayout menuTitle = fragmentRootView.findViewById(R.id.layout_menu_header);
            menuTitle.setOnLongClickListener(new MenuLongClickListener(this, 0));
        }

        // Only the complement section has this extra parameters button, so the lookup is limited
        // to it.
        if (menuCode == MainScreenSection.COMPLEMENT) {
            AppCompatImageButton openParametersButton = fragmentRootView.findViewById(R.id.button_complement_parameters);
            openParametersButton.setOnClickListener(new ActionClickListener(this, 1));
        }

        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive values: a marginDp of 5 at density 1.5 gives
        // 7.5 + 0.5 = 8.0, cast to 8.
        scaledMargin = (int) (((TAppInvent) InventApp.app).marginDp * density + 0.5f);

        // Stays blank when getAppVersionLabel hits an exception.
        versionLabel.setText(getAppVersionLabel());
        // Must come after parametersButton is found above. The settings button and the user name
        // (see updateUserName) both use action code 6.
        updateParametersButton();
        parametersButton.setOnClickListener(new MenuClickListener(this, 2));
        settingsButton.setOnClickListener(new MenuClickListener(this, 6));
        infoButton.setOnLongClickListener(new MenuLongClickListener(this, 1));
        // Both update methods write to the name views found above, so they must run after those
        // lookups.
        updateUserName();
        updateCompanyName();
        return fragmentRootView;
    }

    /**
     * Obsługuje zdarzenie wznowienia fragmentu
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCompanyName();
        // Guards the case where onCreateView has not yet assigned the button, because
        // updateParametersButton dereferences it without a check.
        if (parametersButton != null) {
            updateParametersButton();
        }
    }

    /**
     * Konfiguruje widok fragmentu i obsługę zdarzeń
     *
     * @param itemView           Widok fragmentu
     * @param savedInstanceState Poprzedni stan instancji
     */
    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        CardView key;
        CardView key2;
        CardView key3;
        TextView label1;
        TextView label2;
        TextView label3;
        TextView label4;
        ImageView img;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        CardView key4;
        int drawableID;
        int drawableID2;
        CardView key5;
        // Uses the same section ordinals as onCreateView, so each branch looks up only ids from
        // the layout inflated there.
        switch (menuCode.ordinal()) {
            case 1:
                key = itemView.findViewById(R.id.card_document_type_new);
                key2 = itemView.findViewById(R.id.card_document_type_browse);
                ImageView imageView1 = itemView.findViewById(R.id.image_document_type_new);
                ImageView imageView2 = itemView.findViewById(R.id.image_document_type_browse);
                // Icons follow the type ordinal like the titles do. Ordinals 14 and 41 get their
                // own title in onCreateView but fall to the generic "other" icons here.
                switch (docType.ordinal()) {
                    case 13:
                        drawableID = R.drawable.ic_doc_customer_order_new;
                        drawableID2 = R.drawable.ic_doc_customer_order;
                        break;
                    case 18:
                        drawableID = R.drawable.ic_doc_pz_new;
                        drawableID2 = R.drawable.ic_doc_pz;
                        break;
                    case 25:
                        drawableID = R.drawable.ic_doc_rw_new;
                        drawableID2 = R.drawable.ic_doc_rw;
                        break;
                    case 27:
                        drawableID = R.drawable.ic_doc_mw_new;
                        drawableID2 = R.drawable.ic_doc_mw;
                        break;
                    case 33:
                        drawableID = R.drawable.ic_doc_return_from_customer_new;
                        drawableID2 = R.drawable.ic_doc_return_from_customer;
                        break;
                    case 30:
                        drawableID = R.drawable.ic_doc_pw_new;
                        drawableID2 = R.drawable.ic_doc_pw;
                        break;
                    case 31:
                        drawableID = R.drawable.ic_doc_mm_new;
                        drawableID2 = R.drawable.ic_doc_mm;
                        break;
                    case 21:
                        drawableID = R.drawable.ic_doc_return_to_supplier_new;
                        drawableID2 = R.drawable.ic_doc_return_to_supplier;
                        break;
                    case 22:
                        drawableID = R.drawable.ic_doc_zd_new;
                        drawableID2 = R.drawable.ic_doc_zd;
                        break;
                    case 23:
                        drawableID = R.drawable.ic_doc_wz_new;
                        drawableID2 = R.drawable.ic_doc_wz;
                        break;
                    default:
                        drawableID = R.drawable.ic_doc_other_new;
                        drawableID2 = R.drawable.ic_doc_other;
                        break;
                }
                imageView1.setImageResource(drawableID);
                imageView2.setImageResource(drawableID2);

                try {
                    // Entering a type screen drops any document the app still holds as current.
                    // Any exception from the check or the clear is swallowed, so the screen still
                    // gets wired.
                    if (((TAppInvent) InventApp.app).getCurrentDocument() != null) {
                        ((TAppInvent) InventApp.app).clearCurrentDocument();
                    }
                } catch (Exception e) {
                }

                // Location types get a listener chosen from a server parameter and a permission
                // (getLocationDocListener); all other types use action code 8 directly.
                if (DocumentUtils.isLocation(docType)) {
                    key.setOnClickListener(getLocationDocListener());
                } else {
                    key.setOnClickListener(new MenuClickListener(this, 8));
                }
                key2.setOnClickListener(new MenuClickListener(this, 0));
                break;

            case 2:
                key = itemView.findViewById(R.id.card_group_button1);
                key2 = itemView.findViewById(R.id.card_group_button2);
                key3 = itemView.findViewById(R.id.card_group_button3);
                key4 = itemView.findViewById(R.id.card_group_button4);

                label1 = itemView.findViewById(R.id.text_group_button1);
                label2 = itemView.findViewById(R.id.text_group_button2);
                label3 = itemView.findViewById(R.id.text_group_button3);
                label4 = itemView.findViewById(R.id.text_group_button4);

                img = itemView.findViewById(R.id.image_group_button1);
                img2 = itemView.findViewById(R.id.image_group_button2);
                img3 = itemView.findViewById(R.id.image_group_button3);
                img4 = itemView.findViewById(R.id.image_group_button4);

                // Cards 3 and 4 are only ever made visible here, never hidden, so their default
                // visibility comes from the layout. Card 4 is shown only for the customer group.
                // The second card of the supplier and customer groups opens a menu action instead
                // of a fixed document type.
                switch (docGroup.ordinal()) {
                    case 0:
                        key3.setVisibility(View.VISIBLE);

                        label1.setText(getString(R.string.menu_button_doc_pz));
                        label2.setText(getString(R.string.doc_type_order_to_supplier));
                        label3.setText(getString(R.string.doc_type_return_to_supplier));

                        img.setImageResource(R.drawable.ic_doc_pz);
                        img2.setImageResource(R.drawable.ic_doc_zd);
                        img3.setImageResource(R.drawable.ic_doc_return_to_supplier);

                        key.setOnClickListener(new DocumentTypeClickListener(this, DocumentType.dtDeliveryExternal, 0));
                        key2.setOnClickListener(new MenuMainClickListener(this, 2));
                        key3.setOnClickListener(new DocumentTypeClickListener(this, DocumentType.dtReturnToSupplier, 0));
                        break;
                    case 1:
                        key3.setVisibility(View.VISIBLE);
                        key4.setVisibility(View.VISIBLE);

                        label1.setText(getString(R.string.menu_button_doc_wz));
                        label2.setText(getString(R.string.doc_type_order_from_customer));
                        label3.setText(getString(R.string.doc_type_issue_mw));
                        label4.setText(getString(R.string.doc_type_return_from_customer));

                        img.setImageResource(R.drawable.ic_doc_wz);
                        img2.setImageResource(R.drawable.ic_doc_customer_order);
                        img3.setImageResource(R.drawable.ic_doc_mw);
                        img4.setImageResource(R.drawable.ic_doc_return_from_customer);

                        key.setOnClickListener(new DocumentTypeClickListener(this, DocumentType.dtWZ, 0));
                        key2.setOnClickListener(new MenuMainClickListener(this, 3));
                        key3.setOnClickListener(new DocumentTypeClickListener(this, DocumentType.dtMW, 0));
                        // getReturnFromCustomerListener can return null after a database error,
                        // which leaves this card with no click listener.
                        key4.setOnClickListener(getReturnFromCustomerListener());
                        break;
                    case 2:
                        key3.setVisibility(View.VISIBLE);

                        label1.setText(getString(R.string.menu_button_doc_pw));
                        label2.setText(getString(R.string.menu_button_doc_mm));
                        label3.setText(getString(R.string.menu_button_doc_rw));

                        img.setImageResource(R.drawable.ic_doc_pw);
                        img2.setImageResource(R.drawable.ic_doc_mm);
                        img3.setImageResource(R.drawable.ic_doc_rw);

                        key.setOnClickListener(new DocumentTypeClickListener(this, DocumentType.dtPW, 0));
                        key2.setOnClickListener(new DocumentTypeClickListener(this, DocumentType.dtMMW, 0));
                        key3.setOnClickListener(new DocumentTypeClickListener(this, DocumentType.dtRW, 0));
                        break;
                }
                break;
            case 3:
                key = itemView.findViewById(R.id.card_documents_suppliers);
                key2 = itemView.findViewById(R.id.card_documents_recipients);
                key3 = itemView.findViewById(R.id.card_documents_products);
                key4 = itemView.findViewById(R.id.card_documents_templates);

                // Each group card passes its DocumentGroup with action 3; the fourth card opens
                // templates through a plain menu action.
                key.setOnClickListener(new ClickActionListener2(3, this, DocumentGroup.SUPPLIERS));
                key2.setOnClickListener(new ClickActionListener2(3, this, DocumentGroup.RECIPIENT));
                key3.setOnClickListener(new ClickActionListener2(3, this, DocumentGroup.PRODUCTS));
                key4.setOnClickListener(new MenuClickListener(this, 11));
                break;
            case 4:
                key = itemView.findViewById(R.id.card_complement_start);
                key2 = itemView.findViewById(R.id.card_complement_browse);
                key3 = itemView.findViewById(R.id.card_complement_download);

                key.setOnClickListener(new MenuClickListener(this, 3));
                key2.setOnClickListener(new MenuClickListener(this, 0));
                key3.setOnClickListener(new MenuClickListener(this, 7));
                break;
            case 5:
                key = itemView.findViewById(R.id.card_invent_frozen);
                key2 = itemView.findViewById(R.id.card_invent_locations);

                key.setOnClickListener(new MenuMainClickListener(this, 5));
                key2.setOnClickListener(new MenuMainClickListener(this, 7));
                break;
            case 6:
                key = itemView.findViewById(R.id.card_templates_import);
                key2 = itemView.findViewById(R.id.card_templates_browse);

                key.setOnClickListener(new MenuClickListener(this, 5));
                key2.setOnClickListener(new MenuClickListener(this, 0));
                break;
            default:
                key = itemView.findViewById(R.id.card_menu_invent);
                key2 = itemView.findViewById(R.id.card_menu_price_checker);
                key3 = itemView.findViewById(R.id.card_menu_service);
                key4 = itemView.findViewById(R.id.card_menu_documents);
                key5 = itemView.findViewById(R.id.card_menu_exit);
                CardView menuButton6 = itemView.findViewById(R.id.card_menu_complement);
                // scaledMargin is already set because onCreateView runs before onViewCreated; in
                // compact mode the logo gets twice that margin as top padding.
                if (useCompactLayout) {
                    TextView headerView = itemView.findViewById(R.id.text_logo);
                    headerView.setPadding(0, scaledMargin * 2, 0, 0);
                }

                // Any Throwable is caught, so a complement card missing from the layout (a null
                // from findViewById) does not stop the wiring of the other cards.
                try {
                    menuButton6.setOnClickListener(new ActionClickListener(this, 0));
                } catch (Throwable e2) {
                    //ignore
                }
                key.setOnClickListener(new MenuMainClickListener(this, 6));
                key2.setOnClickListener(new MenuClickListener(this, 9));
                // The service card's listener is not set here: SettingsRunnable receives the card
                // and sets it on a separate thread.
                new PriorityThread(new SettingsRunnable(this, key3, 0), "SetOnSettingsClickListener", 2).start();
                key4.setOnClickListener(new MenuMainClickListener(this, 4));
                key5.setOnClickListener(new MenuClickListener(this, 4));
                break;
        }

        // Runs for every section once its cards are wired, starting StartupTask with code 1 on its
        // own thread.
        new PriorityThread(new StartupTask(this, 1), "GetNumberOfDaysSinceLastDailySync", 2).start();
    }

    /**
     * Reads versionName of this package through the application object used as a Context. For a
     * version name of 1.2 the result is the label_version text, a space, then 1.2. Any failure
     * gives an empty string.
     */
    public final String getAppVersionLabel() {
        try {
            Context context = (TAppInvent) InventApp.app;
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return getString(R.string.label_version) + " " + pInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public final View.OnClickListener getReturnFromCustomerListener() {
        DocumentType documentType = DocumentType.dtReturnFromCustomer;
        try {
            // Boolean.parseBoolean is true only for "true", ignoring case. A missing parameter
            // (null) selects MenuMainClickListener. Any other non-null value selects the direct
            // DocumentTypeClickListener.
            String serverVersion = ((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerPreDocReturnFromCustomerVersion");
            // The ternary means a null parameter never reaches parseBoolean.
            if (serverVersion != null ? !Boolean.parseBoolean(serverVersion) : false) {
                return new DocumentTypeClickListener(this, documentType, 0);
            }
            // Reached for a null parameter and also for "true" in any case, since only a non-null
            // value that does not parse as true returns early above.
            return new MenuMainClickListener(this, 1);
        } catch (DataException2 e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            // On a database read error the warning is logged and null is returned; the caller then
            // sets a null listener.
            return null;
        }
    }

    public final View.OnClickListener getLocationDocListener() {
        // Starts as true so that a failed parameter read keeps the pre-document path. A missing
        // parameter parses to false, which is the opposite of how getReturnFromCustomerListener
        // treats a missing value.
        boolean isPreDocLocation = true;
        try {
            isPreDocLocation = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getParameter("SQLite", "SCServerPreLocationDocVersion"));
        } catch (Exception e) {
        }
        // For example, a stored "TRUE" gives action 8 of MenuMainClickListener. A stored "false"
        // or a missing value goes on to the permission check, which picks MenuClickListener 8 when
        // product locations can be edited and MenuMainClickListener 9 when they cannot.
        if (isPreDocLocation) {
            return new MenuMainClickListener(this, 8);
        }
        if (((TAppInvent) InventApp.app).canEditProductLocation()) {
            return new MenuClickListener(this, 8);
        }
        return new MenuMainClickListener(this, 9);
    }

    public final View.OnClickListener getDefaultDocListener() {
        // Service menu permission or demo mode gives action 10; otherwise the card gets
        // EmergencyAccessClickListener.
        if (((TAppInvent) InventApp.app).canUseServiceMenu() || ((TAppInvent) InventApp.app).demoMode) {
            return new MenuClickListener(this, 10);
        }
        return new EmergencyAccessClickListener(this);
    }

    /** The main menu's action for the tapped button of the custom menu (the row handed to onClick). */
    public final View.OnClickListener getMenuClickListener() {
        return new MenuButtonClickListener(this);
    }

    /**
     * Otwiera dokument podanego typu.
     *
     * @param priceType Typ cennika
     */
    public final void openDocument(int priceType) {
        FragmentActivity activity = requireActivity();
        // -1 is the level used unless the MW rule below applies.
        int priceLevel = -1;

        // Only an MW document chosen with price type 0 forces level 6. For example, MW with type 0
        // sends 6, MW with type 1 sends -1, and a non-MW type with 0 sends -1.
        if (DocumentUtils.isMW(docType) && priceType == 0) {
            priceLevel = 6;
        }

        // Main document types and MMW go straight to DocumentStartActivity.
        // FLAG_ACTIVITY_NO_HISTORY keeps that activity off the back stack once the user leaves it.
        if (DocumentUtils.isMainDocumentType(docType) || DocumentUtils.isMMW(docType)) {
            Intent intent = new Intent(activity, DocumentStartActivity.class);
            Bundle b = new Bundle();
            b.putInt("docType", docType.code);
            b.putInt("priceType", priceType);
            b.putInt("priceLevel", priceLevel);
            intent.putExtras(b);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            NavigationUtil.startActivity(requireActivity(), intent);
        } else {
            // Other types need confirmation first. The task receives the price type as docStatus
            // and the level as docFlags, and runs when the dialog's positive action fires.
            DocumentSubmitTask positiveListener = new DocumentSubmitTask();
            positiveListener.fragmentRef = this;
            positiveListener.activity = activity;
            positiveListener.docStatus = priceType;
            positiveListener.docFlags = priceLevel;
            new ConfirmDialog(activity, positiveListener, Integer.valueOf(R.string.progress_preparing_document)).show();
        }
    }

    /**
     * Aktualizuje widoczność przycisku parametrów
     */
    public final void updateParametersButton() {
        // A missing key yields null, and both null and an empty set hide the button.
        Set<String> availableParameters = InventApp.getPrefs().getStringSet("ConvenientSettings/AvailableParameters", null);
        if (availableParameters != null && !availableParameters.isEmpty()) {
            parametersButton.setVisibility(View.VISIBLE);
        } else {
            parametersButton.setVisibility(View.GONE);
        }
    }

    /**
     * Ustawia typ dokumentu
     *
     * @param dtType     Typ dokumentu
     * @param fullSearch Czy ustawić pełne wyszukiwanie
     */
    public final void setDocType(DocumentType dtType, boolean fullSearch) {
        ((TAppInvent) InventApp.app).setFullSearchEnabled(fullSearch);
        // Besides storing the type, the call above changes the app-wide full-search flag, so every
        // caller affects global state.
        docType = dtType;
    }

    /**
     * Aktualizuje wyświetlanie nazwy użytkownika
     */
    public final void updateUserName() {
        // No logged-in operator hides the name. Otherwise the name is upper-cased with
        // Locale.ROOT, and tapping it fires action 6, the same action as the settings button.
        Operator currentUser = ((TAppInvent) InventApp.app).currentUser;
        if (currentUser == null) {
            userNameView.setVisibility(View.GONE);
        } else {
            userNameView.setText(((TAppInvent) InventApp.app).currentUser.getFullName().toUpperCase(Locale.ROOT));
            userNameView.setOnClickListener(new MenuClickListener(this, 6));
        }
    }
}
