/*
 * Builds a screen of app and device facts and wires its views to actions. onCreate reads the
 * version and install time from the package manager, the Android release from Build and the serial
 * number from InventApp.app. It then binds the click listeners: the numbered AboutAppClickListener
 * cases, a ThrottledClickListener, and four buttons that each show a new settings dialog through
 * the support fragment manager. dispatchTouchEvent passes every touch to the gesture detector made
 * in onCreate before normal dispatch.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import pl.com.galnolix.android.inventapp.R;

import pl.com.galnolix.android.inventapp.settings.dialog.AbbrevNameFormatsDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.DocumentNumberFormatterListDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.OperatingParametersDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.OperatorPermissionsDialog;

import unnamed.AboutAppClickListener;
import unnamed.InventApp;
import unnamed.SwipeGestureListener;
import unnamed.ThrottledClickListener;

/**
 * About the app: version, Android version, serial number and install date, with the changelog,
 * display parameters, information, licences and copying of the version text. A swipe goes back.
 */
public class AboutAppInventActivity extends AppCompatActivity {

    /** Version text shown and copied to the clipboard. */
    public String versionInfo = "";
    /**
     * Created in onCreate; dispatchTouchEvent uses it without a null check, so it must be set
     * before the first touch arrives.
     */
    public GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout is
        // styled with it.
        setTheme(R.style.Theme_App_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app_invent);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(0, this));

        String installDate = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionName "2.1" and versionCode 21 give "2.1 (21)"; if getPackageInfo
            // throws, versionInfo and installDate both stay empty and the views show blank text.
            versionInfo = info.versionName + " (" + info.versionCode + ")";
            // firstInstallTime counts milliseconds since the epoch and is formatted in the
            // device's default time zone.
            installDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(info.firstInstallTime));
        } catch (Exception ignored) {
        }
        ((TextView) findViewById(R.id.about_tvAppVersion)).setText(versionInfo);
        ((TextView) findViewById(R.id.about_tvAndroidVersion)).setText(Build.VERSION.RELEASE);
        ((TextView) findViewById(R.id.about_tvAppSerialNo)).setText(InventApp.app.getSerialNo());
        ((TextView) findViewById(R.id.about_tvAppInstallDate)).setText(installDate);

        // The second argument picks the action inside AboutAppClickListener; each view gets its
        // own instance carrying its number.
        findViewById(R.id.about_btnChangelog).setOnClickListener(new AboutAppClickListener(this, 0));
        findViewById(R.id.about_imgLogo).setOnClickListener(new AboutAppClickListener(this, 1));
        findViewById(R.id.about_btnDisplayParameters).setOnClickListener(new AboutAppClickListener(this, 2));
        findViewById(R.id.about_btnInfo).setOnClickListener(new AboutAppClickListener(this, 3));
        findViewById(R.id.about_btnLicenses).setOnClickListener(new AboutAppClickListener(this, 4));
        findViewById(R.id.about_tvAppVersion).setOnClickListener(new AboutAppClickListener(this, 5));
        findViewById(R.id.about_tvDeviceID).setOnClickListener(new ThrottledClickListener(0, this));
        // The information dialogs of the settings: the operator's permissions and the short name rules.
        findViewById(R.id.about_btnOperatorPermissions).setOnClickListener(
                v -> new OperatorPermissionsDialog().show(getSupportFragmentManager(), "OperatorPermissionsDialog"));
        findViewById(R.id.about_btnAbbrevNameFormats).setOnClickListener(
                v -> new AbbrevNameFormatsDialog().show(getSupportFragmentManager(), "AbbrevNameFormatsDialog"));
        // The operating parameters of the back office (with the product creation rights) and the document number formats.
        findViewById(R.id.about_btnOperatingParameters).setOnClickListener(
                v -> new OperatingParametersDialog().show(getSupportFragmentManager(), "OperatingParametersDialog"));
        findViewById(R.id.about_btnNumberFormats).setOnClickListener(
                v -> new DocumentNumberFormatterListDialog().show(getSupportFragmentManager(), "DocumentNumberFormatterListDialog"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The detector only observes: its result is ignored and the event still goes through
        // normal dispatch, so the views keep their clicks.
        return super.dispatchTouchEvent(event);
    }
}
