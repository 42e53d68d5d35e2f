/* Inventapp.db migration 165 */
ALTER TABLE Customer ADD COLUMN VatPayerStatus INTEGER
go
ALTER TABLE Customer ADD COLUMN VatPayerStatusDate DATETIME
go
