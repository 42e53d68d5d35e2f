/* Inventapp.db migration 180 */
ALTER TABLE Customer ADD COLUMN MaxCredit NUMERIC
go
ALTER TABLE Customer ADD COLUMN MaxAfterPaymentTerm INTEGER
go
