/* Inventapp.db: initial data of a new database */
INSERT INTO Config (ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate) VALUES ('SQLite', 'DatabaseVersion', 0, '91', GETDATE())
go
INSERT INTO Currency (CurrencyId, Code, Name, Rate, IsDefault, IsPayoutAllowed, ExternalId, IsActive, Creation, LastUpdate) VALUES (1, 'PLN', 'Złoty polski', 1, 1, 1, '0', 1, GETDATE(), GETDATE())
go
INSERT INTO Country (CountryId, Code, Name, CurrencyId, ExternalId, IsActive, Creation, LastUpdate) VALUES (1, 'PL', 'Polska', 1, '0', 1, GETDATE(), GETDATE())
go
INSERT INTO VatRateLtr (Letter, Value) VALUES ('A', 23)
go
INSERT INTO VatRateLtr (Letter, Value) VALUES ('B', 8)
go
INSERT INTO VatRateLtr (Letter, Value) VALUES ('C', 0)
go
INSERT INTO VatRateLtr (Letter, Value) VALUES ('D', 5)
go
INSERT INTO VatRate (VatRateId, Value, Letter, ExternalId, IsActive, Creation, LastUpdate) VALUES (1, 23, 'A', '1', 1, GETDATE(), GETDATE())
go
INSERT INTO VatRate (VatRateId, Value, Letter, ExternalId, IsActive, Creation, LastUpdate) VALUES (2, 8, 'B', '2', 1, GETDATE(), GETDATE())
go
INSERT INTO VatRate (VatRateId, Value, Letter, ExternalId, IsActive, Creation, LastUpdate) VALUES (3, 0, 'C', '3', 1, GETDATE(), GETDATE())
go
INSERT INTO VatRate (VatRateId, Value, Letter, ExternalId, IsActive, Creation, LastUpdate) VALUES (4, 5, 'D', '4', 1, GETDATE(), GETDATE())
go
INSERT INTO UnitName (UnitNameId, Name, Precission, ExternalId, IsActive, Creation, LastUpdate) VALUES (1, 'szt.', 0, '1', 1, GETDATE(), GETDATE())
go
INSERT INTO UnitName (UnitNameId, Name, Precission, ExternalId, IsActive, Creation, LastUpdate) VALUES (2, 'kg', 3, '2', 1, GETDATE(), GETDATE())
go
INSERT INTO Pos (PosId, Number, Name, Creation, LastUpdate) VALUES (1, 1, 'Terminal', GETDATE(), GETDATE())
go
