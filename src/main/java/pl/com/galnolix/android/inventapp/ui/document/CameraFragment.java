/*
 * Shows the camera preview and runs barcode scanning inside a DocumentEditActivity by driving the
 * shared BarcodeScannerController.instance. onAttach takes the host activity and its
 * DocumentViewModel and initialises the controller, onCreateView adds a PreviewView, and
 * onViewCreated reads the sound and vibration preferences and subscribes to the view model's
 * events. Each onResume binds the preview and then either starts scanning or pauses it through
 * restartScanner, depending on which dialog or page the activity is showing; onPause turns the
 * torch off and moves the controller to state 1. Every change to the controller's paused flag,
 * state or analyzing flag is followed by updateCamera.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import androidx.camera.core.Camera;
import android.content.Context;
import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;

import unnamed.BarcodeScannerController;
import unnamed.CameraFragmentCallback;
import unnamed.CameraTaskRunnable;
import unnamed.Checks;
import unnamed.ClickListener;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.DocumentViewModel;
import unnamed.InventApp;
import unnamed.UdrPacketHandler;
import unnamed.PreviewLayoutListener;
import androidx.lifecycle.ViewModelProvider;

/**
 * Kontrolka kamery
 */

public class CameraFragment extends Fragment {

    /**
     * Obtained from the activity-scoped ViewModelProvider, so every fragment of the same activity
     * gets the same instance; it stays null when the host is not a DocumentEditActivity, and
     * onViewCreated dereferences it without a check.
     */
    public DocumentViewModel viewModel;
    /**
     * Disposed only in onDestroy; under RxJava's rules, anything added to a disposed
     * CompositeDisposable is disposed at once.
     */
    public final CompositeDisposable scanner;
	/**
	 * The waveform calls in vibrate read this as alternating off/on durations in milliseconds: no
	 * delay, 100 ms on, 100 ms off, 50 ms on.
	 */
	public final static long[] VIBRATION_PATTERN = { 0, 100, 100, 50 };

    public DocumentEditActivity activity;
    public PreviewView previewView;
    public AppCompatImageButton flashButton;

    /**
     * Survives pause and resume, because setTorch does not write this field; onResume re-applies
     * it, and onDestroyView clears it.
     */
    public boolean torchEnabled;
    public boolean vibrateAfterScan = true;
    public boolean soundAfterScan = true;
    public boolean scanEnabled = true;
    /**
     * Stays null while SoundAfterScan is off, and playScanSound then plays nothing.
     */
    public Uri ringtoneUri = null;
    /**
     * Filled only from the fragment arguments in onCreate.
     */
    public boolean convertWeightedCode = false;
    public final Rect overlayRect = new Rect();

    public CameraFragment() {
        scanner = new CompositeDisposable();
    }

