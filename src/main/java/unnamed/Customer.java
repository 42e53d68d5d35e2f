/*
 * Builds a customer (contractor) record from a loosely typed ValueMap and writes it back out in
 * the forms a repository needs. The constructor reads each known key only when it is present, and
 * fills every missing or null text with an empty string, every missing flag with false and the
 * numeric settings with fixed defaults. fromLegacyRecord converts a record keyed by the older
 * column names into a new ValueMap whose keys largely match those the constructor reads. The rest
 * of the class turns the finished object into INSERT or UPDATE SQL, bound SQLiteStatement
 * parameters, a named column-value list, or CustomerChild detail rows, and parseDetailRows reads
 * such rows back into the mutable fields.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Most address and role fields are final and fixed once the constructor finishes. customerId, the
 * payment and invoice settings, remark and the credit limits stay mutable so that setId,
 * parseDetailRows or callers can change them after construction.
 */
public final class Customer implements Cloneable, Persistable {
  /**
   * Raw list of TextItem entries. parseDetailRows appends to it, and buildDetailRows writes one
   * row per non-empty entry. The reference is final but the contents are not, and clone() shares
   * this same list with the copy.
   */
  public final ArrayList extraTexts;
  public final int countryId;
  /**
   * Stays -1 when the source map has no CustomerId. bindStatement writes NULL for any value that
   * is not positive, and setId overwrites it once the row has an identity.
   */
  public int customerId;
  /**
   * Defaults to 0 and is overridden only by a non-null DefaultPaymentForm value. It is bound as a
   * plain integer, with no NULL case.
   */
  public int defaultPaymentForm;
  public int defaultPriceLevel;
  /**
   * Empty by default. buildDetailRows emits it as a detail row only when it is non-empty.
   */
  public String settlementPeriod;
  /**
   * The three invoice settings each default to 2 in the constructor. buildDetailRows always writes
   * all three as detail rows, whatever their value.
   */
  public int supplierPurchasePriceOnInvoice;
  public int supplierPurchaseAmountOnInvoice;
  public int customerSaleAmountOnInvoice;
  public final String externalId;
  public boolean isActive;
  public final String abbrevName;
  public final String name;
  public final String town;
  public final String postalCode;
  public final String street;
  public final String house;
  public final String apartmentNo;
  public final String postalName;
  public final String phone;
  public final String nip;
  public final String email;
  public final String bankAccount;
  public final String voivodeship;
  /**
   * 0 means no status is known. Labels recognised by the constructor give 1, 2 or 3, and
   * bindStatement and getColumnValues write NULL for 0 and a described label for the others.
   */
  public final int vatPayerStatus;
  public final CalendarDate vatPayerStatusDate;
  public final String county;
  public final String commune;
  /**
   * Never left unset: every constructor path assigns either the parsed DiscountRate or
   * MoneyConstants.ZERO, so the binding code can call toBigDecimal on it without a null check.
   */
  public final Decimal discountRate;
  public final boolean isRetailCustomer;
  public final boolean isCustomer;
  public final boolean isManufacturer;
  public final boolean isSupplier;
  public final boolean isShop;
  public final boolean isCentralStore;
  /**
   * Starts as an empty TextItem. parseDetailRows replaces it when a matching row arrives, and
   * buildDetailRows skips it while its text is empty.
   */
  public TextItem remark;
  /**
   * Both credit limits are nullable. Null means no limit was supplied, and the persistence methods
   * turn it into SQL NULL.
   */
  public Decimal maxCredit;
  public Integer maxAfterPaymentTerm;

