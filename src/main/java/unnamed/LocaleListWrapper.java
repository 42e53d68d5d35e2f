/*
 * Implements the locale list interface by delegating every call to a wrapped platform LocaleList,
 * so equality, hashing and string forms are those of the underlying list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListApi {
    public final LocaleList localeList;

    /**
     * The argument must be a LocaleList; anything else fails here with ClassCastException.
     */
    public LocaleListWrapper(Object obj) {
        this.localeList = (LocaleList) obj;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares the underlying lists, so two wrappers around equal lists are equal. The
        // argument must implement LocaleListApi.
        return this.localeList.equals(((LocaleListApi) obj).getLocaleList());
    }

    @Override
    public final Locale get(int i) {
        return this.localeList.get(i);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public final String toLanguageTags() {
        return this.localeList.toLanguageTags();
    }

    @Override
    public final Object getLocaleList() {
        return this.localeList;
    }

    @Override
    public final int size() {
        return this.localeList.size();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }
}
