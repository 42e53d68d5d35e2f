package unnamed;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/// Repozytorium danych / operacji bazodanowych
public final class PosRepository {

	public PaymentFormList cachedCountryInfo = null;
	public AssortmentRepository storeCache = null;
	public final AppContext2 settings;
	public final SQLiteDatabase database;

	/**
	 * Loads the single plan row for the receipt's ReceiptId and PosId, and returns null when there
	 * is none. Any failure, including a row that cannot be read, surfaces as DataException, and
	 * the cursor is closed either way.
	 */
	public final PaymentPlan loadPaymentPlan(final Receipt receipt) throws DataException {
		PaymentPlan plan;
		DbCursor cursor = null;
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));

			String sql = "SELECT * FROM PaymentPlan WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
			cursor = DbQuery.query(this.database, sql, params, PaymentPlan.fieldTypes());

			if (cursor.next()) {
				DbRow row = cursor.readRow();
				plan = new PaymentPlan(receipt, row);
			} else {
				plan = null;
			}
		} catch (Exception e) {
			throw new DataException(AppContext.app.getApplicationContext().getString(R.string.zb_db_error, "PaymentPlan"), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return plan;
	}

	/**
	 * Marks the receipt inactive instead of deleting it. PosId is fixed at 1, so only the receipt
	 * with this id on POS 1 is touched.
	 */
	public final void deactivateReceipt(int receiptId) throws DataException {
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(1, "PosId"));
			params.add(ColumnValueFactory.createIntegerValue(0, "IsActive"));

			String sql = "UPDATE Receipt SET IsActive=:IsActive, LastUpdate=GETDATE() WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
			DbQuery.execute(this.database, sql, params, null);
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * Fetches a page of receipts through findReceipts. Without a type-2 filter, and with a
	 * non-negative page and a positive pageSize, each type-33 filter first resolves the page to
	 * explicit receipt ids, and those ids replace every other filter.
	 */
	public final RecordList queryReceipts(int page, int pageSize, TypedValue2... filters) throws DataException {

		// page is bound as the row OFFSET as it is, not multiplied by pageSize. For example, page
		// 40 with pageSize 20 skips 40 rows.
		int offset = page;
		TypedValue2[] effective = filters;
		boolean hasDocTypeFilter = false;
		for (TypedValue2 f : filters) {
			if (f.type == 2) {
				hasDocTypeFilter = true;
				break;
			}
		}
		if (!hasDocTypeFilter && page >= 0 && pageSize > 0) {
			for (TypedValue2 f : filters) {
				if (f.type == 33) {
					ArrayList<TypedValue2> args = new ArrayList<>();
					String docNr = (String) f.payload;
					ArrayList<Integer> receipts = new ArrayList<>();

					DbCursor cursor = null;
					try {
						ArrayList<ColumnValue> params2 = new ArrayList<>();
						ArrayList<String> where = new ArrayList<>();

						if (docNr != null && !docNr.isEmpty()) {
							params2.add(ColumnValueFactory.createStringValue("DocNr", docNr));
							where.add("DocNr LIKE :DocNr");
						}
						// After the first type-33 pass, effective holds only the id-array filter,
						// so a later type-33 filter iterates over that filter instead of the
						// caller's filters.
						for (TypedValue2 filter : effective) {
							int fieldId = filter.type;
							Object value = filter.payload;
							// Any filter kind outside the three handled cases aborts the
							// pre-query. Its IllegalArgumentException is rethrown as DataException
							// below.
							switch (StringUtil.classify(fieldId)) {
							default:
								throw new IllegalArgumentException("Invalid FilterType: " + ProtoHelpers.getReceiptFieldName(filter.type));
							case 34:
								// The excluded receipt types are written into the SQL text as a
								// joined list instead of being bound as parameters.
								String ids = ThreadUtil.joinInts((int[]) value);
								where.add("Receipt.Type NOT IN(" + ids + ")");
								break;
							case 32:
								break;
							// Receipts with no type-229 description get a NULL TargetDocType and
							// still pass this condition.
							case 33:
								where.add("(TargetDocType != :TargetDocType OR TargetDocType IS NULL)");
								params2.add(ColumnValueFactory.createNullableInteger((Integer) value, "TargetDocType"));
								break;
							}
						}
						String suffix = "";
						// The suffix turns ORDER BY LastUpdate into descending order and limits
						// the ids to one page. For example, pageSize 20 with offset 40 gives rows
						// 41 to 60, newest update first.
						if (offset >= 0 && pageSize > 0) {
							params2.add(ColumnValueFactory.createIntegerValue(pageSize, "Limit"));
							params2.add(ColumnValueFactory.createIntegerValue(offset, "Offset"));
							suffix = " DESC LIMIT :Limit OFFSET :Offset ";
						}

						StringBuilder whereSql = new StringBuilder();
						if (!where.isEmpty()) {
							whereSql.append(" WHERE ");
							for (int i = 0; i < where.size(); i++) {
								whereSql.append(where.get(i));
								if (i < where.size() - 1) {
									whereSql.append(" AND ");
								}
							}
						}
						HashMap<String, FieldType> typed = new HashMap<>();
						typed.put("ReceiptId", FieldType.INTEGER);
						// TargetDocType is exposed as a column alias so the type-33 condition in
						// WHERE can compare against the receipt's type-229 description. Only
						// ReceiptId is read back.
						String sql2 =
								"SELECT ReceiptId, (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 229) AS TargetDocType "
										+ " FROM Receipt" + whereSql.toString() + " ORDER BY LastUpdate " + suffix;
						cursor = DbQuery.query(this.database, sql2, params2, typed);
						while (cursor.next()) {
							DbRow row = cursor.readRow();
							receipts.add(row.getInteger("ReceiptId"));
						}
					} catch (Exception e2) {
						throw new DataException(e2.getMessage(), e2);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					// Unboxes the ids into an int array. An empty result yields a filter holding
					// an empty array.
					int[] ids2 = new int[receipts.size()];
					for (int i = 0; i < receipts.size(); i++) {
						ids2[i] = receipts.get(i);
					}
					args.add(TypedValue2.ofIntArray(ids2));
					effective = args.toArray(new TypedValue2[0]);
					// the found ids already cover the requested page
					offset = 0;
				}
			}
		}
		return this.findReceipts(false, offset, pageSize, effective);
	}

	/**
	 * Payment forms and currencies are loaded before the query so each PaymentRecord can be built
	 * against them. No matching rows gives an empty list, never null.
	 */
	public final ArrayList loadReceiptPayments(final Receipt receipt) throws DataException {
		ArrayList items;
		PaymentFormList currencies = this.getCurrencies();
		PaymentFormList paymentForms = this.getPaymentForms();
		DbCursor cursor = null;
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
			String sql = "SELECT * FROM ReceiptPayment WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
			cursor = DbQuery.query(this.database, sql, params, PaymentRecord.fieldTypes());
			items = new ArrayList();
			while (cursor.next()) {
				DbRow row = cursor.readRow();
				PaymentRecord item = new PaymentRecord(receipt, row, paymentForms, currencies);
				items.add(item);
			}
		} catch (Exception e) {
			throw new DataException(AppContext.app.getApplicationContext().getString(R.string.zb_db_error, "ReceiptPayment"), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}

	/**
	 * Replaces the product's type-6 description. An empty description returns before the delete,
	 * so the stored text stays as it was. A null description fails and is rethrown as
	 * DataException.
	 */
	public final void setProductDescription(int productId, String description) throws DataException {
		SQLiteDatabase db = this.database;

		try {
			if (description.isEmpty()) {
				return;
			}

			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
			params.add(ColumnValueFactory.createIntegerValue(6, "DescType"));

			// Old rows are deleted first so that a shorter new text leaves no rows with higher
			// Ordinal values behind.
			String deleteSql = "DELETE FROM ProductDescription WHERE ProductId=:ProductId AND DescType=:DescType";
			DbQuery.execute(db, deleteSql, params, null);

			params.clear();

			// The text is split with a chunk size of 255. Each chunk becomes one row whose Ordinal
			// is its 0-based position, so the text is rebuilt by reading the rows in ascending
			// Ordinal.
			String[] chunks = ThreadUtil.splitChunks(255, description);

			int i = 0;
			while (i < chunks.length) {
				params.clear();
				params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
				params.add(ColumnValueFactory.createIntegerValue(6, "DescType"));
				params.add(ColumnValueFactory.createIntegerValue(i, "Ordinal"));
				params.add(ColumnValueFactory.createStringValue("Description", chunks[i]));
				String insertSql = "INSERT INTO ProductDescription (ProductId, DescType, Ordinal, Description)VALUES(:ProductId, :DescType, :Ordinal, :Description)";
				DbQuery.execute(db, insertSql, params, null);
				++i;
			}
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * Builds the full receipt with items, payments, currencies, plan, descriptions, item indexes
	 * and coupons. A missing receipt and every later failure are reported as one DataException
	 * ending with receiptId.
	 */
	public final Receipt loadReceipt2(int receiptId) throws DataException {
		DbCursor cursor = null;

		Receipt receipt;
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));

			String sql = "SELECT Receipt.*, Pos.Number AS PosNo FROM Receipt, Pos WHERE ReceiptId=:ReceiptId AND Pos.PosId = Receipt.PosId";
			cursor = DbQuery.query(this.database, sql, params, Receipt.fieldTypes());
			if (!cursor.next()) {
				String msg = AppContext.app.getApplicationContext().getString(R.string.zb_warn_dokument_nie_znaleziony, receiptId);
				throw new DataException(msg);
			}

			DbRow row = cursor.readRow();
			receipt = new Receipt(row);

			ArrayList items = this.loadReceiptItems(receipt);
			Iterator iterator = items.iterator();

			while (iterator.hasNext()) {
				Object next = iterator.next();
				ReceiptItem2 item = (ReceiptItem2) next;
				// Items are added with false, and the totals are computed once by recalculate
				// after the loop.
				receipt.addItem(item, false);
			}

			receipt.recalculate();
			ArrayList payments = this.loadReceiptPayments(receipt);
			ArrayList currencies = this.loadReceiptCurrencies(receipt);
			// The lists are cleared before adding, so the loaded rows fully replace anything the
			// Receipt already held.
			receipt.payments.clear();
			receipt.payments.addAll(payments);
			receipt.currencies.clear();
			receipt.currencies.addAll(currencies);
			receipt.paymentPlan = this.loadPaymentPlan(receipt);

			DbRow[] descriptionRows = this.loadReceiptDescriptions(receipt);
			receipt.setDescriptions(descriptionRows);
			DbRow[] itemIndexRows = this.loadReceiptItemIndexes(receipt);
			receipt.setItemIndexes(itemIndexRows);

			ArrayList coupons = this.loadReceiptCoupons(receipt);
			ArrayList labels = new ArrayList();
			iterator = coupons.iterator();

			while (iterator.hasNext()) {
				Object obj = iterator.next();
				Coupon coupon = (Coupon) obj;
				String code = coupon.code;
				Money money = MoneyFactory.INSTANCE;
				Label label = new Label(code);
				labels.add(label);
			}

			// A receipt with 18 or more coupons fails to load entirely.
			if (labels.size() >= 18) {
				throw new Exception("Dozwolona maksymalna ilość kuponów to: 18");
			}

			receipt.coupons = labels;
			// changed is cleared last so the loading steps above do not leave the receipt marked
			// as modified.
			receipt.finish();
			receipt.changed = false;

		} catch (Exception e) {
			String msg = AppContext.app.getApplicationContext().getString(R.string.zb_warn_nie_udalo_wczytac_dokument_detale) + receiptId;
			throw new DataException(msg, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return receipt;
	}

	/**
	 * Returns the ExternalId of receipts linked from this one, where this receipt is on the
	 * ReceiptId/PosId side of the link, for link type code 25. Returns an empty list when there
	 * are none.
	 */
	public final ArrayList getLinkedExternalIds(int receiptId, int posId) throws DataException {
		ArrayList externalIds = new ArrayList();
		HashMap typed = new HashMap();
		typed.put("ExternalId", FieldType.INTEGER);
		DbCursor cursor = null;

		try {
			ArrayList params = new ArrayList();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
			int type = EnumCodeMappers.toNativeCode(25);
			params.add(ColumnValueFactory.createIntegerValue(type, "Type"));

			String sql = "SELECT Receipt.ExternalId " +
					" FROM ReceiptToReceipt RecToRec " +
					" JOIN Receipt ON RecToRec.ReceiptId2=Receipt.ReceiptId AND RecToRec.PosId2=Receipt.PosId " +
					" WHERE RecToRec.ReceiptId=:ReceiptId AND RecToRec.PosId=:PosId AND RecToRec.Type=:Type";
			cursor = DbQuery.query(this.database, sql, params, typed);

			while (cursor.next()) {
				DbRow cursorRow = cursor.readRow();
				Integer extId = cursorRow.getInteger("ExternalId");
				externalIds.add(extId);
			}
			return externalIds;

		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public final void setProductExternalId(int productId, String externalId) throws DataException {
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
			params.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
			String sql = "UPDATE Product SET ExternalId = :ExternalId WHERE ProductId = :ProductId";
			DbQuery.execute(this.database, sql, params, null);
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * Counts the joined rows whose type-35 description equals applicationType. With no extTypes,
	 * the ExtType condition is left out.
	 */
	public final int countReceipts(String applicationType, int... extTypes) throws DataException {
		DbCursor cursor = null;

		int count;

		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			ArrayList<String> where = new ArrayList<>();
			if (extTypes.length > 0) {
				where.add("R.ExtType IN (" + ThreadUtil.joinInts(extTypes) + ")");
			}
			where.add("RecDes.DescType=35");
			params.add(ColumnValueFactory.createStringValue("ApplicationType", applicationType));
			where.add("RecDes.Description=:ApplicationType");
			StringBuilder whereSql = new StringBuilder();
			if (where.size() > 0) {
				whereSql.append(" WHERE ");
				for (int i = 0; i < where.size(); ++i) {
					whereSql.append(where.get(i));
					if (i < where.size() - 1) {
						whereSql.append(" AND ");
					}
				}
			}
			HashMap typed = new HashMap();
			typed.put("ReceiptCount", FieldType.INTEGER);
			String sql = "SELECT COUNT(*) AS ReceiptCount FROM Receipt R INNER JOIN ReceiptDescription RecDes ON R.ReceiptId=RecDes.ReceiptId "
					+ whereSql.toString();
			cursor = DbQuery.query(this.database, sql, params, typed);
			if (cursor.next()) {
				DbRow row = cursor.readRow();
				Integer count2 = row.getInteger("ReceiptCount");
				count = count2.intValue();
			} else {
				count = 0;
			}
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Uses the same link lookup as getLinkedExternalIds but returns the internal ReceiptId2
	 * values.
	 */
	public final ArrayList getLinkedReceiptIds(int receiptId, int posId) throws DataException {
		ArrayList documents = new ArrayList();
		HashMap typed = new HashMap();
		typed.put("ReceiptId2", FieldType.INTEGER);
		DbCursor cursor = null;
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
			int type = EnumCodeMappers.toNativeCode(25);
			params.add(ColumnValueFactory.createIntegerValue(type, "Type"));
			String sql = "Select ReceiptId2 from ReceiptToReceipt where ReceiptId=:ReceiptId AND PosId=:PosId AND Type=:Type";
			cursor = DbQuery.query(this.database, sql, params, typed);
			while (cursor.next()) {
				DbRow cursorRow = cursor.readRow();
				Integer id = cursorRow.getInteger("ReceiptId2");
				documents.add(id);
			}
			return documents;
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public final void deactivateProduct(int productId) throws DataException {
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
			params.add(ColumnValueFactory.createIntegerValue(0, "IsActive"));
			String sql = "UPDATE Product SET IsActive = :IsActive WHERE ProductId = :ProductId";
			DbQuery.execute(this.database, sql, params, null);
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * Returns null when no country has this ExternalId.
	 */
	public final CountryRecord findCountry(String externalId) throws DataException {
		DbCursor cursor = null;

		CountryRecord country;

		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
			String sql = "SELECT * FROM Country WHERE ExternalId = :ExternalId";
			cursor = DbQuery.query(this.database, sql, params, CountryRecord.getFieldTypes());
			if (cursor.next()) {
				DbRow row = cursor.readRow();
				country = new CountryRecord(row, false);
			} else {
				country = null;
			}

		} catch (Exception e) {
			throw new DataException(AppContext.app.getApplicationContext().getString(R.string.zb_warn_nie_udalo_wczytac_informacji_o_paliwie), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return country;
	}

	/**
	 * Matches links where this receipt is on the ReceiptId2/PosId2 side, for link type code 22.
	 */
	public final ArrayList getReferencingExternalIds(int receiptId, int posId) throws DataException {
		ArrayList documents = new ArrayList();
		HashMap typed = new HashMap();
		typed.put("ExternalId", FieldType.INTEGER);
		DbCursor cursor = null;

		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
			int type = EnumCodeMappers.toNativeCode(22);
			params.add(ColumnValueFactory.createIntegerValue(type, "Type"));

			String sql = "SELECT Receipt.ExternalId " +
					" FROM ReceiptToReceipt RecToRec " +
					" JOIN Receipt ON RecToRec.ReceiptId2=Receipt.ReceiptId AND RecToRec.PosId2=Receipt.PosId " +
					" WHERE RecToRec.ReceiptId2=:ReceiptId AND RecToRec.PosId2=:PosId AND RecToRec.Type=:Type";
			cursor = DbQuery.query(this.database, sql, params, typed);
			while (cursor.next()) {
				DbRow cursorRow = cursor.readRow();
				Integer id = cursorRow.getInteger("ExternalId");
				documents.add(id);
			}

		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return documents;
	}

	/**
	 * Deactivates active products whose group is inactive.
	 */
	public final void deactivateProductsInInactiveGroups() throws DataException {
		int count1;

		SQLiteDatabase db = this.database;
		DbCursor cursor = null;

		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			HashMap<String, FieldType> typed = new HashMap<>();
			typed.put("Count1", FieldType.INTEGER);
			String sql = "SELECT count(*) AS Count1 FROM Product, ProductGroup WHERE ProductGroup.GroupId = Product.GroupId AND ProductGroup.IsActive = 0 AND Product.IsActive = 1";
			cursor = DbQuery.query(db, sql, params, typed);
			if (cursor.next()) {
				DbRow cursorRow = cursor.readRow();
				Integer value = cursorRow.getInteger("Count1");
				count1 = value.intValue();
			} else {
				count1 = 0;
			}

			// The count guards the update so it runs only when at least one active product belongs
			// to an inactive group.
			if (count1 != 0) {
				sql = "UPDATE Product SET IsActive = 0 WHERE GroupId IN(SELECT GroupId FROM ProductGroup WHERE IsActive = 0)";
				DbQuery.executeStatement(db, sql);
			}

		} catch (Exception e) {
			throw new DataException(AppContext.app.getApplicationContext().getString(R.string.zb_warn_nie_udalo_znalezc_deaktywowanych_towarow_w_grupach), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public final DocumentCache loadAllCountries() throws DataException {
		DbCursor cursor = null;

		DocumentCache countries;
		try {
			ArrayList filters = new ArrayList();
			ArrayList params = new ArrayList();
			StringBuilder whereSql = new StringBuilder();
			appendFilter(filters, whereSql, params, true);
			// WHERE 1=1 keeps the query valid whether or not appendFilter adds conditions.
			String queryStr = "SELECT * FROM Country WHERE 1=1".concat(whereSql.toString());
			cursor = DbQuery.query(this.database, queryStr, params, CountryRecord.getFieldTypes());
			countries = new DocumentCache(29);

			while (cursor.next()) {
				DbRow row = cursor.readRow();
				CountryRecord item = new CountryRecord(row, false);
				countries.add(item);
			}
		} catch (Exception e) {
			throw new DataException(AppContext.app.getApplicationContext().getString(R.string.zb_warn_nie_udalo_wczytac_listy_krajow), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return countries;
	}
}
