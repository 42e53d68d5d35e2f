/*
 * Runs one of four tasks, chosen by the constructor used, which fixes mode: setting transition
 * names on two view lists, stepping through preference screens, showing a notification dialog, or
 * calling a remote command. The fields extra, data, holder, payload and index carry different
 * values in each mode, so only mode fixes their meaning. In preference mode the runnable posts
 * itself again and advances index by one key per run. In remote mode it leaves its outcome in
 * holder (the returned struct) or payload (the exception) for the caller to read after run
 * finishes.
 */
package unnamed;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.logging.Level;

public final class TaskRunnable3 implements Runnable {

    public final int mode;
    public int index;
    public final Object extra;
    public final Object data;
    public Object holder;
    public Object payload;

    /**
     * Dialog mode: status is the icon resource, code the title and errorMessage the message;
     * onDismiss handles both the positive button and cancellation.
     */
    public TaskRunnable3(Activity target, int status, String code, String errorMessage, WaitFlag onDismiss) {
        this.mode = 2;
        this.extra = target;
        this.index = status;
        this.data = code;
        this.holder = errorMessage;
        this.payload = onDismiss;
    }

    /**
     * Transition mode: count is how many leading pairs get names. All four lists must hold at
     * least count entries, or get throws IndexOutOfBoundsException.
     */
    public TaskRunnable3(int count, ArrayList viewFields, ArrayList viewNames, ArrayList staticInfoFields, ArrayList staticInfoNames) {
        this.mode = 0;
        this.index = count;
        this.extra = viewFields;
        this.data = viewNames;
        this.holder = staticInfoFields;
        this.payload = staticInfoNames;
    }

    /**
     * Remote mode: holder and payload start null and receive the result or the error during run.
     */
    public TaskRunnable3(RemoteResourceClient target, int command, ValueMap values) {
        this.mode = 3;
        this.holder = null;
        this.payload = null;
        this.extra = target;
        this.index = command;
        this.data = values;
    }

