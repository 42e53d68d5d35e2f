/*
 * Window insets wrapper that exposes the platform display cutout and can consume it, which yields
 * a new Insets3 built from the platform's consumed insets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends WindowInsetsStable {
  public DisplayCutoutInsets(final Insets3 visibleInsets, final WindowInsets source) {
    super(visibleInsets, source);
  }

  @Override
  public CutoutInfo getDisplayCutout() {
   DisplayCutout displayCutout = platformInsets.getDisplayCutout();

    // A window with no cutout yields null rather than an empty CutoutInfo.
    if (displayCutout == null) {
      return null;
    }

    return new CutoutInfo(displayCutout);
  }

  @Override
  public Insets3 consumeDisplayCutout() {
    return Insets3.fromPlatform(null, platformInsets.consumeDisplayCutout());
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof DisplayCutoutInsets)) {
      return false;
    }

    DisplayCutoutInsets that = (DisplayCutoutInsets) obj;

    return Objects.equals(platformInsets, that.platformInsets) &&
            Objects.equals(consumedInsets, that.consumedInsets) &&
            WindowInsetsBase.areEqual(extra, that.extra);
  }

  @Override
  public int hashCode() {
    // Hashes only platformInsets, which stays consistent with equals because equal objects always
    // have equal platformInsets.
    return platformInsets.hashCode();
  }
}