  /**
   * Reads vm field by field, and the order matters only where a default is assigned first and then
   * overwritten. Examples are defaultPriceLevel, which is set to 1 before any parsing, and the
   * payment and invoice settings, which get their defaults just before the optional overrides.
   * Each presence test upper-cases the key name before checking vm.fields, while the value itself
   * is read with the mixed-case name.
   */
  public Customer(final ValueMap vm) {
    // Assigned before anything else so the value is 1 unless a non-null DefaultPriceLevel replaces
    // it further down.
    defaultPriceLevel = 1;
    extraTexts = new ArrayList();
    remark = new TextItem("");
    // Direct view of the map's backing fields, used only for containsKey presence checks.
    final ConcurrentHashMap values = vm.fields;
    // An absent key gives -1. A present key is taken as getInteger returns it and is assigned into
    // the int field.
    if (values.containsKey("CustomerId".toUpperCase())) {
      customerId = vm.getInteger("CustomerId");
    }
    else {
      customerId = -1;
    }
    // Each text field follows the same rule. A missing key and a present-but-null value both
    // become "", so every String field set here is non-null afterwards.
    if (values.containsKey("ExternalId".toUpperCase())) {
      String l_externalId = vm.getString("ExternalId");
      externalId = l_externalId != null ? l_externalId : "";
    }
    else {
      externalId = "";
    }
    // Unlike the role flags, which default to false, a record with no IsActive key counts as
    // active.
    if (values.containsKey("IsActive".toUpperCase())) {
      isActive = vm.getBoolean("IsActive");
    }
    else {
      isActive = true;
    }
    if (values.containsKey("Name".toUpperCase())) {
      String l_name = vm.getString("Name");
      name = l_name != null ? l_name : "";
    }
    else {
      name = "";
    }
    if (values.containsKey("AbbrevName".toUpperCase())) {
      String l_abbrevName = vm.getString("AbbrevName");
      abbrevName = l_abbrevName != null ? l_abbrevName : "";
    }
    else {
      abbrevName = "";
    }
    if (values.containsKey("Town".toUpperCase())) {
      String l_town = vm.getString("Town");
      town = l_town != null ? l_town : "";
    }
    else {
      town = "";
    }
    if (values.containsKey("PostalCode".toUpperCase())) {
      String l_postalCode = vm.getString("PostalCode");
      postalCode = l_postalCode != null ? l_postalCode : "";
    }
    else {
      postalCode = "";
    }
    if (values.containsKey("Street".toUpperCase())) {
      String l_street = vm.getString("Street");
      street = l_street != null ? l_street : "";
    }
    else {
      street = "";
    }
    if (values.containsKey("Nip".toUpperCase())) {
      String l_nip = vm.getString("Nip");
      nip = l_nip != null ? l_nip : "";
    }
    else {
      nip = "";
    }
    if (values.containsKey("Phone".toUpperCase())) {
      String l_phone = vm.getString("Phone");
      phone = l_phone != null ? l_phone : "";
    }
    else {
      phone = "";
    }
    if (values.containsKey("Email".toUpperCase())) {
      String l_email = vm.getString("Email");
      email = l_email != null ? l_email : "";
    }
    else {
      email = "";
    }
    if (values.containsKey("BankAccount".toUpperCase())) {
      String l_bankAccount = vm.getString("BankAccount");
      bankAccount = l_bankAccount != null ? l_bankAccount : "";
    }
    else {
      bankAccount = "";
    }
    // The stored label is turned into a small code. For example, "Zwolniony" gives 2 and
    // "Niezarejestrowany" gives 3.
    if (values.containsKey("VatPayerStatus".toUpperCase())) {
      String l_vatPayerStatusStr = vm.getString("VatPayerStatus");
      int status;
      // unknown or missing labels map to 0
      try {
        // Both the null case and an unrecognised label throw on purpose. The catch below collapses
        // either into 0, so the constructor itself never fails on this field.
        if (l_vatPayerStatusStr != null) {
          if (l_vatPayerStatusStr.equals("Czynny")) {
            status = 1;
          }
          else if (l_vatPayerStatusStr.equals("Zwolniony")) {
            status = 2;
          }
          else if (l_vatPayerStatusStr.equals("Niezarejestrowany")) {
            status = 3;
          }
          else {
            throw new IllegalArgumentException(
                "No enum constant pl.com.galnolix.businfo.kas.TBIKasIsActiveTaxPayerVATRecord.EVatPayerStatus."
                    .concat(l_vatPayerStatusStr));
          }
        }
        else {
          throw new NullPointerException("Name is null");
        }
      }
      catch (Exception e) {
        status = 0;
      }
      vatPayerStatus = status;
    }
    else {
      vatPayerStatus = 0;
    }
    // A date is converted only when the key is present and the value is non-null. Otherwise the
    // field stays null, and the binding code writes NULL for it.
    if (values.containsKey("VatPayerStatusDate".toUpperCase()) && vm.getDate("VatPayerStatusDate") != null) {
      vatPayerStatusDate = DateConverter.toCalendarDate(vm.getDate("VatPayerStatusDate"));
    }
    else {
      vatPayerStatusDate = null;
    }
    // Each role flag defaults to false when its key is absent. When the key is present,
    // getBoolean's result is used as it comes back.
    if (values.containsKey("IsRetailCustomer".toUpperCase())) {
      isRetailCustomer = vm.getBoolean("isRetailCustomer");
    }
    else {
      isRetailCustomer = false;
    }
    if (values.containsKey("IsCustomer".toUpperCase())) {
      isCustomer = vm.getBoolean("IsCustomer");
    }
    else {
      isCustomer = false;
    }
    if (values.containsKey("IsManufacturer".toUpperCase())) {
      isManufacturer = vm.getBoolean("IsManufacturer");
    }
    else {
      isManufacturer = false;
    }
    if (values.containsKey("IsSupplier".toUpperCase())) {
      isSupplier = vm.getBoolean("IsSupplier");
    }
    else {
      isSupplier = false;
    }
    if (values.containsKey("IsShop".toUpperCase())) {
      isShop = vm.getBoolean("IsShop");
    }
    else {
      isShop = false;
    }
    if (values.containsKey("IsCentralStore".toUpperCase())) {
      isCentralStore = vm.getBoolean("IsCentralStore");
    }
    else {
      isCentralStore = false;
    }
    if (values.containsKey("Creation".toUpperCase())) {
      DateConverter.toCalendarDate(vm.getDate("Creation"));
    }
    if (values.containsKey("LastUpdate".toUpperCase())) {
      DateConverter.toCalendarDate(vm.getDate("LastUpdate"));
    }
    if (values.containsKey("House".toUpperCase())) {
      String l_house = vm.getString("House");
      house = l_house != null ? l_house : "";
    }
    else {
      house = "";
    }
    if (values.containsKey("ApartmentNo".toUpperCase())) {
      String l_apartmentNo = vm.getString("ApartmentNo");
      apartmentNo = l_apartmentNo != null ? l_apartmentNo : "";
    }
    else {
      apartmentNo = "";
    }
    if (values.containsKey("Wojewodztwo".toUpperCase())) {
      String l_voivodeship = vm.getString("Wojewodztwo");
      voivodeship = l_voivodeship != null ? l_voivodeship : "";
    }
    else {
      voivodeship = "";
    }
    if (values.containsKey("Powiat".toUpperCase())) {
      String l_county = vm.getString("Powiat");
      county = l_county != null ? l_county : "";
    }
    else {
      county = "";
    }
    if (values.containsKey("Gmina".toUpperCase())) {
      String l_commune = vm.getString("Gmina");
      commune = l_commune != null ? l_commune : "";
    }
    else {
      commune = "";
    }
    if (values.containsKey("PostalName".toUpperCase())) {
      String l_postalName = vm.getString("PostalName");
      postalName = l_postalName != null ? l_postalName : "";
    }
    else {
      postalName = "";
    }
    // A null or missing CountryId becomes 0. Both binding paths treat 0, or any value that is not
    // positive, as NULL.
    if (values.containsKey("CountryId".toUpperCase())) {
      Integer l_countryId = vm.getInteger("CountryId");
      countryId = l_countryId != null ? l_countryId : 0;
    }
    else {
      countryId = 0;
    }
    if ((values.containsKey("LevelNumber".toUpperCase())) && (vm.getInteger("LevelNumber") != null)) {
      final Integer l_fixedDiscountProfile = vm.getInteger("LevelNumber");
    }
    // Overrides the initial 1 only when a non-null integer is present. A null value leaves the
    // default in place rather than clearing it.
    if ((values.containsKey("DefaultPriceLevel".toUpperCase())) && (vm.getInteger("DefaultPriceLevel") != null)) {
      defaultPriceLevel = vm.getInteger("DefaultPriceLevel");
    }
    // The BigDecimal read from the map is wrapped in the project's Decimal type. A missing or null
    // value falls back to the shared ZERO constant.
    if ((values.containsKey("DiscountRate".toUpperCase())) && (vm.getDecimal("DiscountRate") != null)) {
      discountRate = new Decimal(vm.getDecimal("DiscountRate"));
    }
    else {
      discountRate = MoneyConstants.ZERO;
    }
    remark = new TextItem("");
    try {
      final TAppInvent app = (TAppInvent) InventApp.app;
      final PosRepository database = app.database;
      SqlFilter.ofKindZero(true);
    }
    catch (RuntimeException e) {
      MultiFunctionAdapter.rethrowRuntime(e);
    }
    // Defaults for the settings that follow. Each one is overwritten only when its key exists and
    // holds a non-null value, so partial maps keep these values.
    defaultPaymentForm = 0;
    settlementPeriod = "";
    supplierPurchasePriceOnInvoice = 2;
    supplierPurchaseAmountOnInvoice = 2;
    customerSaleAmountOnInvoice = 2;
    maxCredit = null;
    maxAfterPaymentTerm = null;
    if ((values.containsKey("DefaultPaymentForm".toUpperCase())) && (vm.getInteger("DefaultPaymentForm") != null)) {
      defaultPaymentForm = vm.getInteger("DefaultPaymentForm");
    }
    // Read from the key OkresRozliczeniowy. A present null leaves the empty default unchanged.
    if ((values.containsKey("OkresRozliczeniowy".toUpperCase())) && (vm.getString("OkresRozliczeniowy") != null)) {
      settlementPeriod = vm.getString("OkresRozliczeniowy");
    }
    // The three invoice settings are read from their own keys. A present key with a null value
    // keeps the default 2.
    if ((values.containsKey("DostawcaCenaZakupuNaFakturze".toUpperCase())) && (vm.getInteger("DostawcaCenaZakupuNaFakturze")
        != null)) {
      supplierPurchasePriceOnInvoice = vm.getInteger("DostawcaCenaZakupuNaFakturze");
    }
    if ((values.containsKey("DostawcaKwotaZakupuNaFakturze".toUpperCase())) && (vm.getInteger("DostawcaKwotaZakupuNaFakturze")
        != null)) {
      supplierPurchaseAmountOnInvoice = vm.getInteger("DostawcaKwotaZakupuNaFakturze");
    }
    if ((values.containsKey("OdbiorcaKwotaSprzedazyNaFakturze".toUpperCase())) && (vm.getInteger(
        "OdbiorcaKwotaSprzedazyNaFakturze")
        != null)) {
      customerSaleAmountOnInvoice = vm.getInteger("OdbiorcaKwotaSprzedazyNaFakturze");
    }
    // Stays null unless a non-null decimal is present, so a missing limit and an explicit null
    // both mean no limit.
    if ((values.containsKey("MaxCredit".toUpperCase())) && (vm.getDecimal("MaxCredit") != null)) {
      maxCredit = new Decimal(vm.getDecimal("MaxCredit"));
    }
    // There is no presence check here. Any Throwable from the lookup, whatever its cause, leaves
    // the term null instead of failing construction.
    try {
      maxAfterPaymentTerm = vm.getInteger("MaxAfterPaymentTerm");
    }
    catch (Throwable e) {
      maxAfterPaymentTerm = null;
    }
  }