    /**
     * Preference mode: strings are the keys to walk in order, and root is the key handed on at the
     * end. index starts at 0 as the cursor into strings.
     */
    public TaskRunnable3(ArrayList<String> strings, PreferenceFragmentCompat target, RecyclerView recyclerView, String root) {
        this.mode = 1;
        this.extra = strings;
        this.data = target;
        this.holder = recyclerView;
        this.payload = root;
        this.index = 0;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int status = 0;

        switch (mode) {
            case 0: {
                ArrayList<View> viewFields = (ArrayList<View>) this.extra;
                ArrayList<String> viewNames = (ArrayList<String>) this.data;
                // Each pass names the view at one position in each list with the name at the same
                // position.
                while (status < this.index) {
                    View viewField = viewFields.get(status);
                    String text = viewNames.get(status);
                    ViewCompat.setTransitionName(viewField, text);
                    ArrayList<View> fields = (ArrayList<View>) this.holder;
                    ArrayList<String> texts = (ArrayList<String>) this.payload;
                    View field = fields.get(status);
                    String text2 = texts.get(status);
                    ViewCompat.setTransitionName(field, text2);
                    status++;
                }
                break;
            }
            case 1: {
                RecyclerView recyclerView = (RecyclerView) this.holder;
                String root = (String) this.payload;
                PreferenceFragmentCompat target2 = (PreferenceFragmentCompat) this.data;
                ArrayList routeKeys = (ArrayList) this.extra;
                // A null key list goes straight to the root step.
                if (routeKeys != null && this.index < routeKeys.size()) {
                    // Post-increment: the key at the cursor is read and the cursor moves on, so
                    // the next posted run continues with the following key.
                    String next = (String) routeKeys.get(this.index++);
                    Preference key = target2.findPreference(next);
                    if (key instanceof PreferenceScreen preferenceScreen) {
                        // A nested screen is shown in place, and the next key is looked up in a
                        // later run posted to the list's view.
                        target2.setPreferenceScreen(preferenceScreen);
                        recyclerView.post(this);
                    } else {
                        String className = key != null ? key.getFragment() : null;
                        // A preference that names a fragment class ends the walk here; the unused
                        // keys and the root are passed in its extras to the new fragment.
                        if (key != null && !TextUtils.isEmpty(className)) {
                            ArrayList arrayList = new ArrayList();
                            // For keys [a, b, c] where a matches here, index is 1, so b and c are
                            // passed on.
                            if (this.index < routeKeys.size()) {
                                arrayList.addAll(routeKeys.subList(this.index, routeKeys.size()));
                            }
                            Bundle args = key.getExtras();
                            if (!arrayList.isEmpty()) {
                                args.putStringArrayList("__route_keys", arrayList);
                            }
                            if (!TextUtils.isEmpty(root)) {
                                args.putString("__target_key", root);
                            }
                            key.getExtras().putAll(args);
                            androidx.fragment.app.FragmentFactory factory = target2.getParentFragmentManager().getFragmentFactory();
                            // The fragment is built through the parent manager's FragmentFactory
                            // from the preference's class name. Its existing arguments, or a new
                            // Bundle, receive the extras.
                            Fragment instantiate = factory.instantiate(target2.requireContext().getClassLoader(), className);
                            Bundle bundle = instantiate.getArguments();
                            if (bundle == null) bundle = new Bundle();
                            bundle.putAll(key.getExtras());
                            instantiate.setArguments(bundle);
                            FragmentManager fragmentManager = target2.getParentFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // The new fragment replaces the content of the settings frame and goes
                            // on the back stack, so Back returns to this screen.
                            transaction.setReorderingAllowed(true);
                            transaction.replace(pl.com.galnolix.android.inventapp.R.id.all_settings_frame, instantiate, null);
                            transaction.addToBackStack(null);
                            transaction.commit();
                            // Both routing entries are removed from key.getExtras() once they have been
                            // copied into the new fragment's arguments.
                            Bundle d1 = key.getExtras();
                            d1.remove("__route_keys");
                            d1.remove("__target_key");
                        } else {
                            // A missing key, or a preference with no fragment, is skipped and the
                            // walk moves to the next key.
                            recyclerView.post(this);
                        }
                    }
                } else if (!TextUtils.isEmpty(root)) {
                    // Once every key is used, the root is handed to a kind 26 UiTaskRunnable after
                    // 40 ms; an empty root ends the walk with nothing posted.
                    recyclerView.postDelayed(new UiTaskRunnable(26, target2, root), 40L);
                }
                break;
            }
            case 2: {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder((Activity) this.extra);
                dlgAlert.setIcon(this.index);
                dlgAlert.setTitle((String) this.data);
                dlgAlert.setMessage((String) this.holder);
                dlgAlert.setCancelable(true);
                WaitFlag waitFlag = (WaitFlag) this.payload;
                dlgAlert.setPositiveButton(pl.com.galnolix.android.inventapp.R.string.app_permission_granted_show_rationale_ok, waitFlag);
                dlgAlert.setOnCancelListener(waitFlag);
                AlertDialog alert1 = dlgAlert.create();
                try {
                    // The default notification sound plays before the dialog shows; any failure
                    // here is swallowed so that the dialog still appears.
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Context context = InventApp.app.getApplicationContext();
                    Ringtone r1 = RingtoneManager.getRingtone(context, soundUri);
                    r1.play();
                } catch (Exception e3) {
                }
                alert1.show();
                DeviceInfo devInfo = InventApp.app.getLicenseInfo();
                // The title divider is recoloured only outside special mode and on device models
                // not in this list. The divider id is looked up by name and the view may be
                // absent, hence the null check.
                if (!devInfo.isSpecialMode()) {
                    if (!devInfo.mode.isOneOf(DeviceModel.NexGo, DeviceModel.K2Pay, DeviceModel.SunmiPortrait, DeviceModel.Pax, DeviceModel.CommonPortrait, DeviceModel.AldelinSDF64)) {
                        int resId = alert1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View titleDivider = alert1.findViewById(resId);
                        if (titleDivider != null) {
                            int color = alert1.getContext().getResources().getColor(pl.com.galnolix.android.inventapp.R.color.gray_font);
                            titleDivider.setBackgroundColor(color);
                        }
                    }
                }
                // In special mode the dialog's window is changed after show, using its decor view.
                if (InventApp.app.getLicenseInfo().isSpecialMode()) {
                    android.view.Window alertWindow = alert1.getWindow();
                    View alertView = alertWindow.getDecorView();
                    // immersive sticky full-screen flags
                    alertView.setSystemUiVisibility(5894);
                }
                break;
            }
            case 3: {
                try {
                    RemoteResourceClient target3 = (RemoteResourceClient) this.extra;
                    int command = this.index;
                    // The request wraps the command, with the caller's values nested under
                    // "Params", and executeData returns the response map.
                    ValueMap request = RequestUtil.createRequest(command);
                    ValueMap params = (ValueMap) this.data;
                    request.putStruct(params, "Params");
                    ValueMap response = target3.executeData(request);
                    try {
                        // status becomes 1 only when "Result" is true.
                        status = response.getBoolean("Result").booleanValue() ? 1 : 0;
                    } catch (DataException3 datae) {
                        // a missing result counts as a failure
                    }
                    if (status == 0) {
                        // On a false or missing result, throwIfException receives the response; if
                        // it returns normally, holder and payload both stay null.
                        RequestUtil.throwIfException(response);
                    } else {
                        // On success without a "Return" key, holder also stays null, so a null
                        // holder with a null payload does not by itself mean failure.
                        if (!response.hasKey("Return")) break;
                        ValueMap returnMap = response.getStruct("Return");
                        this.holder = returnMap;
                        break;
                    }
                } catch (InvalidCommandException e2) {
                    Level level = Level.SEVERE;
                    // Lower-level exceptions are wrapped in ConnectionException2. A
                    // ConnectionException2 itself is stored as it is.
                    ConnectionException2 e1_2 = new ConnectionException2("Błąd przy pobieraniu informacji z serwera", e2);
                    this.payload = e1_2;

                } catch (RemoteResourceException e) {
                    Level level2 = Level.SEVERE;
                    ConnectionException2 e1_3 = new ConnectionException2("Błąd przy pobieraniu informacji z serwera", e);
                    this.payload = e1_3;

                } catch (DataException3 e3) {
                    Level level3 = Level.SEVERE;
                    ConnectionException2 e1_4 = new ConnectionException2("Błąd przy pobieraniu informacji z serwera", e3);
                    this.payload = e1_4;

                } catch (ConnectionException2 e4) {
                    // Every caught error ends up in payload as a ConnectionException2, and run
                    // returns normally.
                    this.payload = e4;
                }

                break;
            }
            default:
                return;
        }
    }
}
