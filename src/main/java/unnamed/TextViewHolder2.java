/*
 * Keeps the title, subtitle and count views of a summary row, looked up once when the holder is
 * created, so binding a row can set their text without searching the view tree again.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import pl.com.galnolix.android.inventapp.R;

public final class TextViewHolder2 extends RecyclerView.ViewHolder {
    public final AppCompatTextView countText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    public TextViewHolder2(View view) {
        super(view);
        this.titleText = (AppCompatTextView) view.findViewById(R.id.text_summary_title);
        this.subtitleText = (AppCompatTextView) view.findViewById(R.id.text_summary_subtitle);
        this.countText = (AppCompatTextView) view.findViewById(R.id.text_summary_count);
    }
}
