/*
 * Pulls customer records from the server in batches, converts each into a ValueMap under local key
 * names, wraps it in ValueHolder4 and hands the records out one at a time. Callers loop on
 * ensureLoaded, which runs loadCustomers on first use and again whenever the current batch is used
 * up, and then on nextItem, which returns buffer[index] and advances index. loadCustomers reads
 * the customer sync date from importSession, stores the server time under t00_SyncStart, reads
 * from configuration which customer types to request, and fetches them, offering a retry dialog on
 * timeout. maxKontrId is shared by both paths and passed to every fetch, and nextPeriod tracks one
 * millisecond past the newest change date seen.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;
import android.content.Context;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class CustomerImportBuffer {
    /**
     * Supplies the sync dates; loadCustomers casts its delegate to HashMap and writes the server
     * time into it, so the delegate must be a HashMap by then.
     */
    public final MultiRoleHandler importSession;
    public OrderList tempBuffer;
    public ValueMap tempRecord;
    /**
     * Gives the server time and the customer table; loadCustomers calls both.
     */
    public final DataExchangeClient serverConnection;
    /**
     * Receives the progress messages that loadCustomers logs at INFO level.
     */
    public final ImportLogger importLogger;
    public Iterator customerIterB;
    public Iterator customerIterC;
    public Iterator customerIterD;
    public Iterator customerIterE;
    public Iterator customerIterF;
    public Iterator customerIterG;
    public Iterator customerIterH;
    public Iterator customerIterI;
    public Iterator customerIterJ;
    public Iterator customerIterK;
    public Object exchangeResult;
    public Object recordCursor;
    /** Company data (ShopInfo) of the import, read by TaskLoader into an ImportTask holder. */
    public ImportTask tempSet;
    /** Sales and purchase parameters of the import. */
    public SalesSettings tempCache;
    /** Product list defaults of the import. */
    public Object tempList;
    public Object importContext;

    /**
     * -1 means no batch has been loaded yet; ensureLoaded sets it to 0 after each load and
     * nextItem moves it forward by one per item.
     */
    public int index = -1;

    /**
     * Current batch only: loadCustomers clears it before refilling, so items from earlier batches
     * are gone once a new load starts.
     */
    public final ArrayList buffer = new ArrayList(500);
    /**
     * Only ever moves forward: it is set to one millisecond after the newest Zmiana date seen, and
     * an older record never lowers it.
     */
    public CalendarDate nextPeriod = null;
    /**
     * Highest KontrId seen so far, raised both while loading and when items are handed out; it
     * starts at -1 and is passed to fetchData on every load.
     */
    public int maxKontrId = -1;

    public CustomerImportBuffer(DataExchangeClient serverConnectionIn, MultiRoleHandler importSessionIn, ImportLogger importLoggerIn) {
        new ArrayList(500);
        this.exchangeResult = null;
        this.recordCursor = null;
        this.importContext = null;
        this.serverConnection = serverConnectionIn;
        this.importSession = importSessionIn;
        this.importLogger = importLoggerIn;
    }

    /**
     * A null iterator counts as exhausted instead of throwing.
     */
    public static boolean hasMore(final Iterator iter) {
        return (iter != null) && iter.hasNext();
    }


	/*
	 * Static private methods
	 */

    private static int getKontrIdValue(final ValueHolder4 valueHolder) {
        // The id may arrive as Integer, Long, BigInteger or BigDecimal and is narrowed to int, so
        // large Long or BigInteger values lose their high bits and BigDecimal loses its fraction;
        // a null value reaches intValue on null and throws NullPointerException, and any other
        // type fails the final cast.
        final Object kontrId = valueHolder.map.getValue("KontrId");
        if (kontrId instanceof Integer)
            return (Integer) kontrId;
        if (kontrId instanceof Long)
            return ((Long) kontrId).intValue();
        if (kontrId instanceof BigInteger)
            return ((BigInteger) kontrId).intValue();
        else
            return ((BigDecimal) kontrId).intValue();
    }


    /**
     * Returns null when index is at or past the end of the buffer, and also when anything throws,
     * because the catch logs the error instead of rethrowing it.
     */
    public final ValueHolder4 nextItem() {
        ValueHolder4 item = null;

        try {
            // ensureLoaded must run first to move index from -1 to 0; with -1, get throws and the
            // catch turns that into null.
            if (index < buffer.size()) {
                item = (ValueHolder4) buffer.get(index);
                index++;
                int kontrId;
                if (item != null) {
                    // Keeps maxKontrId at least as large as the id of any item handed out.
                    kontrId = getKontrIdValue(item);
                    if (kontrId > maxKontrId) maxKontrId = kontrId;
                }
            }
        } catch (Throwable t) {
            InventApp.logger.logError(Level.SEVERE, t.getMessage(), t);
            return null;
        }
        return item;
    }


    /**
     * Returns true when nextItem has an item to give. Example: after a batch of 3 has been loaded,
     * three nextItem calls leave index at 3, so this reloads and returns true only if the new
     * batch is not empty.
     */
    public final boolean ensureLoaded() throws DataAccessException {
        boolean isLoaded = true;

        // First call only: loads the first batch, even when that batch turns out to be empty.
        if (index == -1) {
            loadCustomers();
            index = 0;
        }

        if (index >= buffer.size()) {
            // If the batch just used up was empty, it returns false without fetching again, so an
            // empty server response ends the loop instead of repeating the request.
            if (buffer.size() > 0) {
                loadCustomers();
                index = 0;
                isLoaded = buffer.size() > 0;
            } else {
                isLoaded = false;
            }
        }
        return isLoaded;
    }

    /**
     * Fills buffer with one batch, or leaves it empty when every customer type is switched off or
     * the server returns no rows; every error reaches the outer catch and is rethrown as
     * DataAccessException.
     */
    @SuppressWarnings("unchecked")
    public final void loadCustomers() throws DataAccessException {
        importLogger.log(Level.INFO, TAppInvent.getInstance().getString(R.string.ImportCustomerLoad), false);
        // Drops the previous batch; index is reset by ensureLoaded, not here.
        buffer.clear();

        CalendarDate periodFrom = importSession.readSyncDate(SyncStep.t03_CustomersImport);

        // pobranie aktualnego czasu serwera //
        final CalendarDate currentServerTime = serverConnection.fetchServerTime(periodFrom);
        ((HashMap) importSession.delegate).put(SyncStep.t00_SyncStart, currentServerTime);

        // Read again after the server time has been stored under t00_SyncStart; this second value
        // is the one passed to fetchData.
        periodFrom = importSession.readSyncDate(SyncStep.t03_CustomersImport);

        // A zero timestamp means customers have never been synced before, so the whole customer
        // set is expected and this is logged.
        if (periodFrom.toGregorianCalendar().getTimeInMillis() == 0)
            importLogger.log(Level.INFO, TAppInvent.getInstance().getString(R.string.FullCustomerUpload), false);

        try {
            // Defaults used when no configuration entry is found: Odbiorca and Dostawca true, the
            // other three false.
            boolean Odbiorca = true;
            Boolean Dostawca = true;
            Boolean Producent = false;
            Boolean isShop = false;
            Boolean TylkoStaliKlienci = false;
            // a failed read leaves this and all remaining customer types at their defaults
            try {
                // Odbiorca comes from the Supplier entry and Dostawca from the Recipient entry; a
                // missing entry keeps them true, while any text other than "true" in any letter
                // case makes them false.
                if (((TAppInvent.getInstance().database.getConfigValue("CustomerType", "Supplier") == null) ? true : Boolean.parseBoolean(TAppInvent.getInstance().database.getConfigValue("CustomerType", "Supplier")))) {
                    Odbiorca = true;
                } else {
                    Odbiorca = false;
                }
                if (((TAppInvent.getInstance().database.getConfigValue("CustomerType", "Recipient") == null) ? true : Boolean.parseBoolean(TAppInvent.getInstance().database.getConfigValue("CustomerType", "Recipient")))) {
                    Dostawca = true;
                } else {
                    Dostawca = false;
                }
                // Producer, Shop and Regular count as false when their entry is missing.
                if (((TAppInvent.getInstance().database.getConfigValue("CustomerType", "Producer") == null) ? false : Boolean.parseBoolean(TAppInvent.getInstance().database.getConfigValue("CustomerType", "Producer")))) {
                    Producent = true;
                } else {
                    Producent = false;
                }
                if (((TAppInvent.getInstance().database.getConfigValue("CustomerType", "Shop") == null) ? false : Boolean.parseBoolean(TAppInvent.getInstance().database.getConfigValue("CustomerType", "Shop")))) {
                    isShop = true;
                } else {
                    isShop = false;
                }
                if (((TAppInvent.getInstance().database.getConfigValue("CustomerType", "Regular") == null) ? false : Boolean.parseBoolean(TAppInvent.getInstance().database.getConfigValue("CustomerType", "Regular")))) {
                    TylkoStaliKlienci = true;
                } else {
                    TylkoStaliKlienci = false;
                }
            } catch (Exception de) {
                InventApp.logger.logError(Level.SEVERE, de.getMessage(), de);
            }
            // With every type switched off, nothing is requested and buffer stays empty, so
            // ensureLoaded returns false.
            if(!Odbiorca && !Dostawca && !Producent && !isShop && !TylkoStaliKlienci) {
                return;
            }

            ValueMap resultRoot;

            // YES starts the first attempt; a successful fetch sets NO to leave the loop.
            DialogResult2 retryAnswer = DialogResult2.YES;
            ValueMap rootResult = null;

            while(retryAnswer == DialogResult2.YES)
                try {
                    resultRoot = serverConnection.fetchData(periodFrom, maxKontrId, Odbiorca, Dostawca, Producent, isShop, TylkoStaliKlienci);
                    rootResult = resultRoot;
                    retryAnswer = DialogResult2.NO;
                } catch (DataAccessException dae) {
                    // Only a timeout whose message, found on the cause of the cause, contains this
                    // text leads to the dialog; every other failure is rethrown at once.
                    if (dae.getCause().getCause().getMessage().contains("Upłynął czas oczekiwania na dane [packetDesc:")) {
                        importLogger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.serverNoResponse), false);
                        retryAnswer = DialogResult2.NO;
                        // The question is shown only while an activity is held; without one,
                        // retryAnswer stays NO and the timeout is rethrown.
                        if (TAppInvent.getInstance().activityRef != null && TAppInvent.getInstance().activityRef.get() != null) {
                            Context ctx = InventApp.app.getApplicationContext();
                            retryAnswer = TAppInvent.notifier.showQuestionOnUi(TAppInvent.getInstance().activityRef.get(), ctx.getString(R.string.noData), ctx.getString(R.string.noServerConnection), ctx.getString(R.string.sendAgain), ctx.getString(R.string.close), ctx.getString(R.string.Undo), false);
                        }
                        // A YES answer runs fetchData again with the same arguments.
                        if (retryAnswer == DialogResult2.YES) continue;
                        throw new DataAccessException(dae.getMessage(), dae);
                    }
                    throw new DataAccessException(dae.getMessage(), dae);
                }

            final DataArray resultCustomers = rootResult.getTable("Kontrahenci");
            final int size = resultCustomers.items.size();

            // An empty result leaves buffer empty and nextPeriod unchanged.
            if (size == 0) {
                return;
            }

            for (int i = 0; i < resultCustomers.items.size(); ++i) {
                try {
                    final ValueMap customerRec = (ValueMap) resultCustomers.get(i);
                    final ValueMap customerVM = new ValueMap();

                    // The server key is spelled Kontrid; it is stored locally under KontrId, which
                    // getKontrIdValue reads.
                    final int temp = customerRec.getInteger("Kontrid");

                    if (temp > maxKontrId) maxKontrId = temp;

                    customerVM.putInteger(customerRec.getInteger("Kontrid"), "KontrId");
                    // The id is also kept as text, so id 42 gives ExternalId "42".
                    customerVM.putString("ExternalId", "" + customerRec.getInteger("Kontrid"));
                    
                    customerVM.putString("Name", customerRec.getString("Nazwa"));
                    customerVM.putString("PostalCode", customerRec.getString("Kod"));
                    customerVM.putString("Town", customerRec.getString("Miasto"));
                    customerVM.putString("Street", customerRec.getString("Ulica"));
                    customerVM.putString("House", customerRec.getString("NrDomu"));
                    customerVM.putString("ApartmentNo", customerRec.getString("NrLokalu"));
                    customerVM.putString("PostalName", customerRec.getString("Poczta"));
                    customerVM.putString("Wojewodztwo", customerRec.getString("Wojewodztwo"));
                    customerVM.putString("Powiat", customerRec.getString("Powiat"));
                    customerVM.putString("Gmina", customerRec.getString("Gmina"));
                    customerVM.putString("BankName", customerRec.getString("Bank"));

                    customerVM.putInteger(customerRec.getInteger("KontrKrajId"), "KontrKrajId");
                    customerVM.putInteger(customerRec.getInteger("Poziomrabatu"), "LevelNumber");

                    customerVM.putBoolean("ZgodaPrzetwarzania", customerRec.getBoolean("ZgodaPrzetwarzania"));


                    // A missing or null shop number is stored as 0.
                    if (customerRec.hasKey("NrSklepu") && customerRec.getValue("NrSklepu") != null) {
                        customerVM.putInteger(customerRec.getInteger("NrSklepu"), "ShopNumber");
                    } else {
                        customerVM.putInteger(0, "ShopNumber");
                    }
                    // LoyaltyPoints and DiscountRate default to zero only when the key is absent;
                    // a key that is present is copied as it is.
                    if (customerRec.hasKey("LoyaltyPoints") ) {
                        customerVM.putDecimal("LoyaltyPoints", customerRec.getDecimal("LoyaltyPoints"));
                    } else {
                        customerVM.putDecimal("LoyaltyPoints", BigDecimal.ZERO);
                    }
                    if (customerRec.hasKey("DiscountRate") ) {
                        customerVM.putDecimal("DiscountRate", customerRec.getDecimal("DiscountRate"));
                    } else {
                        customerVM.putDecimal("DiscountRate", BigDecimal.ZERO);
                    }

                    // When no price level is sent, the customer gets level 1.
                    if (customerRec.hasKey("PoziomCenSprzedazy") ) {
                        customerVM.putInteger(customerRec.getInteger("PoziomCenSprzedazy"), "DefaultPriceLevel");
                    } else {
                        customerVM.putInteger(1, "DefaultPriceLevel");
                    }
                    customerVM.putInteger(customerRec.getInteger("TermPlatOdb"), "DefaultPaymentTerm");

                    // When no payment form is sent, an explicit null is stored rather than leaving
                    // the key out.
                    if (customerRec.hasKey("FormaPlatOdb") ) {
                        customerVM.putInteger(customerRec.getInteger("FormaPlatOdb"), "DefaultPaymentForm");
                    } else {
                        customerVM.putInteger(null, "DefaultPaymentForm");
                    }


                    // Anything longer than 40 characters is cut to its first 39, so a 45-character
                    // account becomes 39 characters, while a 40-character one is kept whole.
                    String customerString = customerRec.getString("Konto");
                    if (customerString.length() > 40)
                        customerString = customerString.substring(0, 39);
                    customerVM.putString("BankAccount", customerString);

                    customerString = customerRec.getString("NIP");
                    // Same cut at a limit of 20: a 25-character NIP keeps its first 19 characters.
                    if (customerString.length() > 20)
                        customerString = customerString.substring(0, 19);
                    customerVM.putString("NIP", customerString);

                    customerString = customerRec.getString("Telefon");
                    // Phone follows the same rule: over 20 characters keeps the first 19.
                    if (customerString.length() > 20)
                        customerString = customerString.substring(0, 19);
                    customerVM.putString("Phone", customerString);

                    // A missing or null Email is stored as an empty string.
                    if (customerRec.hasKey("Email") && customerRec.getValue("Email")!=null)
                        customerVM.putString("Email", customerRec.getString("Email"));
                    else
                        customerVM.putString("Email", "");

                    customerVM.putString("CarDriverNames", CarDriverUtil.getDriverNames(customerRec, "CarDriverNames"));
                    customerVM.putTable(customerRec.getTable("LicensePlates"), "LicensePlates");
                    customerVM.putTable(customerRec.getTable("KontoBankoweKontr"), "KontoBankoweKontr");

                    // dodanie tabeli kart //
                    final DataArray cardsArray = new DataArray(FieldType.STRUCT);
                    // Set in both branches below: true when the single card code is not blank, or
                    // when the Karty table has at least one row.
                    boolean isRetailCustomer;

                    if (customerRec.hasKey("TylkoStaliKlienci") && customerRec.getValue("TylkoStaliKlienci")!=null)
                        customerVM.putBoolean("TylkoStaliKlienci", customerRec.getBoolean("TylkoStaliKlienci") );

                    // Without a Karty table, exactly one card is built from the customer's own
                    // fields, even when its code is blank; only the retail flag depends on the
                    // code.
                    if ((!customerRec.hasKey("Karty")) || (customerRec.getTable("Karty") == null)) {
                        final ValueMap newCardVM = new ValueMap();

                        newCardVM.putString("CardCode", customerRec.getString("KodKarty"));
								
                        if ( customerRec.hasKey("TypKarty") ) {
                        	newCardVM.putInteger(customerRec.getInteger("TypKarty"), "CardType");
                        } else {
                        	newCardVM.putInteger(0, "CardType");
                        }
                        // Only the value 1 means active; any other value locks the card.
                        if (customerRec.getInteger("KartaAktywna") == 1) {
                            newCardVM.putBoolean("Lock", Boolean.FALSE);
                        } else {
                            newCardVM.putBoolean("Lock", Boolean.TRUE);
                        }
                        
                        // ValidFrom is the customer's change date, not a card date.
                        newCardVM.putDate("ValidFrom", customerRec.getDate("Zmiana"));
                        newCardVM.putDate("ValidUntil", customerRec.getDate("TermWaznKarty"));


                        cardsArray.add(newCardVM);
                        // Whitespace alone does not count as a card code, so "  " gives a
                        // non-retail customer.
                        if (customerRec.getString("KodKarty"). trim().length() > 0) {
                            isRetailCustomer = true;
                        } else {
                            isRetailCustomer = false;
                        }
                    } else {
                        // Each Karty row becomes one card; CardType and ValidFrom still come from
                        // the customer record, while the code, the active flag and the expiry come
                        // from the row.
                        DataArray cardArray = customerRec.getTable("Karty") ;
                        for (int n = 0; n < cardArray.items.size(); n++) {
                            ValueMap cardVM = (ValueMap) cardArray.get(n);

                            final ValueMap newCardVM = new ValueMap();

                            newCardVM.putString("CardCode", cardVM.getString("KodKarty"));
									
                        	if ( cardVM.getInteger("KartaAktywna") == 1 ) {
                            	newCardVM.putBoolean("Lock", Boolean.FALSE);
                        	} else {
                            	newCardVM.putBoolean("Lock", Boolean.TRUE);
                        	}
                        	
                           if ( customerRec.hasKey("TypKarty") ) {
                              newCardVM.putInteger(customerRec.getInteger("TypKarty"), "CardType");
                            } else {
                              newCardVM.putInteger(0, "CardType");
                            }

                            newCardVM.putDate("ValidFrom", customerRec.getDate("Zmiana"));
                            newCardVM.putDate("ValidUntil", cardVM.getDate("TermWaznKarty"));

                            cardsArray.add(newCardVM);
                        }

                        if (cardsArray.items.size() > 0) {
                            isRetailCustomer = true;
                        } else {
                            isRetailCustomer = false;
                        }
                    }

					// atrybuty kontrahenta //
                    customerVM.putTable(cardsArray, "Cards");

                    // These five role flags are read without checking for the key, unlike the
                    // optional fields below.
                    boolean Odbiorca_ = (boolean) customerRec.getBoolean("Odbiorca");
                    boolean Producent_ = (boolean) customerRec.getBoolean("Producent");
                    boolean Dostawca_ = (boolean) customerRec.getBoolean("Dostawca");
                    boolean Sklep_ = (boolean) customerRec.getBoolean("Sklep");
                    boolean MagazynCentralny_ = (boolean) customerRec.getBoolean("MagazynCentralny");
                    
                    if (customerRec.hasKey("isCustomerNoReplicateToPos") ) { customerVM.putBoolean("isCustomerNoReplicateToPos",customerRec.getBoolean("isCustomerNoReplicateToPos")); } 
                    if (customerRec.hasKey("odbplatnik")) { customerVM.putBoolean("odbplatnik",customerRec.getBoolean("odbplatnik")); }
                    if (customerRec.hasKey("DostPlatnik") ) { customerVM.putBoolean("DostPlatnik",customerRec.getBoolean("DostPlatnik")); }
                    if (customerRec.hasKey("CzynnyPodatnikUE")) { customerVM.putBoolean("CzynnyPodatnikUE",customerRec.getBoolean("CzynnyPodatnikUE")); }
                    if (customerRec.hasKey("CzynnyPodatnikNonUE")) { customerVM.putBoolean("CzynnyPodatnikNonUE",customerRec.getBoolean("CzynnyPodatnikNonUE")); }
                    if (customerRec.hasKey("CzynnyPodatnikVat")) { customerVM.putInteger(customerRec.getInteger("CzynnyPodatnikVat"),"CzynnyPodatnikVat"); }
                    if (customerRec.hasKey("CzynnyPodatnikVatDataSpr")) { customerVM.putDate("CzynnyPodatnikVatDataSpr",customerRec.getDate("CzynnyPodatnikVatDataSpr")); }
                    if (customerRec.hasKey("BlokadaSprzedazy") ) { customerVM.putBoolean("BlokadaSprzedazy",customerRec.getBoolean("BlokadaSprzedazy")); }
                    if (customerRec.hasKey("PlatnikKontrahenta")) { customerVM.putStruct(customerRec.getStruct("PlatnikKontrahenta"),"PlatnikKontrahenta"); }
                    if (customerRec.hasKey("KontrahentPlatnikiem")) { customerVM.putTable(customerRec.getTable("KontrahentPlatnikiem"),"KontrahentPlatnikiem"); }
                    if (customerRec.hasKey("CentralnyIdentyfikatorFlotowy")) { customerVM.putString("CentralnyIdentyfikatorFlotowy",customerRec.getString("CentralnyIdentyfikatorFlotowy")); }


                    // The role flags are stored under local names, for example Odbiorca becomes
                    // IsCustomer and Sklep becomes IsShop.
                    customerVM.putBoolean("IsRetailCustomer", isRetailCustomer);
                    customerVM.putBoolean("IsCustomer", Odbiorca_);
                    customerVM.putBoolean("IsManufacturer", Producent_);
                    customerVM.putBoolean("IsSupplier", Dostawca_);
                    customerVM.putBoolean("IsShop", Sklep_);
                    customerVM.putBoolean("isCentralStore", MagazynCentralny_);

                    if ( customerRec.hasKey("Skrot") && customerRec.getValue("Skrot")!=null) {
                        customerVM.putString("AbbrevName", customerRec.getValue("Skrot").toString());
                    }
                    if ( customerRec.hasKey("NaPrzelewie1")) { 
                        customerVM.putString("NameOnTransfer1", customerRec.getString("NaPrzelewie1"));
                    }
                    if ( customerRec.hasKey("NaPrzelewie2")) { 
                        customerVM.putString("NameOnTransfer2", customerRec.getString("NaPrzelewie2"));
                    }

                    // CustomerIsPerson is true only for Osoba equal to 1, and is left out entirely
                    // when Osoba is missing or null.
                    if (  customerRec.hasKey("Osoba") && customerRec.getInteger("Osoba")!=null ) {
                        customerVM.putBoolean("CustomerIsPerson", (customerRec.getInteger("Osoba") == 1) );
                    }
                    
                    if (customerRec.hasKey("KthTypOs")) { customerVM.putTable(customerRec.getTable("KthTypOs"),"KthTypOs"); }

                    if (customerRec.hasKey("OkresRozliczeniowy")) { customerVM.putString("OkresRozliczeniowy",customerRec.getString("OkresRozliczeniowy")); }

                    if (customerRec.hasKey("KontoBankoweKontr")) { customerVM.putTable(customerRec.getTable("KontoBankoweKontr"),"KontoBankoweKontr"); }

                    if (customerRec.hasKey("DostawcaCenaZakupuNaFakturze")) { customerVM.putInteger(customerRec.getInteger("DostawcaCenaZakupuNaFakturze"),"DostawcaCenaZakupuNaFakturze"); }
                    if (customerRec.hasKey("DostawcaKwotaZakupuNaFakturze")) { customerVM.putInteger(customerRec.getInteger("DostawcaKwotaZakupuNaFakturze"),"DostawcaKwotaZakupuNaFakturze"); }
                    if (customerRec.hasKey("OdbiorcaKwotaSprzedazyNaFakturze")) { customerVM.putInteger(customerRec.getInteger("OdbiorcaKwotaSprzedazyNaFakturze"),"OdbiorcaKwotaSprzedazyNaFakturze"); }


                    // status 3 also queues a copy of the record flagged as deleted
                    int status = customerRec.getInteger("Aktywny") == 1 ? 2 : 3;
                    // The record is always queued first with IsDeleted false, so an inactive
                    // customer gives two buffer entries, the live copy followed by the deleted
                    // copy.
                    customerVM.putBoolean("IsDeleted", false);
                    buffer.add(new ValueHolder4(customerVM));
                    if(status == 3) {
                        final ValueMap deletedVM = new ValueMap();
                        // putAll copies the field entries into a new map, so nested tables such as
                        // Cards are shared by both copies.
                        deletedVM.fields.putAll(customerVM.fields);
                        deletedVM.putBoolean("IsDeleted", true);
                        buffer.add(new ValueHolder4(deletedVM));
                    }


                    // Example: a Zmiana at time T sets nextPeriod to T+1; a later record dated T
                    // leaves it at T+1, while one dated T+1 moves it to T+2.
                    final CalendarDate currentPeriod = DateConverter.fromDate(customerRec.getDate("Zmiana"));

                    if ((nextPeriod == null) ||
                            (nextPeriod.calendar.getTime().getTime() <= currentPeriod.calendar.getTime().getTime()))
                        nextPeriod = DateConverter.fromMillis(currentPeriod.calendar.getTime().getTime() +  1);

                } catch (DataException3 dataException) {
                    // A data error on one record ends the whole load; the outer catch then wraps
                    // this exception again.
                    throw new DataAccessException( "[TPcm72ImportData.loadProductBuff] " + InventApp.app.getApplicationContext().getString(R.string.errorCustomerIterate)+ dataException.getMessage(), dataException );
                }
                // Stops once buffer holds more than 1001 entries; because a record adds one or two
                // entries, a full batch has 1002 or 1003, and the next load passes the raised
                // maxKontrId to fetchData.
                if (buffer.size() > 1001) break;
            }

            if (buffer.size() > 0) {
                return;
            }
        } catch (Throwable t) {
            // Every failure, including a declined retry, reaches the caller in this form, with the
            // number of entries buffered before the failure in the message.
            throw new DataAccessException( "[TPcm72ImportData.loadCustomerBuff] " + InventApp.app.getApplicationContext().getString(R.string.errorCustomerLoad) +
                    buffer.size() + ". " + t.getMessage(), t );
        }
    }
}
