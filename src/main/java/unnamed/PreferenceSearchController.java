/*
 * Adds search to an AndroidX preference fragment. Preferences are registered into an index, and a
 * query filters that index and swaps the fragment's screen for a generated results screen, grouped
 * into categories, or puts the inflated screen back when the query is empty. setupWithFragment
 * must run first: it binds the fragment and inflates rootScreen. indexPreference then records
 * items against currentScreen, resetResults copies them into allItems, and filterPreferences reads
 * allItems. The options menu, back-press callbacks and a main-thread Handler tie the controller to
 * the host activity, and detach, resetSearchState and onFragmentDestroyed release that state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import pl.com.galnolix.android.inventapp.R;

public final class PreferenceSearchController {
    /**
     * Shared by all instances: onSearchOpened removes whatever callback is stored here before
     * registering its own, so at most one search back callback set up by this class stays
     * registered.
     */
    public static BackPressCallback sBackCallback = null;
    public PreferenceFragmentCompat fragment;
    public ScreenWrapper menuProvider;
    public androidx.fragment.app.FragmentActivity menuHost;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    public UiTaskRunnable searchRunnable;
    /** Set to run the next search at once instead of after the typing pause (one-shot). */
    public boolean runImmediately;
    /**
     * Last non-blank text given to filterPreferences; setupWithFragment replays it while
     * wasSearchOpened is true.
     */
    public String query = "";
    /**
     * Set true by onSearchOpened; while true, resetSearchState keeps backCallback and
     * backStackEntryId.
     */
    public boolean wasSearchOpened = false;
    public BackPressCallback backCallback = null;
    /**
     * Id of the top back-stack entry when search was opened, or null if the back stack was empty
     * then.
     */
    public Integer backStackEntryId = null;
    public BackPressCallback secondaryBackCallback = null;
    public boolean isSearchVisible = false;
    /**
     * Working list that filterPreferences scans; resetResults refills it from indexedItems and
     * onFragmentDestroyed empties it.
     */
    public final ArrayList<ItemLayout> allItems = new ArrayList<>();
    /**
     * Every item recorded by indexPreference; setupWithFragment clears it through clearIndex
     * before inflating.
     */
    public final ArrayList<ItemLayout> indexedItems = new ArrayList<>();
    /**
     * Fallback ancestor paths looked up by preference key in indexPreference when the key has no
     * path in the screen tree.
     */
    public final LinkedHashMap<String, List<String>> customEntries = new LinkedHashMap<>();
    /**
     * Tree in which titles and summaries are looked up; this class only ever sets it to rootScreen
     * or null, so it keeps pointing at the inflated tree while the results screen is displayed.
     */
    public PreferenceScreen currentScreen;
    public PreferenceScreen rootScreen;
    /**
     * Zero until setupWithFragment runs, and restoreRootScreen does nothing while it is zero.
     */
    public int preferenceResId;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Generated results screen, built lazily by the first non-empty query; null means the next
     * query must rebuild it.
     */
    public PreferenceScreen headerScreen;
    /**
     * Group key to category on headerScreen, kept between queries so matching categories and rows
     * are updated in place rather than recreated.
     */
    public final LinkedHashMap<String, PreferenceCategory> headerCategories = new LinkedHashMap<>();
    /**
     * Normalized text of the last handled query; filterPreferences ignores a query equal to it, so
     * setting it to "" forces the next call to run.
     */
    public String lastQuery = "";

    /**
     * Consumes the "__route_keys" and "__target_key" arguments. It removes them before acting, so
     * a later call with the same Bundle finds nothing and does nothing. It also returns with no
     * change when the route is null or empty and the target key is empty.
     */
    public static void applyRouteArguments(PreferenceFragmentCompat fragment) {
        RecyclerView listView;
        Bundle args = fragment.getArguments();
        if (args == null) return;

        ArrayList<String> route = args.getStringArrayList("__route_keys");
        String targetKey = args.getString("__target_key");
        if ((route == null || route.isEmpty()) && TextUtils.isEmpty(targetKey)) return;

        args.remove("__route_keys");
        args.remove("__target_key");

        // With no list view and no fragment view, the arguments are already removed and nothing is
        // posted.
        listView = fragment.getListView();
        if (listView == null) {
            if (fragment.getView() != null) {
                // List not created yet; retry once the view is ready.
                fragment.getView().post(new RunnableWrapper(29, fragment));
                return;
            }
            return;
        }

        // Posting queues the work on the UI thread behind work already pending for the list.
        listView.post(new TaskRunnable3(route, fragment, listView, targetKey));
    }

    /**
     * The search entry shows in the fragment's options menu while the fragment is shown.
     */
    public final void attach(androidx.fragment.app.FragmentActivity activity, androidx.lifecycle.LifecycleOwner owner) {
        // Kept so detach can hand it back to menuProvider.remove.
        menuHost = activity;
        ScreenWrapper provider = new ScreenWrapper(1, this);
        menuProvider = provider;
        // The fragment's options menu asks this controller for its entries (onCreateOptionsMenu).
        fragment.setHasOptionsMenu(true);
        // Makes the activity rebuild its menu so onCreateOptionsMenu runs again and reaches the
        // new provider.
        activity.invalidateOptionsMenu();
    }

    /** Called from the settings fragment's onCreateOptionsMenu. */
    public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        // Before attach, or after detach or resetSearchState, no entries are added.
        if (menuProvider != null) {
            menuProvider.onCreateMenu(menu, inflater);
        }
    }

    /** Called from the settings fragment's onOptionsItemSelected. */
    public final boolean onOptionsItemSelected(MenuItem item) {
        // With no provider the item is reported as not handled.
        return menuProvider != null && menuProvider.onMenuItemSelected(item);
    }

    /**
     * Removes the menu entry, cancels any pending search run and clears the header state so the
     * next query rebuilds the results screen; back callbacks and the fragment reference are left
     * alone.
     */
    public final void detach() {
        if (menuHost != null && menuProvider != null) {
            menuProvider.remove(menuHost);
        }
        if (searchRunnable != null) {
            mainHandler.removeCallbacks(searchRunnable);
            searchRunnable = null;
        }
        menuProvider = null;
        menuHost = null;
        searchView = null;
        clearHeaderState();
    }

    public final void setupWithFragment(PreferenceFragmentCompat fragment, int preferenceResId, String rootKey) {
        this.fragment = fragment;
        this.preferenceResId = preferenceResId;
        // Dropped before inflating, so items indexed for an earlier fragment are not searched;
        // resetResults then empties allItems to match.
        clearIndex();
        // A non-null rootKey makes AndroidX inflate only the nested screen with that key.
        fragment.setPreferencesFromResource(preferenceResId, rootKey);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        this.rootScreen = screen;
        this.currentScreen = screen;
        resetResults();
        // Re-applies the remembered query after recreation, posted so that preferences indexed
        // after this call are searched. lastQuery is reset first because filterPreferences
        // returns early when the normalized query equals it.
        if (wasSearchOpened && !TextUtils.isEmpty(query)) {
            mainHandler.post(() -> {
                currentScreen = rootScreen;
                lastQuery = "";
                filterPreferences(query);
            });
        }
    }

    /**
     * Guard used by almost every method: false once the fragment is cleared or has lost its
     * Context.
     */
    public final boolean isAttached() {
        return fragment != null && fragment.getContext() != null;
    }

    /**
     * Records the back-stack position at which search was opened and puts a fresh back callback in
     * place of the shared one.
     */
    public final void onSearchOpened() {
        if (!isAttached()) return;

        androidx.fragment.app.FragmentManager fm = fragment.getParentFragmentManager();
        int backCount = fm.getBackStackEntryCount();
        backStackEntryId = backCount > 0
                ? Integer.valueOf(fm.getBackStackEntryAt(backCount - 1).getId())
                : null;

        if (isAttached()) {
            if (sBackCallback != null) {
                sBackCallback.remove();
                sBackCallback = null;
            }
            backCallback = new BackPressCallback(this, 1);
            // Registered against the activity as lifecycle owner, so the dispatcher drops it when
            // the activity is destroyed.
            fragment.requireActivity().getOnBackPressedDispatcher().addCallback(fragment.requireActivity(), backCallback);
            sBackCallback = backCallback;
            final BackPressCallback registered = backCallback;
            // Clears the static only if it still holds this callback, so a newer callback
            // registered after this one survives this activity's destruction.
            fragment.requireActivity().getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (source, event) -> {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY && sBackCallback == registered) {
                    sBackCallback = null;
                }
            });
        }

        wasSearchOpened = true;
    }

    /**
     * An empty field or empty query never matches. For example ("wifi settings", "wifi") gives
     * true and ("", "wifi") gives false.
     */
    public static boolean containsText(String xNorm, String normalized) {
        if ((TextUtils.isEmpty(xNorm) || TextUtils.isEmpty(normalized))) return false;
        return xNorm.contains(normalized);
    }

    /**
     * indexedItems is not touched here; setupWithFragment clears it for the next fragment.
     */
    public final void onFragmentDestroyed() {
        resetSearchState();
        fragment = null;
        currentScreen = null;
        allItems.clear();
    }

    public final void resetSearchState() {
        if (searchRunnable != null) {
            mainHandler.removeCallbacks(searchRunnable);
            searchRunnable = null;
        }

        searchView = null;
        searchMenuItem = null;
        menuHost = null;
        menuProvider = null;

        // With wasSearchOpened false, the callback is removed and the entry id is cleared. With it
        // true, both are kept so search state outlives this reset.
        if (backCallback != null) {
            if (!wasSearchOpened) {
                backCallback.remove();
                backCallback = null;
                backStackEntryId = null;
            }
        } else if (!wasSearchOpened) {
            backStackEntryId = null;
        }

        if (secondaryBackCallback != null) {
            secondaryBackCallback.remove();
            secondaryBackCallback = null;
        }

        // Also sets lastQuery to "", so the next query after re-creation is not skipped as a
        // repeat.
        clearHeaderState();
    }

    /**
     * Filters allItems against the query and rebuilds headerScreen with the matches grouped into
     * categories. An empty query restores the inflated screen instead. Nothing happens when
     * detached or when the normalized query equals lastQuery.
     */
    public final void filterPreferences(String query) {
        if (!isAttached()) return;

        // Blank input does not overwrite the stored query. After "abc" and then "  ", query stays
        // "abc", while this call normalizes to "" and restores the root screen.
        if (!TextUtils.isEmpty(query) && !query.trim().isEmpty()) {
            this.query = query;
        }

        ArrayList<ItemLayout> sourceItems = allItems;
        // Lazily fills the working list from the index when it is empty.
        if (sourceItems.isEmpty() && currentScreen != null) {
            resetResults();
        }

        String normalized = normalizeText(query);
        // " Café" followed by "cafe" normalizes the same, so the second call returns here without
        // work.
        if (TextUtils.equals(normalized, lastQuery)) return;
        lastQuery = normalized;

        if (TextUtils.isEmpty(normalized)) {
            restoreRootScreen();
            return;
        }

        ArrayList<ItemLayout> matches = new ArrayList<>();
        // An item matches when the normalized query is a substring of any of six normalized texts.
        // These are the title and summary of the preference keyed by item.title in currentScreen,
        // and the strings for resource ids item.x, item.minSize (only when positive), item.depth
        // and one fixed id. Id 0 yields "", which never matches.
        for (ItemLayout item : sourceItems) {
            // Stops before touching the results screen if the fragment loses its Context mid-scan.
            if (!isAttached()) return;

            if (isAttached()) {
                String key = item.title;
                if (TextUtils.isEmpty(key)) continue;

                Preference titlePref = findPreferenceByKey(currentScreen, key);
                CharSequence title = titlePref != null ? titlePref.getTitle() : null;
                String titleStr = normalizeText(title == null ? "" : title.toString());
                Preference summaryPref = findPreferenceByKey(currentScreen, key);
                CharSequence summary = summaryPref != null ? summaryPref.getSummary() : null;
                String summaryStr = normalizeText(summary == null ? "" : summary.toString());
                String xStr = normalizeText(getStringOrEmpty(item.x));
                String minSizeStr = item.minSize > 0 ? normalizeText(getStringOrEmpty(item.minSize)) : "";
                String yStr = normalizeText(getStringOrEmpty(item.depth));
                String pathStr = normalizeText(getStringOrEmpty(2131953178));

                if (containsText(titleStr, normalized) || containsText(summaryStr, normalized)
                        || containsText(xStr, normalized) || containsText(minSizeStr, normalized)
                        || containsText(yStr, normalized) || containsText(pathStr, normalized)) {
                    matches.add(item);
                }
            }
        }

        if (!isAttached()) return;

        // The results screen is created once and then reused while headerScreen is non-null;
        // clearHeaderState forces a rebuild.
        PreferenceScreen root = headerScreen;
        if (root == null) {
            androidx.preference.PreferenceManager pm = fragment.getPreferenceManager();
            Context context = fragment.requireContext();
            root = pm.createPreferenceScreen(context);
            headerScreen = root;
            headerCategories.clear();

            Preference headerPref = new PreferenceCategory(fragment.requireContext());
            headerPref.setKey("__header");
            headerPref.setTitle(InventApp.app.getApplicationContext().getString(R.string.settings_search_results_count, 0));
            root.addPreference(headerPref);
            // Rows are placed by setOrder, not insertion; the count header takes order 0, so
            // categories start at 1.
            root.setOrderingAsAdded(false);
            headerPref.setOrder(0);
            fragment.setPreferenceScreen(root);
            RecyclerView lv = fragment.getListView();
            // Change animations are disabled with zero duration so retitling a row, such as the
            // count header, does not cross-fade, while moves, adds and removes stay short.
            if (lv != null && lv.getItemAnimator() instanceof androidx.recyclerview.widget.DefaultItemAnimator) {
                androidx.recyclerview.widget.DefaultItemAnimator animator = (androidx.recyclerview.widget.DefaultItemAnimator) lv.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
                animator.setChangeDuration(0L);
                animator.setMoveDuration(120L);
                animator.setAddDuration(120L);
                animator.setRemoveDuration(100L);
            }
        }

        // The count header is retitled on every search with the number of matches as its format
        // argument.
        PreferenceCategory headerCat = (PreferenceCategory) headerScreen.findPreference("__header");
        if (headerCat != null) {
            headerCat.setTitle(InventApp.app.getApplicationContext().getString(R.string.settings_search_results_count, matches.size()));
        }

        // Group the matches by their parent category or screen.
        LinkedHashMap<String, List<ItemLayout>> byGroup = new LinkedHashMap<>();
        for (ItemLayout item : matches) {
            // Group key rules. The first subKey comes from item.children via
            // ConstantUtil.listItem(1, …). If it names a PreferenceCategory, the key is parent ">"
            // subKey, with parent from listItem(2, …) or "" for a one-entry list. For any other
            // subKey it is subKey "|pt:" spanCount "|path:2131953178", e.g.
            // "net|pt:3|path:2131953178". With no subKey it is built from spanCount with the
            // "ptonly:" prefix.
            String subKey = null;
            ArrayList<String> children = item.children;
            if (children != null && !children.isEmpty()) {
                subKey = (String) ConstantUtil.listItem(1, item.children);
            }
            int pt = item.spanCount;
            String groupKey;
            if (!TextUtils.isEmpty(subKey)) {
                Preference subPref = findPreferenceByKey(currentScreen, subKey);
                if (subPref instanceof PreferenceCategory) {
                    ArrayList<String> children2 = item.children;
                    String parentKey = (children2 != null && children2.size() >= 2)
                            ? (String) ConstantUtil.listItem(2, item.children) : "";
                    groupKey = EnumCodeMappers.concatThree(parentKey, ">", subKey);
                } else {
                    groupKey = new StringBuilder(subKey).append("|pt:").append(pt).append("|path:2131953178").toString();
                }
            } else {
                groupKey = ErrorFactory.appendIntToString(pt, "ptonly:");
            }

            // LinkedHashMap keeps groups in first-match order, which becomes the category order
            // below.
            List<ItemLayout> bucket = byGroup.get(groupKey);
            if (bucket == null) {
                bucket = new ArrayList<>();
                byGroup.put(groupKey, bucket);
            }
            bucket.add(item);
        }

        // The structure counts as changed when the set of group keys differs, a group is new, or a
        // group's ordered row keys differ (List.equals is order-sensitive); only then is the
        // change animated.
        boolean headerStructChanged = !headerCategories.keySet().equals(byGroup.keySet());
        for (Map.Entry<String, List<ItemLayout>> entry : byGroup.entrySet()) {
            String gid = entry.getKey();
            List<ItemLayout> bucketItems = entry.getValue();
            PreferenceCategory existingCategory = headerCategories.get(gid);
            if (existingCategory == null) {
                headerStructChanged = true;
            } else {
                ArrayList<String> existingKeys = new ArrayList<>();
                for (int i = 0; i < existingCategory.getPreferenceCount(); i++) {
                    Preference child = existingCategory.getPreference(i);
                    if (!TextUtils.isEmpty(child.getKey())) {
                        existingKeys.add(child.getKey());
                    }
                }
                ArrayList<String> wantedKeys = new ArrayList<>();
                for (ItemLayout bi : bucketItems) {
                    if (!TextUtils.isEmpty(bi.title)) {
                        wantedKeys.add(bi.title);
                    }
                }
                if (!existingKeys.equals(wantedKeys)) {
                    headerStructChanged = true;
                }
            }
        }
        RecyclerView headerLv = fragment.getListView();
        if (headerLv != null && headerStructChanged) {
            // Animates the list's upcoming changes from its current layout.
            androidx.transition.TransitionManager.beginDelayedTransition(headerLv, new androidx.transition.AutoTransition());
        }

        // Categories whose group has no match this time are removed from the screen and the map.
        ArrayList<String> extraCategoryKeys = new ArrayList<>(headerCategories.keySet());
        extraCategoryKeys.removeAll(byGroup.keySet());
        for (String gid : extraCategoryKeys) {
            PreferenceCategory cat = headerCategories.remove(gid);
            if (cat != null) {
                headerScreen.removePreference(cat);
            }
        }

        int categoryOrder = 1;
        for (Map.Entry<String, List<ItemLayout>> entry : new ArrayList<>(byGroup.entrySet())) {
            String gid = entry.getKey();
            List<ItemLayout> bucketItems = entry.getValue();
            ItemLayout first;
            if (bucketItems.isEmpty()) {
                first = null;
            } else {
                first = bucketItems.get(0);
            }
            String title;
            // Title fallback chain: the string for first.spanCount, then the title of the
            // preference keyed by the group id ("__misc" is never looked up), then the fixed
            // resource string, then the literal.
            if (first != null && !getStringOrEmpty(first.spanCount).isEmpty()) {
                title = getStringOrEmpty(first.spanCount);
            } else {
                Preference keyPref;
                if ("__misc".equals(gid)) {
                    keyPref = null;
                } else {
                    keyPref = fragment.findPreference(gid);
                }
                if (keyPref != null && keyPref.getTitle() != null) {
                    title = keyPref.getTitle().toString();
                } else if (first == null || TextUtils.isEmpty(title = getStringOrEmpty(2131953178))) {
                    title = "Inne";
                }
            }

            // A group titled "Network" with 3 matches becomes "Network (3)".
            String catTitle = title + " (" + bucketItems.size() + ")";
            PreferenceCategory category = headerCategories.get(gid);
            if (category == null) {
                category = new PreferenceCategory(fragment.requireContext());
                // The "cat_" prefix keeps the category key apart from the bare group id.
                category.setKey("cat_" + gid);
                headerScreen.addPreference(category);
                headerCategories.put(gid, category);
            }

            category.setTitle(catTitle);
            category.setOrderingAsAdded(false);
            // Order is reassigned on every search so categories follow the current byGroup order.
            category.setOrder(categoryOrder++);

            // Existing rows indexed by key so a row that still matches is updated rather than
            // removed and re-added.
            LinkedHashMap<String, Preference> existingByKey = new LinkedHashMap<>();
            for (int i = 0; i < category.getPreferenceCount(); i++) {
                Preference child = category.getPreference(i);
                if (!TextUtils.isEmpty(child.getKey())) {
                    existingByKey.put(child.getKey(), child);
                }
            }

            ArrayList<String> wantedKeys = new ArrayList<>();
            for (ItemLayout bi : bucketItems) {
                if (!TextUtils.isEmpty(bi.title)) {
                    wantedKeys.add(bi.title);
                }
            }

            int order = 0;
            for (ItemLayout bi : bucketItems) {
                String key = bi.title;
                int primaryTextRes = bi.x;
                int secondaryTextRes = bi.minSize;
                if (TextUtils.isEmpty(key)) continue;

                Preference sourcePref = findPreferenceByKey(currentScreen, key);
                CharSequence summary = sourcePref != null ? sourcePref.getSummary() : null;
                String preferenceTree = getStringOrEmpty(bi.y);
                // When minSize is positive, the title merges the strings for x and minSize through
                // MathUtil.combineSpanned; otherwise it is the string for x alone. The summary
                // falls back to the string for bi.y when the source preference has none.
                CharSequence combinedTitle = secondaryTextRes > 0
                        ? MathUtil.combineSpanned(fragment.requireContext(), getStringOrEmpty(primaryTextRes), getStringOrEmpty(secondaryTextRes))
                        : getStringOrEmpty(primaryTextRes);
                String summaryText = summary == null ? "" : summary.toString();
                if (TextUtils.isEmpty(summaryText)) {
                    summaryText = preferenceTree;
                }

                Preference row = existingByKey.get(key);
                if (row == null) {
                    row = new Preference(fragment.requireContext());
                    row.setKey(key);
                    row.setTitle(combinedTitle);
                    row.setSummary(summaryText);
                    // The click listener is attached only to new rows; a reused row keeps the
                    // listener bound to the ItemLayout that created it.
                    row.setOnPreferenceClickListener(new MultiTask(21, this, bi));
                    category.addPreference(row);
                    existingByKey.put(key, row);
                } else {
                    if (!TextUtils.equals(row.getTitle(), combinedTitle)) {
                        row.setTitle(combinedTitle);
                    }
                    if (!TextUtils.equals(row.getSummary(), summaryText)) {
                        row.setSummary(summaryText);
                    }
                }
                // Row order follows bucket order; items skipped for an empty key use no order
                // slot.
                row.setOrder(order++);
            }

            // Stale rows are collected first and then removed, because removing during an index
            // loop would shift later children and skip some.
            ArrayList<Preference> stalePrefs = new ArrayList<>();
            for (int i = 0; i < category.getPreferenceCount(); i++) {
                Preference child = category.getPreference(i);
                if (!TextUtils.isEmpty(child.getKey()) && !wantedKeys.contains(child.getKey())) {
                    stalePrefs.add(child);
                }
            }
            for (Preference stale : stalePrefs) {
                category.removePreference(stale);
            }
        }
    }

    /**
     * Does nothing when detached or before a screen exists, leaving allItems with its previous
     * contents.
     */
    public final void resetResults() {
        if (!isAttached() || currentScreen == null) return;

        allItems.clear();
        if (!indexedItems.isEmpty()) {
            allItems.addAll(indexedItems);
        }
    }

    /**
     * A repeated title replaces the earlier list; only items indexed afterwards see the change.
     */
    public final void putExtraResults(List<String> items, String title) {
        customEntries.put(title, items);
    }

    public final void clearHeaderState() {
        headerScreen = null;
        headerCategories.clear();
        // Reset so a query equal to the previous one still runs and rebuilds the removed results
        // screen.
        lastQuery = "";
    }

    public final void clearIndex() {
        indexedItems.clear();
    }

    /**
     * Trims and lowercases with Locale.ROOT, decomposes to NFD and strips combining marks, so "
     * Café " becomes "cafe"; null becomes "".
     */
    public static String normalizeText(String raw) {
        String text = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        Normalizer.Form form = Normalizer.Form.NFD;
        return Normalizer.normalize(text, form).replaceAll("\\p{M}", "");
    }

    public final String getStringOrEmpty(int resId) {
        // Id 0 and a detached fragment both give "", which callers treat as no text.
        if (!isAttached() || resId == 0) return "";
        return fragment.getString(resId);
    }

    /**
     * Puts the inflated screen back, clears the results screen and refills allItems. The search
     * hint becomes the root title after the fixed prefix, or "" if the root has no title. It needs
     * an attached fragment with a view and a set resource id.
     */
    public final void restoreRootScreen() {
        if (!isAttached() || fragment.getView() == null || preferenceResId == 0) return;

        fragment.setPreferenceScreen(rootScreen);
        currentScreen = rootScreen;
        clearHeaderState();
        resetResults();
        if (searchView != null) {
            Preference screen = currentScreen;
            CharSequence screenTitle = screen != null ? screen.getTitle() : null;
            String title = screenTitle == null ? "" : screenTitle.toString();
            searchView.setQueryHint(!TextUtils.isEmpty(title) ? ConstantUtil.concat("Szukaj w: ", title) : "");
        }
    }

    /**
     * The title must be non-null and equal the view's title text. A null summary matches anything,
     * but a given summary fails when the view has no summary TextView. contentEquals compares
     * characters, so styled text matches plain text.
     */
    public static boolean titleAndSummaryMatch(View v, String title, String summary) {
        TextView t = v.findViewById(android.R.id.title);
        TextView s = v.findViewById(android.R.id.summary);

        boolean titleOk = title != null && t != null && title.contentEquals(t.getText());
        boolean summaryOk = summary == null || (s == null ? false : summary.contentEquals(s.getText()));
        return titleOk && summaryOk;
    }

    /**
     * Depth-first search that fills path with the keys of the target's ancestors that are screens,
     * groups with a fragment, or keyed categories, and backtracks on a miss. The target's own key
     * is never added. For root > screen "net" > category "wifi" > "scan", path ends as [net,
     * wifi]. On failure every push is undone, leaving path as passed in.
     */
    public static boolean findPreferencePath(PreferenceGroup group, String targetKey, ArrayList<String> path) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference pref = group.getPreference(i);
            if (TextUtils.equals(targetKey, pref.getKey())) {
                return true;
            }

            if (pref instanceof PreferenceGroup) {
                boolean isscreen = (pref instanceof PreferenceScreen)
                        || !TextUtils.isEmpty(pref.getFragment());
                boolean iscatheader = pref instanceof PreferenceCategory
                        && !TextUtils.isEmpty(pref.getKey());

                boolean pushed = false;
                if (isscreen || iscatheader) {
                    path.add(pref.getKey());
                    pushed = true;
                }

                if (findPreferencePath((PreferenceGroup) pref, targetKey, path)) {
                    return true;
                }
                if (pushed) {
                    if (!path.isEmpty()) {
                        path.remove(path.size() - 1);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Pre-order depth-first search: with duplicate keys the first in tree order wins; a null group
     * or empty key gives null.
     */
    public static Preference findPreferenceByKey(PreferenceGroup group, String key) {
        if (group == null || TextUtils.isEmpty(key)) return null;
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference pref = group.getPreference(i);
            if (key.equals(pref.getKey())) {
                return pref;
            }
            if (pref instanceof PreferenceGroup) {
                Preference nested = findPreferenceByKey((PreferenceGroup) pref, key);
                if (nested != null) return nested;
            }
        }
        return null;
    }

    /**
     * Scrolls the list so the row's centre lands at the centre of the visible area, then posts a
     * follow-up action on the row.
     */
    public static void scrollPreferenceToCenter(final View row, final RecyclerView lv) {
        int pos = lv.getChildAdapterPosition(row);
        // -1 is RecyclerView.NO_POSITION.
        if (pos == -1) {
            // Row not bound to an adapter position yet; try again later.
            row.postDelayed(new ViewActionRunnable(row, 1), 300L);
            return;
        }

        int top = lv.getPaddingTop();
        int bottom = lv.getPaddingBottom();
        // With no bottom padding, the bottom of the root window insets stands in for it.
        if (bottom == 0) {
            androidx.core.view.WindowInsetsCompat insets = androidx.core.view.ViewCompat.getRootWindowInsets(lv);
            if (insets != null) {
                bottom = insets.getInsets(527).bottom;
            }
        }

        int dp8 = (int) (8f * lv.getResources().getDisplayMetrics().density);

        // Example: height 2000, top 0, bottom 100, density 2.75 gives dp8 22, visibleH 1878 and
        // centre 939; a row at top 1500 with height 200 has centre 1600, so delta 661 scrolls down
        // 661 px.
        int visibleH = lv.getHeight() - bottom - dp8;
        visibleH += top;
        int visibleCenter = visibleH / 2;
        int rowCenter = row.getTop() + (row.getHeight() / 2);
        int delta = rowCenter - visibleCenter;

        lv.stopScroll();
        // Offsets of 2 px or less are not scrolled.
        if (Math.abs(delta) > 2) {
            lv.smoothScrollBy(0, delta, new DecelerateInterpolator());
        }

        lv.post(new ViewActionRunnable(row, 0));
    }

    /**
     * Scrolls to the key and then watches for its row by title and summary three ways: a
     * child-attach listener, an immediate posted check, and a task first posted after 80 ms with a
     * mutable one-element counter.
     */
    public static void scrollAndHighlight(PreferenceFragmentCompat fragment, String key) {
        fragment.scrollToPreference(key);
        RecyclerView lv = fragment.getListView();
        if (lv == null) return;

        Preference pref = fragment.findPreference(key);
        // Without the preference there is no title or summary to match rows against, so no
        // highlight is set up.
        if (pref == null) return;

        String titleText = pref.getTitle() != null ? pref.getTitle().toString() : null;
        String summaryFilter = pref.getSummary() != null ? pref.getSummary().toString() : null;

        ItemHighlight step = new ItemHighlight(titleText, summaryFilter, lv);

        lv.addOnChildAttachStateChangeListener(step);

        lv.post(new DispatchTask(lv, titleText, summaryFilter, step, 13));

        final int[] tries = {0};
        Runnable poll = new ArchiveImportWorker(lv, titleText, summaryFilter, step, tries, 2);
        lv.postDelayed(poll, 80L);
    }

    /**
     * Records an item for later search; it needs an attached fragment and a current screen,
     * otherwise it is dropped. Items reach allItems only through resetResults, which
     * filterPreferences calls only when allItems is empty.
     */
    public final void indexPreference(String key, int x, int minSize, int y, int spanX, int spanY) {
        if (!isAttached() || currentScreen == null) return;

        ArrayList<String> path = new ArrayList<>();
        boolean hasPath = findPreferencePath(currentScreen, key, path);

        // A key found directly under the screen gives an empty path, which falls through to
        // customEntries just like a missing key.
        ArrayList<String> localPathDyn = hasPath ? path : null;

        ItemLayout item = new ItemLayout(key, x, minSize, y, spanX, spanY);
        if (localPathDyn != null && !localPathDyn.isEmpty()) {
            item.children = localPathDyn;
        } else {
            List<String> extra = customEntries.get(key);
            // The custom list is copied, so later changes to customEntries do not alter indexed
            // items.
            item.children = (extra != null && !extra.isEmpty())
                    ? new ArrayList<>(extra)
                    : null;
        }
        indexedItems.add(item);
    }
}