  /**
   * Copies a record keyed by the older column names into a fresh ValueMap under the names the rest
   * of the class expects. It also adds card, role and tax details that are passed through
   * untouched. Optional decimals and integers are read inside try blocks that substitute a default
   * on any Throwable, and it is the cards that decide IsRetailCustomer.
   */
  public static ValueMap fromLegacyRecord(final ValueMap vm) {
    final ValueMap r = new ValueMap();
    // putInteger takes the value first and the key second, while putString and putBoolean take the
    // key first. Check this order when adding lines.
    r.putInteger(vm.getInteger("Kontrid"), "KontrId");
    // The id is also stored as text by string concatenation. For example, Kontrid 57 becomes
    // ExternalId "57".
    r.putString("ExternalId", "" + vm.getInteger("Kontrid"));
    r.putString("Name", vm.getString("Nazwa"));
    r.putString("PostalCode", vm.getString("Kod"));
    r.putString("Town", vm.getString("Miasto"));
    r.putString("Street", vm.getString("Ulica"));
    r.putString("House", vm.getString("NrDomu"));
    r.putString("ApartmentNo", vm.getString("NrLokalu"));
    r.putString("PostalName", vm.getString("Poczta"));
    r.putString("Wojewodztwo", vm.getString("Wojewodztwo"));
    r.putString("Powiat", vm.getString("Powiat"));
    r.putString("Gmina", vm.getString("Gmina"));
    r.putString("BankName", vm.getString("Bank"));
    r.putInteger(vm.getInteger("KontrKrajId"), "KontrKrajId");
    // The legacy discount level goes under LevelNumber. The constructor reads that key but does
    // not assign it to any field.
    r.putInteger(vm.getInteger("Poziomrabatu"), "LevelNumber");
    r.putBoolean("ZgodaPrzetwarzania", vm.getBoolean("ZgodaPrzetwarzania"));
    final ConcurrentHashMap values = vm.fields;
    // A ShopNumber is always written: the source value when it is present and non-null, otherwise
    // 0.
    if ((values.containsKey("NrSklepu".toUpperCase())) && (vm.getValue("NrSklepu") != null)) {
      r.putInteger(vm.getInteger("NrSklepu"), "ShopNumber");
    }
    else {
      r.putInteger(Integer.valueOf(0), "ShopNumber");
    }
    BigDecimal bigDecimal;
    // If the lookup throws, LoyaltyPoints becomes zero. The same bigDecimal variable is reused for
    // DiscountRate, MaxCredit and the later decimals.
    try {
      bigDecimal = vm.getDecimal("LoyaltyPoints");
    }
    catch (Throwable e) {
      bigDecimal = BigDecimal.ZERO;
    }
    r.putDecimal("LoyaltyPoints", bigDecimal);
    try {
      bigDecimal = vm.getDecimal("DiscountRate");
    }
    catch (Throwable e) {
      bigDecimal = BigDecimal.ZERO;
    }
    r.putDecimal("DiscountRate", bigDecimal);
    Integer defaultPriceLevel;
    // Falls back to price level 1, the same default the constructor uses, when reading
    // PoziomCenSprzedazy throws.
    try {
      defaultPriceLevel = vm.getInteger("PoziomCenSprzedazy");
    }
    catch (Throwable e) {
      defaultPriceLevel = 1;
    }
    r.putInteger(defaultPriceLevel, "DefaultPriceLevel");
    // Unlike its neighbours, this integer is read without a try block, so a failure here
    // propagates to the caller.
    r.putInteger(vm.getInteger("TermPlatOdb"), "DefaultPaymentTerm");
    try {
      // The credit limit and the after-term limit fall back to null rather than zero, which keeps
      // "no limit" distinct from a limit of zero.
      bigDecimal = vm.getDecimal("MaxKredyt");
    }
    catch (Throwable e) {
      bigDecimal = null;
    }
    r.putDecimal("MaxCredit", bigDecimal);
    Integer maxAfterPaymentTerm;
    try {
      maxAfterPaymentTerm = vm.getInteger("MaxPoTermPlat");
    }
    catch (Throwable e) {
      maxAfterPaymentTerm = null;
    }
    r.putInteger(maxAfterPaymentTerm, "MaxAfterPaymentTerm");
    Integer defaultPaymentForm;
    try {
      defaultPaymentForm = vm.getInteger("FormaPlatOdb");
    }
    catch (Throwable e) {
      defaultPaymentForm = null;
    }
    r.putInteger(defaultPaymentForm, "DefaultPaymentForm");
    // Bank account, NIP and phone are cut short when they exceed their length limits, and only
    // then, before being stored.
    String bankAccount = vm.getString("Konto");
    if (bankAccount.length() > 40) {
      bankAccount = bankAccount.substring(0, 39);
    }
    r.putString("BankAccount", bankAccount);
    String nip = vm.getString("NIP");
    if (nip.length() > 20) {
      nip = nip.substring(0, 19);
    }
    r.putString("NIP", nip);
    String phone = vm.getString("Telefon");
    if (phone.length() > 20) {
      phone = phone.substring(0, 19);
    }
    r.putString("Phone", phone);
    // Email is written in every case: the source value when it is present and non-null, otherwise
    // "".
    if ((values.containsKey("Email".toUpperCase())) && (vm.getValue("Email") != null)) {
      r.putString("Email", vm.getString("Email"));
    }
    else {
      r.putString("Email", "");
    }
    r.putString("CarDriverNames", CarDriverUtil.formatNames(vm, "CarDriverNames"));
    r.putTable(vm.getTable("LicensePlates"), "LicensePlates");
    r.putTable(vm.getTable("KontoBankoweKontr"), "KontoBankoweKontr");
    // Collects one struct per card. It is filled either from a Karty table or, when there is no
    // such table, from card fields on the record itself.
    final DataArray cards = new DataArray(FieldType.STRUCT);
    final boolean hasCards;
    if ((values.containsKey("TylkoStaliKlienci".toUpperCase())) && (vm.getValue("TylkoStaliKlienci") != null)) {
      r.putBoolean("TylkoStaliKlienci", vm.getBoolean("TylkoStaliKlienci"));
    }
    // Table form: each row of Karty becomes one card. CardCode, Lock and ValidUntil come from the
    // row, while CardType and ValidFrom are read from the outer record vm.
    if ((values.containsKey("Karty".toUpperCase())) && (vm.getTable("Karty") != null)) {
      final DataArray cardsTable = vm.getTable("Karty");
      for (int i = 0; i < cardsTable.items.size(); ++i) {
        final ValueMap customerCard = (ValueMap) cardsTable.get(i);
        final ValueMap card = new ValueMap();
        card.putString("CardCode", customerCard.getString("KodKarty"));
        // Only KartaAktywna equal to 1 gives an unlocked card. Any other value, for example 0 or
        // 2, gives Lock = true.
        if (customerCard.getInteger("KartaAktywna")
            == 1) {
          card.putBoolean("Lock", Boolean.valueOf(false));
        }
        else {
          card.putBoolean("Lock", Boolean.valueOf(true));
        }
        if (values.containsKey("TypKarty".toUpperCase())) {
          card.putInteger(vm.getInteger("TypKarty"), "CardType");
        }
        else {
          card.putInteger(Integer.valueOf(0), "CardType");
        }
        card.putDate("ValidFrom", vm.getDate("Zmiana"));
        card.putDate("ValidUntil", customerCard.getDate("TermWaznKarty"));
        cards.add(card);
      }
      // With a table, the customer counts as having cards when at least one row was copied. An
      // empty Karty table gives false.
      hasCards = cards.items.size() > 0;
    }
    else {
      // Single-card form: exactly one card struct is always added, even when KodKarty is blank.
      final ValueMap card = new ValueMap();
      card.putString("CardCode", vm.getString("KodKarty"));
      if (values.containsKey("TypKarty".toUpperCase())) {
        card.putInteger(vm.getInteger("TypKarty"), "CardType");
      }
      else {
        card.putInteger(Integer.valueOf(0), "CardType");
      }
      if (vm.getInteger("KartaAktywna")
          == 1) {
        card.putBoolean("Lock", Boolean.valueOf(false));
      }
      else {
        card.putBoolean("Lock", Boolean.valueOf(true));
      }
      card.putDate("ValidFrom", vm.getDate("Zmiana"));
      card.putDate("ValidUntil", vm.getDate("TermWaznKarty"));
      cards.add(card);
      // In this branch hasCards depends on the code text, not on the list size. For example,
      // KodKarty "   " trims to empty and gives false, even though one card entry was added.
      hasCards = ! vm.getString("KodKarty").trim().isEmpty();
    }
    r.putTable(cards, "Cards");
    // The role flags are read here but written further down, next to IsRetailCustomer, so that all
    // the role keys appear together.
    final boolean isCustomer = vm.getBoolean("Odbiorca");
    final boolean isManufacturer = vm.getBoolean("Producent");
    final boolean isSupplier = vm.getBoolean("Dostawca");
    final boolean isShop = vm.getBoolean("Sklep");
    final boolean isCentralStore = vm.getBoolean("MagazynCentralny");
    // The optional keys from here on are copied only when present, with no defaults, so absent
    // keys stay absent in the result.
    if (values.containsKey("isCustomerNoReplicateToPos".toUpperCase())) {
      r.putBoolean("isCustomerNoReplicateToPos", vm.getBoolean("isCustomerNoReplicateToPos"));
    }
    if (values.containsKey("odbplatnik".toUpperCase())) {
      r.putBoolean("odbplatnik", vm.getBoolean("odbplatnik"));
    }
    if (values.containsKey("DostPlatnik".toUpperCase())) {
      r.putBoolean("DostPlatnik", vm.getBoolean("DostPlatnik"));
    }
    if (values.containsKey("CzynnyPodatnikUE".toUpperCase())) {
      r.putBoolean("CzynnyPodatnikUE", vm.getBoolean("CzynnyPodatnikUE"));
    }
    if (values.containsKey("CzynnyPodatnikNonUE".toUpperCase())) {
      r.putBoolean("CzynnyPodatnikNonUE", vm.getBoolean("CzynnyPodatnikNonUE"));
    }
    if (values.containsKey("CzynnyPodatnikVat".toUpperCase())) {
      r.putInteger(vm.getInteger("CzynnyPodatnikVat"), "CzynnyPodatnikVat");
    }
    if (values.containsKey("CzynnyPodatnikVatDataSpr".toUpperCase())) {
      r.putDate("CzynnyPodatnikVatDataSpr", vm.getDate("CzynnyPodatnikVatDataSpr"));
    }
    if (values.containsKey("BlokadaSprzedazy".toUpperCase())) {
      r.putBoolean("BlokadaSprzedazy", vm.getBoolean("BlokadaSprzedazy"));
    }
    if (values.containsKey("PlatnikKontrahenta".toUpperCase())) {
      r.putStruct(vm.getStruct("PlatnikKontrahenta"), "PlatnikKontrahenta");
    }
    if (values.containsKey("KontrahentPlatnikiem".toUpperCase())) {
      r.putTable(vm.getTable("KontrahentPlatnikiem"), "KontrahentPlatnikiem");
    }
    if (values.containsKey("CentralnyIdentyfikatorFlotowy".toUpperCase())) {
      r.putString("CentralnyIdentyfikatorFlotowy", vm.getString("CentralnyIdentyfikatorFlotowy"));
    }
    // IsRetailCustomer is not read from the source. It is derived from the cards, which ties
    // retail status to having at least one usable card.
    r.putBoolean("IsRetailCustomer", hasCards);
    r.putBoolean("IsCustomer", isCustomer);
    r.putBoolean("IsManufacturer", isManufacturer);
    r.putBoolean("IsSupplier", isSupplier);
    r.putBoolean("IsShop", isShop);
    r.putBoolean("isCentralStore", isCentralStore);
    // AbbrevName comes from the raw value's toString, so a non-string value is accepted too.
    if ((values.containsKey("Skrot".toUpperCase())) && (vm.getValue("Skrot") != null)) {
      r.putString("AbbrevName", vm.getValue("Skrot").toString());
    }
    if (values.containsKey("NaPrzelewie1".toUpperCase())) {
      r.putString("NameOnTransfer1", vm.getString("NaPrzelewie1"));
    }
    if (values.containsKey("NaPrzelewie2".toUpperCase())) {
      r.putString("NameOnTransfer2", vm.getString("NaPrzelewie2"));
    }
    // CustomerIsPerson is true only when Osoba equals 1, and it is written only when Osoba is
    // present and non-null.
    if ((values.containsKey("Osoba".toUpperCase())) && (vm.getInteger("Osoba") != null)) {
      r.putBoolean("CustomerIsPerson", vm.getInteger("Osoba") == 1);
    }
    if (values.containsKey("KthTypOs".toUpperCase())) {
      r.putTable(vm.getTable("KthTypOs"), "KthTypOs");
    }
    if (values.containsKey("OkresRozliczeniowy".toUpperCase())) {
      r.putString("OkresRozliczeniowy", vm.getString("OkresRozliczeniowy"));
    }
    if (values.containsKey("KontoBankoweKontr".toUpperCase())) {
      r.putTable(vm.getTable("KontoBankoweKontr"), "KontoBankoweKontr");
    }
    if (values.containsKey("DostawcaCenaZakupuNaFakturze".toUpperCase())) {
      r.putInteger(vm.getInteger("DostawcaCenaZakupuNaFakturze"), "DostawcaCenaZakupuNaFakturze");
    }
    if (values.containsKey("DostawcaKwotaZakupuNaFakturze".toUpperCase())) {
      r.putInteger(vm.getInteger("DostawcaKwotaZakupuNaFakturze"), "DostawcaKwotaZakupuNaFakturze");
    }
    if (values.containsKey("OdbiorcaKwotaSprzedazyNaFakturze".toUpperCase())) {
      r.putInteger(vm.getInteger("OdbiorcaKwotaSprzedazyNaFakturze"), "OdbiorcaKwotaSprzedazyNaFakturze");
    }
    return r;
  }

