/* Inventapp.db migration 187 */
ALTER TABLE ReceiptItem ADD COLUMN QuantityInBullPack NUMERIC
go
