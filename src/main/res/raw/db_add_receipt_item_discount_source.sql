/* Inventapp.db migration 169 */
ALTER TABLE ReceiptItem ADD COLUMN DiscountSource INTEGER
go
