/* Inventapp.db migration 163 */
ALTER TABLE GastroElement ADD COLUMN GastroElementOrdinal INTEGER
go
