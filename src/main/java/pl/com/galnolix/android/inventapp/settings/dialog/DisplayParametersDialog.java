/*
 * Shows the screen's metrics in a cancelable dialog: the pixel size, the long side in dip, the
 * density in dpi and the navigation bar height. The sizes come from the default display's metrics,
 * with the long side as w and the short side as h whatever the orientation. The navigation bar
 * height is read from the platform's navigation_bar_height dimension. When that height is missing
 * or zero, the dialog shows "?" for it and for the full height.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.Decimal;

public class DisplayParametersDialog extends InventDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_app_settings_display, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setView(layout);
		builder.setCancelable(true);

		TextView screenSizeInPixels = layout.findViewById(R.id.display_parameters_dialog_pixels_value);
		TextView screenSizeInDip = layout.findViewById(R.id.display_parameters_dialog_dip_value);
		TextView densityDpiValue = layout.findViewById(R.id.display_parameters_dialog_dpi_value);
		TextView navigationBarHeightValue = layout.findViewById(R.id.display_parameters_dialog_navigation_bar_height_value);
		TextView screenSizeWithoutNavigationBar = layout.findViewById(R.id.display_parameters_dialog_navigation_bar_height_value_2);

		int w;
		int h;
		int navigationBarHeight = 0;

		DisplayMetrics metrics = new DisplayMetrics();
		requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Taking the long side as w and the short side as h gives the same values in both
		// orientations. For example, a portrait reading of 1080 wide by 2160 high gives w 2160 and
		// h 1080.
		h = Math.min(metrics.heightPixels, metrics.widthPixels);
		w = Math.max(metrics.heightPixels, metrics.widthPixels);

		// A resource id of 0 means the dimension is not defined on this device.
		int resourceId = requireContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");

		if (resourceId > 0) {
			navigationBarHeight = requireContext().getResources().getDimensionPixelSize(resourceId);
		}

		// The full size adds the bar height to the short side. For example, w 1920, h 1008 and a
		// bar of 72 show 1920x1080.
		if (navigationBarHeight > 0) {
			screenSizeInPixels.setText(String.format(Locale.getDefault(), "%dx%d", w, h + navigationBarHeight));
		} else {
			screenSizeInPixels.setText(String.format(Locale.getDefault(), "%d x (?)", w));
		}
		// Long side converted to dip at scale 2. For example, 1920 * 160 / 480 shows 640.00.
		screenSizeInDip.setText(new Decimal(w * DisplayMetrics.DENSITY_DEFAULT).divide(new Decimal(metrics.densityDpi), 2, 5).formatWithScale(2));
		densityDpiValue.setText(String.valueOf(metrics.densityDpi));
		if (navigationBarHeight == 0) {
			navigationBarHeightValue.setText("?");
		} else {
			navigationBarHeightValue.setText(String.valueOf(navigationBarHeight));
		}

		// The last row shows the metrics as read, without the bar height added.
		screenSizeWithoutNavigationBar.setText(String.format(Locale.getDefault(), "%dx%d", w, h));

		return builder.create();
	}
}
