/* Inventapp.db migration 177 */
CREATE TABLE IF NOT EXISTS LotControlProfile (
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
