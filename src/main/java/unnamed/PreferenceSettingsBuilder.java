/*
 * Feeds a PreferenceSearchController with searchable settings entries and with the fragment keys
 * each entry belongs to. The add methods index a preference key together with string resource ids
 * for its title, an optional value label, description, help text and parent screen title.
 * addPreference covers the common case by passing -1 in the value-label slot. A few entries choose
 * their value label or description from the preference currently stored, read through the
 * application object. The set...Dependencies methods pair keys indexed by the add methods with one
 * of the static fragment-key lists through putExtraResults.
 */
package unnamed;


import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Instances hold only the controller; the key lists are static and immutable, so every builder
 * shares them.
 */
public final class PreferenceSettingsBuilder {

    /**
     * Single-element list handed to putExtraResults for every key that addBarcodeSettings indexes.
     */
    public static final List<String> barcodeSettingKeys = Collections.singletonList("app_settings_barcode_preference_fragment");
    /**
     * Single-element list that setDataExchangeDependencies pairs with each data exchange key.
     */
    public static final List<String> pcMarketSyncKeys = Collections.singletonList("app_settings_pcmarket_sync_preference_fragment");
    /**
     * Single-element list given to the app start keys, except the four price keys, which get
     * priceSettingKeys.
     */
    public static final List<String> generalSettingKeys = Collections.singletonList("app_settings_general_preference_fragment");
    /**
     * Two-element list, general settings fragment first, then the document price fragment. It is
     * unmodifiable, so add or set on it throws UnsupportedOperationException.
     */
    public static final List<String> priceSettingKeys = Collections.unmodifiableList(Arrays.asList("app_settings_general_preference_fragment", "general_document_price_preference_fragment"));
    /**
     * Single-element list paired with the printer and label keys in setKkServerDependencies.
     */
    public static final List<String> kkServerKeys = Collections.singletonList("KKServer");
    public static final List<String> syncTypeKeys = Collections.singletonList("sync.type");
    public static final List<String> serviceOperationsKeys = Collections.singletonList("app_settings_service_operations_fragment");
    /**
     * Receives every indexPreference and putExtraResults call this class makes. It is set once in
     * the constructor and never replaced.
     */
    public final PreferenceSearchController preferences;

    public PreferenceSettingsBuilder(PreferenceSearchController preferenceSearchController) {
        this.preferences = preferenceSearchController;

    }

    /**
     * Shorthand for entries without a value label. It forwards the arguments unchanged in order,
     * only inserting -1 as the third argument. Callers must pass descRes before helpRes, because
     * the two are plain ints and a swap compiles without error.
     */
    public final void addPreference(String key, int titleRes, int descRes, int helpRes, int parentTitleRes) {
        this.preferences.indexPreference(key, titleRes, -1, descRes, helpRes, parentTitleRes);
    }

    /**
     * Indexes seven barcode reader keys. The first five sit under the barcode screen or the camera
     * screen title, and the last two, indexed directly, sit under the barcode reader screen title.
     * setBarcodeDependencies pairs the same seven keys with the barcode fragment.
     */
    public final void addBarcodeSettings() {
        this.addPreference("BarcodeReader/WorkType", R.string.barcode_settings_work_type_title, R.string.barcode_settings_work_type_summary, R.string.barcode_settings_work_type_help, R.string.preference_screen_barcode_title);
        this.addPreference("CameraBarcodeReader/Enabled", R.string.barcode_settings_camera_enabled_title, R.string.barcode_settings_camera_enabled_desc, R.string.barcode_settings_camera_enabled_help, R.string.preference_screen_barcode_camera_title);
        this.addPreference("CameraBarcodeReader/VibrateAfterScan", R.string.barcode_settings_camera_vibrate_title, R.string.barcode_settings_camera_vibrate_summary, R.string.barcode_settings_camera_vibrate_help, R.string.preference_screen_barcode_camera_title);
        this.addPreference("CameraBarcodeReader/SoundAfterScan", R.string.barcode_settings_camera_sound_title, R.string.barcode_settings_camera_sound_desc, R.string.barcode_settings_camera_sound_help, R.string.preference_screen_barcode_camera_title);
        this.addPreference("CameraBarcodeReader/SoundRingtone", R.string.barcode_settings_camera_sound_ringtone_title, R.string.barcode_settings_camera_sound_ringtone_desc, R.string.barcode_settings_camera_sound_ringtone_help, R.string.preference_screen_barcode_camera_title);
        InventApp.getPrefs().getBoolean("CameraBarcodeReader/Enabled", false);
        // Calls indexPreference directly with -1 in the value-label slot, which produces the same
        // call addPreference would make.
        this.preferences.indexPreference("BarcodeReader/DeviceType", R.string.barcode_settings_device_type_title, -1, R.string.barcode_settings_device_type_desc, R.string.barcode_settings_device_type_help, R.string.settings_barcode_reader_screen);
        InventApp.getPrefs().getBoolean("CameraBarcodeReader/Enabled", false);
        this.preferences.indexPreference("BarcodeReader/Port", R.string.barcode_settings_port_title, -1, R.string.barcode_settings_port_desc, R.string.barcode_settings_port_help, R.string.settings_barcode_reader_screen);

    }

