/* Inventapp.db migration 179 */
ALTER TABLE Receipt ADD COLUMN ReceiptUuid TEXT
go
ALTER TABLE ReceiptItem ADD COLUMN ItemUuid TEXT
go
