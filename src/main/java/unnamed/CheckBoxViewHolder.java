package unnamed;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

/**
 * Row with one check box that carries the option's text.
 */
public final class CheckBoxViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;

    public CheckBoxViewHolder(View view) {
        super(view);
        checkBox = view.findViewById(R.id.item_check_box);
    }
}
