/* Inventapp.db, database version 91: the tables of the point-of-sale data. */
CREATE TABLE Barcode (
    Code TEXT,
    CodeTango TEXT,
    IsDefault INTEGER,
    Multiplier NUMERIC,
    Price NUMERIC,
    PriceLevel INTEGER,
    ProductId INTEGER,
    ProductName TEXT,
    PRIMARY KEY (ProductId, Code)
)
go
CREATE TABLE BarcodeFormat (
    BarcodeFormatId INTEGER PRIMARY KEY AUTOINCREMENT,
    Creation DATETIME,
    ExternalId TEXT,
    IsActive INTEGER DEFAULT 1,
    LastUpdate DATETIME,
    Name TEXT,
    NumberLength INTEGER,
    PluGroupIdentifier TEXT,
    Prefix TEXT,
    PriceVerifier TEXT,
    WeighedInterpretation TEXT,
    WeighedPrecision INTEGER
)
go
CREATE TABLE CodeDefinitionElement (
    CodeDefinitionElementId INTEGER PRIMARY KEY AUTOINCREMENT,
    CodeDefinitionId INTEGER,
    Ordinal INTEGER,
    ElementType INTEGER,
    Length INTEGER,
    Value NUMERIC,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
CREATE TABLE Config (
    LastUpdate DATETIME,
    Ordinal INTEGER,
    ParamGroup TEXT,
    ParamName TEXT,
    ParamValue TEXT,
    PRIMARY KEY (ParamGroup, ParamName, Ordinal)
)
go
CREATE TABLE Country (
    CountryId INTEGER PRIMARY KEY AUTOINCREMENT,
    Code TEXT,
    Creation DATETIME,
    CurrencyId INTEGER,
    ExternalId TEXT,
    IsActive INTEGER DEFAULT 1,
    LastUpdate DATETIME,
    Name TEXT
)
go
CREATE TABLE Currency (
    CurrencyId INTEGER PRIMARY KEY AUTOINCREMENT,
    Code TEXT,
    IsDefault INTEGER,
    Name TEXT,
    Rate NUMERIC,
    IsPayoutAllowed INTEGER,
    ExternalId TEXT,
    IsActive INTEGER DEFAULT 1,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
CREATE TABLE Customer (
    CustomerId INTEGER PRIMARY KEY AUTOINCREMENT,
    AbbrevName TEXT,
    ApartmentNo TEXT,
    BankAccount TEXT,
    CountryId INTEGER,
    DefaultPaymentForm TEXT,
    DefaultPriceLevel INTEGER,
    DiscountRate NUMERIC,
    Email TEXT,
    Externalid TEXT,
    Gmina TEXT,
    House TEXT,
    IsActive INTEGER DEFAULT 1,
    IsCentralStore INTEGER,
    IsCustomer INTEGER,
    IsManufacturer INTEGER,
    IsRetailCustomer INTEGER,
    IsShop INTEGER,
    IsSupplier INTEGER,
    LastUpdate DATETIME,
    MaxAfterPaymentTerm TEXT,
    MaxCredit NUMERIC,
    Name TEXT,
    Nip TEXT,
    Phone TEXT,
    PostalCode TEXT,
    PostalName TEXT,
    Powiat TEXT,
    Street TEXT,
    Town TEXT,
    USCode TEXT,
    VatPayerStatus NUMERIC,
    VatPayerStatusDate DATETIME,
    Wojewodztwo TEXT,
    Creation DATETIME,
    LevelNumber INTEGER
)
go
CREATE TABLE CustomerDescription (
    CustomerId INTEGER,
    DescType INTEGER,
    Description TEXT,
    Ordinal INTEGER
)
go
CREATE TABLE FrakcjaDRS (
    FrakId INTEGER PRIMARY KEY AUTOINCREMENT,
    Aktywny INTEGER,
    Creation DATETIME,
    ExtAktywny INTEGER,
    ExtId TEXT,
    ExternalId TEXT,
    Grupa INTEGER,
    Kod TEXT,
    LastUpdate DATETIME,
    Nazwa TEXT,
    CentrFrakId INTEGER,
    CenaDet NUMERIC,
    CenaZak NUMERIC,
    ExtOperator TEXT
)
go
CREATE TABLE GastroElement (
    GastroSetProductId INTEGER,
    Ordinal INTEGER,
    Name TEXT,
    Quantity NUMERIC,
    Price NUMERIC,
    Type INTEGER,
    IsDifferentPrice INTEGER,
    GastroElementOrdinal INTEGER
)
go
CREATE TABLE GastroElementList (
    ElementProductId INTEGER,
    GastroSetProductId INTEGER,
    ListOrdinal INTEGER,
    Ordinal INTEGER,
    Price NUMERIC,
    Quantity NUMERIC,
    IsDefault INTEGER,
    IsPriceFromProduct INTEGER
)
go
CREATE TABLE GastroTransition (
    ProductId INTEGER,
    Type INTEGER,
    VatRateId INTEGER
)
go
CREATE TABLE LogValChangeTxt (
    LogValChangeTxtId INTEGER PRIMARY KEY AUTOINCREMENT,
    TableName TEXT,
    RecordId INTEGER,
    FieldName TEXT,
    OldValue TEXT,
    NewValue TEXT,
    OperatorId INTEGER,
    Creation DATETIME
)
go
CREATE TABLE LotControlProfile (
    LotProfileId INTEGER PRIMARY KEY AUTOINCREMENT,
    CreateLotOnDelivery INTEGER,
    Creation DATETIME,
    DefaultSalesPrice TEXT,
    Description1 TEXT,
    Description2 TEXT,
    Description3 TEXT,
    Description4 TEXT,
    EnterExpirationDate DATETIME,
    EnterLotDescriptions INTEGER,
    EnterLotNumber INTEGER,
    EnterSalesPrice INTEGER,
    ExternalId TEXT,
    IsActive INTEGER DEFAULT 1,
    LastUpdate DATETIME,
    LotNumberUniqueCheck INTEGER,
    LotSupportType INTEGER,
    Name TEXT,
    SelectLotOnDeliveryCorrection INTEGER,
    SelectLotOnOutcome INTEGER,
    SelectLotOnReceipt INTEGER
)
go
CREATE TABLE Operator (
    OperatorId INTEGER PRIMARY KEY AUTOINCREMENT,
    Creation DATETIME,
    Description TEXT,
    ExternalId TEXT,
    FamilyName TEXT,
    FirstName TEXT,
    IdCardCode TEXT,
    IsActive INTEGER DEFAULT 1,
    IsOffline INTEGER,
    LastUpdate DATETIME,
    LoginName TEXT,
    Number INTEGER,
    Password TEXT,
    ProfileId INTEGER
)
go
CREATE TABLE OperatorConfig (
    LastUpdate DATETIME,
    OperatorId INTEGER,
    Ordinal INTEGER,
    ParamGroup TEXT,
    ParamName TEXT,
    ParamValue TEXT,
    PRIMARY KEY (OperatorId, ParamGroup, ParamName, Ordinal)
)
go
CREATE TABLE OperatorProfile (
    ProfileId INTEGER PRIMARY KEY AUTOINCREMENT,
    Creation DATETIME,
    ExternalId TEXT,
    LastUpdate DATETIME,
    Name TEXT,
    Type INTEGER
)
go
CREATE TABLE PaymentForm (
    PaymentFormId INTEGER PRIMARY KEY AUTOINCREMENT,
    CardPaymentService TEXT,
    Creation DATETIME,
    ExternalId TEXT,
    IsActive INTEGER DEFAULT 1,
    IsChangeAllowed INTEGER,
    KSeFFormaId INTEGER,
    LastUpdate DATETIME,
    Name TEXT,
    Type INTEGER
)
go
CREATE TABLE PaymentPlan (
    Completed INTEGER,
    Ordinal INTEGER,
    PaymentDate DATETIME,
    PaymentFormType INTEGER,
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER,
    Type INTEGER,
    Value NUMERIC
)
go
CREATE TABLE Phrase (
    PhraseId INTEGER PRIMARY KEY AUTOINCREMENT,
    Type INTEGER,
    Phrase TEXT,
    PriceLevel INTEGER,
    IsActive INTEGER DEFAULT 1,
    ExternalId TEXT,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
CREATE TABLE Pos (
    PosId INTEGER PRIMARY KEY AUTOINCREMENT,
    Number INTEGER,
    Name TEXT,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
CREATE TABLE PosDocCounter (
    Counter INTEGER,
    DocType INTEGER,
    Month INTEGER,
    Year INTEGER,
    PRIMARY KEY (Year, Month, DocType)
)
go
CREATE TABLE PosKuponDRS (
    PosKuponDRSId INTEGER PRIMARY KEY AUTOINCREMENT,
    ReceiptId INTEGER,
    PosId INTEGER DEFAULT 1,
    FrakId INTEGER,
    Quantity NUMERIC,
    Value NUMERIC,
    Code TEXT,
    Creation DATETIME
)
go
CREATE TABLE PosNumDok (
    PosNumDokId INTEGER PRIMARY KEY AUTOINCREMENT,
    DocType INTEGER,
    Year INTEGER,
    Month INTEGER,
    Counter INTEGER,
    DocNr TEXT,
    LastUpdate DATETIME
)
go
CREATE TABLE ProdOpak (
    Kolejnosc INTEGER,
    ProductId INTEGER,
    Znaczenie INTEGER,
    PackageId INTEGER,
    Opcja1 INTEGER,
    Opcja2 INTEGER,
    Opcja3 INTEGER,
    Przelicznik NUMERIC,
    MinIlosc NUMERIC,
    MaxIlosc NUMERIC,
    PRIMARY KEY (ProductId, Znaczenie, Kolejnosc)
)
go
CREATE TABLE Product (
    ProductId INTEGER PRIMARY KEY AUTOINCREMENT,
    AbbrevName TEXT,
    ExternalId TEXT,
    Favorite INTEGER,
    FrakId INTEGER,
    GTU TEXT,
    GroupId INTEGER,
    HideOnPos INTEGER,
    ImageLink TEXT,
    Indeks TEXT,
    IsActive INTEGER DEFAULT 1,
    IsExisable INTEGER,
    IsSplitPayment INTEGER,
    KitchenPrinterNumber INTEGER,
    KitchenPrinterNumbers TEXT,
    LastUpdate DATETIME,
    LotControl INTEGER,
    ManufacturerId INTEGER,
    Name TEXT,
    PackageId INTEGER,
    Pkwiu TEXT,
    Precission INTEGER,
    Price1 NUMERIC,
    Price2 NUMERIC,
    Price3 NUMERIC,
    Price4 NUMERIC,
    PriceForUnit NUMERIC,
    PriceModifyLevel INTEGER,
    PricePurchaseNetto NUMERIC,
    ProductType INTEGER,
    QuantityRequired NUMERIC,
    StockAmount NUMERIC,
    UnitNameId INTEGER,
    VatRateId INTEGER,
    WeightRequired INTEGER,
    SoldAmount NUMERIC,
    SoldValue NUMERIC,
    Creation DATETIME,
    StockBlocked TEXT
)
go
CREATE TABLE ProductDescription (
    DescType INTEGER,
    Description TEXT,
    Ordinal INTEGER,
    ProductId INTEGER
)
go
CREATE TABLE ProductGroup (
    GroupId INTEGER PRIMARY KEY AUTOINCREMENT,
    ExternalId TEXT,
    HiddenOnBiller INTEGER,
    HiddenOnPanels INTEGER,
    Name TEXT,
    IsActive INTEGER DEFAULT 1,
    QuantityRequired NUMERIC,
    WeightRequired INTEGER,
    SerialNumberRequired INTEGER,
    IsExisable INTEGER,
    CustomerAge INTEGER,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
CREATE TABLE ProductGroupTree (
    ChildGroupId INTEGER,
    GroupId INTEGER,
    PRIMARY KEY (GroupId, ChildGroupId)
)
go
CREATE TABLE ProfileConfig (
    LastUpdate DATETIME,
    Ordinal INTEGER,
    ParamGroup TEXT,
    ParamName TEXT,
    ParamValue TEXT,
    ProfileId INTEGER,
    PRIMARY KEY (ProfileId, ParamGroup, ParamName, Ordinal)
)
go
CREATE TABLE Receipt (
    ReceiptId INTEGER PRIMARY KEY AUTOINCREMENT,
    Creation DATETIME,
    CustomerCard TEXT,
    CustomerId INTEGER,
    CustomerId2 INTEGER,
    CustomerId2Type INTEGER,
    DepositReturned NUMERIC,
    DepositSold NUMERIC,
    DiscountRoundupMethod TEXT,
    DocCounter INTEGER,
    DocNr TEXT,
    ExtType INTEGER,
    ExternalId TEXT,
    IsActive INTEGER DEFAULT 1,
    LastUpdate DATETIME,
    OperationDate DATETIME,
    OperatorId INTEGER,
    PosId INTEGER DEFAULT 1,
    PostalCode TEXT,
    PrinterNumber TEXT,
    PrinterReportNumber INTEGER,
    PrinterStatus INTEGER,
    ReceiptUuid TEXT,
    ShiftId INTEGER,
    StoreId INTEGER,
    TaxPayerId TEXT,
    TotalBill NUMERIC,
    TotalBrutto NUMERIC,
    TotalDiscount NUMERIC,
    TotalNetto NUMERIC,
    TotalPrepaid NUMERIC,
    TotalToPay NUMERIC,
    Type INTEGER,
    ValueDiscount NUMERIC,
    VatMarkup NUMERIC,
    IsPending INTEGER,
    NielsenStopExport INTEGER
)
go
/* Rows tied to a document that PosRepository.deleteReceiptsBefore clears with it; only ReceiptId is read. */
CREATE TABLE AddReceiptOperator (
    ReceiptId INTEGER
)
go
CREATE TABLE DocExt (
    ReceiptId INTEGER
)
go
CREATE TABLE DocItemExt (
    ReceiptId INTEGER
)
go
CREATE TABLE ReceiptBill (
    ReceiptId INTEGER
)
go
CREATE TABLE ReceiptRateLog (
    ReceiptId INTEGER
)
go
CREATE TABLE ReceiptCoupon (
    CouponNumber INTEGER,
    CouponType INTEGER,
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER
)
go
CREATE TABLE ReceiptCurrency (
    CurrencyId INTEGER,
    CurrencyRate NUMERIC,
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER,
    Total NUMERIC,
    TotalInCurrency NUMERIC
)
go
CREATE TABLE ReceiptDescription (
    DescType INTEGER,
    Description TEXT,
    Ordinal INTEGER,
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER
)
go
CREATE TABLE ReceiptItem (
    ReceiptItemId INTEGER PRIMARY KEY AUTOINCREMENT,
    Barcode TEXT,
    BasePrice NUMERIC,
    DiscountSource TEXT,
    DiscountType INTEGER,
    DiscountValue NUMERIC,
    ExtReceiptItemId INTEGER,
    ExternalId TEXT,
    IsReturn INTEGER,
    IsStorno INTEGER,
    ItemUuid TEXT,
    LotId INTEGER,
    LotNr TEXT,
    Ordinal INTEGER,
    PosId INTEGER DEFAULT 1,
    Price NUMERIC,
    PriceMin NUMERIC,
    ProductId INTEGER,
    ProductType INTEGER,
    Quantity NUMERIC,
    QuantityInBullPack NUMERIC,
    ReceiptId INTEGER,
    TotalBrutto NUMERIC,
    TotalDiscount NUMERIC,
    TotalNetto NUMERIC,
    VatRate NUMERIC,
    VatRateVMOrg NUMERIC,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
CREATE TABLE ReceiptItemIndex (
    ItemIndex TEXT,
    Ordinal INTEGER,
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER,
    ReceiptItemId INTEGER,
    Type INTEGER
)
go
CREATE TABLE ReceiptItemRule (
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER,
    ReceiptItemId INTEGER,
    Ordinal INTEGER,
    RuleId INTEGER,
    Value NUMERIC
)
go
CREATE TABLE ReceiptPayment (
    Change NUMERIC,
    ChangeInCurrency NUMERIC,
    CurrencyId INTEGER,
    Description TEXT,
    PaymentFormId INTEGER,
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER,
    Value NUMERIC,
    ValueInCurrency NUMERIC
)
go
CREATE TABLE ReceiptPaymentBon (
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER,
    Ordinal INTEGER,
    BonNumber INTEGER,
    Value NUMERIC
)
go
CREATE TABLE ReceiptPoints (
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER,
    Ordinal INTEGER,
    Points NUMERIC,
    Value NUMERIC
)
go
CREATE TABLE ReceiptPointsParam (
    ReceiptPointsParamId INTEGER PRIMARY KEY AUTOINCREMENT,
    Name TEXT,
    Value NUMERIC,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
CREATE TABLE ReceiptToReceipt (
    PosId INTEGER DEFAULT 1,
    PosId2 INTEGER,
    ReceiptId INTEGER,
    ReceiptId2 INTEGER,
    Type INTEGER
)
go
CREATE TABLE ReceiptVat (
    Brutto NUMERIC,
    Netto NUMERIC,
    PosId INTEGER DEFAULT 1,
    ReceiptId INTEGER,
    Type INTEGER,
    Vat NUMERIC,
    VatRate NUMERIC
)
go
CREATE TABLE Stock (
    Blocked NUMERIC,
    LastUpdate DATETIME,
    Price NUMERIC,
    ProductId INTEGER,
    Quantity NUMERIC,
    Reserved NUMERIC,
    StoreId INTEGER,
    PRIMARY KEY (StoreId, ProductId)
)
go
CREATE TABLE Store (
    StoreId INTEGER PRIMARY KEY AUTOINCREMENT,
    ExternalId TEXT,
    LastUpdate DATETIME,
    Name TEXT,
    Number INTEGER,
    Creation DATETIME
)
go
CREATE TABLE UnitName (
    UnitNameId INTEGER PRIMARY KEY AUTOINCREMENT,
    ExternalId TEXT,
    IsActive INTEGER DEFAULT 1,
    LastUpdate DATETIME,
    Name TEXT,
    Precission INTEGER,
    Creation DATETIME
)
go
CREATE TABLE VatRate (
    VatRateId INTEGER PRIMARY KEY AUTOINCREMENT,
    ExternalId TEXT,
    IsActive INTEGER DEFAULT 1,
    LastUpdate DATETIME,
    Value NUMERIC,
    Letter TEXT,
    Creation DATETIME
)
go
CREATE TABLE VatRateLtr (
    Letter TEXT,
    Value NUMERIC,
    PRIMARY KEY (Letter)
)
go
CREATE INDEX IX_Barcode_Code ON Barcode (Code)
go
CREATE INDEX IX_Product_ExternalId ON Product (ExternalId)
go
CREATE INDEX IX_Product_GroupId ON Product (GroupId)
go
CREATE INDEX IX_Customer_ExternalId ON Customer (ExternalId)
go
CREATE INDEX IX_Receipt_ExternalId ON Receipt (ExternalId)
go
CREATE INDEX IX_ReceiptItem_ReceiptId_PosId ON ReceiptItem (ReceiptId, PosId)
go
CREATE INDEX IX_ReceiptDescription_ReceiptId_PosId ON ReceiptDescription (ReceiptId, PosId)
go
CREATE INDEX IX_ProductDescription_ProductId ON ProductDescription (ProductId)
go
CREATE INDEX IX_Stock_ProductId ON Stock (ProductId)
go
CREATE INDEX IX_ReceiptToReceipt_ReceiptId2_PosId2 ON ReceiptToReceipt (ReceiptId2, PosId2)
go
