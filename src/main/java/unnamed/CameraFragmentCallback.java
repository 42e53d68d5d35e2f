/*
 * Handles camera-screen callbacks, and the kind value picks the job. Kind 1 reacts to CameraEvent
 * lifecycle changes, kind 2 to a Boolean that selects vibration feedback, and any other kind to
 * PreviewView stream state. As a scan listener, a decoded ML Kit barcode becomes a
 * MultiRoleHandler that carries the ZXing format. The scan goes first to the document activity. If
 * the activity declines it, the scan is optionally interpreted and sent to the fragment's view
 * model as a numbered DocumentRequest.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import androidx.camera.view.PreviewView;
import com.google.mlkit.vision.barcode.common.Barcode;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.document.CameraFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.R;

public final class CameraFragmentCallback implements BarcodeScanListener, androidx.lifecycle.Observer {

	/**
	 * Fixed at construction; only onChanged reads it, and it picks one of three branches.
	 */
	public final int kind;
	public final CameraFragment fragment;

	public CameraFragmentCallback(CameraFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void onChanged(Object o) {
		switch(kind) {
			case 1: {
				Object obj = o;
				var cameraFragment = this.fragment;
				var stateEvent = (CameraEvent) obj;
				if (stateEvent == CameraEvent.CAMERA_RESUME) {
					cameraFragment.startScan();
				} else if (stateEvent == CameraEvent.CAMERA_PAUSE) {
					CameraFragment.restartScanner();
				}
				return;
			}
			case 2:
				// True gives a single 150 ms vibration and false gives the fragment's pattern; the
				// scan sound plays in both cases.
				if ((Boolean) o) {
					fragment.vibrate(150L);
				} else {
					fragment.vibrate(CameraFragment.VIBRATION_PATTERN);
				}

				fragment.playScanSound();
				return;
			default: {
				Object obj = o;
				var cameraFragment = this.fragment;
				// Only the IDLE stream state does anything: it posts CameraTaskRunnable kind 2 to
				// the main handler 400 ms later.
				if (((PreviewView.StreamState) obj) == PreviewView.StreamState.IDLE) {
					CameraTaskRunnable task = new CameraTaskRunnable(cameraFragment, 2);
					MainThread.handler.postDelayed(task, 400L);
					return;
				}
				return;
			}
		}
	}

	@Override
	public void onBarcodeScanned(Barcode scanResult) {
		int formatNum;
		// A null or empty raw value is ignored completely and the scanner is not restarted.
		if (scanResult.getRawValue() != null && !scanResult.getRawValue().isEmpty()) {
			CameraFragment.restartScanner();
			int barcodeFormat = scanResult.getFormat();
			// ML Kit formats are single-bit codes up to 4096. Zero or larger values become -1, and
			// -1 matches no case below, so it ends at QR_CODE. For example, 32 maps to EAN_13,
			// while 256 and -1 both give QR_CODE.
			if (barcodeFormat > 4096 || barcodeFormat == 0) {
				formatNum = -1;
			} else {
				formatNum = barcodeFormat;
			}

			MultiRoleHandler code = new MultiRoleHandler(scanResult.getRawValue(), formatNum != 1 ? (formatNum != 2 ? (formatNum != 4 ? (formatNum != 8 ? (formatNum != 16 ? (formatNum != 32 ? (formatNum != 64 ? (formatNum != 128 ? (formatNum != 512 ? (formatNum != 1024 ? (formatNum != 2048 ? (formatNum != 4096 ? BarcodeFormat.QR_CODE : BarcodeFormat.AZTEC) : BarcodeFormat.PDF_417) : BarcodeFormat.UPC_E) : BarcodeFormat.UPC_A) : BarcodeFormat.ITF) : BarcodeFormat.EAN_8) : BarcodeFormat.EAN_13) : BarcodeFormat.DATA_MATRIX) : BarcodeFormat.CODABAR) : BarcodeFormat.CODE_93) : BarcodeFormat.CODE_39) : BarcodeFormat.CODE_128);
			DocumentViewModel viewModel = fragment.viewModel;
			// Scans are dropped while a delayed auto-save is pending.
			if (viewModel == null || !viewModel.autoSaveActive) {
				String codeText = (String) code.target;
				DocumentEditActivity documentActivity = this.fragment.activity;

				// The activity gets the scan first. When dispatchScan returns true, only the sound
				// plays and CameraTaskRunnable kind 0 is posted after 1000 ms.
				if (documentActivity == null || !documentActivity.dispatchScan(codeText, true)) {
					String interpretedCode;
					// With scanEnabled false the text is used unchanged, so the log line below is
					// skipped.
					if (fragment.scanEnabled) {
						interpretedCode = ThreadUtil.interpretCode(codeText);
					} else {
						char[] chars = ThreadUtil.chars;
						interpretedCode = codeText;
					}
					if (!interpretedCode.equals(codeText)) {
						InventApp.logger.logMessage(Level.INFO, String.format(this.fragment.getString(R.string.log_barcode_interpreted_as), codeText, interpretedCode));
					}

					DocumentViewModel documentViewModel = this.fragment.viewModel;
					boolean convertWeightedCode = this.fragment.convertWeightedCode;
					// Each request takes the next value of the view model's shared counter, so
					// requests carry increasing sequence numbers.
					long sequenceNumber = documentViewModel.counter.incrementAndGet();
					String rawValue = (String) code.target;
					if (rawValue == null) {
						rawValue = codeText;
					}

					// An empty interpretation falls back to the raw value, so the request never
					// carries an empty code.
					if (interpretedCode.isEmpty()) {
						interpretedCode = rawValue;
					}

					DocumentRequest request = new DocumentRequest(sequenceNumber, EditSource.CAMERA_FRAGMENT, codeText, interpretedCode, rawValue, interpretedCode, code, convertWeightedCode, null);
					// When tryHandle returns false, the request is queued on the view model's
					// executor inside UiTaskRunnable kind 0.
					if (!documentViewModel.tryHandle(request)) {
						documentViewModel.executor.execute(new UiTaskRunnable(0, documentViewModel, request));
					}
				} else {
					this.fragment.playScanSound();
					CameraTaskRunnable task = new CameraTaskRunnable(this.fragment, 0);
					MainThread.handler.postDelayed(task, 1000L);
				}
			}
		}
	}
}
