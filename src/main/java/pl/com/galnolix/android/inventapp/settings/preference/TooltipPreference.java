/*
 * Preference whose row shows its tooltipResId text in a long toast when long-pressed. The text is
 * R.string.text_empty until the field is set.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import androidx.preference.PreferenceViewHolder;
import pl.com.galnolix.android.inventapp.R;

public class TooltipPreference extends Preference {

    public int tooltipResId = R.string.text_empty;

    public TooltipPreference(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Set on every bind and reads the field at press time; returning true consumes the long
        // click.
        holder.itemView.setOnLongClickListener(v -> {
            Toast.makeText(v.getContext(), tooltipResId, Toast.LENGTH_LONG).show();
            return true;
        });
    }
}
