/* Inventapp.db migration 168 */
ALTER TABLE Product ADD COLUMN GTU TEXT
go
