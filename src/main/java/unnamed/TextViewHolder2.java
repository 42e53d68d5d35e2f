package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holds the title, subtitle and count views, looked up once when the holder is built.
 */
public final class TextViewHolder2 extends RecyclerView.ViewHolder {
    public final AppCompatTextView countText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    public TextViewHolder2(View view) {
        super(view);
        this.titleText = (AppCompatTextView) view.findViewById(2131363245);
        this.subtitleText = (AppCompatTextView) view.findViewById(2131363244);
        this.countText = (AppCompatTextView) view.findViewById(2131362529);
    }
}