  /**
   * Maps each column name to the FieldType used to read it. The keys follow the column spelling
   * used by the SQL builders, for example "Externalid", rather than the field names.
   */
  public static HashMap getFieldTypes() {
    final HashMap types = new HashMap();
    types.put("CustomerId", FieldType.INTEGER);
    types.put("Name", FieldType.STRING);
    types.put("AbbrevName", FieldType.STRING);
    types.put("Town", FieldType.STRING);
    types.put("PostalCode", FieldType.STRING);
    types.put("PostalName", FieldType.STRING);
    types.put("Street", FieldType.STRING);
    types.put("Nip", FieldType.STRING);
    types.put("Phone", FieldType.STRING);
    types.put("Email", FieldType.STRING);
    types.put("BankAccount", FieldType.STRING);
    types.put("VatPayerStatus", FieldType.STRING);
    types.put("VatPayerStatusDate", FieldType.DATE);
    types.put("IsActive", FieldType.BOOLEAN);
    types.put("Externalid", FieldType.STRING);
    types.put("IsRetailCustomer", FieldType.BOOLEAN);
    types.put("IsCustomer", FieldType.BOOLEAN);
    types.put("IsManufacturer", FieldType.BOOLEAN);
    types.put("IsSupplier", FieldType.BOOLEAN);
    types.put("IsShop", FieldType.BOOLEAN);
    types.put("IsCentralStore", FieldType.BOOLEAN);
    types.put("Creation", FieldType.DATE);
    types.put("LastUpdate", FieldType.DATE);
    types.put("House", FieldType.STRING);
    types.put("ApartmentNo", FieldType.STRING);
    types.put("Wojewodztwo", FieldType.STRING);
    types.put("Powiat", FieldType.STRING);
    types.put("Gmina", FieldType.STRING);
    types.put("USCode", FieldType.STRING);
    types.put("CountryId", FieldType.INTEGER);
    types.put("LevelNumber", FieldType.INTEGER);
    types.put("DefaultPriceLevel", FieldType.INTEGER);
    types.put("DiscountRate", FieldType.BIGDECIMAL);
    types.put("DefaultPaymentForm", FieldType.INTEGER);
    types.put("MaxCredit", FieldType.BIGDECIMAL);
    types.put("MaxAfterPaymentTerm", FieldType.INTEGER);
    return types;
  }

