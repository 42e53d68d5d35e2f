/* Inventapp.db migration 185 */
CREATE INDEX IF NOT EXISTS IX_ReceiptItem_LotId ON ReceiptItem (LotId)
go
