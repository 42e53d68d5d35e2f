/* Inventapp.db migration 170 */
ALTER TABLE Phrase ADD COLUMN PriceLevel INTEGER
go
