/* Inventapp.db migration 176 */
ALTER TABLE Product ADD COLUMN FrakId INTEGER
go
