/* Inventapp.db migration 171 */
CREATE TABLE IF NOT EXISTS FrakcjaDRS (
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
