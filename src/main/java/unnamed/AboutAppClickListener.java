/*
 * Handles clicks on the about screen, choosing one action by the kind fixed at construction:
 * opening the changelog, showing the display parameters dialog, showing the about message, showing
 * the licenses dialog, or copying the version text to the clipboard. The licenses path builds an
 * AlertDialog around a WebView, fills an HTML page from the license map with colors derived from
 * the theme's surface color, and loads it as base64 data before creating and showing the dialog.
 * The LicensesDialog object holds the state these steps share: builder, web view, license map,
 * HTML buffer and colors.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.nio.charset.StandardCharsets;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.AboutAppInventActivity;
import pl.com.galnolix.android.inventapp.settings.ChangelogActivity;
import pl.com.galnolix.android.inventapp.settings.dialog.DisplayParametersDialog;
import pl.com.galnolix.android.inventapp.R;

/**
 * Logika obsługi interakcji na widoku
 */
public final class AboutAppClickListener implements View.OnClickListener {


    final public AboutAppInventActivity activity;
    /**
     * Action code read on each click: 0 and 1 open the changelog, 2 to 4 open a dialog or message,
     * and any other value copies the version text.
     */
    final public int kind;

    /**
     * @param activity AboutAppInventActivity, na którym obsługiwane są kliknięcia
     */
    public AboutAppClickListener(final AboutAppInventActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * @param view {@link android.view.View} ktorego detekcja utworzyla zdazenie
     */
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 ->
                    NavigationUtil.startActivity(activity, new Intent(activity, ChangelogActivity.class));
            case 1 ->
                    NavigationUtil.startActivity(activity, new Intent(activity, ChangelogActivity.class));
            case 2 -> {
                DialogFragment fragment = new DisplayParametersDialog();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                // Fails here with a NullPointerException, before show is reached, if the activity
                // has no support fragment manager.
                Objects.requireNonNull(supportFragmentManager);
                fragment.show(supportFragmentManager, "DisplayParametersDialog");
            }
            case 3 -> TAppInvent.notifier.showMessage(activity, R.string.title_about_app, R.string.about_app_description);
            case 4 -> showLicenses(activity);
            default -> {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
                String versionInfo = activity.versionInfo;
                // The clip's label and text are both the version string, so pasting yields exactly
                // that text.
                clipboard.setPrimaryClip(ClipData.newPlainText(versionInfo, versionInfo));
            }
        }

    }

    // Builds the dialog listing the used libraries with their licenses and shows it.
    public static void showLicenses(Activity activity) {
        LicensesDialog licensesDialog = new LicensesDialog();
        licensesDialog.licenses = new HashMap<>();
        licensesDialog.html = new StringBuilder();
        licensesDialog.noticesTitle = "Notices for files:";
        // -1 equals Color.WHITE as an int, so the text stays white unless the background turns out
        // to be light.
        int textColor = -1;
        // -1 marks the background as not yet resolved; it is filled from the theme when the HTML
        // is built.
        licensesDialog.backgroundColor = -1;
        licensesDialog.context = activity;
        // Checked before any view is created, so a plain Activity gets no dialog at all.
        if (!(activity instanceof AppCompatActivity)) {
            Errors.fail("You need to use an AppCompatActivity");
            throw null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
        licensesDialog.dialogBuilder = builder;
        WebView webView = new WebView(activity);
        licensesDialog.webView = webView;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Resources system = Resources.getSystem();
        // Top margin of 16 dp converted to pixels with the system density; for example, density
        // 2.75 gives 44 px after the int cast.
        params.setMargins(0, (int) (16.0F * system.getDisplayMetrics().density), 0, 0);
        // Each WebSettings call is guarded by a null check; wide viewport together with overview
        // mode lets the page fit the view width.
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setUseWideViewPort(true);
        }
        WebSettings overviewSettings = webView.getSettings();
        if (overviewSettings != null) {
            overviewSettings.setLoadWithOverviewMode(true);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings contentSettings = webView.getSettings();
        if (contentSettings != null) {
            contentSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new LicenseWebViewClient());
        layout.addView(webView, params);
        builder.setView(layout);
        Context context = (Context) licensesDialog.context;
        Resources resources;
        String title;
        // Without a context or resources, the title is set to null.
        if (context != null && (resources = context.getResources()) != null) {
            title = resources.getString(R.string.title_open_source_licenses);
        } else {
            title = null;
        }
        AlertDialog.Builder titleBuilder = (AlertDialog.Builder) licensesDialog.dialogBuilder;
        if (titleBuilder != null) {
            titleBuilder.setTitle(title);
        }
        Resources noticesResources;
        String noticesTitle;
        if (context != null && (noticesResources = context.getResources()) != null) {
            noticesTitle = noticesResources.getString(R.string.title_file_notices);
        } else {
            noticesTitle = null;
        }
        // A missing notices string becomes empty, so the headings append nothing instead of the
        // text "null" that StringBuilder would write for a null String.
        licensesDialog.noticesTitle = noticesTitle == null ? "" : noticesTitle;
        licensesDialog.addLibrary(new LibraryEntry("AndroidX", "https://developer.android.com/jetpack/androidx",
                LicenseInfo.APACHE_2_0));
        licensesDialog.addLibrary(new LibraryEntry("Licenser", "https://github.com/marcoscgdev/Licenser",
                LicenseInfo.MIT));
        licensesDialog.addLibrary(new LibraryEntry("Barcode Scanner", "https://github.com/dm77/barcodescanner",
                LicenseInfo.APACHE_2_0));
        licensesDialog.addLibrary(new LibraryEntry("ANR-WatchDog", "https://github.com/SalomonBrys/ANR-WatchDog",
                LicenseInfo.MIT));
        licensesDialog.addLibrary(new LibraryEntry("Liberation Sans",
                "https://github.com/liberationfonts/liberation-fonts", LicenseInfo.SIL_OFL_1_1));
        licensesDialog.addLibrary(new LibraryEntry("Courier Prime", "https://quoteunquoteapps.com/courierprime/",
                LicenseInfo.SIL_OFL_1_1));
        licensesDialog.addLibrary(new LibraryEntry("DejaVu Sans", "https://dejavu-fonts.github.io/",
                new LicenseInfo("Bitstream Vera / SIL OFL 1.1",
                        "DejaVu Sans is based on Bitstream Vera Fonts (Bitstream Vera License) with modifications released under the SIL Open Font License 1.1. See https://dejavu-fonts.github.io/License.html for details.")));
        DismissClickListener okListener = new DismissClickListener();
        Resources okResources;
        String okText;
        if (context != null && (okResources = context.getResources()) != null) {
            okText = okResources.getString(android.R.string.ok);
        } else {
            okText = null;
        }
        AlertDialog.Builder buttonBuilder = (AlertDialog.Builder) licensesDialog.dialogBuilder;
        if (buttonBuilder != null) {
            buttonBuilder.setPositiveButton(okText, okListener);
        }
        WebView licensesView = (WebView) licensesDialog.webView;
        // The page is built only when the web view has no loaded URL yet; otherwise its current
        // content is kept.
        if ((licensesView != null ? licensesView.getUrl() : null) == null && licensesView != null) {
            StringBuilder html = licensesDialog.html;
            // The color comes from the theme attribute and stays -1 if the attribute cannot be
            // resolved.
            // (An attr id literal cannot be pinned to aapt's numbering; the dialog surface colour
            // of the material theme stands for it.)
            if (licensesDialog.backgroundColor == -1) {
                TypedValue value = new TypedValue();
                licensesDialog.backgroundColor =
                        context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorSurface, value, true) ? value.data : -1;
            }
            int backgroundColor = licensesDialog.backgroundColor;
            float[] hsv = new float[3];
            Color.colorToHSV(backgroundColor, hsv);
            // For a light page the code background is the page color with its HSV value cut to
            // 80%; for example, white (value 1.0) becomes grey 204,204,204.
            hsv[2] *= 0.8F;
            int codeBackground = Color.HSVToColor(hsv);
            int color = licensesDialog.backgroundColor;
            boolean lightBackground;
            // An unresolved background stays -1, which equals Color.WHITE, so it is treated as
            // light and gets black text.
            if (color == Color.BLACK) {
                lightBackground = false;
            } else if (color == Color.WHITE || color == Color.TRANSPARENT) {
                lightBackground = true;
            } else {
                // Weighted brightness on a 0..255 scale. The page counts as light when 1 -
                // luminance/255 < 0.4, that is, when luminance is above 153. For example, grey
                // 200,200,200 gives 0.22 and is light, while grey 48,48,48 gives 0.81 and is dark.
                double luminance = Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114;
                lightBackground = 1.0 - luminance / 255.0 < 0.4;
            }
            if (lightBackground) {
                textColor = Color.BLACK;
            } else {
                // Dark background: text stays white and code blocks get a lighter shade.
                int baseColor = licensesDialog.backgroundColor;
                // Each channel is raised by 38.25 (15% of 255) and capped at 255, and alpha is
                // kept; for example, 48 becomes 86.25, which rounds to 86.
                codeBackground = Color.argb(Color.alpha(baseColor),
                        MathUtil.roundToInt(Math.min(255.0F, Color.red(baseColor) + 38.25F)),
                        MathUtil.roundToInt(Math.min(255.0F, Color.green(baseColor) + 38.25F)),
                        MathUtil.roundToInt(Math.min(255.0F, Color.blue(baseColor) + 38.25F)));
            }
            int pageBackground = licensesDialog.backgroundColor;
            // Clearing the buffer keeps a rebuild from appending a second page after the old one.
            html.setLength(0);
            html.append("<html><head>");
            html.append("<meta charset=\"utf-8\">\n");
            html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
            html.append("<style>body{font-family:sans-serif;margin:0;padding-left:8px;padding-right:8px;background-color:");
            html.append(ColorUtil.toHex(pageBackground));
            html.append(";color:");
            html.append(ColorUtil.toHex(textColor));
            html.append(";}");
            html.append("a{color:");
            html.append(ColorUtil.toHex(textColor));
            html.append(";}li{margin:0 0 4px;}pre{padding:1em;white-space:pre-wrap;margin:0;background-color:");
            html.append(ColorUtil.toHex(codeBackground));
            html.append(";color:");
            html.append(ColorUtil.toHex(textColor));
            html.append(";}h3{margin-left:16px;}ul{margin-top:-12px;}</style>\n");
            html.append("</head><body>");
            HashMap licenses = (HashMap) licensesDialog.licenses;
            // Copying into a TreeMap with LicenseComparator gives the license sections a fixed
            // order, which iterating the HashMap would not.
            TreeMap sorted = new TreeMap(new LicenseComparator(5));
            sorted.putAll(licenses);
            for (Map.Entry entry : (Set<Map.Entry>) sorted.entrySet()) {
                Object key = entry.getKey();
                LicenseInfo license = (LicenseInfo) key;
                List libraries = (List) entry.getValue();
                // A license whose library list is null or empty produces no section.
                if (libraries != null && !libraries.isEmpty()) {
                    html.append("<h3>");
                    // Every section carries the same notices heading; the libraries listed under
                    // it are what tell the sections apart.
                    html.append(licensesDialog.noticesTitle);
                    html.append("</h3>");
                    html.append("<ul>");
                    for (LibraryEntry library : (List<LibraryEntry>) libraries) {
                        String name = library.name;
                        String url = library.url;
                        html.append("<li><a href=\"");
                        html.append(url);
                        html.append("\"><b>");
                        html.append(name);
                        html.append("</b></a></li>");
                    }
                    html.append("</ul>");
                    html.append("<pre>");
                    html.append(license.text);
                    html.append("</pre>");
                }
            }
            // The page is turned into UTF-8 bytes and then base64, so loadData receives only
            // base64 text, matching the UTF-8 charset declared in the meta tag and the MIME type.
            byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            licensesView.loadData(Base64.encodeToString(bytes, Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
        }
        // Creates the dialog from the builder only if none exists yet; with no builder, nothing is
        // created and nothing is shown.
        if ((AlertDialog) licensesDialog.dialog == null) {
            AlertDialog.Builder dialogBuilder = (AlertDialog.Builder) licensesDialog.dialogBuilder;
            licensesDialog.dialog = dialogBuilder != null ? dialogBuilder.create() : null;
        }
        Dialog dialog = (AlertDialog) licensesDialog.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

}
