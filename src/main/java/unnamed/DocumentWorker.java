/*
 * Combines several documents into one current working document, and later completes that document
 * back against the documents it came from. Selection handlers first check that the chosen
 * documents share customer, type and location. They then either import the documents through
 * server steps (ownership, status, removal, assignment, reload) or merge them locally into a newly
 * started current document, and then stamp the operator and save. Completion clones the current
 * document, reloads the linked sources, checks that their lines match, spreads the collected
 * quantities over the source lines and verifies each source. Shared state lives on the application
 * object (current document, document state, database); the mode field picks the branch in most
 * workflows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Holds no working state beyond its four fields, so one instance can run several steps in a row
 * while the same activity and handle stay valid.
 */
public final class DocumentWorker implements DocumentBuilder 
{
	/**
	 * Value 0 selects the remote branch in findLinkedDocuments, findDocuments, copyDocument,
	 * createCorrection, handleDocumentSelection and extractCollectedItems; for any other value the
	 * first three return null and the rest take the importer or local branches.
	 */
	public final int mode;

	/**
	 * Parent for every notifier dialog, and the target of runOnUiThread posts from merge, import
	 * and bind.
	 */
	public final Activity activity;
	
    /**
     * May be null and every use is guarded; it shows progress text for each stage and is released
     * when startEditing, handleDocumentSelection and bind finish.
     */
    public final DocumentHandle handle;

    /**
     * Only tested for null: when set, each source document that is not ready during import or
     * merge causes a DispatchRunnable6 to be posted to the UI thread.
     */
    public ProgressListener listener;

    /**
     * Leaves listener null, so merges and imports built through this instance post no not-ready
     * notifications.
     */
    public DocumentWorker(Activity activity, DocumentHandle handle, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.handle = handle;
    }

    public DocumentWorker(Activity activity, ProgressListener listener, DocumentHandle handle, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.listener = listener;
        this.handle = handle;
    }