    // Gdy fragment jest dodawany do aktywności
    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment needs both the concrete activity and its view model, so any other host is
        // reported through Checks.fail and nothing is initialised.
        if (context instanceof DocumentEditActivity) {
            activity = (DocumentEditActivity)context;
            if (getActivity() != null) {
                ViewModelProvider viewModelProvider =
                        new ViewModelProvider(requireActivity());
                viewModel = viewModelProvider.get(DocumentViewModel.class);
            }
            // The application context is passed, not the activity itself.
            BarcodeScannerController.init(context.getApplicationContext());
        }
        else
            Checks.fail(context.getClass().getSimpleName() + " must " +
                "extend DocumentEditActivity");

    }

    // Odbiera argumenty
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or with the key missing, the flag stays false, which is
        // Bundle.getBoolean's default.
        if (getArguments() != null)
            convertWeightedCode = getArguments().getBoolean
                    ("convertWeightedCodeToShortBarcode");
    }

    // Tworzy drzewko widoków
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.camera_fragment,
                container, false);

        // Umieszcza widok podglądu kamery
        ViewGroup previewParent = contentView.findViewById(R.id.previewHost);
        // The preview view is built in code and stretched over the whole previewHost container;
        // onResume binds it, and onDetach drops the reference.
        previewView = new PreviewView(requireContext(), null);
        previewParent.addView(previewView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    // Uchwyt jest usuwany
    @Override
    public void onDestroy() {
        // Disposal happens when the fragment is destroyed, not when its view is, so subscriptions
        // live through view re-creation.
        scanner.dispose();
        super.onDestroy();
    }

    // Widok jest niszczony
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view created later starts with the torch off, because onResume applies this value.
        torchEnabled = false;
    }

    // Gdy fragment jest odłączony od aktywności
    @Override
    public void onDetach() {
        super.onDetach();
        // onResume checks activity for null and skips all controller work until the fragment is
        // attached again.
        activity = null;
        previewView = null;
    }

    // Kontrolka stała się nie widoczna
    @Override
    public void onPause() {
        super.onPause();

        BarcodeScannerController controller =
                BarcodeScannerController.instance;
        if (controller != null) {
            try {
                // Errors are swallowed so that the state change below still happens; torchEnabled
                // keeps its value for the next onResume.
                setTorch(false);
            }
            catch (Throwable ex) {
            }

            // Clearing analyzing before updateCamera means the new state 1 starts with no analysis
            // marked as running.
            controller.state = 1;
            // analyzing is cleared on every state change here, in startScan and in
            // restartScanner.
            controller.analyzing.set(false);
            controller.updateCamera();
        }
        else
        if (controller != null) {
            try {
                controller.unbindPreview(previewView);
            }
            catch (Throwable ex) {
                InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }

    // Kontrolka stała się widoczna
    @Override
    public void onResume() {
        super.onResume();
        try {
            BarcodeScannerController controller =
                    BarcodeScannerController.instance;
            if ((controller != null) && (activity != null)) {

                // A fresh callback of kind 0 is bound on every resume, and the torch is restored
                // only after the preview is bound.
                controller.bindPreview(previewView,
                        new CameraFragmentCallback(this, 0));
                setTorch(torchEnabled);

                // While the product list dialog is open, scanning is paused rather than started.
                if (getChildFragmentManager().findFragmentByTag
                        ("ProductListSimpleDialog") != null) {

                    restartScanner();
                    return;
                }

                // In work mode 3, a NewProductFragment on page 1 or a busy activity pauses
                // scanning; other modes also check page 2.
                switch (activity.workMode) {
                    case 3: {
                        if ((activity.pagerAdapter.getFragment(1)
                                instanceof NewProductFragment) ||
                                activity.isBusy) {

                            restartScanner();
                            return;
                        }
                        break;
                    }

                    default: {
                        if (activity.pagerAdapter != null) {
                            if (activity.pagerAdapter.getFragment(1)
                                    instanceof NewProductFragment) {

                                restartScanner();
                                return;
                            }
                            // The size test guards index 2: for example, with 2 fragments the
                            // check stops before getFragment(2) is called.
                            if ((activity.pagerAdapter.fragments.size() >=
                                    3) &&
                                    (activity.pagerAdapter.getFragment
                                    (2) instanceof NewProductFragment)) {

                                restartScanner();
                                return;
                            }
                            if (activity.isBusy) {

                                restartScanner();
                                return;
                            }
                        }
                    }
                }

                // restartScanner leaves paused set to true, so after it resuming alone never
                // restarts scanning; only startScan clears the flag.
                if (!controller.paused) {
                    startScan();
                }
            }
        }
        catch (Throwable ex) {
            InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    // Po utworzeniu widoku
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ScannerOverlayView scannerOverlay =
                view.findViewById(R.id.scannerOverlayView);
        view.addOnLayoutChangeListener(
                new PreviewLayoutListener(this, scannerOverlay, view));

        // Ustawia właściwości przycisków
        flashButton = view.findViewById(R.id.flash);
        flashButton.setOnClickListener(new ClickListener(1, this));

        // Ustawia dźwięk i wibrację
        UdrPacketHandler prefs = InventApp.getPrefEditor("CameraBarcodeReader");
        soundAfterScan = prefs.getBooleanPref("SoundAfterScan",
                true);
        if (soundAfterScan) {
            Uri default_uri =
                    RingtoneManager.getActualDefaultRingtoneUri(
                    InventApp.app.getApplicationContext(),
                    RingtoneManager.TYPE_NOTIFICATION);

            String uri = InventApp.getPrefs().getString(
                            "CameraBarcodeReader/SoundRingtone", "");

            // An empty stored string falls back to the system's default notification sound; for
            // example, "" yields default_uri, and any other text is parsed as the URI.
            ringtoneUri = uri.isEmpty() ? default_uri :
                    Uri.parse(uri);
        }
        vibrateAfterScan = prefs.getBooleanPref("VibrateAfterScan",
                true);

        // The runnable of kind 1 runs on its own thread, apart from the main thread.
        new Thread(new CameraTaskRunnable(this, 1)).start();

        // The three observers are bound to the view lifecycle, so LiveData removes them when the
        // view is destroyed, and a new view registers new ones.
        viewModel.cameraEvents.observe(getViewLifecycleOwner(),
                new CameraFragmentCallback(this, 1));
        viewModel.stopEvent.observe(getViewLifecycleOwner(),
                new CameraFragmentCallback(this, 2));
        // Stan podglądu z kamery
        previewView.getPreviewStreamState().observe(getViewLifecycleOwner(),
                new CameraFragmentCallback(this, 3));
    }

    // Generuje dźwięk po odczycie
    public void playScanSound() {
        if (soundAfterScan && (ringtoneUri != null)) {
            try {
                Ringtone r = RingtoneManager.getRingtone(
                        InventApp.app.getApplicationContext(),
                        ringtoneUri);
                r.play();
            }
            catch (Exception ex) {

                InventApp.logger.log(Level.WARNING,
                        InventApp.app.getApplicationContext().
                                getString(R.string.error_sound_after_scan),
                        ex);
            }
        }
    }

    // Uruchamia wibrację
    public void vibrate(long... pattern)
	{
		if (vibrateAfterScan) {

            Vibrator v = (Vibrator) ((TAppInvent)InventApp.app).
                    getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                // Two or more values play as a non-repeating waveform (repeat index -1); a single
                // value is a one-shot of that many milliseconds. At least one value is required,
                // since pattern[0] is read otherwise.
                if (pattern.length > 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        v.vibrate(VibrationEffect.createWaveform(pattern, -1));
                    else
                        //noinspection deprecation
                        v.vibrate(pattern, -1);
                }
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        v.vibrate(VibrationEffect.createOneShot(pattern[0],
                                VibrationEffect.DEFAULT_AMPLITUDE));
                    else
                        //noinspection deprecation
                        v.vibrate(pattern[0]);
                }
            }
        }
	}

    // Uruchamia skanowanie
    public void startScan() {
        // Scanning starts only while the view model is absent or not marked stopped.
        if ((viewModel == null) || !viewModel.stopped) {
            try {
                BarcodeScannerController controller =
                        BarcodeScannerController.instance;
                if (controller != null) {
                    CameraFragmentCallback callback =
                            new CameraFragmentCallback(this, 0);
                    // All fields are set before updateCamera, so the controller sees paused false,
                    // the new analyzer, state 3 and analyzing false together; exceptions are
                    // ignored.
                    controller.paused = false;
                    controller.analyzer = callback;
                    controller.state = 3;
                    controller.analyzing.set(false);
                    controller.updateCamera();
                }
            } catch (Exception ignored) {

            }
        }
    }

    // Ustawia oświetlenie kontrolki (jeżeli aktywna)
    public static void setTorch(boolean enabled) {
        try {
            BarcodeScannerController controller =
                    BarcodeScannerController.instance;
            if (controller != null) {
                // Before a camera is bound this field is null, and the call does nothing.
                Camera camera = controller.camera;
                if (camera != null)
                    camera.getCameraControl().enableTorch(enabled);
            }
        }
        catch (Throwable ex) {
            InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    // Wstrzymuje skanowanie i przestawia skaner w stan 2
    public static void restartScanner() {
        try {
            BarcodeScannerController controller =
                    BarcodeScannerController.instance;
            if (controller != null) {
                // Setting paused here stops onResume from starting a scan until startScan runs
                // again.
                controller.paused = true;
                controller.state = 2;
                controller.analyzing.set(false);
                controller.updateCamera();
            }
        }
        catch (Throwable ex) {
            InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

}
