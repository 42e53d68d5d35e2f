/* Inventapp.db migration 182 */
CREATE TABLE IF NOT EXISTS PosNumDok (
    PosNumDokId INTEGER PRIMARY KEY AUTOINCREMENT,
    DocType INTEGER,
    Year INTEGER,
    Month INTEGER,
    Counter INTEGER,
    DocNr TEXT,
    LastUpdate DATETIME
)
go
