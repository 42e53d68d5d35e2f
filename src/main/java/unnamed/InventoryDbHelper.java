/*
 * Opens and maintains the SQLite file Inventapp.db at helper version 91, building it from raw SQL
 * resources when the file is new. Later schema additions come from verifySchema, which probes the
 * live schema for missing tables and columns, while onUpgrade and onDowngrade do nothing. Script
 * failures are not thrown where they happen but kept in the error field, and the overridden
 * getReadableDatabase and getWritableDatabase throw an SQLiteException with that message once one
 * is recorded. Static helpers act on a PosRepository's database: schema probes, data upgrades
 * keyed by the BaseDataVersion config value, default payment forms and a receipt-item type fix.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.R;

public final class InventoryDbHelper extends SQLiteOpenHelper {
    public final Context context;
    public final ProgressListener progressListener;
    /**
     * First script failure since the last onCreate, or null; runRawScript keeps an existing value,
     * so the earliest failure wins, and only the constructor and onCreate clear it.
     */
    public SqlExecutionException error;

    public InventoryDbHelper(Activity activity, ProgressListener progressListener) {
        // Version 91 goes to SQLiteOpenHelper, which calls onCreate for a new file and onUpgrade
        // or onDowngrade when the stored version differs; the null factory selects the default
        // cursor factory.
        super(activity, "Inventapp.db", null, 91);
        this.error = null;
        this.context = activity;
        this.progressListener = progressListener;
    }

    /**
     * Changes Type from 13 to 49 on ReceiptItemIndex rows whose receipt item, matched on ReceiptId
     * and PosId, belongs to a receipt of Type 5020; values are bound as named parameters. Updated
     * rows no longer match Type 13, so repeating the statement changes nothing more. Any failure
     * is rethrown as DataException with the same message.
     */
    public static void applyReceiptTypeFix(PosRepository repository) throws DataException {
        try {
            ArrayList list = new ArrayList();
            list.add(ColumnValueFactory.createIntegerValue(13, "SourceType"));
            list.add(ColumnValueFactory.createIntegerValue(49, "TargetType"));
            list.add(ColumnValueFactory.createIntegerValue(5020, "DocType"));
            QueryRunner.execute(repository.database,
                    "UPDATE ReceiptItemIndex SET Type = :TargetType WHERE EXISTS (     SELECT 1     FROM ReceiptItem ri     INNER JOIN Receipt r         ON r.ReceiptId = ri.ReceiptId        AND r.PosId = ri.PosId     WHERE ReceiptItemIndex.ReceiptItemId = ri.ReceiptItemId       AND ReceiptItemIndex.ReceiptId = ri.ReceiptId       AND ReceiptItemIndex.PosId = ri.PosId       AND ReceiptItemIndex.Type = :SourceType       AND r.Type = :DocType )",
                    list, null);
        } catch (Exception e) {
            throw new DataException(e.getMessage(), (Throwable) e);
        }
    }

    public static boolean columnExists(PosRepository repository, String tableName, String columnName) {
        String query = EnumCodeMappers.joinThree("PRAGMA table_info(", tableName, ")");
        Cursor cursor = repository.database.rawQuery(query, null);
        try {
            boolean z = false;
            if (cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                do {
                    // The name comparison ignores case and the loop does not stop at a match, so z
                    // records whether any row matched.
                    if (cursor.getString(1).equalsIgnoreCase(columnName)) {
                        z = true;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return z;
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Builds progress text of the form "<upgrade step label> (79)" with the default locale; the
     * label is read through InventApp.app, so that instance must already be set.
     */
    public static String formatLabel(int pos) {
        return String.format(Locale.getDefault(), "%s (%d)", InventApp.app.getApplicationContext().getString(R.string.label_database_upgrade_step), Integer.valueOf(pos));
    }

    public static boolean tableExists(PosRepository repository, String tableName) {
        // Looks up sqlite_master by exact name; under SQLite's default BINARY collation this match
        // is case-sensitive, unlike columnExists. Any returned row means the table exists.
        String query = EnumCodeMappers.joinThree("SELECT name FROM sqlite_master WHERE type='table' AND name=('", tableName, "')");
        Cursor cursor = repository.database.rawQuery(query, null);
        try {
            boolean z = cursor.moveToFirst();
            cursor.close();
            return z;
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    public static void upgradeData(PosRepository repo) throws DataException {
        SQLiteDatabase database = repo.database;
        SQLiteDatabase sqLiteDatabase = repo.database;
        // Both steps and the version write share one transaction: if either step throws,
        // endTransaction runs without setTransactionSuccessful, the work rolls back and
        // BaseDataVersion keeps its old value, so the next call tries again.
        database.beginTransaction();
        try {
            String configValue = repo.getConfigValue("SQLite", "BaseDataVersion");
            
            int version = 0;
            try {
                version = Integer.parseInt(configValue);
            } catch (RuntimeException e) {
                // a missing or invalid value counts as version 0
            }
            // Version 0 seeds payment forms, applies the fix and saves 2; version 1 applies only
            // the fix and saves 2; version 2 or higher runs nothing and saves nothing, because
            // newVersion then equals version.
            int newVersion = 1;
            if (version < 1) {
                insertDefaultPaymentForms(repo);
            } else {
                newVersion = version;
            }
            if (version < 2) {
                applyReceiptTypeFix(repo);
                newVersion = 2;
            }
            if (newVersion != version) {
                repo.saveConfigParam("SQLite", "BaseDataVersion", String.valueOf(newVersion));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Inserts without checking for existing rows, so a second call would add another five;
     * upgradeData runs it only while BaseDataVersion is below 1. The forms get ExternalId 0 to 4
     * and none allows change.
     */
    public static void insertDefaultPaymentForms(PosRepository repository) throws DataException {
        ArrayList arrayList = new ArrayList();
        PaymentForm paymentForm = new PaymentForm();
        paymentForm.name = "Got\u00f3wka";
        paymentForm.externalId = "0";
        paymentForm.paymentType = PaymentType.pt00_Cash;
        paymentForm.isChangeAllowed = false;
        arrayList.add(paymentForm);
        PaymentForm paymentForm2 = new PaymentForm();
        paymentForm2.name = "Przelew";
        paymentForm2.externalId = "1";
        paymentForm2.paymentType = PaymentType.pt05_Moneytransfer;
        paymentForm2.isChangeAllowed = false;
        arrayList.add(paymentForm2);
        PaymentForm paymentForm3 = new PaymentForm();
        paymentForm3.name = "Czek potwierdzony";
        paymentForm3.externalId = "2";
        paymentForm3.paymentType = PaymentType.pt03_Check;
        paymentForm3.isChangeAllowed = false;
        arrayList.add(paymentForm3);
        PaymentForm paymentForm4 = new PaymentForm();
        paymentForm4.name = "Karta płatnicza";
        paymentForm4.externalId = "3";
        paymentForm4.paymentType = PaymentType.pt02_Card;
        paymentForm4.isChangeAllowed = false;
        arrayList.add(paymentForm4);
        PaymentForm paymentForm5 = new PaymentForm();
        paymentForm5.name = "Inna";
        paymentForm5.externalId = "4";
        paymentForm5.paymentType = PaymentType.pt06_Other;
        paymentForm5.isChangeAllowed = false;
        arrayList.add(paymentForm5);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            PaymentForm form = (PaymentForm) arrayList.get(i);
            SQLiteDatabase database = repository.database;
            try {
                // A form without a positive id takes the INSERT branch and stores the id
                // QueryRunner returns; the UPDATE branch matches on PaymentFormId.
                if (form.paymentFormId <= 0) {
                    form.paymentFormId = QueryRunner.execute(database,
                            new StringBuilder("INSERT INTO PaymentForm (").append("")
                            .append("IsActive, Name, Type, CardPaymentService, IsChangeAllowed, KSeFFormaId, ExternalId, Creation, LastUpdate) VALUES (")
                            .append("")
                            .append(":IsActive, :Name, :Type, :CardPaymentService, :IsChangeAllowed, :KSeFFormaId, :ExternalId, GETDATE(), GETDATE())")
                            .toString(), form.toFieldList(), "");
                } else {
                    QueryRunner.execute(database, new StringBuilder("UPDATE PaymentForm SET IsActive = :IsActive, Name = :Name, Type = :Type, ")
                            .append("")
                            .append("IsChangeAllowed = :IsChangeAllowed, KSeFFormaId = :KSeFFormaId, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE PaymentFormId = :PaymentFormId")
                            .toString(), form.toFieldList(), null);
                }
                // Clears the repository's cached list after each write so the next read reloads it
                // from the table.
                repository.cachedPaymentForms = null;
            } catch (Exception e) {
                // A failure ends the loop; forms already written stay written unless the caller's
                // transaction, as in upgradeData, rolls them back.
                throw new DataException(e.getMessage(), (Throwable) e);
            }
        }
    }


    @Override
    public final synchronized void close() {
        super.close();
    }

    /**
     * Runs one raw SQL resource through SqlScriptRunner with the label as progress text. A failure
     * is swallowed and only the first is kept in error, so verifySchema goes on with its later
     * steps and the failure shows at the next getReadableDatabase or getWritableDatabase call.
     */
    public final void runRawScript(PosRepository repository, int resourceId, String label) {
        InputStream inputStreamOpenRawResource = this.context.getResources().openRawResource(resourceId);
        try {
            SqlScriptRunner.runScript(inputStreamOpenRawResource, repository, this.progressListener, label);
        } catch (SqlExecutionException e) {
            if (this.error == null) {
                this.error = new SqlExecutionException(InventApp.app.getApplicationContext().getString(R.string.error_database_create), e);
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final SQLiteDatabase getReadableDatabase() {
        InventApp.logger.log(Level.INFO, "Opening readable database");
        SQLiteDatabase readableDatabase = super.getReadableDatabase();
        // The check follows super because super runs onCreate for a new file, which may record an
        // error; once error is set, every call throws even though the database was opened.
        if (this.error != null) {
            throw new SQLiteException(this.error.getMessage());
        }
        return readableDatabase;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final SQLiteDatabase getWritableDatabase() {
        InventApp.logger.log(Level.INFO, "Opening writable database");
        SQLiteDatabase writableDatabase = super.getWritableDatabase();
        // A recorded failure turns each writable open into an SQLiteException, as in
        // getReadableDatabase.
        if (this.error != null) {
            throw new SQLiteException(this.error.getMessage());
        }
        return writableDatabase;
    }

    /**
     * Each probe runs whatever the earlier ones found, so every missing piece is added on its own;
     * checks that test two columns rerun their script when either column is absent.
     */
    public final void verifySchema(PosRepository repository) {
        if (!columnExists(repository, "GastroElement", "GastroElementOrdinal")) {
            runRawScript(repository, R.raw.db_add_gastro_element_ordinal, formatLabel(72));
        }
        if (!columnExists(repository, "Product", "IsSplitPayment")) {
            runRawScript(repository, R.raw.db_add_product_split_payment, formatLabel(73));
        }
        if (!columnExists(repository, "Customer", "VatPayerStatus") || !columnExists(repository, "Customer", "VatPayerStatusDate")) {
            runRawScript(repository, R.raw.db_add_customer_vat_payer_status, formatLabel(74));
        }
        if (!tableExists(repository, "ReceiptPointsParam")) {
            runRawScript(repository, R.raw.db_create_receipt_points_param, formatLabel(75));
        }
        if (!tableExists(repository, "Phrase")) {
            runRawScript(repository, R.raw.db_create_phrase, formatLabel(76));
        }
        if (!columnExists(repository, "Product", "GTU")) {
            runRawScript(repository, R.raw.db_add_product_gtu, formatLabel(77));
        }
        if (!columnExists(repository, "ReceiptItem", "DiscountSource")) {
            runRawScript(repository, R.raw.db_add_receipt_item_discount_source, formatLabel(78));
        }
        if (!columnExists(repository, "Phrase", "PriceLevel")) {
            runRawScript(repository, R.raw.db_add_phrase_price_level, formatLabel(79));
        }
        // Labels are progress text only and need not be unique: 79 is shown for three scripts and
        // 86 for two.
        if (!columnExists(repository, "ReceiptItem", "Ordinal")) {
            runRawScript(repository, R.raw.db_add_receipt_item_ordinal, formatLabel(79));
        }
        if (!columnExists(repository, "ReceiptItem", "QuantityInBullPack")) {
            runRawScript(repository, R.raw.db_add_receipt_item_quantity_in_bull_pack, formatLabel(79));
        }
        if (!tableExists(repository, "LogValChangeTxt")) {
            runRawScript(repository, R.raw.db_create_log_val_change_txt, formatLabel(81));
        }
        if (!tableExists(repository, "CodeDefinitionElement")) {
            runRawScript(repository, R.raw.db_create_code_definition_element, formatLabel(82));
        }
        if (!columnExists(repository, "Receipt", "NielsenStopExport")) {
            runRawScript(repository, R.raw.db_add_receipt_nielsen_stop_export, formatLabel(83));
        }
        if (!tableExists(repository, "PosKuponDRS")) {
            runRawScript(repository, R.raw.db_create_pos_kupon_drs, formatLabel(84));
        }
        // Both scripts run when FrakId is missing, the creation script first; since runRawScript
        // swallows failures, the second runs even if the first failed.
        if (!columnExists(repository, "Product", "FrakId")) {
            runRawScript(repository, R.raw.db_create_frakcja_drs, formatLabel(80));
            runRawScript(repository, R.raw.db_add_product_frak_id, formatLabel(85));
        }
        if (!tableExists(repository, "LotControlProfile")) {
            runRawScript(repository, R.raw.db_create_lot_control_profile, formatLabel(86));
        }
        if (!columnExists(repository, "Receipt", "CustomerId2") || !columnExists(repository, "Receipt", "CustomerId2Type")) {
            runRawScript(repository, R.raw.db_add_receipt_customer_id2, formatLabel(87));
        }
        // Runs on every call without a probe, so this script executes each time verifySchema runs
        // and must cope with being run again.
        runRawScript(repository, R.raw.db_add_receipt_item_lot_index, formatLabel(86));
        if (!columnExists(repository, "Receipt", "ReceiptUuid") || !columnExists(repository, "ReceiptItem", "ItemUuid")) {
            runRawScript(repository, R.raw.db_add_receipt_uuids, formatLabel(88));
        }
        if (!columnExists(repository, "Customer", "MaxCredit") || !columnExists(repository, "Customer", "MaxAfterPaymentTerm")) {
            runRawScript(repository, R.raw.db_add_customer_credit_limits, formatLabel(89));
        }
        if (!columnExists(repository, "PaymentForm", "KSeFFormaId")) {
            runRawScript(repository, R.raw.db_add_payment_form_ksef_forma_id, formatLabel(90));
        }
        if (!tableExists(repository, "PosNumDok")) {
            runRawScript(repository, R.raw.db_create_pos_num_dok, formatLabel(91));
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        Object dialogObject = this.progressListener;
        // Clearing error first lets a new creation attempt start without an earlier failure.
        this.error = null;
        InputStream inputStreamOpenRawResource = this.context.getResources().openRawResource(R.raw.db_create_tables);
        try {
            String string = InventApp.app.getApplicationContext().getString(R.string.progress_creating_database);
            QueryRunner.executeScript(inputStreamOpenRawResource, db, (ProgressListener) dialogObject, string, 10);
            String string2 = InventApp.app.getApplicationContext().getString(R.string.progress_inserting_initial_data);
            InputStream inputStreamOpenRawResource2 = this.context.getResources().openRawResource(R.raw.db_initial_data);
            QueryRunner.executeScript(inputStreamOpenRawResource2, db, (ProgressListener) dialogObject, string2, 1);
        } catch (SqlExecutionException e) {
            this.error = new SqlExecutionException(InventApp.app.getApplicationContext().getString(R.string.error_database_create), e);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
