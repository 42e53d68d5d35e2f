package pl.dorlavio.ipc.barcode.scanner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "pl.dorlavio.ipc.barcode.scanner";
  public static final String BUILD_TYPE = "release";
  public static final String LIB_ID = "pl.dorlavio.ipc.barcode-scanner";
  public static final String LIB_VERSION = "1.1.0-v1-cfd36da";
  public static final String COMMIT_HASH = "cfd36da";
}
