package unnamed;

import android.hardware.camera2.CaptureResult;

public interface CameraCaptureState {
    long getTimestamp();

    FocusState getFocusState();

    CaptureResult getCaptureResult();

    WhiteBalanceState getWhiteBalanceState();

    DataArray getDataArray();

    ExposureState getExposureState();
}
