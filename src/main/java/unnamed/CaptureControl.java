/*
 * Contract for a capture control: config, options, a rect, mode, screen flash, and toggle and
 * submit returning PendingResult. DEFAULT holds a shared DefaultControl.
 */
package unnamed;

import android.graphics.Rect;

public interface CaptureControl {
    DefaultControl DEFAULT = new DefaultControl(4);

    void applyConfig(Camera2ConfigBuilder camera2ConfigBuilder);

    void addOptions(OptionSource optionSource);

    Rect getRect();

    void setMode(int mode);

    void setScreenFlash(ScreenFlashUi screenFlashUi);

    PendingResult toggle(boolean enabled);

    OptionSource getOptions();

    void clearOptions();

    PendingResult submit(ControlRequest request);
}
