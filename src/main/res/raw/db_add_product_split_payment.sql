/* Inventapp.db migration 164 */
ALTER TABLE Product ADD COLUMN IsSplitPayment INTEGER
go
