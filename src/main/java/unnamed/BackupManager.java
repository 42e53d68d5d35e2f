/*
 * Backs up local application files to a remote server, restores them, lists remote backups and
 * zips log files, with errors logged and shown as dialogs instead of being thrown. All of this
 * runs over one connection held in the static session. Each remote operation opens it with
 * openSession, changes into the remote directories, does its transfers, and always disconnects and
 * clears session in a finally block. createArchive and startRestore first store the Activity in
 * the static field, show a spinner, and hand the work to a new thread. The static paths and
 * backupFiles must be set before any operation runs.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All static fields are shared by every instance and thread, so only one backup, restore or
 * listing can use session and activity at a time.
 */
public final class BackupManager {
	/**
	 * Reassigned by every constructor call, so static methods log through the logger of the most
	 * recently built instance.
	 */
	public static MultiRoleHandler logger;
	public static DialogHelper dialogs;
	/**
	 * serverDir, rootDir and modeDir are remote directory names walked in that order; baseDir is
	 * the local root that backupFiles names are resolved against.
	 */
	public static String serverDir;
	public static String baseDir;
	/**
	 * Local path of the log zip that zipLogData writes and runBackup sends and then deletes.
	 */
	public static String archivePath;
	public static String modeDir;
	public static String rootDir;
	/**
	 * The code of each entry selects its handling: 1 is required for restore and dropped when the
	 * database is excluded, 1 and 2 are restored, 3 goes into the log zip, and 3 and 6 are never
	 * sent individually.
	 */
	public static LabelledCode[] backupFiles;
	public static Activity activity;
	/**
	 * Set by openSession and nulled in each finally block after disconnecting.
	 */
	public static MultiRoleHandler session;
	/**
	 * Millisecond timestamps kept as double, so dividing the difference by 1000.0 gives fractional
	 * seconds for the log.
	 */
	public double startTime;
	public double endTime;
	/**
	 * Connection settings for the two server kinds; each one that decodeString cannot decode
	 * becomes an empty string.
	 */
	public final String serverUrl;
	public final String serverLogin;
	public final String altServerUrl;
	public final String altServerLogin;
	public final String serverSecret;
	public final String serverToken;
	public final String cloudUrl;
	public final String cloudUrlAlt;
	public final String cloudHost;
	public final String cloudLogin;
	public final String cloudSecret;

	public BackupManager(Logger2 log, DialogHelper dialogHelper) {
		this.serverUrl = decodeString("153046099000030022154083191135150084095080160145035148210251080230056098128143094040251118177003232008078226028245197079242184161252172004027018");
		this.serverLogin = decodeString("167006242163032183005102094103130003247073230246143176064100217155183023192096229023074181181051038012085015120187228082011077187178154071057104");
		this.altServerUrl = decodeString("014020145075085049216141193237237241087050073004011184243155110231141096125210251186041137211188182193020228075102221115179173056254086088039151");
		this.altServerLogin = decodeString("049099074151196018022194212085234032145023048222016201055110157082187158217233191049214128236119097156023160226214095030191142120019232155238228");
		this.serverSecret = decodeString("103139071142121142145184234049143068156210017111048172133046204042052113042242072193193213127215094249150157165121244204118060235103008252160245");
		this.serverToken = decodeString("225160172214128094035109255085220078111232045084206233227243123150083042084172026045034252239209022006038032029192018218035027212181222183060071");
		this.cloudUrl = decodeString("165003203131155167072219022115189178063045030038239077217184180186206149218200057177064034216177152255041151059230193117018161042047119168192211");
		this.cloudUrlAlt = decodeString("165003203131155167072219022115189178063045030038239077217184180186206149218200057177064034216177152255041151059230193117018161042047119168192211");
		this.cloudHost = decodeString("125227156006015029079214170131043120215180108166123008200097089039058016085231019240133015135000215122235125189212053037248104065060188158006149");
		this.cloudLogin = decodeString("147152140164201002101172173247008033125176247202069126239146189178178215083199197021078093026038078201067085123066131232099174197233240104210136");
		this.cloudSecret = decodeString("158155224245212232040196025217231095193059076071084128239231126029228176001144102203031020175083042030076219159199053019021132091080027078018048");
		// Both statics are overwritten here, so constructing a second manager changes them for
		// every caller.
		logger = new MultiRoleHandler("BKP", log);
		BackupManager.dialogs = dialogHelper;
	}

