/* Inventapp.db migration 186 */
ALTER TABLE ReceiptItem ADD COLUMN Ordinal INTEGER
go