  /**
   * Produces the CustomerChild rows that carry data held outside the main table. Each row is built
   * from customerId, a kind number, an index and a text value. The remark and the settlement
   * period are included only when non-empty, and the three invoice settings are always included.
   */
  public ArrayList buildDetailRows() {
    final ArrayList l = new ArrayList();
    if ((remark != null) && (!remark.text.isEmpty())) {
      l.add(new CustomerChild(customerId, 22, 0, remark.text));
    }
    // The index passed is the position in extraTexts, not a running count. If entry 1 is empty,
    // the rows carry indexes 0 and 2.
    for (int i = 0; i < extraTexts.size(); ++i) {
      final TextItem item = (TextItem) extraTexts.get(i);
      if ((item != null) && (!item.text.isEmpty())) {
        l.add(new CustomerChild(customerId, 23, i, item.text));
      }
    }
    if (!settlementPeriod.isEmpty()) {
      l.add(new CustomerChild(customerId, 17, 0, settlementPeriod));
    }
    // These three rows are written unconditionally. Their integer values are turned into text with
    // String.valueOf, so the default 2 is stored as "2".
    l.add(new CustomerChild(customerId, 24, 0, String.valueOf(supplierPurchasePriceOnInvoice)));
    l.add(new CustomerChild(customerId, 25, 0, String.valueOf(supplierPurchaseAmountOnInvoice)));
    l.add(new CustomerChild(customerId, 26, 0, String.valueOf(customerSaleAmountOnInvoice)));
    return l;
  }

