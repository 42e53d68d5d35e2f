/* Inventapp.db migration 174 */
ALTER TABLE Receipt ADD COLUMN NielsenStopExport INTEGER
go
