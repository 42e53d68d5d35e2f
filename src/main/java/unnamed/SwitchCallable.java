/*
 * Runs one of three data-exchange steps as a Callable, chosen by taskType, with first and second
 * typed to suit each step. Any taskType other than 0 or 1 reads raw data for a
 * ProductStatementWriter. Step 0 exchanges data with the server for a CustomerWriter. Step 1
 * downloads receipt document headers for a CustomerOrderUpdater. The first two steps borrow a
 * SyncController from their context, release it in finally even when the call throws, log the
 * elapsed time there, and return a Pair of the list entry and the result. Step 1 uses the
 * controller it is given and returns the receipt list.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class SwitchCallable implements Callable {

    /**
     * Values 0 and 1 select the named cases; any other value takes the default branch.
     */
    public final int taskType;
    /**
     * The owner object of the step, cast to the type that step expects.
     */
    public final Object first;
    /**
     * For the default branch and step 0, an Integer index into the owner's list; for step 1, the
     * SyncController to use.
     */
    public final Object second;

    public SwitchCallable(int taskType, Object first, Object second) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws DataAccessException, DataException2 {
        Object second = this.second;
        Object first = this.first;

        switch (taskType) {
            default:
                ProductStatementWriter writer = (ProductStatementWriter) first;
                Integer partnerId = (Integer) second;
                // Unboxing happens here, so a null second throws before any controller is
                // acquired.
                int idx = partnerId;

                ImportLogger syncSettings = writer.syncSettings;
                ImportContext db = writer.db;
                // The borrowed controller must go back to db; the finally below returns it whether
                // or not readRawData throws.
                SyncController controller = db.acquire();
                long start = System.currentTimeMillis();

                ValueMap data;
                try {
                    data = controller.readRawData(writer.flushState, writer.batchLimit, (Integer) writer.pending.get(idx));
                } finally {
                    db.release(controller);
                    // The timing message is also logged when the read fails, before the exception
                    // leaves the method.
                    String msg = InventApp.app.getApplicationContext().getString(
                            R.string.log_package_read_time,
                            writer.pending.get(idx),
                            System.currentTimeMillis() - start
                    );
                    syncSettings.log(Level.INFO, msg, false);
                }
                // Pairs the pending entry with the data that was read.
                return Pair.create((Integer) writer.pending.get(partnerId), data);

            case 0:
                CustomerWriter writer2 = (CustomerWriter) first;
                Integer partnerId2 = (Integer) second;
                int idx2 = partnerId2;

                ImportLogger logger = writer2.logger;
                ImportContext context = writer2.context;
                // Acquired from the writer's context and released in the finally below, just as in
                // the default branch.
                SyncController controller2 = context.acquire();
                long start2 = System.currentTimeMillis();

                ValueMap response;
                try {
                    CalendarDate flushMode = writer2.pendingFlush;
                    int partnerId3 = (Integer) writer2.pendingList.get(idx2);
                    boolean isSupplier = writer2.isSupplier;
                    boolean isRecipient = writer2.isRecipient;
                    boolean isProducer = writer2.isProducer;
                    boolean isShop = writer2.isShop;
                    boolean isRegular = writer2.isRegular;
                    DataExchangeClient client = controller2.serverClient;
                    new HashMap();
                    // Waits for the server connection before the exchange call is made.
                    controller2.awaitConnection();
                    response = client.exchangeData(flushMode, partnerId3, isSupplier, isRecipient, isProducer, isShop, isRegular);
                } finally {
                    context.release(controller2);
                    // Logged on both success and failure, with the elapsed time since start2.
                    String msg2 = InventApp.app.getApplicationContext().getString(
                            R.string.log_exchange_step_finished,
                            writer2.pendingList.get(idx2),
                            System.currentTimeMillis() - start2
                    );
                    logger.log(Level.INFO, msg2, false);
                }
                return Pair.create((Integer) writer2.pendingList.get(partnerId2), response);

            case 1:
                CustomerOrderUpdater statementWriter = (CustomerOrderUpdater) first;
                SyncController controller3 = (SyncController) second;
                long start3 = System.currentTimeMillis();
                // Step 1 neither acquires nor releases the controller; it only creates a document
                // reader from it.
                ReceiptImporter reader = controller3.newDocumentReader();
                ImportLogger logger2 = (ImportLogger) reader.logger;
                MultiRoleHandler state = (MultiRoleHandler) reader.state;

                CalendarDate lastExportTime;
                ArrayList receipts;
                // Without reader state, lastExportTime stays null, and null is what the filter
                // receives as its date.
                if (state != null) {
                    lastExportTime = state.readSyncDate(SyncStep.t12_ReceiptsImport);
                } else {
                    lastExportTime = null;
                }

                ArrayList filter0 = new ArrayList();
                // A single flag value forms the filter for the site query, whose ids then limit
                // the document search.
                filter0.add(TypedValue2.ofFlags(false));

                ErrorWindowHelper app = TAppInvent.notifier;

                // Casting InventApp.app to TAppInvent requires that exact application class.
                TAppInvent database = (TAppInvent) InventApp.app;
                ServiceWrapper sites = database.database.queryItems(
                        true,
                        -1,
                        -1,
                        (TypedValue2[]) filter0.toArray(new TypedValue2[1])
                );
                // sites.delegate is read as an ArrayList of DocumentListRow, and the IDs are copied in
                // list order.
                int size = ((ArrayList) sites.delegate).size();
                // The array is sized from one read of the list, and the loop below assumes the
                // list does not change in between.
                int[] exportedSiteIds = new int[size];
                for (int i = 0; i < ((ArrayList) sites.delegate).size(); i++) {
                    exportedSiteIds[i] = ((DocumentListRow) ((ArrayList) sites.delegate).get(i)).id;
                }

                // With no sites, no document query is made and the result is an empty list.
                if (size > 0) {
                    // Only lastExportTime and the collected site ids vary; every other filter
                    // argument is fixed.
                    DocumentFilter filter = new DocumentFilter(
                            false,
                            0,
                            lastExportTime,
                            null,
                            null,
                            false,
                            new int[]{49, 2, 3},
                            false,
                            -1,
                            1,
                            -1,
                            exportedSiteIds,
                            -1,
                            -1,
                            true
                    );
                    try {
                        ImmutableList docsList = reader.fetchDocumentHeaderList(filter);
                        // Copying into a new ArrayList gives the caller a list of its own,
                        // separate from docsList.
                        receipts = new ArrayList(docsList.items);
                    } catch (Exception exx) {
                        // A failed fetch is logged as severe with the data exchange error text,
                        // then rethrown to the caller.
                        logger2.logError(
                                Level.SEVERE,
                                InventApp.app.getApplicationContext().getString(R.string.error_data_exchange),
                                exx,
                                false
                        );
                        throw exx;
                    }
                } else {
                    receipts = new ArrayList();
                }

                // Reached only on success, including the empty case; it logs the receipt count and
                // the elapsed time.
                String msg3 = InventApp.app.getApplicationContext().getString(
                        R.string.log_documents_downloaded_count,
                        receipts.size(),
                        System.currentTimeMillis() - start3
                );
                statementWriter.logger.log(Level.INFO, msg3, false);
                return receipts;
        }
    }
}
