/*
 * Works on one remote serialization file while a lock taken through FtpSyncClient is held, and
 * close releases that lock. loadSerializationFile fetches and validates the file, then records
 * whether it existed and its SHA-256. replaceSerializationFile uses that record to check that
 * nobody else changed the remote copy. It then uploads the new file beside the old one, swaps it
 * in, refreshes the backup and updates the record. A load should come before a replace: a fresh
 * session records no remote file, so a replace fails whenever one exists. Calls after close stop
 * at Checks.fail.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;

public final class SerializationFileSession
		implements AutoCloseable {

	public final FtpSyncClient store;
	public final String path;
	/**
	 * Hash of the content last loaded or written; null before any load and after a load that found
	 * neither file nor backup.
	 */
	public byte[] digest;
	/**
	 * Whether a remote file existed at the last load or replace; replace compares this with what
	 * it finds.
	 */
	public boolean serialized;
	public boolean closed;

	public SerializationFileSession(FtpSyncClient store, String path) {
		this.store = store;
		this.path = path;
	}
	
	/**
	 * Reads in 8 KB chunks, so memory use does not grow with file size.
	 */
	public static byte[] sha256(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		
		try (InputStream input = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			
			int read;
			
			while ((read = input.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		}
		
		return digest.digest();
	}
	
	@Override
	public final void close() {
		// Repeated closes release the lock only once.
		if (closed) {
			return;
		}
		
		closed = true;
		store.releaseLock(path);
	}
	
	public final void replaceSerializationFile(File changedFile) throws IOException, NoSuchAlgorithmException {
		if (closed) {
			Checks.fail("Sesja pliku serializacji zosta\u0142a ju\u017c zamkni\u0119ta.");
			return;
		}
		
		String remoteFile = store.remoteFile;
		File localDirectory = store.workDir;
		
		// A failed changeDirectory to the lock owner path counts as a lost lock, and nothing is
		// uploaded.
		if (!store.changeDirectory(store.lockOwnerPath(path))) {
			Assertions.fail("Utracono blokad\u0119 pliku serializacji.");
			return;
		}
		
		File currentFile = File.createTempFile("serialization_current_", ".xml", localDirectory);
		
		try {
			boolean remoteExists = store.downloadFileValidated(currentFile, remoteFile);
			
			// E.g. a session that loaded nothing (serialized false) but now finds a remote file
			// throws here.
			if (remoteExists != serialized) {
				throw new IOException("Plik serializacji zosta\u0142 zmieniony przez inne urz\u0105dzenie.");
			}
			
			// An existing remote file must hash to the recorded digest; a null digest counts as a
			// mismatch.
			if (remoteExists && (digest == null || !MessageDigest.isEqual(digest, sha256(currentFile)))) {
				throw new IOException("Plik serializacji zosta\u0142 zmieniony przez inne urz\u0105dzenie.");
			}
		} finally {
			// The downloaded copy is deleted whether the check passes or throws.
			store.deleteLocalFile(currentFile);
		}
		
		if (!store.changeDirectory(store.lockOwnerPath(path))) {
			Assertions.fail("Utracono blokad\u0119 pliku serializacji.");
			return;
		}
		
		boolean remoteExists = serialized;
		String backupFile = store.bakRemoteName;
		
		// Validation runs before the first remote write.
		Failures.validateDeviceSerialization(changedFile);
		
		String tempFile = store.tmpRemoteName;
		// Leftover temporaries are deleted first, and each upload goes through verifyUpload before
		// the next step.
		store.deleteRemoteFile(tempFile);
		store.uploadFile(changedFile, tempFile);
		store.verifyUpload(changedFile, tempFile);
		
		String tempBackupFile = store.bakTmpRemoteName;
		store.deleteRemoteFile(tempBackupFile);
		store.uploadFile(changedFile, tempBackupFile);
		store.verifyUpload(changedFile, tempBackupFile);
		
		// serialized is true here only when the check just found a remote file, so only then is
		// the old target deleted before the rename.
		if (remoteExists) {
			store.deleteRemoteFile(remoteFile);
		}
		
		try {
			store.renameRemote(tempFile, remoteFile);
		} catch (Exception uploadFailure) {
			File restoreFile = null;
			boolean restoring = true;
			
			// Restore runs only when the target is missing and a backup exists. Restore errors are
			// only logged, and the rename failure is rethrown either way.
			try {
				// Restore only when the target is gone but a backup still exists
				if (store.remoteFileSize(remoteFile) != null
						|| store.remoteFileSize(backupFile) == null) {
					restoring = false;
				} else {
					restoreFile = File.createTempFile("serialization_backup_restore_", ".xml", localDirectory);
					store.restoreFromBackup(restoreFile);
				}
			} catch (Exception restoreFailure) {
				store.logger.log(Level.SEVERE, "Nie uda\u0142o si\u0119 przywr\u00f3ci\u0107 pliku serializacji po b\u0142\u0119dzie zapisu.", restoreFailure);
			} finally {
				if (restoring) {
					store.deleteLocalFile(restoreFile);
				}
			}
			
			throw uploadFailure;
		}
		
		// The backup is replaced only after the new main file is in place.
		store.deleteRemoteFile(backupFile);
		store.renameRemote(tempBackupFile, backupFile);
		
		serialized = true;
		// The digest comes from the local file that was just uploaded.
		digest = sha256(changedFile);
	}
	
	/**
	 * Returns true when valid content reached destinationFile, from the remote file or its backup.
	 * Returns false only when neither exists, and throws when the file is invalid and no backup
	 * can be restored.
	 */
	public final boolean loadSerializationFile(File destinationFile) throws IOException, NoSuchAlgorithmException {
		if (closed) {
			Checks.fail("Sesja pliku serializacji zosta\u0142a ju\u017c zamkni\u0119ta.");
			return false;
		}
		
		String remoteFile = store.remoteFile;
		
		boolean exists = store.downloadFileValidated(destinationFile, remoteFile);
		
		if (!exists) {
			// A missing remote file falls back to the backup; the session records no file only if
			// that also fails.
			if (store.restoreFromBackup(destinationFile)) {
				serialized = true;
				digest = sha256(destinationFile);
				return true;
			}
			
			serialized = false;
			digest = null;
			return false;
		}
		
		Exception lastProblem = null;
		
		// Up to five validations, with a 500 ms pause and a fresh download between them. If all
		// five fail there are four pauses, about 2 s, before the backup is tried. A re-download
		// that finds no file ends the loop early.
		for (int attempt = 1; attempt <= 5; attempt++) {
			try {
				Failures.validateDeviceSerialization(destinationFile);
				serialized = true;
				digest = sha256(destinationFile);
				return true;
			} catch (Exception problem) {
				lastProblem = problem;
				
				if (attempt < 5) {
					FtpSyncClient.sleep(500L);
					
					if (!store.downloadFileValidated(destinationFile, remoteFile)) {
						break;
					}
				}
			}
		}
		
		store.logger.log(Level.WARNING, "Plik serializacji jest niepoprawny. Pr\u00f3ba odtworzenia kopii zapasowej.", lastProblem);
		
		if (store.restoreFromBackup(destinationFile)) {
			serialized = true;
			digest = sha256(destinationFile);
			return true;
		}
		
		throw new IOException("Plik serializacji jest uszkodzony, a poprawna kopia zapasowa nie istnieje.", lastProblem);
	}
}
