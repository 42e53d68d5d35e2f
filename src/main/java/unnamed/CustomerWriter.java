/*
 * Writes imported customers into the Customer and CustomerDescription tables through precompiled
 * SQLite statements. The constructor reads five customer-type flags from the configuration store.
 * compileStatements must run before saveCustomer or insertDescriptions, and closeStatements runs
 * afterwards. saveCustomer chooses to insert, update or skip a record, and it leaves the row id in
 * customer.customerId. insertDescriptions uses that id as its key, so descriptions are written
 * after the save. scheduleFlush reads the shared counter and hands work to BackgroundExecutor, in
 * whole batches unless forced.
 */
package unnamed;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Scheduler;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class CustomerWriter {

    /**
     * Batch size for scheduleFlush: an unforced flush only covers whole multiples of this count.
     */
    private static final int BATCH_SIZE = 500;
    /**
     * One fewer worker than there are processors, and never below one. For example, 8 processors
     * give 7, and a single processor gives max(1, 0) = 1.
     */
    public static final int threadCount = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);

    public final ImportContext context;
    public final PosRepository database;
    public final ImportLogger logger;
    public final MultiRoleHandler executor;
    public final int mode;
    public SQLiteStatement insertStatement;
    public SQLiteStatement updateStatement;
    public SQLiteStatement deleteDescStatement;
    public SQLiteStatement insertDescStatement;
    public final CalendarDate timeout;

    public ArrayList pendingList;
    public final Set pendingSet;
    public final AtomicInteger counter;
    public long lastTimestamp;
    public final Scheduler dispatcher;
    public Scheduler serialQueue;
    public Scheduler writeQueue;
    public CalendarDate pendingFlush;
    public final AtomicBoolean running;
    /**
     * These defaults apply when the configuration has no value for a key: supplier and recipient
     * are on, and producer, shop and regular are off.
     */
    public boolean isSupplier = true;
    public boolean isRecipient = true;
    public boolean isProducer = false;
    public boolean isShop = false;
    public boolean isRegular = false;
    public SQLiteStatement selectStatement;
    public SQLiteStatement touchStatement;

    public CustomerWriter(ImportContext importContext, PosRepository posRepository, ImportLogger importLogger, int mode, ExecutorService executorService, ExecutorService executorService2, MultiRoleHandler multiRoleHandler, CalendarDate calendarDate) {
        this.dispatcher = Schedulers.computation();
        this.counter = new AtomicInteger();
        this.pendingFlush = DateConverter.create(0L);
        this.running = new AtomicBoolean(false);
        this.context = importContext;
        this.database = posRepository;
        this.logger = importLogger;
        this.mode = mode;
        this.executor = multiRoleHandler;
        this.timeout = calendarDate;
        this.pendingSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.serialQueue = Schedulers.from(executorService);
        this.writeQueue = Schedulers.from(executorService2);
        try {
            // A flag is overwritten only when its key exists. Boolean.parseBoolean returns true
            // only for the text true in any letter case, so any other stored text turns the flag
            // off. Each key is read twice, once for the null test and once to parse.
            if (((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Supplier") != null)
                this.isSupplier = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Supplier"));
            if (((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Recipient") != null)
                this.isRecipient = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Recipient"));
            if (((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Producer") != null)
                this.isProducer = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Producer"));
            if (((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Shop") != null)
                this.isShop = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Shop"));
            if (((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Regular") != null)
                this.isRegular = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getConfigValue("CustomerType", "Regular"));
        } catch (DataException2 e) {
            // A configuration failure is logged as SEVERE and construction continues. Flags parsed
            // before the failure keep their new values, and the rest keep their defaults.
            this.logger.log(Level.SEVERE, e.getMessage(), e, false);
        }
    }

    /**
     * Compiles every statement against the repository's open database. This must run before any
     * save, and each record reuses these statements with fresh bindings.
     */
    public final void compileStatements() {
        this.selectStatement = this.database.database.compileStatement("SELECT CustomerId, IsActive FROM Customer WHERE ExternalId=? LIMIT 1");
        // With OR REPLACE, SQLite resolves a unique-key conflict by replacing the old row.
        // Creation and LastUpdate are stamped by SQLite rather than bound, so the bound column
        // order here must match what Customer.bindStatement writes.
        this.insertStatement = this.database.database.compileStatement("INSERT OR REPLACE INTO Customer (IsActive, Name, AbbrevName, Town, PostalCode, PostalName, Street, Nip, Phone, Email, BankAccount, VatPayerStatus, VatPayerStatusDate, IsRetailCustomer, IsCustomer, IsManufacturer, IsSupplier, IsShop, IsCentralStore, House, ApartmentNo, CountryId, Wojewodztwo, Powiat, Gmina, USCode, DefaultPriceLevel, DiscountRate, DefaultPaymentForm, MaxCredit, MaxAfterPaymentTerm,ExternalId, Creation, LastUpdate) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP)");
        // Uses the same column order as the insert, plus a trailing CustomerId parameter for the
        // WHERE clause, so it needs one more binding than the insert form.
        this.updateStatement = this.database.database.compileStatement("UPDATE Customer SET IsActive=?, Name=?, AbbrevName=?, Town=?, PostalCode=?, PostalName=?, Street=?, Nip=?, Phone=?, Email=?, BankAccount=?, VatPayerStatus=?, VatPayerStatusDate=?, IsRetailCustomer=?, IsCustomer=?, IsManufacturer=?, IsSupplier=?, IsShop=?, IsCentralStore=?, House=?, ApartmentNo=?, CountryId=?, Wojewodztwo=?, Powiat=?, Gmina=?, USCode=?, DefaultPriceLevel=?, DiscountRate=?, DefaultPaymentForm=?, MaxCredit=?, MaxAfterPaymentTerm=?, ExternalId=?, LastUpdate=CURRENT_TIMESTAMP WHERE CustomerId=?");
        // Removes a customer's description rows before they are rewritten, but keeps any rows
        // whose DescType is 46.
        this.deleteDescStatement = this.database.database.compileStatement("DELETE FROM CustomerDescription WHERE CustomerId=? AND DescType!=46");
        this.insertDescStatement = this.database.database.compileStatement("INSERT INTO CustomerDescription (CustomerId, DescType, Ordinal, Description) VALUES (?,?,?,?)");
        this.touchStatement = this.database.database.compileStatement("UPDATE Customer SET LastUpdate=CURRENT_TIMESTAMP WHERE CustomerId=?");
    }

    /**
     * Any Throwable raised while closing is swallowed. Calling this when compileStatements never
     * ran, so the fields are still null, therefore does not throw.
     */
    public final void closeStatements() {
        try {
            this.selectStatement.close();
            this.insertStatement.close();
            this.updateStatement.close();
            this.deleteDescStatement.close();
            this.insertDescStatement.close();
            this.touchStatement.close();
        } catch (Throwable th) {
        }
    }

    /**
     * Inserts one CustomerDescription row for each entry of customer.buildDetailRows(), keyed by
     * customer.customerId, so saveCustomer must have set that id first. An empty list inserts
     * nothing.
     */
    public final void insertDescriptions(Customer customer) {
        int i = 0;
        ArrayList arrayListBuildDetailRows = customer.buildDetailRows();
        int size = arrayListBuildDetailRows.size();
        while (i < size) {
            Object obj = arrayListBuildDetailRows.get(i);
            i++;
            CustomerChild child = (CustomerChild) obj;
            this.insertDescStatement.clearBindings();
            this.insertDescStatement.bindLong(1, customer.customerId);
            this.insertDescStatement.bindLong(2, StringUtil.ordinal(child.kind));
            this.insertDescStatement.bindLong(3, child.ordinal);
            // Android's bindString rejects null with IllegalArgumentException, so every child
            // value must be non-null.
            this.insertDescStatement.bindString(4, child.value);
            this.insertDescStatement.executeInsert();
        }
    }

    /**
     * Returns true when a Customer row was inserted or updated and customer.customerId now holds
     * its id. Returns false when nothing was written.
     */
    public final boolean saveCustomer(Customer customer) {
        // In mode 1, an active customer is inserted without first looking up its ExternalId. An
        // inactive customer in mode 1 skips both branches and returns false.
        if (this.mode == 1 && customer.isActive) {
            this.insertStatement.clearBindings();
            customer.bindStatement(this.insertStatement, false);
            customer.customerId = (int) this.insertStatement.executeInsert();
            return true;
        }
        if (this.mode != 1) {
            int existingId;
            boolean existingActive;
            // Looks up an existing row by ExternalId, with -1 meaning no match. For example, a
            // match at CustomerId 12 with IsActive 0 gives existingId 12 and existingActive false.
            Cursor cursorRawQuery = this.database.database.rawQuery("SELECT CustomerId, IsActive FROM Customer WHERE ExternalId=? LIMIT 1", new String[]{customer.externalId});
            try {
                if (cursorRawQuery.moveToFirst()) {
                    existingId = cursorRawQuery.getInt(0);
                    existingActive = cursorRawQuery.getInt(1) == 1;
                } else {
                    existingId = -1;
                    existingActive = false;
                }
            } catch (Throwable th) {
                // Closes the cursor before rethrowing and attaches any close failure as
                // suppressed, so the original error is kept.
                if (cursorRawQuery != null) {
                    try {
                        cursorRawQuery.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            cursorRawQuery.close();
            if (existingId == -1 && customer.isActive) {
                this.insertStatement.clearBindings();
                customer.bindStatement(this.insertStatement, false);
                customer.customerId = (int) this.insertStatement.executeInsert();
                return true;
            }
            // An existing row is updated in place by its found id when either the stored or the
            // incoming record is active. In the example, row 12 is inactive and the incoming
            // record is active, so row 12 is updated and the method returns true. Nothing is
            // written when both are inactive, or when no row exists and the incoming record is
            // inactive.
            if (existingActive || customer.isActive) {
                customer.customerId = existingId;
                this.updateStatement.clearBindings();
                customer.bindStatement(this.updateStatement, true);
                this.updateStatement.executeUpdateDelete();
                // Removes the old descriptions of an updated customer so the caller can write
                // fresh ones with insertDescriptions. A newly inserted row has no descriptions to
                // remove.
                this.deleteDescStatement.bindLong(1, customer.customerId);
                this.deleteDescStatement.executeUpdateDelete();
                return true;
            }
        }
        return false;
    }

    public final void scheduleFlush(boolean force) {
        int count = this.counter.get();
        if (!force) {
            // Rounds down to whole batches: a counter of 1234 becomes 1000, and 499 becomes 0.
            count = (count / BATCH_SIZE) * BATCH_SIZE;
        }
        // A positive rounded count, or any forced call even at 0, goes to DispatchRunnable6 with
        // that count. Otherwise ControlRunnable runs instead. Both run on BackgroundExecutor, not
        // on the caller's thread.
        if (count > 0 || force) {
            BackgroundExecutor.getInstance().execute(new DispatchRunnable6(this, count, 5));
        } else {
            BackgroundExecutor.getInstance().execute(new ControlRunnable(17, this));
        }
    }
}