    /**
     * Indexes the four price-related keys. For three of them it turns the stored integer option
     * into a value label; for the fourth the label comes from ResourceIdResolver. The first two
     * sit under the price screen title and the last two under the general title.
     * addAppStartSettings calls this method as its last step.
     */
    public final void addBasicSettings() {
        // Each value label is the string resource shown for the currently stored option
        int purchaseTypeLabel;
        // Only 0 (net) and 1 (gross) have their own labels; any other stored number shows the
        // default-option label. The 2 passed in also falls into that else branch, so a stored
        // value of 2 shows the default-option label. The cast requires InventApp.app to be a
        // TAppInvent, or it throws ClassCastException.
        int purchaseType = UiHelpers.getPreferenceIntResult((TAppInvent) InventApp.app, "Basic/PurchasePriceType", 2);
        if (purchaseType == 0) {
            purchaseTypeLabel = R.string.amount_type_net;
        } else if (purchaseType == 1) {
            purchaseTypeLabel = R.string.amount_type_gross;
        } else {
            purchaseTypeLabel = R.string.setting_option_default;
        }
        this.preferences.indexPreference("Basic/PurchasePriceType", R.string.config_title_purchase_value_type, purchaseTypeLabel, R.string.config_desc_purchase_value_type, R.string.config_help_purchase_value_type, R.string.preference_screen_general_price_title);
        // Here the value passed in is 0, which is the unit-price branch rather than the
        // default-option one. So the value 0 shows the unit-price label, and 1 shows the
        // item-value label.
        int purchaseInput = UiHelpers.getPreferenceIntResult((TAppInvent) InventApp.app, "Basic/PurchasePriceInput", 0);
        int purchaseInputLabel;
        if (purchaseInput == 0) {
            purchaseInputLabel = R.string.purchase_price_input_unit_price;
        } else if (purchaseInput == 1) {
            purchaseInputLabel = R.string.purchase_price_input_item_value;
        } else {
            purchaseInputLabel = R.string.setting_option_default;
        }
        this.preferences.indexPreference("Basic/PurchasePriceInput", R.string.config_title_purchase_value_input, purchaseInputLabel, R.string.config_desc_purchase_value_input, R.string.config_help_purchase_value_input, R.string.preference_screen_general_price_title);
        // Same mapping as the purchase price type, 0 net and 1 gross, with 2 passed in and mapped
        // to the default-option label. Unlike the first two entries, this one is parented under
        // the general title.
        int salesTax = UiHelpers.getPreferenceIntResult((TAppInvent) InventApp.app, "Basic/GrossSalesTax", 2);
        int salesTaxLabel;
        if (salesTax == 0) {
            salesTaxLabel = R.string.amount_type_net;
        } else if (salesTax == 1) {
            salesTaxLabel = R.string.amount_type_gross;
        } else {
            salesTaxLabel = R.string.setting_option_default;
        }
        this.preferences.indexPreference("Basic/GrossSalesTax", R.string.config_title_sales_value_type, salesTaxLabel, R.string.config_desc_sales_value_type, R.string.config_help_sales_value_type, R.string.general_title);

        // The label is resolved from the preference key by ResourceIdResolver instead of a local
        // switch on the stored value.
        int salesPriceEditLabel = ResourceIdResolver.getDocTypeLabelRes("Basic/SalesPriceEdit");
        this.preferences.indexPreference("Basic/SalesPriceEdit", R.string.config_title_sales_value_edit, salesPriceEditLabel, R.string.config_desc_sales_value_edit, R.string.config_help_sales_value_edit, R.string.general_title);

    }