  /**
   * Lets the persistence layer write back the id it assigns. It is also the only way to change
   * customerId after construction.
   */
  @Override
  public void setId(final int v) {
    customerId = v;
  }

  @Override
  public int getId() {
    return customerId;
  }

  /**
   * withId controls whether CustomerId is part of both the column list and the parameter list.
   * Creation and LastUpdate are not bound: they take the database's GETDATE() at insert time.
   */
  public String buildInsertSql(final boolean withId) {
    final StringBuilder b = new StringBuilder();
    b.append("INSERT INTO Customer (");
    if (withId) {
      b.append("CustomerId, ");
    }
    b.append(
        "IsActive, Name, AbbrevName, Town, PostalCode, PostalName, Street, Nip, Phone, Email, BankAccount, VatPayerStatus, VatPayerStatusDate, IsRetailCustomer, IsCustomer, IsManufacturer, IsSupplier, IsShop, IsCentralStore, House, ApartmentNo, CountryId, Wojewodztwo, Powiat, Gmina, USCode, DefaultPriceLevel, DiscountRate, DefaultPaymentForm, MaxCredit, MaxAfterPaymentTerm, Externalid, Creation, LastUpdate) VALUES (");
    if (withId) {
      b.append(":CustomerId, ");
    }
    b.append(
        ":IsActive, :Name, :AbbrevName, :Town, :PostalCode, :PostalName, :Street, :Nip, :Phone, :Email, :BankAccount, :VatPayerStatus, :VatPayerStatusDate, :IsRetailCustomer, :IsCustomer, :IsManufacturer, :IsSupplier, :IsShop, :IsCentralStore, :House, :ApartmentNo, :CountryId, :Wojewodztwo, :Powiat, :Gmina, :USCode, :DefaultPriceLevel, :DiscountRate, :DefaultPaymentForm, :MaxCredit, :MaxAfterPaymentTerm, :Externalid, GETDATE(), GETDATE())");
    return b.toString();
  }

