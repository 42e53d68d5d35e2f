/*
 * Shows the template import screen. It keeps the display awake unless the Basic/ScreenOff
 * preference is set, and places the filter fragment in the import container only when one is not
 * already there.
 */
package pl.com.galnolix.android.inventapp.ui.template;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.FilterTemplateFragment;

import unnamed.ActivityType;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;

public class ImportTemplateActivity extends BaseActivity
{
	@Override
	public final ActivityType getRestoreRoute()
	{
		return ActivityType.IMPORT_TEMPLATE_ACTIVITY;
	}

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fragment);

        // The preference defaults to false, so the screen stays on unless the user has turned
        // Basic/ScreenOff on.
        if (!EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "Basic/ScreenOff", false))
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // After a configuration change the fragment manager restores the fragment itself. A new
        // one is added only when the tag lookup finds none; otherwise the restored filter would be
        // replaced and its state lost.
        FilterTemplateFragment fragment = (FilterTemplateFragment) getSupportFragmentManager().findFragmentByTag("FilterTemplateFragment");
        if (fragment == null)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Zero for both resources means no enter or exit animation.
            transaction.setCustomAnimations(0, 0);
            // This tag must equal the one searched for above. R.id.container_import_screen is the container the
            // fetched template list replaces this filter in.
            transaction.replace(R.id.container_import_screen, new FilterTemplateFragment(), "FilterTemplateFragment");
            transaction.commit();
        }
    }
}
