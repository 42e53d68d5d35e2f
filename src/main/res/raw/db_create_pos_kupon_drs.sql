/* Inventapp.db migration 175 */
CREATE TABLE IF NOT EXISTS PosKuponDRS (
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