    /**
     * Returns true when the document carries a frozen operator login and there is no current user,
     * or that user's externalId differs from it. An empty login means the document is not held by
     * anyone, so the result is false. The login must be non-null, because isEmpty is called on it.
     */
    public static boolean hasForeignTarget(Document doc)
    {
        if (!doc.frozenOperatorLogin.isEmpty())
        {
            Operator op = ((TAppInvent)InventApp.app).currentUser;
            if (op == null || !op.externalId.equals(doc.frozenOperatorLogin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as hasForeignTarget; resolveItemConflicts and checkDocumentsCanMerge use this one,
     * while checkForeignDocuments and checkItemsMatch use the other.
     */
    public static boolean isForeignDoc(Document doc)
    {
        if (!doc.frozenOperatorLogin.isEmpty())
        {
            Operator op = ((TAppInvent)InventApp.app).currentUser;
            if (op == null || !op.externalId.equals(doc.frozenOperatorLogin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first line of any document whose realQuantity is non-null and not zero;
     * negative values count as well, since only isZero is tested. An empty list gives false.
     */
    public static boolean hasUnfinishedLine(ArrayList<Document> docs)
    {
        for (Document d : docs)
        {
            for (ReceiptItem2 line : d.getItems())
            {
                Decimal rq = line.realQuantity;
                if (rq != null && !rq.isZero()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each line gets its own new zero Decimal rather than a shared instance, so later
     * setRealQuantity or arithmetic on one line cannot affect another.
     */
    public static void resetLinesToZero(ArrayList<Document> docs)
    {
        for (Document d : docs)
        {
            for (ReceiptItem2 line : d.getItems()) {
                line.setRealQuantity(new Decimal(0));
            }
        }
    }

    /**
     * Example: with the switch on and prefix MM_, the number MM_12/B loses the prefix to become
     * 12/B. Its leading run before the first slash is then replaced by the resource text T, giving
     * T/B, and the prefix is put back, giving MM_T/B. The prefix is passed to replaceFirst as a
     * regular expression, so characters such as dots act as patterns.
     */
    public static String buildDocumentNumber(Document doc)
    {
        String prefix = "";
        SharedPreferences prefs = InventApp.getPrefs();
        // The switch defaults to on, so a device with no stored setting uses the stored prefix or
        // MM_.
        if (prefs.getBoolean("AppStart/DocumentPrefixSwitch", true)) {
            prefix = prefs.getString("AppStart/DocumentPrefix", "MM_");
        }
        String bareNumber = doc.docNumber;
        bareNumber = bareNumber.replaceFirst(prefix, "");
        // The pattern needs at least one non-slash character at the start, so a number beginning
        // with a slash is left as it is.
        bareNumber = bareNumber.replaceFirst("^[^/]+", InventApp.app.getApplicationContext().getString(R.string.option_update_query_existing));
        return prefix.concat(bareNumber);
    }

    /**
     * Matches on the product's externalId with exact, case-sensitive equality and returns at the
     * first hit; an empty list or a list of documents without lines gives false.
     */
    public static boolean containsItem(ArrayList<Document> docs, ReceiptItem2 item)
    {
        for (Document doc : docs)
        {
            for (ReceiptItem2 i : doc.getItems())
            {
                if (item.settings.externalId.equals(i.settings.externalId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: source lines for products A and B against a target holding only A give true,
     * because B has no counterpart. Duplicates do not matter, since only presence is tested.
     */
    public static boolean hasMissingItem(Document sourceDoc, Document targetDoc)
    {
        for (ReceiptItem2 item : sourceDoc.getItems())
        {
            boolean found = false;
            for (ReceiptItem2 target : targetDoc.getItems())
            {
                if (item.settings.externalId.equals(target.settings.externalId)) {
                    found = true;
                }
            }
            // Reached after scanning the whole target, because the inner loop keeps going after a
            // match; the result is the same as breaking early.
            if (!found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Documents of type dtOrderFromCustomer are left untouched. For the others, a failed status
     * update is logged at warning level and the loop moves on, so some documents can end up saved
     * while others are only changed in memory.
     */
    public static void markPreparedAndSave(DocumentType type, ArrayList<Document> docs)
    {
        if (type != DocumentType.dtOrderFromCustomer)
        {
            for (Document d : docs)
            {
                d.setComplement("PREPARED");
                try
                {
                    ((TAppInvent)InventApp.app).database.updateExecutorStatus(d, false, false);
                }
                catch (Throwable ex)
                {
                    InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Mode 0 asks the application for the documents linked to this one by receipt id and type, and
     * returns the delegate list from the wrapper; a null wrapper gives null.
     */
    @Override
    public final List findLinkedDocuments(Document doc)
    {
        switch (mode)
        {
            case 0:
            {
                ServiceWrapper wrapper = ((TAppInvent)InventApp.app).executeRemoteLoadDocument(doc.receiptId, doc.documentType, 25);
                return wrapper != null ? (ArrayList<Document>)wrapper.delegate : null;
            }
            default:
                return null;
        }
    }

    /**
     * In mode 0 a database error while reading line ids is only logged; the method then returns
     * the empty list rather than null, and so does a lookup that finds no ids.
     */
    @Override
    public final List findDocuments(Document doc, final DocumentHandle dh) throws Exception
    {
        switch (mode)
        {
            case 0:
            {
                ArrayList<Document> result = new ArrayList<>();
                List<Integer> lineIds = null;
                try
                {
                    lineIds = ((TAppInvent)InventApp.app).database.findLineIds(doc.receiptId, doc.documentType);
                }
                catch (Exception ex)
                {
                    InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
                }
                if (lineIds != null && lineIds.size() > 0)
                {
                    // The filter takes a primitive array, so the boxed ids are copied over one by
                    // one in their original order.
                    int[] idArray = new int[lineIds.size()];
                    for (int i = 0; i < lineIds.size(); i++) {
                        idArray[i] = lineIds.get(i);
                    }
                    DocumentFilter filter = new DocumentFilter(
                        false, 0, null, null, null, false,
                        new int[] { 49, 2, 3 }, true, -1, 1, -1,
                        idArray, -1, -1, true
                    );
                    result = ((TAppInvent)InventApp.app).fetchDocuments(filter, true, true, 2);
                }
                return result;
            }
            default:
                return null;
        }
    }

    /**
     * Mode 0 builds a fresh document of the source's type, copies its header fields, and takes its
     * lines from every document in docs rather than from src. It then moves src's collected
     * quantities onto those copied lines. A failed customer lookup is logged, and newDocument then
     * receives a null customer.
     */
    @Override
    public final Document copyDocument(Document src, List docs)
    {
        switch (mode)
        {
            case 0:
            {
                TAppInvent app = (TAppInvent)InventApp.app;
                Customer cust = null;
                try
                {
                    cust = app.database.getCustomer(src.customerId);
                }
                catch (DatabaseException ex)
                {
                    InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
                }
                Document copy = app.newDocument(src.documentType, cust);
                copy.storeId = src.storeId;

                copy.receiptId = src.receiptId;
                copy.externalId = src.externalId;
                copy.ownerId = src.ownerId;
                copy.sequenceNo = src.sequenceNo;
                copy.docNumber = src.docNumber;
                copy.textComment = src.textComment;
                copy.setReference(src.reference);
                copy.mark = src.mark;
                copy.sourceId = src.sourceId;
                copy.targetId = src.targetId;

                // A source without an operation date gets a new CalendarDate, so the copy never
                // carries a null date.
                if (src.operationDate != null) {
                    copy.operationDate = src.operationDate;
                } else {
                    copy.operationDate = new CalendarDate();
                }

                // Replaces whatever customer newDocument attached from the database lookup with
                // the source's own customer object.
                copy.setCustomer(src.getCustomer());
                copy.ready = src.ready;

                // Marked dirty so the copy is treated as changed even though nothing has been
                // edited yet.
                copy.dirty = true;
                copy.frozenOperatorLogin = src.frozenOperatorLogin;
                copy.setComplement(src.complement);

                // Normalize and set status code from document's status
                copy.statusCode = StringUtil.normalizeCode(
                    EnumCodeMappers.reverseLookupLarge(src.statusCode));

                // Add all line items from the original documents
                for (int i = 0; i < docs.size(); i++)
                {
                    Document originalDoc = (Document) docs.get(i);
                    for (ReceiptItem2 item : originalDoc.getItems())
                    {
                        ReceiptItem2 copiedItem = item.clone();
                        copiedItem.receipt = copy;
                        copy.addItem(copiedItem, false);
                    }
                }

                // Merge realQuantity values from source document lines
                for (ReceiptItem2 srcItem : src.getItems())
                {
                    boolean matched = false;

                    // Fill copied lines that have no realQuantity set
                    for (ReceiptItem2 copyItem : copy.getItems())
                    {
                        if (srcItem.settings.externalId.equalsIgnoreCase(copyItem.settings.externalId)
                            && copyItem.realQuantity == null)
                        {
                            copyItem.setRealQuantity(srcItem.realQuantity);
                            matched = true;
                            break;
                        }
                    }

                    // Runs only when the first pass found no free line for this product, and
                    // repeats the same search.
                    if (!matched)
                    {
                        for (ReceiptItem2 copyItem : copy.getItems())
                        {
                            if (srcItem.settings.externalId.equalsIgnoreCase(copyItem.settings.externalId)
                                && copyItem.realQuantity == null)
                            {
                                copyItem.setRealQuantity(srcItem.realQuantity);
                                break;
                            }
                        }
                    }
                }
                return copy;
            }
            default:
                return null;
        }
    }

    /**
     * Looks only at the first line of initialDoc found in docs, runs all checks once for it and
     * returns. If no line of initialDoc occurs in docs, including when initialDoc is empty, it
     * throws. An ownership failure throws; a mismatch asks the user, and any answer but YES
     * returns false.
     */
    public boolean resolveItemConflicts(Document initialDoc, ArrayList<Document> docs) throws Exception
    {
        Activity act = activity;

        for (ReceiptItem2 committed : initialDoc.getItems())
        {
            if (containsItem(docs, committed))
            {
                int aggregatedCount = 0;

                // Sums the line counts of the documents visited. The break after a confirmed
                // mismatch ends this loop, so later documents are neither counted nor tested for
                // ownership.
                for (Document d : docs)
                {
                    aggregatedCount += d.getItems().size();
                    if (isForeignDoc(d))
                    {
                        Context ctx = InventApp.app.getApplicationContext();
                        throw new Exception(ctx.getString(R.string.document_executor_owner, new Object[] { d.docNumber }));
                    }
                    if (hasMissingItem(d, initialDoc))
                    {
                        DialogResult2 res = TAppInvent.notifier.showQuestionText(act,
                            InventApp.app.getApplicationContext().getString(R.string.question_message_overbooking),
                            InventApp.app.getApplicationContext().getString(R.string.caution_document_mismatch), false);

                        if (res != DialogResult2.YES) {
                            return false;
                        }
                        break;
                    }
                }

                // Compares line counts, not quantities. Example: three lines against documents
                // holding two and two lines asks whether to go on, because 3 differs from 4.
                if (initialDoc.getItems().size() != aggregatedCount)
                {
                    DialogResult2 res = TAppInvent.notifier.showQuestionText(act,
                        InventApp.app.getApplicationContext().getString(R.string.caution_item_lists_differ),
                        InventApp.app.getApplicationContext().getString(R.string.caution_item_count_mismatch), false);

                    if (res != DialogResult2.YES) {
                        return false;
                    }
                }

                // Counts how many lines of initialDoc have a product somewhere in docs. Example: 3
                // of 4 found puts 3 and 4 into the question text.
                int matchCount = 0;
                for (ReceiptItem2 ritem : initialDoc.getItems())
                {
                    if (containsItem(docs, ritem)) {
                        matchCount++;
                    }
                }
                if (matchCount != initialDoc.getItems().size())
                {
                    DialogResult2 res = TAppInvent.notifier.showQuestionText(act,
                        InventApp.app.getApplicationContext().getString(R.string.question_message_overbooking),
                        InventApp.app.getApplicationContext().getString(R.string.confirmation_item_count_mismatch,
                                matchCount, initialDoc.getItems().size()), false);

                    if (res != DialogResult2.YES) {
                        return false;
                    }
                }
                return true;
            }
        }
        Context ctx = InventApp.app.getApplicationContext();
        throw new Exception(ctx.getString(R.string.document_executor_errors_1));
    }

    /**
     * Accepts only documents whose status code is 0 or 2. At the first other code it shows an
     * information message naming that document and throws; the exception only stops the caller,
     * because the user has already seen the message.
     */
    public void checkDocumentStatus(ArrayList<Document> docs) throws Exception
    {
        for (Document d : docs)
        {
            switch (d.statusCode)
            {
                case 0:
                case 2:
                    // Inside the switch, continue moves on to the next document, so the message
                    // code below runs only for codes other than 0 and 2.
                    continue;
            }
            String title = InventApp.app.getApplicationContext().getString(R.string.information_window_title);
            Context ctx = InventApp.app.getApplicationContext();
            String msg = ctx.getString(R.string.document_status_mismatch, new Object[] { d.docNumber });
            TAppInvent.notifier.showMessageText(activity, title, msg);
            throw new Exception("");
        }
    }

    /**
     * Stops at the first document held by another operator, names it in an information message and
     * throws, so later steps in processDocuments never run.
     */
    public void checkForeignDocuments(ArrayList<Document> docs) throws Exception
    {
        for (Document d : docs) {
            if (hasForeignTarget(d))
            {
                String title = InventApp.app.getApplicationContext().getString(R.string.information_window_title);
                Context ctx = InventApp.app.getApplicationContext();
                String msg = ctx.getString(R.string.document_executor_owner, new Object[] { d.docNumber });
                TAppInvent.notifier.showMessageText(activity, title, msg);
                throw new Exception("");
            }
        }
    }

    /**
     * For each document, opens its own exchange session, assigns the document's server id to the
     * current operator and closes the session, even when the assignment throws. A false result
     * stops the loop. Any error, such as a non-numeric operator id or a missing current user,
     * shows one of two messages. Either case ends in a thrown exception.
     */
    public void updateDocumentsRemote(ArrayList<Document> docs) throws Exception
    {
        if (handle != null) {
            handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.document_update_title));
        }

        boolean updated = true;
        try
        {
            for (Document d : docs)
            {
                TAppInvent app = (TAppInvent)InventApp.app;
                int serverId = d.externalId;
                int operatorId = Integer.parseInt(app.currentUser.externalId);

                SyncController session = null;
                boolean success;
                try
                {
                    session = app.openExchangeSession(null, InventApp.logger);
                    success = session.assignDocument(serverId, operatorId);
                }
                finally
                {
                    // The session is closed in finally, so a failed assignment does not leave a
                    // session open before the next document is tried.
                    if (session != null) {
                        session.close();
                    }
                }

                if (!success) {
                    updated = false;
                    // Documents before this one stay assigned; the loop stops at the first
                    // refusal.
                    break;
                }
                InventApp.logger.logMessage(Level.INFO,
                    InventApp.app.getApplicationContext().getString(
                        R.string.sync_msg_status_modified,
                        new Object[] { d.docNumber, Integer.valueOf(d.externalId) }
                    ));
            }
        }
        catch (Throwable ex)
        {
            updated = false;
            String msg = ex.getMessage();
            Activity act = activity;
            // A server message containing this marker text gets the link-mismatch message; every
            // other error gets the generic sync-failed message.
            if (msg != null && ex.getMessage().contains("[aktualizujDokument] Kompletujacy niezgodny")) {
                TAppInvent.notifier.showMessageText(act, InventApp.app.getApplicationContext().getString(R.string.information_window_title), InventApp.app.getApplicationContext().getString(R.string.confirmation_link_mismatch));
            } else {
                TAppInvent.notifier.showMessageText(act, InventApp.app.getApplicationContext().getString(R.string.information_window_title), InventApp.app.getApplicationContext().getString(R.string.dialog_message_sync_failed));
            }
        }
        if (!updated) {
            throw new Exception("");
        }
    }

    /**
     * Removes each document through the application with argument 4 and stops at the first removal
     * that returns false. Success is whatever the last removal returned, so an empty list counts
     * as success. Errors are matched against two marker texts to pick the message, and any other
     * error shows full details. Every failure ends in a thrown exception.
     */
    public void finishDocuments(ArrayList<Document> docs) throws Exception
    {
        if (handle != null) {
            handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.mt_action_marking));
        }

        boolean success = false;
        try
        {
            boolean removed = true;
            for (Document d : docs)
            {
                removed = ((TAppInvent)InventApp.app).removeDocument(d, 4);
                if (!removed) {
                    break;
                }

                InventApp.logger.logMessage(Level.INFO,
                    InventApp.app.getApplicationContext().getString(
                        R.string.sync_msg_status_delete,
                        new Object[] { d.docNumber, Integer.valueOf(d.externalId) }
                    ));
            }
            success = removed;
        }
        catch (Throwable ex)
        {
            String msg = ex.getMessage();
            Activity act = activity;

            if (msg != null && ex.getMessage().contains("[aktualizujDokument] Dokument zostal usuniety")) {
                TAppInvent.notifier.showMessageText(act, InventApp.app.getApplicationContext().getString(R.string.information_window_title), InventApp.app.getApplicationContext().getString(R.string.finish_document_result_deleted));
            } else if (ex.getMessage() != null && ex.getMessage().contains("[aktualizujDokument] Status dokumentu zostal zmieniony")) {
                TAppInvent.notifier.showMessageText(act, InventApp.app.getApplicationContext().getString(R.string.information_window_title), InventApp.app.getApplicationContext().getString(R.string.finish_document_result_status_changed));
            } else {
                TAppInvent.notifier.showErrorDetails(act, 
					InventApp.app.getApplicationContext().getString(R.string.message_title_notification), 
					InventApp.app.getApplicationContext().getString(R.string.delete_document_error_notification), ex);
            }
        }
        if (!success) {
            throw new Exception("");
        }
    }

    /**
     * Collects each document's externalId and lets the importer fetch fresh copies for those ids;
     * documents is set to null so the importer works from the ids alone. The flag is passed
     * through as the second argument of loadDocumentsForSync, and processDocuments calls this
     * first with false and then with true.
     */
    public ArrayList<Document> loadDocumentsByIds(ArrayList<Document> docs, boolean flag)
    {
        int[] serverIds = new int[docs.size()];
        for (int i = 0; i < docs.size(); i++) {
            serverIds[i] = docs.get(i).externalId;
        }

        ReceiptImporter importer = new ReceiptImporter();
        importer.activity = activity;
        importer.documentIds = serverIds;
        importer.documents = null;
        importer.handle = handle;
        return importer.loadDocumentsForSync(false, flag, false, 2);
    }

    /**
     * The steps run in a fixed order: reload the selected documents, check ownership, then for
     * customer orders check status and remove them, assign them to the operator and reload again.
     * Any step that throws leaves imported null, so no working document is built. Only when the
     * full chain succeeds are the lines copied into a newly started document, stamped and saved.
     */
    public void processDocuments(final DocumentType refreshType, ArrayList<Document> selected) throws Exception
    {
        if (selected.size() > 0)
        {
            ArrayList<Document> imported = null;
            Document newDoc = null;

            boolean ok = false;
            try
            {
                if (handle != null) {
                    handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.DocumentExecutor_lb_RefreshingData));
                }

                ArrayList<Document> checked = loadDocumentsByIds(selected, false);
                // The ownership check runs on the freshly loaded copies, not on the selected
                // objects, so the test uses the latest frozen operator login.
                checkForeignDocuments(checked);

                if (refreshType == DocumentType.dtOrderFromCustomer) {
                    checkDocumentStatus(checked);
                    finishDocuments(checked);
                }

                updateDocumentsRemote(checked);
                // Assigned only after every earlier step has returned, so a non-null value means
                // the whole server chain succeeded.
                imported = loadDocumentsByIds(selected, true);
            }
            catch (Throwable ex) {
                // a failed step leaves imported unset
            }

            Activity act = activity;
            if (imported != null)
            {
                ((TAppInvent)InventApp.app).clearCurrentDocument();
                ((TAppInvent)InventApp.app).dataChanged = false;

                Customer cust = null;
                try
                {
                    // The customer is taken from the first imported document; a failed lookup is
                    // logged and the document starts with a null customer.
                    cust = ((TAppInvent)InventApp.app).database.getCustomer(imported.get(0).customerId);
                }
                catch (DatabaseException ex)
                {
                    InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
                }

                ((TAppInvent)InventApp.app).startDocument(refreshType, cust, 0, -1, true, 3);
                newDoc = ((TAppInvent)InventApp.app).getCurrentDocument();

                // This is the live map held by the document state, so the entries put below are
                // visible there at once.
                HashMap<ColonSeparatedInts, Integer> statusMap = ((TAppInvent)InventApp.app).documentState.lineStatuses;

                for (int i = 0; i < imported.size(); i++)
                {
                    for (ReceiptItem2 item : imported.get(i).getItems())
                    {
                        ReceiptItem2 itemCopy = item.clone();
                        itemCopy.receipt = newDoc;
                        newDoc.addItem(itemCopy, false);
                    }

                    // Each source is keyed by its type code and receipt id and receives status 32.
                    int[] keyArr = new int[] { imported.get(i).documentType.code, imported.get(i).receiptId };
                    statusMap.put(new ColonSeparatedInts(keyArr), Integer.valueOf(32));

                    // A single source that is not ready makes the whole new document not ready.
                    // The listener, if any, is told each such receipt id on the UI thread.
                    if (!imported.get(i).ready) {
                        newDoc.ready = false;
                        if (listener != null)
                        {
                            int docId = imported.get(i).receiptId;
                            Runnable r = new DispatchRunnable6(DocumentWorker.this, docId, 3);
                            act.runOnUiThread(r);
                        }
                    }
                }

                // Totals are recalculated once, after all source lines have been added, rather
                // than after each addItem call.
                newDoc.recalculateTotals();

                if (newDoc.ready)
                {
                    ((TAppInvent)InventApp.app).documentState.lineStatuses = statusMap;

                    // Sources of customer orders were already removed earlier in this method, so
                    // only the other types are marked IN_PROGRESS here and saved through the
                    // database.
                    if (refreshType != DocumentType.dtOrderFromCustomer)
                    {
                        for (Document d : imported)
                        {
                            d.setComplement("IN_PROGRESS");
                            try
                            {
                                ((TAppInvent)InventApp.app).database.updateExecutorStatus(d, false, false);
                            }
                            catch (Throwable ex2)
                            {
                                InventApp.logger.logError(Level.WARNING, ex2.getMessage(), ex2);
                            }
                        }
                    }
                }

                InventApp.logger.logMessage(Level.INFO,
                    InventApp.app.getApplicationContext().getString(
                        R.string.document_executor_msg_refreshed,
                        new Object[] { newDoc.docNumber, Integer.valueOf(newDoc.receiptId) }
                    ));
            }

            if (newDoc != null)
            {
                // A document that is not ready is not saved; the user only sees the decline
                // message, and ok stays false.
                if (!newDoc.ready)
                {
                    TAppInvent.notifier.showMessageWithIconText(act,
                        InventApp.app.getApplicationContext().getString(R.string.information_window_title),
                        InventApp.app.getApplicationContext().getString(R.string.message_refreshing_document_decline));
                }
                else
                {
                    newDoc.setComplement("IN_PROGRESS");
                    Operator op2 = ((TAppInvent)InventApp.app).currentUser;
                    if (op2 != null) {
                        newDoc.dirty = true;
                        // Freezes the document to the current user's login, so hasForeignTarget
                        // reports it as foreign to any other operator; with no current user
                        // nothing is frozen.
                        newDoc.frozenOperatorLogin = op2.externalId;
                    }
                    DocumentInfo docState = ((TAppInvent)InventApp.app).documentState;
                    docState.mode = 3;
                    docState.document = ((TAppInvent)InventApp.app).currentDocument;
                    // On failure trySaveDocument clears the current document itself, so the UI
                    // status refresh below is skipped.
                    ok = trySaveDocument();
                }

                if (ok) {
                    StatusHelper.runOnUi(act);
                }
            }
        }
    }

    /**
     * Acts only on a non-null document that is ready. It clears the current document, marks this
     * one IN_PROGRESS, makes it current with mode 3 and saves it, using the save variant chosen by
     * mode. Errors are logged, and the handle is released in every case.
     */
    public final void startEditing(Document doc)
    {
        Activity act = activity;
        try
        {
            if (doc != null && doc.ready)
            {
                ((TAppInvent)InventApp.app).clearCurrentDocument();
                ((TAppInvent)InventApp.app).dataChanged = false;
                doc.setComplement("IN_PROGRESS");
                ((TAppInvent)InventApp.app).setCurrentDocument(doc, 3);

                boolean saved;
                switch (mode)
                {
                    case 0:
                        saved = trySaveDocument();
                        break;
                    default:
                        saved = trySaveDocumentOnUi();
                        break;
                }
                if (saved)
                {
                    if (handle != null) {
                        handle.release();
                    }
                    StatusHelper.runOnUi(act);
                }
            }
        }
        catch (Throwable ex)
        {
            InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
        }
        finally
        {
            if (handle != null) {
                handle.release();
            }
        }
    }

    /**
     * Builds the merged document through mergeDocuments, which already made it current, then
     * either reports that it is not ready or stamps the operator and saves it with state mode 3.
     * An empty list does nothing.
     */
    public void saveMergedDocument(ArrayList<Document> sources) throws Exception
    {
        if (sources.size() > 0)
        {
            Document merged = mergeDocuments(sources);
            boolean ok = false;
            Activity act = activity;

            if (!merged.ready)
            {
                TAppInvent.notifier.showMessageWithIconText(act,
                    InventApp.app.getApplicationContext().getString(R.string.information_window_title),
                    InventApp.app.getApplicationContext().getString(R.string.document_executor_messages_3));
                ok = false;
            }
            else
            {
                merged.setComplement("IN_PROGRESS");
                Operator op2 = ((TAppInvent)InventApp.app).currentUser;
                if (op2 != null) {
                    merged.dirty = true;
                    merged.frozenOperatorLogin = op2.externalId;
                }
                DocumentInfo docState = ((TAppInvent)InventApp.app).documentState;
                docState.mode = 3;
                docState.document = ((TAppInvent)InventApp.app).currentDocument;
                // Status refresh on the UI runs only after a successful save; a failed save has
                // already cleared the current document.
                ok = trySaveDocumentOnUi();
            }

            if (ok) {
                StatusHelper.runOnUi(act);
            }
        }
    }

    /**
     * Returns a completion document built from a clone of current, or null when the user declines,
     * no linked documents are found or a step fails. In that last case an error dialog shows the
     * message. Mode 0 reloads the linked documents from the server and requires their lines to
     * match exactly. Other modes import them, and then either resolve conflicts by asking the user
     * or apply the strict merge check.
     */
    public final Document createCorrection(Document current, ArrayList<Document> others)
    {
        Activity act = activity;

        switch (mode)
        {
            case 0:
            {
                Document result = null;
                try
                {
                    if (handle != null) {
                        handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.DocumentExecutor_lb_PerformingCalculations));
                    }

                    // Every change below is made on the clone, so the document passed in is never
                    // the one returned.
                    Document next = current.clone();

                    ServiceWrapper wrapper = ((TAppInvent)InventApp.app).executeRemoteLoadDocument(
                        next.receiptId, next.documentType,
                        25
                    );

                    if (wrapper != null)
                    {
                        ArrayList<Document> others2 = (ArrayList<Document>)wrapper.delegate;
                        if (others2.size() > 0)
                        {
                            // Throws when any linked document belongs to another operator, or when
                            // the product lines differ in either direction or in count.
                            checkItemsMatch(next, others2);

                            boolean anyCollected = false;
                            for (Document d : others2)
                            {
                                for (ReceiptItem2 item : d.getItems())
                                {
                                    Decimal rq = item.realQuantity;
                                    if (rq != null && !rq.isZero())
                                    {
                                        anyCollected = true;
                                        // This break leaves only the inner loop; anyCollected
                                        // stays true, so the outer loop's remaining documents
                                        // change nothing.
                                        break;
                                    }
                                }
                            }
                            if (anyCollected)
                            {
                                DialogResult2 res = TAppInvent.notifier.showQuestionText(act,
                                    InventApp.app.getApplicationContext().getString(R.string.document_no_items),
                                    InventApp.app.getApplicationContext().getString(R.string.document_linked_all_lines_fully_picked),
                                    false);

                                if (res != DialogResult2.YES) {
                                    return result;
                                }

                                // After a YES, all earlier collected quantities on the linked
                                // lines are wiped, so the settlement below starts from zero.
                                for (Document d : others2) {
                                    for (ReceiptItem2 item : d.getItems()) {
                                        item.setRealQuantity(new Decimal(0));
                                    }
                                }
                            }

                            // Settlement comes before verification, so the linked documents carry
                            // the distributed quantities when each one is verified.
                            settleItemValues(next, others2);
                            verifyDocumentsRemote(Integer.parseInt(((TAppInvent)InventApp.app).currentUser.externalId), others2);
                            markPreparedAndSave(next.documentType, others2);

                            result = next;
                        }
                    }
                }
                catch (Throwable ex)
                {
                    TAppInvent.notifier.showErrorDetails(act, 
						InventApp.app.getApplicationContext().getString(R.string.message_title_notification), 
						ex.getMessage(), ex);
                }
                return result;
            }
            default:
            {
                Document result = null;
                // Local-edit completion types take this branch: conflicts are settled by asking
                // the user, and the clone's ordered quantities are counted as collected.
                if (DocumentUtils.isLocalEditCompletion(current.documentType))
                {
                    try
                    {
                        if (handle != null) {
                            handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.DocumentExecutor_lb_PerformingCalculations));
                        }

                        Document next = current.clone();
                        ReceiptImporter importer = new ReceiptImporter(
                            act, others,
                            new int[] { 2, 3 },
                            handle
                        );

                        ArrayList<Document> others2 = importer.loadDocuments();

                        // An empty import or a declined or failed conflict check ends here with
                        // null; an ownership failure thrown by resolveItemConflicts reaches the
                        // catch below instead.
                        if (others2.size() <= 0 || !resolveItemConflicts(next, others2)) {
                            return result;
                        }

                        if (hasUnfinishedLine(others2))
                        {
                            DialogResult2 res = TAppInvent.notifier.showQuestionText(act,
                                InventApp.app.getApplicationContext().getString(R.string.document_no_items),
                                InventApp.app.getApplicationContext().getString(R.string.document_linked_all_lines_fully_picked),
                                false);

                            if (res != DialogResult2.YES) {
                                return result;
                            }
                            resetLinesToZero(others2);
                        }

                        // Example: a line with quantity 5 gets realQuantity 5 and then settles as
                        // fully collected; lines whose quantity is zero or negative keep their
                        // current realQuantity.
                        for (ReceiptItem2 rl : next.getItems())
                        {
                            if (rl.quantity.isPositive()) {
                                rl.setRealQuantity(new Decimal(rl.quantity));
                            }
                        }

                        settleItemTotals(next, others2);

                        verifyDocumentsLocal(
                            Integer.parseInt(((TAppInvent)InventApp.app).currentUser.externalId),
                            others2
                        );

                        result = next;
                    }
                    catch (Throwable ex)
                    {
                        TAppInvent.notifier.showErrorDetails(act, 
							InventApp.app.getApplicationContext().getString(R.string.message_title_notification), 
							ex.getMessage(), ex);
                        return null;
                    }
                    return result;
                }
                try
                {
                    if (handle != null) {
                        handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.DocumentExecutor_lb_PerformingCalculations));
                    }

                    Document next = current.clone();
                    ReceiptImporter importer = new ReceiptImporter(
                        act, others,
                        new int[] { 2, 3 },
                        handle
                    );

                    ArrayList<Document> others2 = importer.loadDocuments();
                    if (others2.size() <= 0) {
                        return result;
                    }

                    // Unlike the local-edit branch, mismatches here throw and are never offered as
                    // a question.
                    checkDocumentsCanMerge(next, others2);

                    if (hasUnfinishedLine(others2))
                    {
                        DialogResult2 res = TAppInvent.notifier.showQuestionText(act,
                            InventApp.app.getApplicationContext().getString(R.string.document_no_items),
                            InventApp.app.getApplicationContext().getString(R.string.document_linked_all_lines_fully_picked),
                            false);

                        if (res != DialogResult2.YES) {
                            return result;
                        }
                        resetLinesToZero(others2);
                    }

                    settleItemTotals(next, others2);

                    verifyDocumentsLocal(
                        Integer.parseInt(((TAppInvent)InventApp.app).currentUser.externalId),
                        others2
                    );

                    // Runs after verification, so linked inventory documents are reset to the
                    // prepared state only once the quantities have been accepted.
                    processPreparedLines(next);
                    result = next;
                }
                catch (Throwable ex2)
                {
                    TAppInvent.notifier.showErrorDetails(act, 
						InventApp.app.getApplicationContext().getString(R.string.message_title_notification), 
						ex2.getMessage(), ex2);
                    return null;
                }
                return result;
            }
        }
    }

    /**
     * Both modes accept the selection only when every document has the first one's customer and
     * location and matches refreshType. Mode 0 asks one question and imports through
     * processDocuments. Other modes offer merge, finalize or cancel. Errors are logged, and the
     * handle is always released.
     */
    public final void handleDocumentSelection(final DocumentType refreshType, ArrayList<Document> selected)
    {
        Activity act = activity;

        switch (mode)
        {
            case 0:
            {
                try
                {
                    boolean simplePick = true;
                    for (Document d : selected) {
                        // Compared against the first element, so an empty selection passes all
                        // three checks and the question is still shown.
                        if (selected.get(0).customerId != d.customerId)
                        {
                            simplePick = false;
                            break;
                        }
                    }

                    if (simplePick)
                    {
                        for (Document d : selected) {
                            if (refreshType != d.documentType)
                            {
                                simplePick = false;
                                break;
                            }
                        }
                    }

                    if (simplePick)
                    {
                        for (Document d : selected) {
                            if (selected.get(0).locationId != d.locationId)
                            {
                                simplePick = false;
                                break;
                            }
                        }
                    }

                    if (simplePick)
                    {
                        DialogResult2 result = TAppInvent.notifier.showQuestionText(act,
                            InventApp.app.getApplicationContext().getString(R.string.title_import_document),
                            InventApp.app.getApplicationContext().getString(R.string.confirm_process_selected_documents_together),
                            false);

                        // Any answer other than YES clears the current document, so no part-built
                        // document is left active.
                        if (result == DialogResult2.YES) {
                            processDocuments(refreshType, selected);
                        } else {
                            ((TAppInvent)InventApp.app).clearCurrentDocument();
                        }
                    }
                    else
                    {
                        // Shown when customer, type or location differ; nothing is processed.
                        TAppInvent.notifier.showInfo(act, R.string.information_multidocument_same);
                    }
                }
                catch (Exception ex)
                {
                    InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
                }
                finally
                {
                    if (handle != null)
                    {
                        try {
                            // Errors from releasing the handle are swallowed, so they cannot hide
                            // the outcome already logged above.
                            handle.release();
                        } catch (Throwable e) {}
                    }
                }

                return;
            }
            default:
            {
                try
                {
                    boolean simpleRefresh = true;
                    for (Document d : selected) {
                        if (selected.get(0).customerId != d.customerId)
                        {
                            simpleRefresh = false;
                            break;
                        }
                    }

                    if (simpleRefresh)
                    {
                        for (Document d : selected) {
                            if (d.documentType != refreshType)
                            {
                                simpleRefresh = false;
                                break;
                            }
                        }
                    }

                    if (simpleRefresh)
                    {
                        for (Document d : selected) {
                            if (selected.get(0).locationId != d.locationId)
                            {
                                simpleRefresh = false;
                                break;
                            }
                        }
                    }

                    if (simpleRefresh)
                    {
                        String title = InventApp.app.getApplicationContext().getString(R.string.title_import_document);
                        String msg = InventApp.app.getApplicationContext().getString(R.string.document_executor_messages_2);
                        String btn1 = InventApp.app.getApplicationContext().getString(R.string.answer_close_merge_merge);
                        String btn2 = InventApp.app.getApplicationContext().getString(R.string.document_executor_options_2);
                        String btnCancel = InventApp.app.getApplicationContext().getString(R.string.answer_close_merge_cancel);

                        // The three buttons map to YES for merge, NO for finalize and any other
                        // result for cancel.
                        DialogResult2 result = TAppInvent.notifier.showQuestionOnUi(activity, title, msg, btn1, btn2, btnCancel, false);

                        if (result == DialogResult2.YES) {
                            saveMergedDocument(selected);
                        } else if (result == DialogResult2.NO) {
                            finalizeDocuments(selected);
						} else {
                            ((TAppInvent)InventApp.app).clearCurrentDocument();
						}
                    }
                    else
                    {
                        TAppInvent.notifier.showInfo(act, R.string.information_multidocument_same_general);
                    }
                }
                catch (Exception ex)
                {
                    InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
                }
                finally
                {
                    if (handle != null)
                    {
                        try {
                            handle.release();
                        } catch (Throwable e) {}
                    }
                }

                return;
            }
        }
    }

    /**
     * Saves the application's current document through refreshCurrentDocument. On failure it logs
     * the error together with the document's externalId, which is -1 when that id cannot be read,
     * clears the current document and returns false, so a failed save never leaves a half-saved
     * document active.
     */
    public static boolean trySaveDocument()
    {
        try
        {
            ((TAppInvent)InventApp.app).refreshCurrentDocument(false, true, false, false);
            return true;
        }
        catch (Throwable ex)
        {
            int version;
            try
            {
                version = ((TAppInvent)InventApp.app).getCurrentDocument().externalId;
            }
            catch (Throwable ex2)
            {
                InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex2);
                version = -1;
            }

            InventApp.logger.logError(Level.SEVERE, "[saveDocument] " +
                InventApp.app.getApplicationContext().getString(R.string.document_error_versioning, new Object[] { Integer.valueOf(version) }) +
                ex.getMessage(), ex);

            ((TAppInvent)InventApp.app).clearCurrentDocument();
            return false;
        }
    }

    /**
     * Behaves like trySaveDocument; startEditing picks between the two by mode, and the merge and
     * finalize paths always use this one.
     */
    public static boolean trySaveDocumentOnUi()
    {
        try
        {
            ((TAppInvent)InventApp.app).refreshCurrentDocument(false, true, false, false);
            return true;
        }
        catch (Throwable ex)
        {
            int version;
            try
            {
                version = ((TAppInvent)InventApp.app).getCurrentDocument().externalId;
            }
            catch (Throwable ex2)
            {
                InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex2);
                version = -1;
            }

            InventApp.logger.logError(Level.SEVERE, "[saveDocument] " +
                InventApp.app.getApplicationContext().getString(R.string.document_error_versioning, new Object[] { Integer.valueOf(version) }) +
                ex.getMessage(), ex);

            ((TAppInvent)InventApp.app).clearCurrentDocument();
            return false;
        }
    }

    /**
     * Verifies each completed document in turn and logs those for which verifyFlaggedItem returns
     * 1. Result 3 or 4 throws the partial message and any other value throws the error message.
     * Documents before the failing one have already been verified when the exception leaves.
     */
    public void verifyDocumentsRemote(int operatorId, ArrayList<Document> completed) throws Exception
    {
        for (Document d : completed)
        {
            int verifyResult = ((TAppInvent)InventApp.app).verifyFlaggedItem(
                d, 1, operatorId, handle
            );

            if (verifyResult == 1)
            {
                InventApp.logger.logMessage(Level.INFO,
                    InventApp.app.getApplicationContext().getString(
                        R.string.sync_msg_picklist_ready,
                        new Object[] { d.docNumber, Integer.valueOf(d.externalId) }
                    ));
                continue;
            }
            if (verifyResult == 3 || verifyResult == 4)
            {
                String msg = InventApp.app.getApplicationContext().getString(
                    R.string.sync_msg_picklist_ready_partial,
                    new Object[] { d.docNumber, Integer.valueOf(d.externalId) }
                );
                throw new Exception(msg);
            }
            String msg = InventApp.app.getApplicationContext().getString(
                R.string.sync_msg_picklist_ready_error,
                new Object[] { d.docNumber, Integer.valueOf(d.externalId) }
            );
            throw new Exception(msg);
        }
    }

    /**
     * Same checks and messages as verifyDocumentsRemote; the non-zero mode branches of
     * createCorrection call this one.
     */
    public void verifyDocumentsLocal(int operatorId, ArrayList<Document> completed) throws Exception
    {
        for (Document d : completed)
        {
            int verifyResult = ((TAppInvent)InventApp.app).verifyFlaggedItem(
                d, 1, operatorId, handle
            );

            if (verifyResult == 1)
            {
                InventApp.logger.logMessage(Level.INFO,
                    InventApp.app.getApplicationContext().getString(
                        R.string.sync_msg_picklist_ready,
                        new Object[] { d.docNumber, Integer.valueOf(d.externalId) }
                    ));
                continue;
            }
            if (verifyResult == 3 || verifyResult == 4)
            {
                String msg = InventApp.app.getApplicationContext().getString(
                    R.string.sync_msg_picklist_ready_partial,
                    new Object[] { d.docNumber, Integer.valueOf(d.externalId) }
                );
                throw new Exception(msg);
            }
            String msg = InventApp.app.getApplicationContext().getString(
                R.string.sync_msg_picklist_ready_error,
                new Object[] { d.docNumber, Integer.valueOf(d.externalId) }
            );
            throw new Exception(msg);
        }
    }

    /**
     * Demands that the linked lines and the new document's lines cover the same products in the
     * same number of lines. Each linked document's ownership is checked before its lines. Example:
     * new lines A,B against linked lines A,A pass the first check and the count check, then fail
     * because B is missing from the linked documents.
     */
    public static void checkItemsMatch(Document newDoc, ArrayList<Document> completed) throws Exception
    {
        int totalLinkedCount = 0;
        for (Document d : completed)
        {
            totalLinkedCount += d.getItems().size();
            if (hasForeignTarget(d))
            {
                Context ctx = InventApp.app.getApplicationContext();
                throw new Exception(ctx.getString(R.string.document_executor_owner, new Object[] { d.docNumber }));
            }
            for (ReceiptItem2 item : d.getItems())
            {
                boolean found = false;
                for (ReceiptItem2 newItem : newDoc.getItems())
                {
                    if (item.settings.externalId.equals(newItem.settings.externalId))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new Exception(InventApp.app.getApplicationContext().getString(R.string.document_executor_errors_2));
                }
            }
        }

        // Counts lines, not products, so two lines of one product count twice on each side.
        if (newDoc.getItems().size() != totalLinkedCount) {
            Context ctx = InventApp.app.getApplicationContext();
            throw new Exception(ctx.getString(R.string.document_executor_changes));
        }

        for (ReceiptItem2 newItem : newDoc.getItems())
        {
            boolean found = false;
            for (Document d : completed)
            {
                for (ReceiptItem2 item : d.getItems())
                {
                    if (newItem.settings.externalId.equals(item.settings.externalId))
                    {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                throw new Exception(InventApp.app.getApplicationContext().getString(R.string.document_executor_errors_3));
            }
        }
    }

    /**
     * Applies the same three checks as checkItemsMatch through the shared helpers, testing
     * ownership with isForeignDoc; any failure throws with the matching message.
     */
    public static void checkDocumentsCanMerge(Document newDoc, ArrayList<Document> completed) throws Exception
    {
        int totalLinkedCount = 0;
        for (Document d : completed)
        {
            totalLinkedCount += d.getItems().size();
            if (isForeignDoc(d))
            {
                Context ctx = InventApp.app.getApplicationContext();
                throw new Exception(ctx.getString(R.string.document_executor_owner, new Object[] { d.docNumber }));
            }
            if (hasMissingItem(d, newDoc))
            {
                throw new Exception(InventApp.app.getApplicationContext().getString(R.string.document_executor_errors_2));
            }
        }

        if (newDoc.getItems().size() != totalLinkedCount) {
            Context ctx = InventApp.app.getApplicationContext();
            throw new Exception(ctx.getString(R.string.document_executor_changes));
        }

        for (ReceiptItem2 item : newDoc.getItems())
        {
            if (!containsItem(completed, item)) {
                throw new Exception(InventApp.app.getApplicationContext().getString(R.string.document_executor_errors_3));
            }
        }
    }

    public void settleItemValues(Document targetDoc, ArrayList<Document> sourceDocs)
    {
        if (handle != null) {
            handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.DocumentExecutor_lb_SettlingCollected));
        }

        itemLoop:
        for (ReceiptItem2 item : targetDoc.getItems())
        {
            Decimal rq = item.realQuantity;
            Product product = item.settings;

            if (rq != null && rq.isPositive())
            {
                docLoop:
                for (Document d : sourceDocs)
                {
                    for (ReceiptItem2 r : d.getItems())
                    {
                        if (product.externalId.equals(r.settings.externalId))
                        {
                            // A line with no collected value is treated as zero, so the comparison
                            // and addition below never see null.
                            if (r.realQuantity == null) {
                                r.setRealQuantity(new Decimal(0));
                            }
                            // Only lines with an open amount take quantity here; full or
                            // over-collected lines are passed over, but they still count toward
                            // the stop check below.
                            if (r.quantity.compareTo2(r.realQuantity) > 0)
                            {
                                // Fits when the remainder is at most the open amount: the whole
                                // remainder moves onto this line and the target line drops to
                                // zero.
                                if (item.realQuantity.value.compareTo((r.quantity.subtract(r.realQuantity)).toBigDecimal()) <= 0)
                                {
                                    Decimal newRq = r.realQuantity.add2(item.realQuantity);
                                    r.setRealQuantity(newRq);
                                    item.setRealQuantity(new Decimal(0));
                                }
                                else
                                {
                                    // Otherwise this line is filled to its ordered quantity and
                                    // only the open amount is taken from the remainder.
                                    Decimal delta = r.quantity.subtract(r.realQuantity);
                                    r.setRealQuantity(new Decimal(r.quantity));
                                    item.setRealQuantity(item.realQuantity.subtract(delta));
                                }
                            }
                            if (!item.realQuantity.isPositive()) {
                                // Leaves both source loops at once; this happens only when the
                                // remainder is used up, so no leftover step follows.
                                break docLoop;
                            }
                        }
                    }
                }

                // Put what is left on the last matching line
                if (item.realQuantity.isPositive())
                {
                    // The leftover step runs only when the forward pass visited every matching
                    // line, so each of them already holds a non-null realQuantity. When no source
                    // line has this product, the remainder stays on the target line.
                    for (int i = sourceDocs.size() - 1; i >= 0; i--)
                    {
                        for (int ii = sourceDocs.get(i).getItems().size() - 1; ii >= 0; ii--)
                        {
                            ReceiptItem2 r = sourceDocs.get(i).getItems().get(ii);
                            if (product.externalId.equals(r.settings.externalId))
                            {
                                Decimal newRq = r.realQuantity.add2(item.realQuantity);
                                r.setRealQuantity(newRq);
                                item.setRealQuantity(new Decimal(0));
                                continue itemLoop;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same fill-then-overflow distribution as settleItemValues; the non-zero mode
     * branches of createCorrection call this one.
     */
    public void settleItemTotals(Document targetDoc, ArrayList<Document> sourceDocs)
    {
        if (handle != null) {
            handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.DocumentExecutor_lb_SettlingCollected));
        }

        itemLoop:
        for (ReceiptItem2 item : targetDoc.getItems())
        {
            Decimal rq = item.realQuantity;
            Product product = item.settings;

            if (rq != null && rq.isPositive())
            {
                docLoop:
                for (Document d : sourceDocs)
                {
                    for (ReceiptItem2 r : d.getItems())
                    {
                        if (product.externalId.equals(r.settings.externalId))
                        {
                            if (r.realQuantity == null) {
                                r.setRealQuantity(new Decimal(0));
                            }

                            if (r.quantity.compareTo2(r.realQuantity) > 0)
                            {
                                Decimal itemQty = item.realQuantity;
                                Decimal orderDelta = r.quantity.subtract(r.realQuantity);
                                // Example: remainder 2 against ordered 5 with 4 collected gives an
                                // open amount of 1, so this line is filled to 5 and the remainder
                                // drops to 1.
                                if (itemQty.value.compareTo(orderDelta.toBigDecimal()) <= 0)
                                {
                                    Decimal newRq = r.realQuantity.add2(item.realQuantity);
                                    r.setRealQuantity(newRq);
                                    item.setRealQuantity(new Decimal(0));
                                }
                                else
                                {
                                    Decimal part1 = r.quantity.subtract(r.realQuantity);
                                    r.setRealQuantity(new Decimal(r.quantity));

                                    Decimal remainder = item.realQuantity.subtract(part1);
                                    item.setRealQuantity(remainder);
                                }
                            }
                            if (!item.realQuantity.isPositive()) {
                                break docLoop;
                            }
                        }
                    }
                }

                // Put what is left on the last matching line
                if (item.realQuantity.isPositive())
                {
                    for (int i = sourceDocs.size() - 1; i >= 0; i--)
                    {
                        for (int ii = sourceDocs.get(i).getItems().size() - 1; ii >= 0; ii--)
                        {
                            ReceiptItem2 r = sourceDocs.get(i).getItems().get(ii);
                            if (product.externalId.equals(r.settings.externalId))
                            {
                                Decimal newRq = r.realQuantity.add2(item.realQuantity);
                                r.setRealQuantity(newRq);
                                item.setRealQuantity(new Decimal(0));
                                continue itemLoop;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges the sources into a new current document and, when it is ready, saves it with state
     * mode 2 instead of the 3 used by saveMergedDocument. Otherwise it shows the cannot-reopen
     * message. A failed save has already been logged and has cleared the current document.
     */
    public void finalizeDocuments(ArrayList<Document> sources) throws Exception
    {
        if (sources.size() > 0)
        {
            boolean ready = mergeDocuments(sources).ready;
            Activity act = activity;
            if (ready)
            {
                DocumentInfo docState = ((TAppInvent)InventApp.app).documentState;
                docState.mode = 2;
                docState.document = ((TAppInvent)InventApp.app).currentDocument;
                if (trySaveDocumentOnUi()) {
                    StatusHelper.runOnUi(act);
                    return;
                }
            }
            else
            {
                TAppInvent.notifier.showMessageWithIconText(act,
                    InventApp.app.getApplicationContext().getString(R.string.message_title_notification),
                    InventApp.app.getApplicationContext().getString(R.string.error_document_cannot_reopen_for_edit));
            }
        }
    }

    /**
     * Mode 0 only marks doc as prepared and dirty, clears the current document and returns null.
     * Other modes also build, for local-edit completion types, a new document holding the
     * collected lines of linked, and remove those products from doc. That new document is
     * returned, or null when nothing was collected or building it failed.
     */
    public final Document extractCollectedItems(Document doc, Document linked)
    {
        switch (mode)
        {
            case 0:
            {
                if (handle != null) {
                    handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.progress_saving_document));
                }
                doc.setComplement("PREPARED");
                doc.dirty = true;
                ((TAppInvent)InventApp.app).clearCurrentDocument();
                return null;
            }
            default:
            {
                Document extracted = null;
                if (DocumentUtils.isLocalEditCompletion(doc.documentType))
                {
                    // The loop only finds out whether linked has at least one collected line; its
                    // body runs once at most, because of the break at its end.
                    for (ReceiptItem2 line : linked.getItems())
                    {
                        Decimal rq = line.realQuantity;
                        if (rq == null || !rq.isPositive()) {
                            continue;
                        }
                        try
                        {
                            Customer cust;
                            try
                            {
                                cust = ((TAppInvent)InventApp.app).database.getCustomer(linked.customerId);
                            }
                            catch (DatabaseException ex)
                            {
                                InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
                                cust = null;
                            }
                            Document created = ((TAppInvent)InventApp.app).newDocument(linked.documentType, cust);
                            String number = buildDocumentNumber(created);
                            // The built number is used both as the document number and as its
                            // note.
                            created.docNumber = number;
                            created.setNote(number);

                            // Copy the lines that have a collected quantity
                            for (ReceiptItem2 item : linked.getItems())
                            {
                                Decimal collected = item.realQuantity;
                                if (collected != null && collected.isPositive())
                                {
                                    ReceiptItem2 itemCopy = item.clone();
                                    itemCopy.receipt = created;
                                    // Copied lines start with no collected value, so the new
                                    // document holds ordered amounts only.
                                    itemCopy.setRealQuantity(null);
                                    created.addItem(itemCopy, false);
                                }
                            }
                            created.recalculateTotals();
                            extracted = created;
                        }
                        catch (Exception ex)
                        {
                            // A failure while building is shown to the user; extracted stays null,
                            // so doc keeps all its lines.
                            TAppInvent.notifier.showErrorDetails(activity,
                                InventApp.app.getApplicationContext().getString(R.string.message_title_notification),
                                ex.getMessage(), ex);
                        }
                        break;
                    }

                    if (extracted != null)
                    {
                        // Every line of doc whose product appears in the extracted document is
                        // removed, including lines of that product that had nothing collected.
                        for (ReceiptItem2 item : doc.getItems())
                        {
                            for (ReceiptItem2 moved : extracted.getItems())
                            {
                                if (item.settings.externalId.equals(moved.settings.externalId)) {
                                    doc.removeItem(item, false);
                                }
                            }
                        }
                    }
                }
                if (handle != null) {
                    handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.progress_saving_document));
                }
                // Reached on every path in the non-zero modes, so doc is always marked prepared
                // and the current document cleared, whether or not anything was extracted.
                doc.setComplement("PREPARED");
                doc.dirty = true;
                ((TAppInvent)InventApp.app).clearCurrentDocument();
                return extracted;
            }
        }
    }

    /**
     * Reloads the documents linked to doc. Each inventory document with a positive server id is
     * reset through its own exchange session and marked PREPARED when the reset succeeds. Then
     * every linked document whose complement is PREPARED, whether marked here or earlier, is saved
     * through the database. Every failure is only logged, so this method never throws for a single
     * document.
     */
    public void processPreparedLines(Document doc)
    {
        if (handle != null) {
            handle.showProgress(InventApp.app.getApplicationContext().getString(R.string.progress_downloading_document_items));
        }

        ServiceWrapper wrapper = ((TAppInvent)InventApp.app).executeRemoteLoadDocument(doc.receiptId, doc.documentType, 25);
        if (wrapper != null)
        {
            ArrayList<Document> linked = (ArrayList<Document>)wrapper.delegate;
            for (Document d : linked)
            {
                if (d.documentType == DocumentType.dtInventData)
                {
                    int serverId = d.externalId;
                    // A server id of zero or less means there is nothing to reset on the server;
                    // only a warning line is logged.
                    if (serverId > 0)
                    {
                        try
                        {
                            TAppInvent app = (TAppInvent)InventApp.app;
                            SyncController session = null;
                            boolean reset;
                            try
                            {
                                session = app.openExchangeSession(null, InventApp.logger);
                                reset = session.resetDocument(serverId, false);
                            }
                            finally
                            {
                                if (session != null) {
                                    session.close();
                                }
                            }

                            if (reset)
                            {
                                InventApp.logger.logMessage(Level.INFO,
                                    InventApp.app.getApplicationContext().getString(R.string.log_document_restored_to_complement,
                                        d.docNumber, Integer.valueOf(d.externalId)));
                                d.setComplement("PREPARED");
                            }
                            else
                            {
                                InventApp.logger.logMessage(Level.SEVERE,
                                    InventApp.app.getApplicationContext().getString(R.string.error_document_restore_to_complement_failed,
                                        d.docNumber, Integer.valueOf(d.externalId)));
                            }
                        }
                        catch (Throwable ex)
                        {
                            InventApp.logger.logError(Level.SEVERE,
                                InventApp.app.getApplicationContext().getString(R.string.error_document_restore_to_complement_failed,
                                    d.docNumber, Integer.valueOf(d.externalId)) + " " + ex.getMessage(), ex);
                        }
                    }
                    else
                    {
                        InventApp.logger.logMessage(Level.SEVERE,
                            InventApp.app.getApplicationContext().getString(R.string.warning_document_missing_server_id));
                    }
                }
            }

            // Reads the same delegate list again, so the PREPARED marks set in the loop above are
            // seen here. Each complement must be non-null, because equals is called on it.
            ArrayList<Document> prepared = (ArrayList<Document>)wrapper.delegate;
            for (Document d : prepared)
            {
                if (d.complement.equals("PREPARED"))
                {
                    try
                    {
                        ((TAppInvent)InventApp.app).database.updateExecutorStatus(d, false, false);
                    }
                    catch (Throwable ex)
                    {
                        InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * Requires a non-empty list, because the customer comes from the first source; every caller
     * checks the size first. It clears the current document, starts a new dtInventData document,
     * copies all source lines with status 32 entries, and returns it. When every source is ready,
     * the sources are marked IN_PROGRESS and saved; inventory sources are also set not ready.
     */
    public Document mergeDocuments(ArrayList<Document> sources) throws Exception
    {
        ((TAppInvent)InventApp.app).clearCurrentDocument();
        ((TAppInvent)InventApp.app).dataChanged = false;

        Customer cust;
        try
        {
            cust = ((TAppInvent)InventApp.app).database.getCustomer(sources.get(0).customerId);
        }
        catch (DatabaseException ex)
        {
            InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
            cust = null;
        }
        ((TAppInvent)InventApp.app).startDocument(DocumentType.dtInventData, cust, 0, -1, false, 3);

        Document merged = ((TAppInvent)InventApp.app).getCurrentDocument();
        HashMap<ColonSeparatedInts, Integer> statusMap = ((TAppInvent)InventApp.app).documentState.lineStatuses;

        for (int i = 0; i < sources.size(); i++)
        {
            for (ReceiptItem2 item : sources.get(i).getItems())
            {
                ReceiptItem2 itemCopy = item.clone();
                itemCopy.receipt = merged;
                merged.addItem(itemCopy, false);
            }

            int[] keyArr = new int[] { sources.get(i).documentType.code, sources.get(i).receiptId };
            statusMap.put(new ColonSeparatedInts(keyArr), Integer.valueOf(32));

            // A single source that is not ready makes the merged document not ready. The listener,
            // if any, is told each such receipt id with code 4 on the UI thread.
            if (!sources.get(i).ready) {
                merged.ready = false;
                if (listener != null)
                {
                    int docId = sources.get(i).receiptId;
                    Runnable r = new DispatchRunnable6(DocumentWorker.this, docId, 4);
                    activity.runOnUiThread(r);
                }
            }
        }

        merged.recalculateTotals();

        if (merged.ready)
        {
            ((TAppInvent)InventApp.app).documentState.lineStatuses = statusMap;
            for (Document d : sources)
            {
                // Only sources of the dtInventData type are switched to not ready; every source,
                // whatever its type, gets the IN_PROGRESS complement.
                if (d.documentType == DocumentType.dtInventData) {
                    d.ready = false;
                }
                d.setComplement("IN_PROGRESS");
                try
                {
                    ((TAppInvent)InventApp.app).database.updateExecutorStatus(d, false, false);
                }
                catch (Throwable ex)
                {
                    InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex);
                }
            }
        }

        return merged;
    }
    

    /**
     * Opens the document for completion on a worker thread, as ReceiptImporter does: reads it with
     * the documents it takes lines from, builds the new document from them, makes it the current
     * one (mode 3, the read document as its source) and starts the edit screen. The handle is
     * released at the end.
     */
    public final void bind(final Document document)
    {
        // Work runs off the UI thread, and only the editor start is posted back to it through
        // runOnUiThread.
        new Thread(() -> {
            TAppInvent app = (TAppInvent)InventApp.app;
            try
            {
                List documents = findDocuments(document, handle);
                // In any mode other than 0 findDocuments returns null, so no copy is made and only
                // the handle is released.
                Document copy = documents != null ? copyDocument(document, documents) : null;
                if (copy != null)
                {
                    app.clearCurrentDocument();
                    app.dataChanged = false;
                    app.setCurrentDocument(copy, 3);
                    // The read document, not the copy, is kept as the state's current source.
                    app.documentState.current = document;
                    activity.runOnUiThread(() -> DocumentEditorLauncher.start(activity));
                }
            }
            catch (Exception ex)
            {
                // Only Exception is caught; the handle is still released in finally.
                InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
            }
            finally
            {
                if (handle != null) {
                    handle.release();
                }
            }
        }, "DocumentWorker").start();
    }

    /** The completion document built from current (createCorrection); null when none is made. */
    public final Document createCompletion(Document current, ArrayList<Document> others)
    {
        // Follows the same mode branches, so null also results from a declined question, an empty
        // import or an error shown to the user.
        return createCorrection(current, others);
    }

    /** Marks doc as prepared from the completed document (extractCollectedItems). */
    public final Document prepareDocument(Document doc, Document completed)
    {
        // In mode 0 this always returns null after marking doc prepared.
        return extractCollectedItems(doc, completed);
    }
}
