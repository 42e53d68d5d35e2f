/*
 * Array adapter for two list screens; the constructor chooses the screen and records it in
 * viewType, and getView branches on that for every row. Mode 0 binds Measurement items into a
 * fixed layout with a check box, a name and an amount, and wires click and check listeners for
 * each row. Mode 1 shows SortableKey codes in a layout whose ids are looked up by name through the
 * host's resources and package name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.zzp;

import java.util.ArrayList;

import pl.com.galnolix.android.ksmanager.TKsManagerPurchaseAndHistory;

public final class LicenseListAdapter extends ArrayAdapter {

    public final int viewType;
    
    public final androidx.fragment.app.Fragment host;
    
    public LicenseListAdapter(final TKsManagerPurchaseAndHistory context, final Context ksManagerWizard, final ArrayList<Measurement> list) {
        super(ksManagerWizard, 2131558621, list);
        this.viewType = 0;
        this.host = context;
    }
    
    public LicenseListAdapter(final zzp host, final androidx.fragment.app.FragmentActivity s) {
        super(s, ((Resources)host.Q.resources).getIdentifier("libraries_social_licenses_license", "layout", (String)host.Q.packageName), ((Resources)host.Q.resources).getIdentifier("license", "id", (String)host.Q.packageName), new ArrayList());
        this.viewType = 1;
        this.host = host;
    }
    
    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        switch (this.viewType) {
            // Any viewType other than 0 takes this branch, and the host must then be the zzp given
            // to the second constructor.
            default: {
                final zzp zzp = (zzp)this.host;
                if (inflate == null) {
                    inflate = zzp.getLayoutInflater().inflate(((Resources)zzp.Q.resources).getXml(((Resources)zzp.Q.resources).getIdentifier("libraries_social_licenses_license", "layout", (String)zzp.Q.packageName)), viewGroup, false);
                }
                final SortableKey sortableKey = (SortableKey)this.getItem(n);
                if (sortableKey != null) {
                    ((TextView)inflate.findViewById(((Resources)zzp.Q.resources).getIdentifier("license", "id", (String)zzp.Q.packageName))).setText((CharSequence)sortableKey.code);
                }
                return inflate;
            }
            case 0: {
                final Measurement measurement = (Measurement)this.getItem(n);
                ItemHolder tag;
                if (inflate == null) {
                    inflate = LayoutInflater.from(this.getContext()).inflate(2131558621, viewGroup, false);
                    tag = new ItemHolder();
                    tag.checkBox = (CheckBox)inflate.findViewById(2131362509);
                    tag.nameView = (TextView)inflate.findViewById(2131362510);
                    tag.amountView = (TextView)inflate.findViewById(2131362511);
                    inflate.setTag((Object)tag);
                }
                else {
                    // Recycled rows keep their ItemHolder in the view tag, so the child views are
                    // looked up only when a row is first inflated.
                    tag = (ItemHolder)inflate.getTag();
                }
                // The old listener is removed first, so that setChecked on a recycled row does not
                // fire the listener of the row it showed before.
                tag.checkBox.setOnCheckedChangeListener(null);
                if (measurement != null) {
                    tag.checkBox.setChecked(measurement.enabled);
                    tag.nameView.setText((CharSequence)measurement.name);
                    // The amount is formatted with two decimals in the default locale, so 12.5
                    // prints as 12.50 or 12,50.
                    tag.amountView.setText((CharSequence)(measurement.code + "\nKup za: " + String.format("%.2f", measurement.amount) + " PLN"));
                }
                // Listeners are attached even when the item is null, and both carry the current
                // position n.
                inflate.setOnClickListener(new CheckedItemClickListener(this, measurement, n, tag));
                tag.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, n));
                return inflate;
            }
        }
    }
}