	/**
	 * Returns the names in directory/serverDir on the server without dot-prefixed entries, or null
	 * when there is no connection or any step fails. A dialog explains the failure in both cases.
	 */
	public static String[] listRemoteFiles(BackupManager manager, MultiRoleHandler handler, String directory) {
		if (!DeviceUtils.hasInternetConnection()) {
			dialogs.showWarning(activity, R.string.archive_not_supported_emulator);
			return null;
		}
		String[] names = null;
		try {
			session = manager.openSession(handler);
			handler.onMessage(activity.getString(R.string.sending_files));
			try {
				// Both directory changes are relative, so serverDir is looked up inside directory.
				// A failure becomes a plain Exception and is reported through the unexpected-error
				// dialog instead of the BackupException warning.
				session.changeDirectory(directory);
			} catch (BackupException e) {
				throw new Exception(activity.getString(R.string.error_cannot_change_directory));
			}
			try {
				session.changeDirectory(serverDir);
			} catch (BackupException e) {
				throw new Exception(activity.getString(R.string.error_cannot_change_directory));
			}
			String[] remoteNames = session.listFileNames();
			ArrayList<String> visibleNames = new ArrayList<>();
			for (String name : remoteNames) {
				// hidden entries are not offered
				if (!name.startsWith(".")) {
					visibleNames.add(name);
				}
			}
			// For a listing of [".", "..", "a.db"] the result is ["a.db"]; an empty listing gives
			// an empty array, not null.
			names = visibleNames.toArray(new String[visibleNames.size()]);
		} catch (BackupException e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showWarning(activity, R.string.exception_backup);
		} catch (Exception e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showExceptionError(activity, R.string.exception_unexpected, e);
		} catch (Throwable e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showExceptionError(activity, R.string.exception_unexpected_global, e);
		} finally {
			// Runs on success and failure alike, so the static session is always released; a
			// failure while disconnecting only shows a dialog.
			try {
				if (session != null && session.isConnected()) {
					session.disconnect();
					session = null;
				}
			} catch (Throwable e) {
				dialogs.showExceptionError(activity, R.string.sftp_exception_disconnect, e);
			}
		}
		return names;
	}

	/**
	 * Builds root/Backup/bkp_ followed by the current time as year-month-day_hourminutesecond.
	 * Only the File object is made; no directory is created.
	 */
	public static File getBackupDirectory(BackupManager manager, File root) {
		Calendar calendar = new GregorianCalendar();
		calendar.setFirstDayOfWeek(2);
		return new File(root, "Backup/bkp_" + new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(calendar.getTime()));
	}