    /**
     * Indexes the general app behaviour keys, all under the apps label screen. Only
     * HidePurchasePrice carries a value label. It ends by indexing the four price keys through
     * addBasicSettings, so one call covers every key that setAppStartDependencies later pairs.
     */
    public final void addAppStartSettings() {
        this.addPreference("Basic/LoginMethod", R.string.loginMethod_title, R.string.loginMethod_desc, R.string.loginMethod_help, R.string.apps_label);
        this.addPreference("Basic/ScreenOff", R.string.screen_dimmed_title, R.string.screen_dimmed_desc, R.string.screen_dimmed_help, R.string.apps_label);
        this.addPreference("AppStart/ShowKeyboard", R.string.config_title_shouldShowKeyboard, R.string.config_desc_shouldShowKeyboard, R.string.config_help_shouldShowKeyboard, R.string.apps_label);
        this.addPreference("AppStart/CheckProductStock", R.string.check_storehouse_title, R.string.check_storehouse_desc, R.string.check_storehouse_help, R.string.apps_label);
        this.addPreference("ButtonUpdateList", R.string.settings_update_list_label, R.string.settings_update_list_help_label, R.string.settings_update_list_desc_menu, R.string.apps_label);
        this.addPreference("AppStart/DocumentAutoSave", R.string.appstart_DocumentAutoSave_title, R.string.appstart_DocumentAutoSave_desc, R.string.appstart_DocumentAutoSave_help, R.string.apps_label);
        this.addPreference("Document/ActiveAfterExport", R.string.appstart_AfterDocumentSuccessfulExport_Title, R.string.appstart_AfterDocumentSuccessfulExport_Desc, R.string.appstart_AfterDocumentSuccessfulExport_Help, R.string.apps_label);
        this.addPreference("AppStart/ProductStockAddProductDialogInv", R.string.open_product_editor_inv_title, R.string.open_product_editor_inv_desc, R.string.open_product_editor_inv_help, R.string.apps_label);
        this.addPreference("AppStart/ProductStockAddProductDialogDoc", R.string.open_product_editor_doc_title, R.string.open_product_editor_doc_desc, R.string.open_product_editor_doc_help, R.string.apps_label);
        this.addPreference("AppStart/ShowProductStockProductList", R.string.stockcount_change_product_stockcount_from_list_title, R.string.stockcount_change_product_stockcount_from_list_desc, R.string.stockcount_change_product_stockcount_from_list_help, R.string.apps_label);
        this.addPreference("AppStart/UpdatePositionInv", R.string.inventory_settings_update_position_title, R.string.inventory_settings_update_position_desc, R.string.inventory_settings_update_position_help, R.string.apps_label);
        this.addPreference("AppStart/UpdatePositionDoc", R.string.document_settings_update_position_title, R.string.document_settings_update_position_desc, R.string.document_settings_update_position_help, R.string.apps_label);
        this.addPreference("IsCompletionMerging", R.string.settings_is_allow_merge_products_title, R.string.settings_is_allow_merge_products_desc, R.string.settings_is_allow_merge_products_help, R.string.apps_label);
        this.addPreference("CompletionCodeWeightedAmount", R.string.settings_completion_code_weighted_amount_title, R.string.settings_completion_code_weighted_amount_desc, R.string.settings_completion_code_weighted_amount_help, R.string.apps_label);
        this.addPreference("AppStart/PositionShowNettoBrutto", R.string.config_title_AppStart_PositionSettings_PriceNettoBrutto, R.string.config_desc_AppStart_PositionSettings_PriceNettoBrutto, R.string.config_help_AppStart_PositionSettings_PriceNettoBrutto, R.string.apps_label);
        // The value label for this entry is resolved from its key, so it is built with
        // indexPreference instead of addPreference.
        int hidePurchasePriceLabel = ResourceIdResolver.getModeLabelRes("HidePurchasePrice");
        this.preferences.indexPreference("HidePurchasePrice", R.string.appstart_pricewithlabel_title, hidePurchasePriceLabel, R.string.appstart_pricewithlabel_desc, R.string.appstart_pricewithlabel_help, R.string.apps_label);
        this.addPreference("Basic/ShowCommentsDocItemList", R.string.appstart_docitemlist_show_comment, R.string.appstart_docitemlist_show_comment_desc, R.string.appstart_docitemlist_show_comment_help, R.string.apps_label);
        this.addPreference("Basic/DocumentMaxQuantity", R.string.appstart_max_quantity, R.string.appstart_max_quantity_desc, R.string.appstart_max_quantity_help, R.string.apps_label);
        // A fragment key is indexed here as an ordinary entry, so that screen itself can be found
        // among the general settings.
        this.addPreference("general_document_price_preference_fragment", R.string.general_document_price_title, R.string.general_document_price_desc, R.string.general_document_price_help, R.string.apps_label);
        this.addPreference("Basic/NewProductInputType", R.string.config_title_new_product_input_type, R.string.config_desc_new_product_input_type, R.string.config_help_new_product_input_type, R.string.apps_label);
        this.addPreference("NewProductVerification", R.string.config_title_new_product_add_verification, R.string.config_desc_new_product_add_verification, R.string.config_help_new_product_add_verification, R.string.apps_label);
        this.addPreference("AppStart/DocumentPrefix", R.string.settings_document_prefix_label, R.string.settings_document_prefix_desc_label, R.string.settings_document_prefix_help_label, R.string.apps_label);
        this.addPreference("AppStart/ShowChangeDocNameQuestion", R.string.appstart_showChangeDocNameQuestion_label, R.string.appstart_showChangeDocNameQuestion_desc_label, R.string.appstart_showChangeDocNameQuestion_help, R.string.apps_label);
        this.addPreference("DocumentRealization/SummaryRealizedQuantities", R.string.allow_summary_realized_documets, R.string.allow_summary_realized_documets_desc, R.string.allow_summary_realized_documets_help, R.string.apps_label);
        this.addPreference("PriceChecker/ProductDetails", R.string.PriceChecker_ProductDetails_Title, R.string.PriceChecker_ProductDetails_Desc, R.string.PriceChecker_ProductDetails_Help, R.string.apps_label);
        this.addPreference("FieldTypeProductList", R.string.config_title_product_list_field_type, R.string.config_desc_product_list_field_type, R.string.config_help_product_list_field_type, R.string.apps_label);
        this.addPreference("DefaultKeyboardInputHandling", R.string.default_keyboard_input_handling_title, R.string.default_keyboard_input_handling_desc, R.string.default_keyboard_input_handling_help, R.string.apps_label);
        this.addPreference("AppStart/ConvertWeightedBarcodeToShortBarcode", R.string.appStart_convertWeightedBarcodeToShortBarcode_title, R.string.appStart_convertWeightedBarcodeToShortBarcode_desc, R.string.appStart_convertWeightedBarcodeToShortBarcode_help, R.string.apps_label);
        this.addPreference("LotHandling", R.string.config_title_lot_handling, R.string.config_desc_lot_handling, R.string.config_help_lot_handling, R.string.apps_label);
        this.addPreference("OutgoingLotHandling", R.string.MWLotHandlingOutgoing_title, R.string.MWLotHandlingOutgoing_desc, R.string.MWLotHandlingOutgoing_help, R.string.apps_label);
        this.addPreference("ConvenientSettings/AvailableParameters", R.string.settings_convenient_available, R.string.settings_convenient_available_desc, R.string.settings_convenient_available_help, R.string.apps_label);
        this.addPreference("Basic/Language", R.string.language_title, R.string.language_desc, R.string.language_help, R.string.apps_label);
        // Called last, so the price entries are indexed after all general entries whenever this
        // method runs.
        this.addBasicSettings();
    }

