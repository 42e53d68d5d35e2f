/*
 * List row holding a single-choice radio button, padded equally on all four sides by 4dp.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import pl.com.galnolix.android.inventapp.R;

public final class RadioViewHolder extends RecyclerView.ViewHolder {
   public final RadioButton radioButton;

   public RadioViewHolder(View view) {
      super(view);
      View radio = view.findViewById(R.id.radio_single_choice);
      this.radioButton = (RadioButton)radio;
      Resources resources = InventApp.app.getApplicationContext().getResources();
      // Converts 4dp to pixels with rounding: at density 2.75, 4 × 2.75 + 0.5 = 11.5, which
      // truncates to 11 px.
      int padding = (int)(4.0F * resources.getDisplayMetrics().density + 0.5F);
      view.setPadding(padding, padding, padding, padding);
   }
}