	/**
	 * Returns true only when every step succeeds; a missing connection or any failure shows a
	 * dialog and returns false. The remote directory is userUrl (skipped when null), then
	 * serverDir, then checkFilePath, each relative to the last.
	 */
	public static boolean restoreData(BackupManager manager, MultiRoleHandler handler, String userUrl, String checkFilePath) {
		if (!DeviceUtils.hasInternetConnection()) {
			dialogs.showWarning(activity, R.string.backup_not_supported_emulator);
			return false;
		}
		manager.startTime = System.currentTimeMillis();
		logger.logMessage(Level.INFO, "Rozpocz\u0119cie przywracania danych");
		try {
			session = manager.openSession(handler);
			handler.onMessage(activity.getString(R.string.restoring_data_from_backup));
			if (userUrl != null) {
				try {
					session.changeDirectory(userUrl);
				} catch (BackupException e) {
					throw new Exception(activity.getString(R.string.error_cannot_change_directory));
				}
			}
			try {
				session.changeDirectory(serverDir);
			} catch (BackupException e) {
				throw new Exception(activity.getString(R.string.error_cannot_change_directory));
			}
			try {
				session.changeDirectory(checkFilePath);
			} catch (BackupException e) {
				throw new Exception(activity.getString(R.string.error_cannot_change_directory));
			}
			String[] remoteNames = session.listFileNames();
			// every database file must be present before anything is restored
			for (LabelledCode entry : backupFiles) {
				// A single missing code-1 file aborts before anything is transferred, with the
				// file name appended to the error text.
				if (entry.code == 1) {
					File file = new File(baseDir + "/" + entry.name);
					if (!containsName(remoteNames, file.getName())) {
						throw new Exception(activity.getString(R.string.error_file_not_found) + file.getName());
					}
				}
			}
			for (LabelledCode entry : backupFiles) {
				int code = entry.code;
				String name = entry.name;
				// Code 1 and 2 files present on the server are handed to the session together with
				// a local .tmp path beside the target, e.g. "data/app.db" pairs with
				// "data/app.tmp". A code 2 file absent remotely is skipped without error.
				if (code == 1 || code == 2) {
					handler.onMessage(activity.getString(R.string.restoring_local_setting) + "\n[" + name + "]");
					logger.logMessage(Level.INFO, "\u015aci\u0105gni\u0119cie pliku: " + name);
					File file = new File(baseDir + "/" + name);
					File tempFile = new File(baseDir + "/" + toTempName(name));
					if (containsName(remoteNames, file.getName())) {
						// The .tmp file's parent directories are created first so the local path
						// can be written.
						tempFile.getParentFile().mkdirs();
						session.uploadFile(tempFile, file.getName());
					}
				}
			}
			// Clears the progress text before the completion dialog is shown.
			handler.onMessage("");
			manager.endTime = System.currentTimeMillis();
			logger.logMessage(Level.INFO,
					"Czas wykonania przywracania danych: " + (manager.endTime - manager.startTime) / 1000.0 + " sekund");
			dialogs.showInfoText(activity, activity.getString(R.string.tmssystem_title),
					activity.getString(R.string.restoring_data_from_backup_completed));
		} catch (BackupException e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showWarning(activity, R.string.backup_error_server_connection);
			return false;
		} catch (Exception e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showExceptionError(activity, R.string.backup_error_restore, e);
			return false;
		} catch (Throwable e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showExceptionError(activity, R.string.backup_error_restore_unexpected, e);
			return false;
		} finally {
			try {
				if (session != null && session.isConnected()) {
					session.disconnect();
					session = null;
				}
			} catch (Throwable e) {
				dialogs.showExceptionError(activity, R.string.restore_exception_disconnect, e);
			}
		}
		return true;
	}

	/**
	 * Blocks the calling thread until the user picks an item and has no timeout. It must not be
	 * called on the UI thread, because the dialog is posted there and would never get to run.
	 */
	public static int showChoiceDialog(BackupManager manager, Activity activity, String title, String[] items, boolean cancelable) {
		SingleChoiceDialog dialog = new SingleChoiceDialog(activity, title, items, cancelable);
		activity.runOnUiThread(dialog);
		// poll until the dialog on the UI thread has a selection
		while (true) {
			int selection;
			synchronized (dialog) {
				// selectedIndex is read under the dialog's monitor; -1 means nothing is chosen
				// yet, and the loop rechecks every 100 ms.
				selection = dialog.selectedIndex;
			}
			if (selection != -1) {
				return SingleChoiceDialog.getSelectedIndex(dialog);
			}
			ThreadUtil.sleep(100);
		}
	}

	/**
	 * Leaves the session inside rootDir/serverDir/modeDir, creating each level that is missing,
	 * and returns the joined path. Later listings and transfers therefore act on that directory.
	 */
	public static String buildRemotePath(MultiRoleHandler handler) throws BackupException {
		try {
			// When entering a directory fails, the directory is created and the change is retried
			// once. A second failure propagates as BackupException.
			handler.changeDirectory(rootDir);
		} catch (BackupException e) {
			handler.makeRemoteDirectory(rootDir);
			handler.changeDirectory(rootDir);
		}
		try {
			handler.changeDirectory(serverDir);
		} catch (BackupException e) {
			handler.makeRemoteDirectory(serverDir);
			handler.changeDirectory(serverDir);
		}
		String directory;
		if (InventApp.app.getLicenseInfo().isActive()) {
			directory = modeDir;
		} else {
			directory = modeDir;
		}
		try {
			handler.changeDirectory(directory);
		} catch (BackupException e) {
			handler.makeRemoteDirectory(directory);
			handler.changeDirectory(directory);
		}
		// With rootDir "ABC", serverDir "srv" and modeDir "m" this returns "ABC/srv/m".
		return ThreadUtil.join(new String[]{rootDir, serverDir, directory}, "/");
	}

