package unnamed;

/** A file on a ZPL printer: drive letter, name and extension with its dot (e.g. R:, LOGO, .GRF). */
public final class PrinterFilePath {
    public final String drive;
    public final String fileName;
    public final String extension;

    public PrinterFilePath(String drive, String fileName, String extension) {
        this.drive = drive;
        this.fileName = fileName;
        this.extension = extension;
    }
}
