/* Inventapp.db migration 166 */
CREATE TABLE IF NOT EXISTS ReceiptPointsParam (
    ReceiptPointsParamId INTEGER PRIMARY KEY AUTOINCREMENT,
    Name TEXT,
    Value NUMERIC,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