  /**
   * Binds the fields by position: 1 to 32 always, and 33 only when withId is true. The constructor
   * replaces null text with "", so the bindString calls receive non-null strings.
   */
  public void bindStatement(final SQLiteStatement s, final boolean withId) {
    s.bindLong(1, isActive ? 1 : 0);
    s.bindString(2, name);
    s.bindString(3, abbrevName);
    s.bindString(4, town);
    s.bindString(5, postalCode);
    s.bindString(6, postalName);
    s.bindString(7, street);
    s.bindString(8, nip);
    s.bindString(9, phone);
    s.bindString(10, email);
    s.bindString(11, bankAccount);
    // Status 0 is stored as NULL. Codes 1 to 3 are written as the text
    // UiHelpers.describeRegistrationStatus returns for them.
    if (vatPayerStatus != 0) {
      s.bindString(12, UiHelpers.describeRegistrationStatus(vatPayerStatus));
    }
    else {
      s.bindNull(12);
    }
    if (vatPayerStatusDate != null) {
      // Stores the date as epoch milliseconds taken from the underlying Calendar.
      s.bindLong(13, vatPayerStatusDate.calendar.getTime().getTime());
    }
    else {
      s.bindNull(13);
    }
    s.bindLong(14, isRetailCustomer ? 1 : 0);
    s.bindLong(15, isCustomer ? 1 : 0);
    s.bindLong(16, isManufacturer ? 1 : 0);
    s.bindLong(17, isSupplier ? 1 : 0);
    s.bindLong(18, isShop ? 1 : 0);
    s.bindLong(19, isCentralStore ? 1 : 0);
    s.bindString(20, house);
    s.bindString(21, apartmentNo);
    // A countryId of 0 or less, including the constructor default of 0, is bound as NULL rather
    // than as a country id.
    if (countryId > 0) {
      s.bindLong(22, countryId);
    }
    else {
      s.bindNull(22);
    }
    s.bindString(23, voivodeship);
    s.bindString(24, county);
    s.bindString(25, commune);
    // USCode is always written as an empty string. No field backs it.
    s.bindString(26, "");
    s.bindLong(27, defaultPriceLevel);
    // toPlainString keeps decimals out of exponent form. For example, BigDecimal 1E+1 is written
    // as "10", not "1E+1".
    s.bindString(28, discountRate.toBigDecimal().toPlainString());
    s.bindLong(29, defaultPaymentForm);
    if (maxCredit != null) {
      s.bindString(30, maxCredit.toBigDecimal().toPlainString());
    }
    else {
      s.bindNull(30);
    }
    if (maxAfterPaymentTerm != null) {
      s.bindLong(31, maxAfterPaymentTerm.intValue());
    }
    else {
      s.bindNull(31);
    }
    s.bindString(32, externalId);
    if (withId) {
      // When an id is requested, a customerId that is not positive, such as the default -1, is
      // bound as NULL.
      if (customerId > 0) {
        s.bindLong(33, customerId);
      }
      else {
        s.bindNull(33);
      }
    }
  }

  /**
   * Builds one SET clause per column, separated by ", ", and ends with the WHERE condition on
   * CustomerId. LastUpdate is refreshed by the database, and Creation is left unchanged.
   */
  public String buildUpdateSql() {
    final StringBuilder b = new StringBuilder();
    b.append("UPDATE Customer SET ");
    b.append("IsActive = :IsActive");
    b.append(", ");
    b.append("Name = :Name");
    b.append(", ");
    b.append("AbbrevName = :AbbrevName");
    b.append(", ");
    b.append("Town = :Town");
    b.append(", ");
    b.append("PostalCode = :PostalCode");
    b.append(", ");
    b.append("PostalName = :PostalName");
    b.append(", ");
    b.append("Street = :Street");
    b.append(", ");
    b.append("Nip = :Nip");
    b.append(", ");
    b.append("Phone = :Phone");
    b.append(", ");
    b.append("Email = :Email");
    b.append(", ");
    b.append("BankAccount = :BankAccount");
    b.append(", ");
    b.append("VatPayerStatus = :VatPayerStatus");
    b.append(", ");
    b.append("VatPayerStatusDate = :VatPayerStatusDate");
    b.append(", ");
    b.append("IsRetailCustomer = :IsRetailCustomer");
    b.append(", ");
    b.append("IsCustomer = :IsCustomer");
    b.append(", ");
    b.append("IsManufacturer = :IsManufacturer");
    b.append(", ");
    b.append("IsSupplier = :IsSupplier");
    b.append(", ");
    b.append("IsShop = :IsShop");
    b.append(", ");
    b.append("IsCentralStore = :IsCentralStore");
    b.append(", ");
    b.append("House = :House");
    b.append(", ");
    b.append("ApartmentNo = :ApartmentNo");
    b.append(", ");
    b.append("CountryId = :CountryId");
    b.append(", ");
    b.append("Wojewodztwo = :Wojewodztwo");
    b.append(", ");
    b.append("Powiat = :Powiat");
    b.append(", ");
    b.append("Gmina = :Gmina");
    b.append(", ");
    b.append("USCode = :USCode");
    b.append(", ");
    b.append("DefaultPriceLevel = :DefaultPriceLevel");
    b.append(", ");
    b.append("DiscountRate = :DiscountRate");
    b.append(", ");
    b.append("DefaultPaymentForm = :DefaultPaymentForm");
    b.append(", ");
    b.append("MaxCredit = :MaxCredit");
    b.append(", ");
    b.append("MaxAfterPaymentTerm = :MaxAfterPaymentTerm");
    b.append(", ");
    b.append("Externalid = :Externalid");
    b.append(", ");
    b.append("LastUpdate = GETDATE()");
    b.append(" WHERE CustomerId = :CustomerId");
    return b.toString();
  }

