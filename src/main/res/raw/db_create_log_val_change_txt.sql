/* Inventapp.db migration 172 */
CREATE TABLE IF NOT EXISTS LogValChangeTxt (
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