	/**
	 * Same walk as buildRemotePath but without rootDir. runBackup uses it when isRegistered is
	 * false, e.g. a result of "srv/m".
	 */
	public static String buildShortRemotePath(MultiRoleHandler handler) throws BackupException {
		try {
			handler.changeDirectory(serverDir);
		} catch (BackupException e) {
			handler.makeRemoteDirectory(serverDir);
			handler.changeDirectory(serverDir);
		}
		String directory;
		if (InventApp.app.getLicenseInfo().isActive()) {
			directory = modeDir;
		} else {
			directory = modeDir;
		}
		try {
			handler.changeDirectory(directory);
		} catch (BackupException e) {
			handler.makeRemoteDirectory(directory);
			handler.changeDirectory(directory);
		}
		return ThreadUtil.join(new String[]{serverDir, directory}, "/");
	}

	/**
	 * Replaces only the last extension with .tmp: "a.db" becomes "a.tmp", "x.tar.gz" becomes
	 * "x.tar.tmp", and a name without a dot such as "data" becomes "data.tmp".
	 */
	public static String toTempName(String name) {
		return name.replaceFirst("[.][^.]+$", "") + ".tmp";
	}

	/**
	 * A decryption failure yields an empty string instead of an exception, so the constructor
	 * always completes.
	 */
	public static String decodeString(String encoded) {
		try {
			return CryptoUtils.decrypt(encoded, "Brak po\u0142\u0105czenia z serwerem PC-Market");
		} catch (AppException e) {
			return "";
		}
	}

	/**
	 * Keeps every non-code-1 entry in its original order; an empty input gives an empty array.
	 */
	public static LabelledCode[] excludeDatabaseFiles(LabelledCode[] files) {
		ArrayList<LabelledCode> result = new ArrayList<>();
		for (LabelledCode entry : files) {
			if (entry.code != 1) {
				result.add(entry);
			}
		}
		return result.toArray(new LabelledCode[0]);
	}

	/**
	 * Replaces files/log/logcat.log under baseDir with a fresh dump of the system log and waits
	 * for the logcat process, destroying it afterwards. Any failure is only logged, so a backup
	 * continues without it.
	 */
	public static void archiveSystemLog() {
		try {
			File logFile = new File(baseDir, "files/log/logcat.log");
			logFile.delete();
			String command = "logcat -d -vthreadtime -f" + logFile.getAbsolutePath();
			Process process = Runtime.getRuntime().exec(command);
			try {
				process.waitFor();
			} finally {
				process.destroy();
			}
		} catch (Exception e) {
			logger.logError(Level.SEVERE, "B\u0142\u0105d archiwizacji logu systemowego logcat.log", e);
		}
	}

