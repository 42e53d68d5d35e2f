/* Inventapp.db migration 173 */
CREATE TABLE IF NOT EXISTS CodeDefinitionElement (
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
