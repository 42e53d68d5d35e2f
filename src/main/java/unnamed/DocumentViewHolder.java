package unnamed;

import android.view.View;
import android.widget.TextView;

public final class DocumentViewHolder extends RecyclerViewHolder {
    public final TextView title;

    public DocumentViewHolder(View view) {
        super(view);
        // Looks up the title view once, so binding doesn't repeat the lookup.
        this.title = (TextView) view.findViewById(2131362575);
    }
}
