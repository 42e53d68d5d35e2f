/* Inventapp.db migration 167 */
CREATE TABLE IF NOT EXISTS Phrase (
    PhraseId INTEGER PRIMARY KEY AUTOINCREMENT,
    Type INTEGER,
    Phrase TEXT,
    IsActive INTEGER DEFAULT 1,
    ExternalId TEXT,
    Creation DATETIME,
    LastUpdate DATETIME
)
go
