/*
 * Builds an invoice document from a server ValueMap, reading nested tables and fields through
 * MultiRoleHandler. The constructor fills the header values, a text table keyed by meaning, the
 * position list and the optional relation links. A set of extra header fields is filled only when
 * a "Dok" struct is present. Position texts are first grouped by kind and then attached to the
 * positions whose order matches that kind. Documents sort by documentId and print as id, number
 * and timestamp separated by ';'.
 */
package unnamed;

import android.util.SparseArray;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;

public final class InvoiceDocument implements Comparable {

    /**
     * Read without a guard from TypDokumentu, unlike controlId.
     */
    public final int documentTypeId;

    /*
     * ID dokumentu
     */
    public final int documentId;

    /*
     * numer dokumentu
     */
    public final String documentNumber;

    /*
     * data dokumentu
     */
    public final CalendarDate dateTime;

    /*
     * ID kontrahenta
     */
    public final int controlId;

    /**
     * Document texts keyed by MessageEntry.meaning; a later entry with the same meaning replaces
     * the earlier one.
     */
    public final SparseArray textItems;

    /*
     * lista pozycji
     */
    public final ArrayList positions;

    /*
     * lista relacji
     */
    public final ArrayList relations;
    /**
     * The fields from here on are only set when the "Dok" struct exists; otherwise the numbers
     * stay 0 and the objects null.
     */
    public Decimal discountPercent;
    public int option2;
    public int option1;
    public int secondStoreId;
    public int activeFlag;
    public int taxFlag;
    public int warehouseId;
    public int documentKind;
    public int priceSpBrutto;
    public int priceZakBrutto;
    public int priceLevel;
    public CalendarDate changeDate;
    public CalendarDate documentDate;
    public CalendarDate addedDate;

