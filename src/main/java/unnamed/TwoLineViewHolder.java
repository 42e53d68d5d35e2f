/*
 * RecyclerView holder that finds the title and subtitle text views and pads its item view using
 * the application's display density.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import pl.com.galnolix.android.inventapp.R;

public final class TwoLineViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;

    public TwoLineViewHolder(View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.text_list_item_title);
        this.subtitle = itemView.findViewById(R.id.text_list_item_subtitle);
        InventApp ctx = InventApp.app;
        Context context = ctx.getApplicationContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        // 15dp horizontal and 10dp vertical padding, rounded to pixels
        float rawPadH = density * 15;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.75, 15 dp is
        // 41.25 + 0.5, giving 41 px, and 10 dp is 27.5 + 0.5, giving 28 px.
        int padH = (int) (rawPadH + 0.5f);
        float rawPadV = density * 10;
        int padV = (int) (rawPadV + 0.5f);
        itemView.setPadding(padH, padV, padH, padV);
    }
}
