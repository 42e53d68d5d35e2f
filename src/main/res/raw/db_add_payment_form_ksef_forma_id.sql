/* Inventapp.db migration 181 */
ALTER TABLE PaymentForm ADD COLUMN KSeFFormaId INTEGER
go