  /**
   * Builds the named column values that getParameters hands to the persistence layer. The integer
   * factory takes the value before the name, while the string, decimal and object factories take
   * the name first.
   */
  public ArrayList getColumnValues() {
    final ArrayList v = new ArrayList();
    v.add(ColumnValueFactory.createIntegerValue(customerId, "CustomerId"));
    v.add(ColumnValueFactory.createIntegerValue(isActive ? 1 : 0, "IsActive"));
    v.add(ColumnValueFactory.createStringValue("Name", name));
    v.add(ColumnValueFactory.createStringValue("AbbrevName", abbrevName));
    v.add(ColumnValueFactory.createStringValue("Town", town));
    v.add(ColumnValueFactory.createStringValue("PostalCode", postalCode));
    v.add(ColumnValueFactory.createStringValue("PostalName", postalName));
    v.add(ColumnValueFactory.createStringValue("Street", street));
    v.add(ColumnValueFactory.createStringValue("Nip", nip));
    v.add(ColumnValueFactory.createStringValue("Phone", phone));
    v.add(ColumnValueFactory.createStringValue("Email", email));
    v.add(ColumnValueFactory.createObjectValue("DiscountRate", discountRate));
    v.add(ColumnValueFactory.createStringValue("BankAccount", bankAccount));
    // Same rule as bindStatement: 0 becomes null, and any other code becomes its described label.
    final String vatStatus = vatPayerStatus != 0 ? UiHelpers.describeRegistrationStatus(vatPayerStatus) : null;
    v.add(ColumnValueFactory.createStringValue("VatPayerStatus", vatStatus));
    v.add(ColumnValueFactory.createTimestampValue("VatPayerStatusDate", vatPayerStatusDate));
    v.add(ColumnValueFactory.createStringValue("Externalid", externalId));
    v.add(ColumnValueFactory.createIntegerValue(isRetailCustomer ? 1 : 0, "IsRetailCustomer"));
    v.add(ColumnValueFactory.createIntegerValue(isCustomer ? 1 : 0, "IsCustomer"));
    v.add(ColumnValueFactory.createIntegerValue(isManufacturer ? 1 : 0, "IsManufacturer"));
    v.add(ColumnValueFactory.createIntegerValue(isSupplier ? 1 : 0, "IsSupplier"));
    v.add(ColumnValueFactory.createIntegerValue(isShop ? 1 : 0, "IsShop"));
    v.add(ColumnValueFactory.createIntegerValue(isCentralStore ? 1 : 0, "IsCentralStore"));
    v.add(ColumnValueFactory.createStringValue("House", house));
    v.add(ColumnValueFactory.createStringValue("ApartmentNo", apartmentNo));
    // Mirrors the binding rule, so a country id that is not positive is written as an explicit
    // null value.
    if (countryId > 0) {
      v.add(ColumnValueFactory.createIntegerValue(countryId, "CountryId"));
    }
    else {
      v.add(ColumnValueFactory.createNullValue("CountryId"));
    }
    v.add(ColumnValueFactory.createStringValue("Wojewodztwo", voivodeship));
    v.add(ColumnValueFactory.createStringValue("Powiat", county));
    v.add(ColumnValueFactory.createStringValue("Gmina", commune));
    v.add(ColumnValueFactory.createStringValue("USCode", ""));
    v.add(ColumnValueFactory.createIntegerValue(defaultPriceLevel, "DefaultPriceLevel"));
    v.add(ColumnValueFactory.createDecimalValue("DiscountRate", discountRate.toBigDecimal()));
    v.add(ColumnValueFactory.createIntegerValue(defaultPaymentForm, "DefaultPaymentForm"));
    // Both credit limits pass null straight through instead of substituting zero.
    v.add(ColumnValueFactory.createDecimalValue("MaxCredit", (maxCredit != null) ? maxCredit.toBigDecimal() : null));
    v.add(ColumnValueFactory.createNullableInteger(maxAfterPaymentTerm, "MaxAfterPaymentTerm"));
    return v;
  }

  /**
   * Reads CustomerChild rows in two passes over the same list. The first pass fills extraTexts and
   * remark, and the second sets the settlement period and the three invoice settings. Rows whose
   * kind matches no case are ignored, and extraTexts is appended to, not cleared, so calling this
   * twice duplicates entries.
   */
  public void parseDetailRows(final ArrayList rows) {
    int i = 0;
    for (int size = rows.size(); i < size; ++i) {
      final CustomerChild c = (CustomerChild) rows.get(i);
      // The switch works on the number StringUtil.ordinal returns for each row's kind, not on the
      // kind object itself.
      switch (StringUtil.ordinal(c.kind)) {
        case 22: {
          final TextItem item = new TextItem(c.value);
          extraTexts.add(item);
          break;
        }
        case 21: {
          remark = new TextItem(c.value);
          break;
        }
      }
    }
    for (int size = rows.size(), j = 0; j < size; ++j) {
      final CustomerChild c2 = (CustomerChild) rows.get(j);
      switch (StringUtil.ordinal(c2.kind)) {
        case 16: {
          settlementPeriod = c2.value;
          break;
        }
        case 23: {
          // Unparsable text falls back to 2, the same default the constructor assigns.
          supplierPurchasePriceOnInvoice = Translations.parseIntOrDefault(c2.value, 2);
          break;
        }
        case 24: {
          supplierPurchaseAmountOnInvoice = Translations.parseIntOrDefault(c2.value, 2);
          break;
        }
        case 25: {
          customerSaleAmountOnInvoice = Translations.parseIntOrDefault(c2.value, 2);
          break;
        }
        case 42: {
          try {
            MoneyConstants.parse(c2.value);
          }
          catch (Exception ex) {
          }
          break;
        }
      }
    }
  }

  /**
   * Object.clone makes a shallow copy, so the clone shares extraTexts, remark and the Decimal
   * instances with this object. Null is returned only if cloning is refused.
   */
  @Override
  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Formats the customer as name followed by the id in brackets. For example, name "Shop A" with
   * id 12 gives "Shop A[12]", and an unsaved record shows [-1].
   */
  @Override
  public String toString() {
    final StringBuilder b = new StringBuilder();
    b.append(name);
    b.append("[");
    b.append(customerId);
    b.append("]");
    return b.toString();
  }

  // Persistable under the names PosRepository.saveEntity uses.
  @Override
  public String getInsertSql(final boolean withId) {
    return buildInsertSql(withId);
  }

  @Override
  public String getUpdateSql() {
    return buildUpdateSql();
  }

  @Override
  public ArrayList getParameters() {
    // The same list getColumnValues builds, so its names must match the placeholders in the SQL
    // text.
    return getColumnValues();
  }
}
