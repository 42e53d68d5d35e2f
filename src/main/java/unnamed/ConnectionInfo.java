/*
 * Holds the settings for one server session and wraps each server operation as a blocking call.
 * connect walks connectionDetailsArray in order, asks ConnectionFactory for a session per entry
 * and stops at the first that does not throw, attaching a SerialCipher handler and setting the
 * connected flag. Each fetch or send method needs both a session and that flag. It builds a
 * ValueMap request, runs a ServerCallTask or TaskRunnable3 on the calling thread with a numeric
 * operation code, and rethrows the task's recorded error. disconnect unlocks and closes the
 * session and clears the flag.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import pl.com.galnolix.android.inventapp.R;

public final class ConnectionInfo {

	public final Version callback;
	public DocumentNumber[] connectionDetailsArray;
	public String databaseName;
	public String login;
	public final String notConnectedMessage;
	public String serverName;
	public RemoteResourceClient session;
	public final InputStream inputStream;
	public boolean timeoutEnabled;
	/**
	 * Holds the constructor argument; connect multiplies it by 1000 for each factory call, so 30
	 * becomes 30000.
	 */
	public int timeoutSeconds;
	public final InputStream outputStream;
	public final String emptyOption;
	public final String storeCode;
	public final String extraOption;
	public final String deviceId;
	/**
	 * Set by setConnected and disconnect and read through the synchronized isConnected; every
	 * server call checks it together with session.
	 */
	public boolean connected = false;

	public ConnectionInfo(DocumentNumber[] connectionDetailsArray, String login, int timeoutSeconds, Version callback, InputStream inputStream, String storeCode, InputStream outputStream, String deviceId) {
		this.serverName = "";
		this.login = "";
		this.databaseName = "";
		this.connected = false;
		this.session = null;
		this.timeoutEnabled = false;
		// Overwritten by the timeoutSeconds argument further down in this constructor.
		this.timeoutSeconds = 60000;
		this.callback = callback;
		this.connectionDetailsArray = connectionDetailsArray;
		this.serverName = new String("StoreChainServer");
		this.login = new String(login);

		this.emptyOption = "";
		this.storeCode = storeCode;

		this.extraOption = "";
		this.deviceId = deviceId;

		// A stream without mark support is wrapped in a BufferedInputStream, so the mark(0) call
		// below works on any non-null stream; a null stream stays null.
		if (inputStream == null || inputStream.markSupported()) {
			this.inputStream = inputStream;
		} else {
			this.inputStream = new BufferedInputStream(inputStream);
		}

		if (this.inputStream != null) {
			// Records the current position as the point a later reset would return to, with a read
			// limit of 0.
			this.inputStream.mark(0);
		}

		if (outputStream == null || outputStream.markSupported()) {
			this.outputStream = outputStream;
		} else {
			// outputStream is also an InputStream and gets the same wrapping and mark.
			this.outputStream = new BufferedInputStream(outputStream);
		}

		if (this.outputStream != null) {
			this.outputStream.mark(0);
		}

		this.timeoutSeconds = timeoutSeconds;

		// Always true after construction, and passed to each factory call.
		this.timeoutEnabled = true;

		this.databaseName = new String("Dbx");

		// Resolved once here; InventApp.app must already be set when this object is built.
		notConnectedMessage = InventApp.app.getApplicationContext().getString(R.string.error_no_server_connection);
	}

	public final void connect() {
		// With emptyOption empty, a null inputStream selects the direct connection below; a
		// supplied inputStream goes to the stream branch.
		if (this.emptyOption.isEmpty() && this.inputStream == null) {
			// Entries are tried in array order; an empty array makes no call and leaves session
			// and the flag as they were.
			for (int i = 0; i < this.connectionDetailsArray.length; ++i) {
				DocumentNumber dc = this.connectionDetailsArray[i];

				try {
					// Each attempt gets a new RasterEncoder(12) and the timeout in milliseconds.
					this.session = ConnectionFactory.createConnection(
							dc.docNumber, dc.counter, serverName, login,
							new RasterEncoder(12), callback,
							timeoutSeconds * 1000, databaseName, timeoutEnabled);

					// Set as soon as the factory returns, before the event handlers are attached.
					setConnected(true);
					RemoteResourceClient connection = session;

					// The same SerialCipher becomes the session's eventHandler and is passed to
					// the MultiRoleHandler watcher, so both routes report to one object that holds
					// this ConnectionInfo.
					SerialCipher cipher = new SerialCipher(3, this);

					connection.eventHandler = cipher;
					RemoteConnection watcher = connection.connection;
					// A session without an underlying RemoteConnection gets no watcher.
					if (watcher != null) {
						watcher.watcher = new MultiRoleHandler(connection, cipher, 23, false);
					}
					// A session that is not connected yet (it reconnects on its own) is
					// reported to the handler as disconnected.
					if (!connection.connected) {
						cipher.onDisconnected();
					}

				} catch (RemoteResourceException e) {
					// Only RemoteResourceException moves on to the next entry; any other exception
					// leaves connect.
					setConnected(false);
				}

				// A success ends the loop, so later entries are not tried; after a failure the
				// flag is false and the next entry is attempted.
				if (isConnected()) {
					break;
				}
			}

		} else {

			// Same loop as above, but for stream or secure sessions, and it catches every
			// Exception, so any failure of one entry moves on to the next.
			for (int i = 0; i < connectionDetailsArray.length; ++i) {
				DocumentNumber dc = this.connectionDetailsArray[i];

				try {
					String docNumber = dc.docNumber;
					int counter = dc.counter;
					// In this branch an empty emptyOption means inputStream is non-null, because
					// the other case took the first branch; a non-empty value selects
					// createSecureConnection.
					if (this.emptyOption.isEmpty()) {
						if (inputStream != null) {
							session = ConnectionFactory.createStreamConnection(
									docNumber, counter, inputStream, storeCode, outputStream, deviceId, serverName,
									login, callback, new RasterEncoder(12), timeoutSeconds * 1000, timeoutEnabled);
						}
					} else {
						session = ConnectionFactory.createSecureConnection(
								docNumber, counter, emptyOption, storeCode, extraOption, deviceId,
								serverName, login, callback, new RasterEncoder(12),
								timeoutSeconds * 1000, timeoutEnabled);
					}
					setConnected(true);
					RemoteResourceClient connection = session;

					SerialCipher cipher = new SerialCipher(3, this);
					connection.eventHandler = cipher;
					RemoteConnection watcher = connection.connection;
					if (watcher != null) {
						watcher.watcher = new MultiRoleHandler(connection, cipher, 23, false);
					}
					if (!connection.connected) {
						cipher.onDisconnected();
					}

				} catch (Exception e) {
					setConnected(false);
				}

				if (isConnected()) {
					// Returning here has the same effect as the break in the first branch, since
					// nothing follows the loop.
					return;
				}
			}
		}
	}

	/**
	 * Unlocks, then closes. RemoteResourceException is ignored; any other throwable still closes the
	 * connection, then propagates with session and the flag unchanged.
	 */
	public final void disconnect() {
		// With no session nothing is closed, but the session and flag are still cleared below.
		if (this.session != null) {
			try {
				this.session.unlockResource();
			} catch (RemoteResourceException e) {
				// ignored, the connection is closed below
			} catch (Throwable e) {
				if (this.session != null) {
					this.session.closeConnection();
				}
				throw e;
			}
			if (this.session != null) {
				this.session.closeConnection();
			}
		}

		// Cleared only when unlocking succeeded or failed with RemoteResourceException.
		this.session = null;
		this.connected = false;
	}

	/**
	 * Methods returning ValueMap pass 1 as the last argument, those returning ResultCursor pass 0.
	 * Here a null result is returned as it is.
	 */
	public final ValueMap fetchData() throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 152 with an empty request map. run() is called directly, so the server
			// round trip blocks the current thread.
			ServerCallTask dh = new ServerCallTask(this.session, null, 152, new ValueMap(), 1);
			dh.run();
			if (dh.error != null) {
				// The task records its failure in error instead of throwing it, so it is rethrown
				// here for the caller.
				throw dh.error;
			} else {
				return (ValueMap) dh.result;
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ResultCursor sendDocument(ValueMap row) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 192 sends the given map as the request; a null result is reported with the
			// same not-connected message as a missing session.
			ServerCallTask task = new ServerCallTask(this.session, null, 192, row, 0);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				ResultCursor r = (ResultCursor) task.result;
				if (r != null) {
					return r;
				}
			}
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	public final ResultCursor fetchSuppliers(boolean s0, boolean s1, boolean s2, boolean s3, boolean s4) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			ValueMap dbRow = new ValueMap();
			dbRow.putBoolean("Dostawca", s0);
			dbRow.putBoolean("Odbiorca", s1);
			dbRow.putBoolean("Producent", s2);
			dbRow.putBoolean("Sklep", s3);
			dbRow.putBoolean("Staly", s4);
			// Operation 191 receives the five flags in parameter order; a null cursor becomes a
			// ConnectionException2.
			ServerCallTask task = new ServerCallTask(this.session, null, 191, dbRow, 0);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				ResultCursor res = (ResultCursor) task.result;
				if (res != null) {
					return res;
				}
			}
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	public final ValueMap sendRequest(ValueMap row) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 188; unlike sendDocument and sendUpdate, a null result is returned to the
			// caller rather than thrown.
			var task = new ServerCallTask(this.session, null, 188, row, 1);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				return (ValueMap) task.result;
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ValueMap fetchStatus() throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 187 with an empty request map; a null result is returned as it is.
			ServerCallTask task = new ServerCallTask(this.session, null, 187, new ValueMap(), 1);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				return (ValueMap) task.result;
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ValueMap sendBatch(ValueMap row) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 183 with the caller's map; a null result is returned as it is.
			var task = new ServerCallTask(this.session, null, 183, row, 1);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				return (ValueMap) task.result;
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ResultCursor fetchAuthorities() throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 190 sends null instead of a request map.
			var task = new ServerCallTask(this.session, null, 190, null, 0);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				var r = (ResultCursor) task.result;
				if (r != null) {
					return r;
				}
				throw new ConnectionException2(notConnectedMessage);
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ValueMap sendCommand(ValueMap row) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 61; null results are returned, and the shared exception covers only a
			// missing session or a cleared flag.
			var task = new ServerCallTask(this.session, null, 61, row, 1);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				return (ValueMap) task.result;
			}
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	public final ValueMap sendQuery(ValueMap row) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 167, with the same error and null handling as sendCommand.
			var task = new ServerCallTask(this.session, null, 167, row, 1);
			task.run();
			if (task.error != null) {
				throw task.error;
			}
			return (ValueMap) task.result;
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	/**
	 * Synchronized together with setConnected, so a flag written on one thread is seen by callers
	 * on another.
	 */
	public final synchronized boolean isConnected() {
		return this.connected;
	}

	public final ValueMap sendUpdate(ValueMap row) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			// Operation 121; here a null result is thrown as a not-connected error rather than
			// returned.
			var task = new ServerCallTask(this.session, null, 121, row, 1);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				ValueMap r = (ValueMap) task.result;
				if (r != null) {
					return r;
				}
			}
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	public final ValueMap fetchKontrahents(CalendarDate startTime, int lastKontrId, boolean dostawca, boolean odbiorca, boolean producent, boolean sklep, boolean stały) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			ValueMap dbRow = new ValueMap();
			// The Calendar inside startTime is sent as a Date; a null startTime fails with
			// NullPointerException before any request is made.
			dbRow.putDate("StartTime", startTime.calendar.getTime());
			// putInteger takes the value first and the key second, the reverse of putString and
			// putBoolean.
			dbRow.putInteger(lastKontrId, "LastKontrId");
			dbRow.putBoolean("Dostawca", dostawca);
			dbRow.putBoolean("Odbiorca", odbiorca);
			dbRow.putBoolean("Producent", producent);
			dbRow.putBoolean("Sklep", sklep);
			dbRow.putBoolean("Staly", stały);
			// TaskRunnable3 runs operation 151 on this thread; payload holds a failure and holder
			// the result, and a non-null payload is cast to ConnectionException2 before it is
			// rethrown.
			TaskRunnable3 taskRunner = new TaskRunnable3(this.session, 151, dbRow);
			taskRunner.run();
			if (taskRunner.payload != null) {
				throw (ConnectionException2) taskRunner.payload;
			} else {
				var response = (ValueMap) taskRunner.holder;
				if (response != null) {
					return response;
				}
			}
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	public final ResultCursor fetchParameters() throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			ValueMap dbRow = new ValueMap();
			dbRow.putString("paramGroup", "authorities_mPos");
			// Operation 14 reads the authorities_mPos parameter group as a cursor;
			// fetchPermissions sends the same map under operation 15.
			ServerCallTask task = new ServerCallTask(this.session, null, 14, dbRow, 0);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				ResultCursor res = (ResultCursor) task.result;
				if (res != null) {
					return res;
				}
				throw new ConnectionException2(notConnectedMessage);
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ValueMap fetchTows(CalendarDate startTime, int magId, int lastTowId) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			ValueMap dbRow = new ValueMap();
			dbRow.putDate("StartTime", startTime.calendar.getTime());
			dbRow.putInteger(lastTowId, "LastTowId");
			dbRow.putBoolean("PominPrzydzialAsort", true);
			// Throws NullPointerException when InventApp.app is null.
			InventApp.app.getClass();
			dbRow.putBoolean("MobilnyMagazynier", true);
			// MagId is sent only for positive ids, so 0 or -1 leave the key out, while magId 7
			// adds MagId=7.
			if (magId > 0) {
				dbRow.putInteger(magId, "MagId");
			}
			// Operation 126; the same TaskRunnable3 error and null handling as fetchKontrahents.
			TaskRunnable3 taskRunner = new TaskRunnable3(this.session, 126, dbRow);
			taskRunner.run();
			if (taskRunner.payload != null) {
				throw (ConnectionException2) taskRunner.payload;
			} else {
				ValueMap r = (ValueMap) taskRunner.holder;
				if (r != null) {
					return r;
				}
				throw new ConnectionException2(notConnectedMessage);
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ResultCursor fetchPermissions() throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			ValueMap dbRow = new ValueMap();
			dbRow.putString("paramGroup", "authorities_mPos");
			ServerCallTask task = new ServerCallTask(this.session, null, 15, dbRow, 0);
			task.run();
			if (task.error != null) {
				throw task.error;
			} else {
				var res = (ResultCursor) task.result;
				if (res != null) {
					return res;
				}
				throw new ConnectionException2(notConnectedMessage);
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ValueMap fetchConfig() throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			ValueMap row = new ValueMap();
			// Operation 19 with an empty map; a null result is thrown as not-connected.
			TaskRunnable3 taskRunner = new TaskRunnable3(this.session, 19, row);
			taskRunner.run();
			if (taskRunner.payload != null) {
				throw (ConnectionException2) taskRunner.payload;
			} else {
				ValueMap r = (ValueMap) taskRunner.holder;
				if (r != null) {
					return r;
				}
				throw new ConnectionException2(notConnectedMessage);
			}
		} else {
			throw new ConnectionException2(notConnectedMessage);
		}
	}

	public final ValueMap sendSentItems(DataArray wyslane) throws ConnectionException2 {
		if (this.session != null && this.isConnected()) {
			ValueMap dbRow = new ValueMap();
			// The table goes under the key Wyslane for operation 186; a null response falls
			// through to the not-connected exception.
			dbRow.putTable(wyslane, "Wyslane");
			TaskRunnable3 taskRunner = new TaskRunnable3(this.session, 186, dbRow);
			taskRunner.run();
			if (taskRunner.payload != null) {
				throw (ConnectionException2) taskRunner.payload;
			} else {
				var response = (ValueMap) taskRunner.holder;
				if (response != null) {
					return response;
				}
			}
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	public final ValueMap sendClientTime(CalendarDate time) throws ConnectionException2 {
		if (session != null && isConnected()) {
			ValueMap row = new ValueMap();
			// The client time goes as a Date under ClientTime for operation 83.
			row.putDate("ClientTime", time.calendar.getTime());

			TaskRunnable3 taskRunner = new TaskRunnable3(session, 83, row);
			taskRunner.run();

			if (taskRunner.payload != null) {
				throw (ConnectionException2) taskRunner.payload;
			}

			ValueMap response = (ValueMap) taskRunner.holder;
			if (response != null) {
				return response;
			}
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	/**
	 * Synchronized with isConnected; connect uses it to mark each attempt as succeeded or failed.
	 */
	public final synchronized void setConnected(boolean connected) {
		this.connected = connected;
	}

	public final ValueMap verifyClient(int[] versions, int magId) throws ConnectionException2 {
		if (session != null && isConnected()) {
			ValueMap row = new ValueMap();

			DataArray array = new DataArray(FieldType.INTEGER);
			// Fixed request values: printer -1, the Online write mode, and the premium-invoice
			// flag off.
			row.putInteger(-1, "PrinterNr");
			row.putString("DocumentWriteMode", new String("Online"));
			row.putBoolean("PosPremiumInvoiceIndependent", false);

			try {
				// An DataException3 stops adding versions; those already added are still sent.
				for (int i = 0; i < versions.length; ++i) {
					// Versions are appended in array order; an empty array sends an empty
					// ApplicationVersion table.
					array.add(versions[i]);
				}
			} catch (DataException3 ex) {
			}

			row.putTable(array, "ApplicationVersion");
			row.putString("ApplicationType", "AndroInvent");
			row.putInteger(magId, "MagId");
			// random password the server has to return encrypted
			SecureRandom random = new SecureRandom();
			// 64 random bits in base 32 give at most 13 characters, fewer when the leading digits
			// are zero; verifyResponse later compares the decrypted reply with this exact string.
			String password = (new BigInteger(64, random)).toString(32);
			row.putString("ClientVerifyPassword", password);

			// Operation 49; the reply is checked only when it is non-null, and a null one falls
			// through to the not-connected exception.
			TaskRunnable3 taskRunner = new TaskRunnable3(session, 49, row);
			taskRunner.run();

			if (taskRunner.payload != null) {
				throw (ConnectionException2) taskRunner.payload;
			}

			ValueMap response = (ValueMap) taskRunner.holder;
			if (response != null) {
				try {
					// The name is uppercased to match how ValueMap fields are keyed.
					if (!response.fields.containsKey("ClientVerifyResponse".toUpperCase())) {
						throw new ConnectionException2(InventApp.app.getApplicationContext().getString(R.string.error_server_verification_missing));
					}

					// Reads the same map as response; a DataException3 while reading the field
					// becomes a read-failed ConnectionException2.
					String verifyResponse = ((ValueMap) taskRunner.holder).getString("ClientVerifyResponse");
					verifyResponse(password, verifyResponse);
				} catch (DataException3 ex) {
					throw new ConnectionException2(InventApp.app.getApplicationContext().getString(R.string.error_server_verification_read_failed));
				}

				// Reached only after verifyResponse accepted the reply; a mismatch has already
				// thrown.
				return (ValueMap) taskRunner.holder;
			}
		}
		throw new ConnectionException2(notConnectedMessage);
	}

	public final void saveCommunicationTime() throws ConnectionException2 {
		if (session == null || !isConnected()) {
			throw new ConnectionException2(notConnectedMessage);
		}

		ValueMap dbRow = new ValueMap();
		dbRow.putBoolean("saveLastCommunicationSuccessTime", true);

		// Operation 50; the result is ignored and only a recorded failure is rethrown.
		TaskRunnable3 taskRunner = new TaskRunnable3(session, 50, dbRow);
		taskRunner.run();

		if (taskRunner.payload != null) {
			throw (ConnectionException2) taskRunner.payload;
		}
	}

	public static void verifyResponse(String expected, String response) throws ConnectionException2 {
		try {
			// Decrypts with a fixed key and compares the result with the challenge using equals,
			// so a null from decrypt counts as a mismatch; a mismatch and a decryption error each
			// throw ConnectionException2 with its own message.
			String decryptedResponse = CryptoUtils.decrypt(response, "RESPONSE_KEY_PLACEHOLDER");
			if (!expected.equals(decryptedResponse)) {
				throw new ConnectionException2(
						InventApp.app.getApplicationContext().getString(R.string.error_server_verification_failed)
				);
			}
		} catch (AppException e) {
			throw new ConnectionException2(
					InventApp.app.getApplicationContext().getString(R.string.error_server_verification_decrypt_failed)
			);
		}
	}

}