    /**
     * Indexes the printer and label keys. Most sit under the fiscal printer menu description, and
     * the document printer sits under the warehouse label.
     */
    public final void addKkServerSettings() {
        this.preferences.indexPreference("KKServer/Quantity", R.string.settings_FiscalPrinter_PrintersCount_Title, -1, R.string.settings_Main_Hardware_Desc_Menu, R.string.settings_FiscalPrinter_PrintersCount_Desc, R.string.settings_Main_Fiscal_Printer_Desc_Menu);
        // Only printer number 1 is indexed. Its title and description are both resource ids
        // resolved from that number.
        int hostLabel = ResourceIdResolver.getHostPrinterLabelRes(1);
        // Unlike addPreference callers, this passes the resolved printer label in the description
        // slot and a fixed string in the help slot.
        this.preferences.indexPreference("KKServer/Host1", hostLabel, -1, ResourceIdResolver.getPrinterLabelRes(1), R.string.printers_Desc_label, R.string.settings_Main_Fiscal_Printer_Desc_Menu);
        // The description depends on whether the local buffer is currently enabled
        this.addPreference("KKServer/LocalBuffer", R.string.settings_FiscalPrinter_LocalBuffer_Title,
                EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "KKServer/LocalBuffer", true) ? R.string.summary_labels_collected_in_buffer : R.string.summary_labels_sent_immediately,
                R.string.settings_FiscalPrinter_LocalBuffer_Help, R.string.settings_Main_Fiscal_Printer_Desc_Menu);
        this.addPreference("AutomaticallyPrintAddedItem", R.string.printing_auto_title, R.string.printing_auto_summary, R.string.printing_auto_help, R.string.settings_Main_Fiscal_Printer_Desc_Menu);
        this.addPreference("SingleLabelPrinting", R.string.printing_separate_documents_title, R.string.printing_separate_documents_summary, R.string.printing_separate_documents_help, R.string.settings_Main_Fiscal_Printer_Desc_Menu);
        // Parented under the warehouse label rather than the fiscal printer menu, unlike the
        // entries above it.
        this.addPreference("DocumentPrinter/1", R.string.settings_Printers_Document_Printer_Label, R.string.settings_Printers_Document_Printer_Desc_Label, R.string.settings_Printers_Document_Printer_Help, R.string.warehouse_label);
    }

    /**
     * Indexes three data exchange keys, all under the sync title. The Parameters entry uses that
     * same resource as its own title.
     */
    public final void addDataExchangeParameters() {
        this.addPreference("DataExchange/ChangeStore", R.string.change_store_title, R.string.change_store_desc, R.string.change_store_help, R.string.pcmarket_sync_title);
        this.addPreference("DataExchange/ChangeCustomerType", R.string.DataExchange_CustomerType_Change, R.string.DataExchange_CustomerType_Desc, R.string.DataExchange_CustomerType_Help, R.string.pcmarket_sync_title);
        this.addPreference("DataExchange/Parameters", R.string.pcmarket_sync_title, R.string.DataExchange_Parameters_Desc, R.string.DataExchange_Parameters_Help, R.string.pcmarket_sync_title);
    }

    /**
     * The first six keys, which cover host, timeout, connection test and product download or
     * update, sit under the sync settings title. The remaining five sit under the automatic sync
     * title.
     */
    public final void addDataExchangeSettings() {
        this.addPreference("DataExchange/Host", R.string.PCMarket_IP_title, R.string.PCMarket_IP_Summary, R.string.PCMarket_IP_help, R.string.pcmarket_settings);
        this.addPreference("KKDataExchange/Host", R.string.KKServer_IP_Title, R.string.KKServer_IP_Summary, R.string.KKServer_IP_Help, R.string.pcmarket_settings);
        this.addPreference("DataExchange/Timeout", R.string.synchronize_time_for_response_title, R.string.synchronize_time_for_response_desc, R.string.synchronize_time_for_response_help, R.string.pcmarket_settings);
        this.addPreference("DataExchange/TestConnection", R.string.test_connection_title, R.string.test_connection_desc, R.string.test_connection_help, R.string.pcmarket_settings);
        this.addPreference("DataExchange/DownloadProducts", R.string.download_products_title, R.string.download_products_desc, R.string.download_products_help, R.string.pcmarket_settings);
        this.addPreference("DataExchange/UpdateProducts", R.string.afterscan_update_data_title, R.string.afterscan_update_data_desc, R.string.afterscan_update_data_help, R.string.pcmarket_settings);
        this.addPreference("DataExchange/CheckProductStock", R.string.check_product_stock_title, R.string.check_product_stock_desc, R.string.check_product_stock_help, R.string.pcmarket_sync_auto_title);
        this.addPreference("DataExchange/CheckProductList", R.string.verify_global_product_list_title, R.string.verify_global_product_list_desc, R.string.verify_global_product_list_help, R.string.pcmarket_sync_auto_title);
        this.addPreference("DataExchange/CheckCustomerList", R.string.verify_customer_list_title, R.string.verify_customer_list_desc, R.string.verify_customer_list_help, R.string.pcmarket_sync_auto_title);
        this.addPreference("DataExchange/CheckDocsList", R.string.verify_documents_list_title, R.string.verify_documents_list_desc, R.string.verify_documents_list_help, R.string.pcmarket_sync_auto_title);
        this.addPreference("DataExchange/SyncTimer", R.string.synchronize_automatic_title, R.string.synchronize_automatic_desc, R.string.synchronize_automatic_help, R.string.pcmarket_sync_auto_title);
    }

    /**
     * Indexes the three cleaning operations, for the database, the local label buffer and the
     * logs, under the service operations title.
     */
    public final void addServiceOperationsSettings() {
        this.addPreference("ServiceOperations/CleaningDatabase", R.string.app_settings_service_operations_clean_db_title, R.string.app_settings_service_operations_clean_db_desc, R.string.app_settings_service_operations_clean_db_help, R.string.app_settings_service_operations_title);
        this.addPreference("ServiceOperations/CleaningLocalLabelBuffer", R.string.app_settings_service_operations_clean_label_buffer_title, R.string.app_settings_service_operations_clean_label_buffer_desc, R.string.app_settings_service_operations_clean_label_buffer_help, R.string.app_settings_service_operations_title);
        this.addPreference("ServiceOperations/CleaningLogs", R.string.app_settings_service_operations_clean_logs_title, R.string.app_settings_service_operations_clean_logs_desc, R.string.app_settings_service_operations_clean_logs_help, R.string.app_settings_service_operations_title);
    }

    /**
     * Pairs each of the seven keys indexed by addBarcodeSettings with the barcode fragment list.
     */
    public final void setBarcodeDependencies() {
        this.preferences.putExtraResults(barcodeSettingKeys, "BarcodeReader/WorkType");
        this.preferences.putExtraResults(barcodeSettingKeys, "CameraBarcodeReader/Enabled");
        this.preferences.putExtraResults(barcodeSettingKeys, "CameraBarcodeReader/VibrateAfterScan");
        this.preferences.putExtraResults(barcodeSettingKeys, "CameraBarcodeReader/SoundAfterScan");
        this.preferences.putExtraResults(barcodeSettingKeys, "CameraBarcodeReader/SoundRingtone");
        this.preferences.putExtraResults(barcodeSettingKeys, "BarcodeReader/DeviceType");
        this.preferences.putExtraResults(barcodeSettingKeys, "BarcodeReader/Port");
    }

    /**
     * Pairs the keys indexed by addAppStartSettings with the general fragment list. The four keys
     * indexed by addBasicSettings are paired with the two-element price list instead.
     */
    public final void setAppStartDependencies() {
        this.preferences.putExtraResults(generalSettingKeys, "Basic/LoginMethod");
        this.preferences.putExtraResults(generalSettingKeys, "Basic/ScreenOff");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/ShowKeyboard");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/CheckProductStock");
        this.preferences.putExtraResults(generalSettingKeys, "ButtonUpdateList");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/DocumentAutoSave");
        this.preferences.putExtraResults(generalSettingKeys, "Document/ActiveAfterExport");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/ProductStockAddProductDialogInv");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/ProductStockAddProductDialogDoc");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/ShowProductStockProductList");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/UpdatePositionInv");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/UpdatePositionDoc");
        this.preferences.putExtraResults(generalSettingKeys, "IsCompletionMerging");
        this.preferences.putExtraResults(generalSettingKeys, "CompletionCodeWeightedAmount");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/PositionShowNettoBrutto");
        this.preferences.putExtraResults(generalSettingKeys, "HidePurchasePrice");
        this.preferences.putExtraResults(generalSettingKeys, "Basic/ShowCommentsDocItemList");
        this.preferences.putExtraResults(generalSettingKeys, "Basic/DocumentMaxQuantity");
        this.preferences.putExtraResults(generalSettingKeys, "general_document_price_preference_fragment");
        this.preferences.putExtraResults(generalSettingKeys, "Basic/NewProductInputType");
        this.preferences.putExtraResults(generalSettingKeys, "NewProductVerification");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/DocumentPrefix");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/ShowChangeDocNameQuestion");
        this.preferences.putExtraResults(generalSettingKeys, "DocumentRealization/SummaryRealizedQuantities");
        this.preferences.putExtraResults(generalSettingKeys, "PriceChecker/ProductDetails");
        this.preferences.putExtraResults(generalSettingKeys, "FieldTypeProductList");
        this.preferences.putExtraResults(generalSettingKeys, "DefaultKeyboardInputHandling");
        this.preferences.putExtraResults(generalSettingKeys, "AppStart/ConvertWeightedBarcodeToShortBarcode");
        this.preferences.putExtraResults(generalSettingKeys, "LotHandling");
        this.preferences.putExtraResults(generalSettingKeys, "OutgoingLotHandling");
        this.preferences.putExtraResults(generalSettingKeys, "ConvenientSettings/AvailableParameters");
        this.preferences.putExtraResults(generalSettingKeys, "Basic/Language");
        // These four get both the general fragment and the document price fragment, matching the
        // nested screen that addBasicSettings parents the first two under.
        this.preferences.putExtraResults(priceSettingKeys, "Basic/PurchasePriceType");
        this.preferences.putExtraResults(priceSettingKeys, "Basic/PurchasePriceInput");
        this.preferences.putExtraResults(priceSettingKeys, "Basic/GrossSalesTax");
        this.preferences.putExtraResults(priceSettingKeys, "Basic/SalesPriceEdit");
    }

    /**
     * Pairs each of the six keys indexed by addKkServerSettings with the printer server list.
     */
    public final void setKkServerDependencies() {
        this.preferences.putExtraResults(kkServerKeys, "KKServer/Quantity");
        this.preferences.putExtraResults(kkServerKeys, "KKServer/Host1");
        this.preferences.putExtraResults(kkServerKeys, "KKServer/LocalBuffer");
        this.preferences.putExtraResults(kkServerKeys, "AutomaticallyPrintAddedItem");
        this.preferences.putExtraResults(kkServerKeys, "SingleLabelPrinting");
        this.preferences.putExtraResults(kkServerKeys, "DocumentPrinter/1");
    }

    /**
     * Pairs the data exchange keys with the sync fragment list, one call per key.
     */
    public final void setDataExchangeDependencies() {
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/Host");
        this.preferences.putExtraResults(pcMarketSyncKeys, "KKDataExchange/Host");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/Timeout");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/SSLActive");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/TestConnection");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/DownloadProducts");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/UpdateProducts");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/CheckProductStock");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/CheckProductList");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/CheckCustomerList");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/CheckDocsList");
        this.preferences.putExtraResults(pcMarketSyncKeys, "DataExchange/SyncTimer");
    }
}
