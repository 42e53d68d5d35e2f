package unnamed;

/**
 * A library listed in the licences dialog: its name, its home page and its licence.
 */
public final class LibraryEntry {
    public final String name;
    public final String url;
    public final LicenseInfo license;

    public LibraryEntry(String name, String url, LicenseInfo license) {
        this.name = name;
        this.url = url;
        this.license = license;
    }
}
