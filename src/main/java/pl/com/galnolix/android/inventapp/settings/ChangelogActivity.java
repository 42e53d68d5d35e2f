/*
 * Shows the changelog bundled as the invent_changelog.txt asset as grouped lists in a
 * RecyclerView. Every touch goes to the swipe gesture detector before normal dispatch. The file is
 * parsed into an insertion-ordered map from section title to entry lines, and sections left
 * without entries are not shown.
 */
package pl.com.galnolix.android.inventapp.settings;

import unnamed.InventApp;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.BaseActivity;

import unnamed.ActivityType;
import unnamed.ItemGroup;
import unnamed.ItemListAdapter;
import unnamed.SwipeGestureHandler;
import unnamed.SwipeGestureListener;
import pl.com.galnolix.android.inventapp.R;

public class ChangelogActivity extends BaseActivity {

    public SwipeGestureHandler gestureHandler;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch the gesture detector consumes never reaches the views; gestureHandler is set in
        // onCreate before any touch can arrive.
        if (gestureHandler.gestureDetector.onTouchEvent(ev)) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public final ActivityType getRestoreRoute() {
        return ActivityType.CHANGELOG_ACTIVITY;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme applies when the content view is inflated.
        setTheme(2132017170);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelog);
        setLightStatusBarIcons(false);
        SwipeGestureListener sw = new SwipeGestureListener(1, this);
        gestureHandler = new SwipeGestureHandler(this, sw);
        RecyclerView rv = findViewById(R.id.list_changelog);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        LinkedHashMap linkedhashmap = new LinkedHashMap();
        try (InputStream inputStream = getAssets().open("invent_changelog.txt");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String title = null;
            for (String temp = null; (temp = bufferedReader.readLine()) != null; ) {
                // A line with exactly one leading tab that contains a dot starts a section:
                // "\t1.2" becomes title "1.2". A repeated title replaces the earlier list with an
                // empty one but keeps the title's first position in the map.
                if (temp.startsWith("\t") && !temp.startsWith("\t\t") && temp.contains(".")) {
                    title = temp.trim();
                    linkedhashmap.put(title, new ArrayList());
                    continue;
                }
                // Three or more leading tabs make an entry of the current section. Two-tab lines,
                // and lines before the first title, are skipped.
                if (temp.startsWith("\t\t\t") && title != null) {
                    List content = (List) linkedhashmap.get(title);
                    if (content != null)
                        content.add(temp.trim());
                }
            }
        } catch (IOException e) {
            // A read failure is only logged; sections parsed before it are still shown.
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }
        ArrayList<ItemGroup> data = new ArrayList();
        Iterator it = linkedhashmap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Titles with no entries are dropped here, so a heading with only two-tab lines under
            // it never appears.
            if (((List) entry.getValue()).size() > 0) {
                String s2 = (String) entry.getKey();
                List list1 = (List) entry.getValue();
                data.add(new ItemGroup(list1, s2));
            }
        }
        rv.setAdapter(new ItemListAdapter(data));
    }
}