    /**
     * Reads run in order and most have no guard. A failure in the header fields, TekstDok, PozDok,
     * PowiazaniaPoz or Dok aborts construction; only the KontrId read and the TekstPoz grouping
     * are allowed to fail.
     */
    public InvoiceDocument(MultiRoleHandler selectHandler, ValueMap dokumentStruct) throws Exception {
        // Stays null unless the KontrId read succeeds.
        Integer IntegerResult = null;

        documentTypeId = dokumentStruct.getInteger("TypDokumentu");
        // The presence checks below uppercase the field name, so they only match keys stored in
        // uppercase.
        final ConcurrentHashMap fieldMap = dokumentStruct.fields;
        documentId = dokumentStruct.getInteger("DokId");
        documentNumber = dokumentStruct.getString("NrDok");
        dateTime = DateConverter.toCalendarDate(dokumentStruct.getDate("CzasDokumentu"));
        // KontrId may be absent. Only a RuntimeException from the read is swallowed here; any other
        // error still propagates.
        try {
            IntegerResult = dokumentStruct.getInteger("KontrId");
        } catch (RuntimeException ignored) {
        }
        // -1 marks a document without a usable KontrId, whether it was null or its read threw a
        // RuntimeException.
        controlId = (IntegerResult != null) ? IntegerResult : -1;
        textItems = new SparseArray();
        // This read has no try, so a failing TekstDok read aborts construction.
        DataArray SerializableDataArray = MultiRoleHandler.readTableField(selectHandler, "TekstDok", dokumentStruct);
        for (int i = 0; i < SerializableDataArray.items.size(); i++) {
            ValueMap eobWebDokumentTekstDok = (ValueMap) SerializableDataArray.get(i);
            MessageEntry invoiceMessage = new MessageEntry(selectHandler, eobWebDokumentTekstDok);
            textItems.put(invoiceMessage.meaning, invoiceMessage);
        }
        //lista tekstWPozycji
        final HashMap stringHashMaps = new HashMap<>();
        // Groups position texts by their kind. Example: texts with kinds 3, 3 and 7 give {3:
        // [first, second], 7: [third]}. Any failure is logged at SEVERE, and the groups built so
        // far are still used.
        try {
            DataArray datArray1 = MultiRoleHandler.readTableField(selectHandler, "TekstPoz", dokumentStruct);
            for (int i = 0; i < datArray1.items.size(); i++) {
                ValueMap eobWebDokumentTekstPoz = (ValueMap) datArray1.get(i);
                final ValueText valueText = new ValueText(selectHandler, eobWebDokumentTekstPoz);
                int key = valueText.kind;
                ArrayList list;
                // Reuses the list for a kind already seen or starts a new one; the put is harmless
                // on reuse because it stores the same list again.
                if (stringHashMaps.get(key) != null)
                    list = (ArrayList) stringHashMaps.get(key);
                else
                    list = new ArrayList();
                list.add(valueText);
                stringHashMaps.put(key, list);
            }
        } catch (Throwable t) {
            InventApp.logger.logError(Level.SEVERE, t.getMessage(), t);
        }
        positions = new ArrayList();
        // Positions keep the order of the PozDok table rows.
        DataArray datArray = MultiRoleHandler.readTableField(selectHandler, "PozDok", dokumentStruct);
        for (int i = 0; i < datArray.items.size(); i++) {
            ValueMap eobWebDokumentPozDok = (ValueMap) datArray.get(i);
            OrderItemRow invoicePosition = new OrderItemRow(selectHandler, eobWebDokumentPozDok);
            // A position gets the text group whose kind equals its order and shares that list
            // object with any other position of the same order. Positions without a match keep
            // whatever items OrderItemRow gave them.
            if (stringHashMaps.get(invoicePosition.order) != null)
                invoicePosition.items = (ArrayList) stringHashMaps.get(
                    invoicePosition.order
                );
            positions.add(invoicePosition);
        }
        relations = new ArrayList();
        // relations stays an empty list when the PowiazaniaPoz table is absent.
        if (fieldMap.containsKey("PowiazaniaPoz".toUpperCase())) {
            DataArray eobWebDokumentPowiazaniaPoz = dokumentStruct.getTable(
                "PowiazaniaPoz"
            );
            for (int i = 0; i < eobWebDokumentPowiazaniaPoz.items.size(); i++) {
                ValueMap eobWebDokumentPowiazaniaPozPoz = (ValueMap) eobWebDokumentPowiazaniaPoz.get(i);
                UuidBinding uuidBinding = new UuidBinding(eobWebDokumentPowiazaniaPozPoz);
                relations.add(uuidBinding);
            }
        }
        if (fieldMap.containsKey("Dok".toUpperCase())) {
            // Every read below uses this nested struct, except secondStoreId.
            ValueMap EobWebStrukDok = dokumentStruct.getStruct("Dok");
            final Decimal podatekUslugi = MultiRoleHandler.readBigDecimalField(
                selectHandler, "PODATEKUSLUGI", EobWebStrukDok
            );
            changeDate = MultiRoleHandler.readDateField(selectHandler, "ZMIANA", EobWebStrukDok);
            final int kolejnywdniu = MultiRoleHandler.readIntegerField(
                selectHandler, "KOLEJNYWDNIU", EobWebStrukDok
            );
            final CalendarDate datapom = MultiRoleHandler.readDateField(
                selectHandler, "DATAPOM", EobWebStrukDok
            );
            final Decimal nettousluge = MultiRoleHandler.readBigDecimalField(
                selectHandler, "NETTOUSLUGI", EobWebStrukDok
            );
            discountPercent = MultiRoleHandler.readBigDecimalField(selectHandler, "RABATPROC", EobWebStrukDok);
            final Decimal podatek = MultiRoleHandler.readBigDecimalField(selectHandler, "PODATEK", EobWebStrukDok);
            final int eksportfk = MultiRoleHandler.readIntegerField(selectHandler, "EKSPORTFK", EobWebStrukDok);
            // taxFlag holds the UZID column.
            taxFlag = MultiRoleHandler.readIntegerField(selectHandler, "UZID", EobWebStrukDok);
            final Decimal podatekmag = MultiRoleHandler.readBigDecimalField(selectHandler, "PODATEKMAG", EobWebStrukDok);
            final String nridok = MultiRoleHandler.readStringField(selectHandler, "NRDOK", EobWebStrukDok);
            final int terminplat = MultiRoleHandler.readIntegerField(selectHandler, "TERMINPLAT", EobWebStrukDok);
            documentDate = MultiRoleHandler.readDateField(selectHandler, "DATA", EobWebStrukDok);
            documentKind = MultiRoleHandler.readIntegerField(selectHandler, "TYPDOK", EobWebStrukDok);
            final int formaplat = MultiRoleHandler.readIntegerField(selectHandler, "FORMAPLAT", EobWebStrukDok);
            final Decimal nettomag = MultiRoleHandler.readBigDecimalField(selectHandler, "NETTOMAG", EobWebStrukDok);
            priceLevel = MultiRoleHandler.readIntegerField(selectHandler, "POZIOMCEN", EobWebStrukDok);
            final Decimal kwota8 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA8", EobWebStrukDok);
            final Decimal kwota9 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA9", EobWebStrukDok);
            final Decimal nettomagusluge = MultiRoleHandler.readBigDecimalField(
                selectHandler, "NETTOMAGUSLUGI", EobWebStrukDok
            );
            final Decimal kwota10 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA10", EobWebStrukDok);
            final Decimal kwota2 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA2", EobWebStrukDok);
            final int opcja6 = MultiRoleHandler.readIntegerField(selectHandler, "OPCJA6", EobWebStrukDok);
            final Decimal dozaplaty = MultiRoleHandler.readBigDecimalField(selectHandler, "DOZAPLATY", EobWebStrukDok);
            final Decimal kwota3 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA3", EobWebStrukDok);
            final int opcja5 = MultiRoleHandler.readIntegerField(selectHandler, "OPCJA5", EobWebStrukDok);
            final Decimal nettodetusluge = MultiRoleHandler.readBigDecimalField(
                selectHandler, "NETTODETUSLUGI", EobWebStrukDok
            );
            final int opcja8 = MultiRoleHandler.readIntegerField(selectHandler, "OPCJA8", EobWebStrukDok);
            final Decimal kwota1 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA1", EobWebStrukDok);
            final int opcja7 = MultiRoleHandler.readIntegerField(selectHandler, "OPCJA7", EobWebStrukDok);
            option2 = MultiRoleHandler.readIntegerField(selectHandler, "OPCJA2", EobWebStrukDok);
            final Decimal kwota6 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA6", EobWebStrukDok);
            option1 = MultiRoleHandler.readIntegerField(selectHandler, "OPCJA1", EobWebStrukDok);
            final Decimal kwota7 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA7", EobWebStrukDok);
            final int opcja4 = MultiRoleHandler.readIntegerField(selectHandler, "OPCJA4", EobWebStrukDok);
            final Decimal kwota4 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA4", EobWebStrukDok);
            final int opcja3 = MultiRoleHandler.readIntegerField(selectHandler, "OPCJA3", EobWebStrukDok);
            final Decimal kwota5 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA5", EobWebStrukDok);
            final Decimal razem = MultiRoleHandler.readBigDecimalField(selectHandler, "RAZEM", EobWebStrukDok);
            final Decimal netto = MultiRoleHandler.readBigDecimalField(selectHandler, "NETTO", EobWebStrukDok);
            final int param6 = MultiRoleHandler.readIntegerField(selectHandler, "PARAM6", EobWebStrukDok);
            // warehouseId holds the MAGID column.
            warehouseId = MultiRoleHandler.readIntegerField(selectHandler, "MAGID", EobWebStrukDok);
            final int param5 = MultiRoleHandler.readIntegerField(selectHandler, "PARAM5", EobWebStrukDok);
            /*
             * Docid dokumentu
             */
            final int dokidinside = MultiRoleHandler.readIntegerField(selectHandler, "DOKID", EobWebStrukDok);
            final int param2 = MultiRoleHandler.readIntegerField(selectHandler, "PARAM2", EobWebStrukDok);
            final Decimal kwota12 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA12", EobWebStrukDok);
            final int param1 = MultiRoleHandler.readIntegerField(selectHandler, "PARAM1", EobWebStrukDok);
            final Decimal kwota11 = MultiRoleHandler.readBigDecimalField(selectHandler, "KWOTA11", EobWebStrukDok);
            final int param4 = MultiRoleHandler.readIntegerField(selectHandler, "PARAM4", EobWebStrukDok);
            final int param3 = MultiRoleHandler.readIntegerField(selectHandler, "PARAM3", EobWebStrukDok);
            final Decimal podatekdet = MultiRoleHandler.readBigDecimalField(selectHandler, "PODATEKDET", EobWebStrukDok);
            final Decimal podatekDetUslugi = MultiRoleHandler.readBigDecimalField(selectHandler, "PODATEKDETUSLUGI", EobWebStrukDok);
            activeFlag = MultiRoleHandler.readIntegerField(selectHandler, "AKTYWNY", EobWebStrukDok);
            final Decimal podatekmagusluge = MultiRoleHandler.readBigDecimalField(selectHandler, "PODATEKMAGUSLUGI", EobWebStrukDok);
            priceSpBrutto = MultiRoleHandler.readIntegerField(selectHandler, "CENYSPBRUTTO", EobWebStrukDok);
            final Decimal zaplacono = MultiRoleHandler.readBigDecimalField(selectHandler, "ZAPLACONO", EobWebStrukDok);
            priceZakBrutto = MultiRoleHandler.readIntegerField(selectHandler, "CENYZAKBRUTTO", EobWebStrukDok);
            addedDate = MultiRoleHandler.readDateField(selectHandler, "DATADOD", EobWebStrukDok);
            final Decimal nettodet = MultiRoleHandler.readBigDecimalField(selectHandler, "NETTODET", EobWebStrukDok);

            // Read from the outer document struct, not from Dok, yet still only when Dok exists.
            secondStoreId = MultiRoleHandler.readIntegerField(selectHandler, "SECONDSTOREID", dokumentStruct);
        }
    }

    @Override
    public
    int compareTo(Object o) {
        // Any other argument type fails with ClassCastException.
        InvoiceDocument invoiceDocument = (InvoiceDocument) o;
        // Ascending by documentId: ids 5 and 9 give -4, so 5 sorts first.
        return documentId - invoiceDocument.documentId;
    }

    @Override
    public
    String toString() {
        // Example: id 42 and number "A/1" give "42;A/1;" followed by the timestamp. The default
        // locale decides how the id digits are written.
        String localString = java.lang.String.format(
            Locale.getDefault(),
            "%d;%s;%s",
            documentId,
            documentNumber,
            dateTime.format("yyyy-MM-dd HH:mm:ss")
        );
        return localString;
    }
}