	/**
	 * Exact, case-sensitive linear search; an empty array returns false.
	 */
	public static boolean containsName(String[] names, String name) {
		for (String candidate : names) {
			if (candidate.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when rootDir is non-null, at least three characters long and not "DEMO". "AB"
	 * gives false, so runBackup then uses the short remote path.
	 */
	public static boolean isRegistered() {
		String dir = rootDir;
		return dir != null && dir.length() >= 3 && !rootDir.equals("DEMO");
	}

	/**
	 * Writes every existing code-3 file into a new zip at archivePath, overwriting any earlier
	 * one. Failures are logged and shown but not rethrown, so runBackup goes on and sends only an
	 * archive that exists.
	 */
	public final void zipLogData(MultiRoleHandler handler) {
		this.startTime = System.currentTimeMillis();
		logger.logMessage(Level.INFO, "Rozpocz\u0119cie archiwizacji danych logu");
		try {
			FileOutputStream fileStream = new FileOutputStream(archivePath);
			ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(fileStream));
			byte[] buffer = new byte[2048];
			for (LabelledCode entry : backupFiles) {
				if (entry.code == 3) {
					File file = new File(baseDir + "/" + entry.name);
					if (file.exists()) {
						handler.onMessage(activity.getString(R.string.backup_packing_file) + "\n[" + file.getName() + "]");
						FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
						BufferedInputStream bufferedStream = new BufferedInputStream(inputStream, 2048);
						// Entries carry only the base file name, so two code-3 files with the same
						// name make putNextEntry throw ZipException, which the catch below
						// reports.
						zipStream.putNextEntry(new ZipEntry(file.getName()));
						int read;
						while ((read = bufferedStream.read(buffer, 0, 2048)) != -1) {
							zipStream.write(buffer, 0, read);
						}
						bufferedStream.close();
					}
				}
			}
			// Closing writes the zip's central directory; without it the archive cannot be read.
			zipStream.close();
			this.endTime = System.currentTimeMillis();
			logger.logMessage(Level.INFO,
					"Czas wykonania archiwizacji danych logu: " + (this.endTime - this.startTime) / 1000.0 + " sekund");
		} catch (Exception e) {
			logger.logMessage(Level.SEVERE, e.getMessage());
			dialogs.showExceptionError(activity, R.string.backup_error_archiving_logs, e);
		}
	}

	/**
	 * Stores the Activity for the static helpers, shows a non-cancelable spinner, and runs the
	 * import on a new thread so the UI thread is not blocked.
	 */
	public final void startRestore(File file, Activity activity, Assertions assertions, ActivityCallback callback) {
		BackupManager.activity = activity;
		android.app.ProgressDialog dialog = new ImportProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setProgressStyle(0);
		dialog.show();
		MultiRoleHandler handler = new MultiRoleHandler(25, dialog, activity);
		new Thread(new ArchiveImportWorker(this, file, activity, handler, callback)).start();
	}

	/**
	 * Sends the listed files to the server, keeping the previous remote copies as .tmp until all
	 * uploads finish and removing them only afterwards. When includeDatabase is false, code-1
	 * files are also removed from the server. Nothing is thrown to the caller.
	 */
	public final void runBackup(MultiRoleHandler handler, boolean includeDatabase) {
		if (!DeviceUtils.hasInternetConnection()) {
			dialogs.showWarning(activity, R.string.backup_archive_not_available);
			return;
		}
		this.startTime = System.currentTimeMillis();
		logger.logMessage(Level.INFO, "Rozpocz\u0119cie archiwizacji danych");
		try {
			session = openSession(handler);
			handler.onMessage(activity.getString(R.string.getting_remote_files));
			LabelledCode[] files;
			if (includeDatabase) {
				files = backupFiles;
			} else {
				files = excludeDatabaseFiles(backupFiles);
			}
			// Besides the path shown in the final message, this leaves the session in the target
			// directory that the next listing reads.
			String remotePath = isRegistered() ? buildRemotePath(session) : buildShortRemotePath(session);
			String[] remoteNames = session.listFileNames();
			// a .tmp copy left by an interrupted run takes the place of the remote file
			for (LabelledCode entry : files) {
				// If both "x.db" and "x.tmp" exist remotely, "x.db" is removed and "x.tmp" is
				// renamed back to it. This step includes code 6 and skips only code 3.
				if (entry.code != 3) {
					File file = new File(baseDir + "/" + entry.name);
					if (containsName(remoteNames, toTempName(file.getName()))) {
						if (containsName(remoteNames, file.getName())) {
							session.removeRemote(file.getName());
						}
						session.renameRemote(toTempName(file.getName()), file.getName());
						logger.logMessage(Level.INFO, "Przywr\u00f3cenie danych z pliku tmp: " + file.getName());
					}
				}
			}
			// the previous remote copies are kept as .tmp until the new files are sent
			for (LabelledCode entry : files) {
				int code = entry.code;
				if (code != 3 && code != 6) {
					File file = new File(baseDir + "/" + entry.name);
					// A rename failure, e.g. when the file was never uploaded before, is ignored
					// so the upload still proceeds.
					try {
						session.renameRemote(file.getName(), toTempName(file.getName()));
						logger.logMessage(Level.INFO, "Utworzenie pliku tmp: " + toTempName(file.getName()));
					} catch (Exception ignored) {
					}
				}
			}
			for (LabelledCode entry : files) {
				int code = entry.code;
				String name = entry.name;
				if (code != 3 && code != 6) {
					File file = new File(baseDir + "/" + name);
					// Local files that do not exist are skipped without a message.
					if (file.exists()) {
						handler.onMessage(activity.getString(R.string.backup_packing_file) + "\n[" + name + "]");
						logger.logMessage(Level.INFO, "Archwizacja pliku: " + name);
						session.sendFile(file);
					}
				}
			}
			// The system log is dumped before zipping so the archive can include the fresh
			// logcat.log. The local archive is deleted whether or not it was sent.
			archiveSystemLog();
			zipLogData(handler);
			File archive = new File(archivePath);
			if (archive.exists()) {
				handler.onMessage(activity.getString(R.string.backup_packing_file) + "\n[" + archive.getName() + "]");
				logger.logMessage(Level.INFO, "Archwizacja pliku: " + archive.getName());
				session.sendFile(archive);
			}
			archive.delete();
			handler.onMessage(activity.getString(R.string.backup_cleaning_server_copies));
			// Listed again so the cleanup sees the .tmp names produced by the renames above.
			remoteNames = session.listFileNames();
			for (LabelledCode entry : files) {
				int code = entry.code;
				if (code != 3 && code != 6) {
					File file = new File(baseDir + "/" + entry.name);
					if (containsName(remoteNames, toTempName(file.getName()))) {
						session.removeRemote(toTempName(file.getName()));
						logger.logMessage(Level.INFO, "Usuni\u0119cie pliku tmp: " + toTempName(file.getName()));
					}
				}
			}
			if (!includeDatabase) {
				// Iterates backupFiles rather than files, because files already lacks the code-1
				// entries whose server copies must go.
				for (LabelledCode entry : backupFiles) {
					if (entry.code == 1) {
						File file = new File(baseDir + "/" + entry.name);
						if (containsName(remoteNames, file.getName())) {
							session.removeRemote(file.getName());
							logger.logMessage(Level.INFO, "RODO: usuni\u0119cie pliku bazy z serwera: " + file.getName());
						}
						if (containsName(remoteNames, toTempName(file.getName()))) {
							session.removeRemote(toTempName(file.getName()));
							logger.logMessage(Level.INFO,
									"RODO: usuni\u0119cie pliku tmp bazy z serwera: " + toTempName(file.getName()));
						}
					}
				}
			}
			this.endTime = System.currentTimeMillis();
			logger.logMessage(Level.INFO,
					"Czas wykonania archiwizacji danych: " + (this.endTime - this.startTime) / 1000.0 + " sekund");
			String message = activity.getString(R.string.backup_saved_on_server, remotePath);
			dialogs.showInfoText(activity, activity.getString(R.string.dialog_title_information), message);
		} catch (BackupException e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showWarning(activity, R.string.backup_error_server_connection);
		} catch (Exception e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showExceptionError(activity, R.string.backup_error_archive, e);
		} catch (Throwable e) {
			logger.logError(Level.SEVERE, e.getMessage(), e);
			dialogs.showExceptionError(activity, R.string.backup_error_archive_unexpected, e);
		} finally {
			try {
				if (session != null && session.isConnected()) {
					session.disconnect();
					session = null;
				}
			} catch (Throwable e) {
				dialogs.showExceptionError(activity, R.string.backup_error_closing_connection, e);
			}
		}
	}

	/**
	 * Same setup as startRestore, but the worker thread receives includeDatabase and presumably
	 * performs the backup.
	 */
	public final void createArchive(Activity activity, boolean includeDatabase) {
		BackupManager.activity = activity;
		android.app.ProgressDialog dialog = new ImportProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setProgressStyle(0);
		dialog.show();
		MultiRoleHandler handler = new MultiRoleHandler(25, dialog, activity);
		new Thread(new PermissionDialogTask(this, activity, handler, includeDatabase)).start();
	}

	/**
	 * Selects the connection from the ordinal of the license mode, so reordering that enum changes
	 * routing. Ordinals 2 to 6 are rejected, 10 to 12 open an SFTP session to the cloud settings
	 * with "arch", and all others use the primary and alternate server settings.
	 */
	public final MultiRoleHandler openSession(MultiRoleHandler handler) throws Exception {
		switch (InventApp.app.getLicenseInfo().mode.ordinal()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				throw new Exception("B\u0142\u0105d programisty: kasy Novitusa powinny korzysta\u0107 z klasy TAppBackupNoviCloud");
			case 10:
			case 11:
			case 12:
				return MultiRoleHandler.connectSftp(cloudHost, cloudUrl, cloudUrlAlt, "arch", cloudLogin, cloudSecret, handler);
			default:
				return MultiRoleHandler.openSecureConnection(serverUrl, serverLogin, serverSecret, serverToken, altServerUrl, altServerLogin, handler);
		}
	}
}
