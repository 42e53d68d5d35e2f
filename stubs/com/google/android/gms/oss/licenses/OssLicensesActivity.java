package com.google.android.gms.oss.licenses;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the licence text screen of Play Services OSS licenses (not served). The licence
 * list starts it with the chosen entry in the "license" extra; this stand-in shows nothing.
 */
public class OssLicensesActivity extends AppCompatActivity {
}
