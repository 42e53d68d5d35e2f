/*
 * Shows an about screen filled with app branding and device and build details, drawn from the
 * BaseApp singleton, the package manager and the platform. onCreate styles the action bar, sets
 * the logo and background, then fills each text field in turn, hiding the serial and demo rows
 * when no serial is present. The options menu adds one licenses item, and onOptionsItemSelected
 * matches its id to open the licenses view, while the home arrow goes back.
 */
package pl.com.galnolix.android.commonui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import pl.com.galnolix.android.app.BaseApp;
import pl.com.galnolix.android.inventapp.R;
import unnamed.CalendarDate;
import unnamed.DateParseException;
import unnamed.DateConverter;

public class AboutAppActivity extends AppCompatActivity {
	/**
	 * Id given to the licenses item in onCreateOptionsMenu and matched in onOptionsItemSelected,
	 * so the two uses must stay equal.
	 */
	private final int licensesMenuId = 453463;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);

		ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle( getString(R.string.activity_about_title) );
            // getColor resolves the resource id returned by BaseApp into the colour value painted
            // on the bar.
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(BaseApp.getInstance().getActionBarColor())));
        }
		
        ( (ConstraintLayout)findViewById(R.id.about_layout)).setBackgroundResource( BaseApp.getInstance().getAboutBackground() );
        ImageView img=(ImageView)findViewById(R.id.about_imgLogo);
        img.setImageResource( BaseApp.getInstance().getLogo() );

		TextView val = (TextView) findViewById(R.id.about_tvAndroidVersion);
		val.setText(android.os.Build.VERSION.RELEASE);

		val = (TextView) findViewById(R.id.about_tvAppVersion);
        try {
            // versionName is read from this app's own package info, and if the lookup fails the
            // field is left empty.
            val.setText( getPackageManager().getPackageInfo(getPackageName(), 0).versionName );
        }
        catch (PackageManager.NameNotFoundException e1) {
            val.setText("");
        }

        val = (TextView) findViewById(R.id.about_tvAppSerialNo);
        String sernum = BaseApp.getInstance().getSerialNumber();
        // The marker value "NoSerial" hides both the serial row and the demo-date row, so the demo
        // date below is still computed but not seen.
        if( sernum.equals("NoSerial")){
            findViewById( R.id.rowAppSerialNo ).setVisibility( View.GONE );
            findViewById(R.id.rowDemoDate).setVisibility( View.GONE );
        }
        else
            val.setText( sernum );

        //demo
        CalendarDate edate;
        // Cutoff the demo date is compared with, and if building it throws, the converter's
        // default date is used instead.
        try {
            edate = DateConverter.createDateTime(2030, 12, 31, 23, 59, 59);
        }catch (DateParseException ex) {
            edate = DateConverter.defaultDateTime();
        }
        val = (TextView) findViewById(R.id.about_tvAppDemoDate);
        CalendarDate cd = BaseApp.getInstance().getDemoDate();
        // A demo date equal to or later than the cutoff shows "-", and an earlier one shows its
        // date and time to the minute.
        val.setText( cd.compareTo(edate)>=0 ? "-" : cd.format("yyyy-MM-dd HH:mm") );
        //install date
        val = (TextView) findViewById(R.id.about_tvAppInstallDate);
        // Stays 0 when the package lookup fails, so the install field then shows the value 0
        // formatted as a date.
        long idate = 0;
        try {
            idate = getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e1) {}
        val.setText( DateConverter.fromMillis(idate).format("yyyy-MM-dd HH:mm") );
        //device ID
        ((TextView)this.findViewById( R.id.about_tvDeviceID )).setText( "ID: " + unnamed.RegistrationManager.getDeviceSerial((Context) this) );
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add items to the action bar if it is present.
        MenuItem menuItem = menu.add(Menu.NONE, licensesMenuId, Menu.NONE, "Licenses");
        menuItem.setIcon(R.drawable.ic_help_white_24dp);
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == licensesMenuId) {
            BaseApp.getInstance().showLicenses(this);
			return true;
		}
		else if (id == android.R.id.home) {
			// The up arrow enabled in onCreate arrives as android.R.id.home and acts as a back
			// press.
			onBackPressed();
			return true;
		}
        
        return super.onOptionsItemSelected(item);
	}
}
