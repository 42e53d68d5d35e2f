/* Inventapp.db migration 178 */
ALTER TABLE Receipt ADD COLUMN CustomerId2 INTEGER
go
ALTER TABLE Receipt ADD COLUMN CustomerId2Type INTEGER
go
