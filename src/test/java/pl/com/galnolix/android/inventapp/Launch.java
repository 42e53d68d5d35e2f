package pl.com.galnolix.android.inventapp;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app as a device would: MainActivity through the manifest's launcher intent, under
 * Robolectric; LaunchScreen writes target/launch/screen.png and screen.txt (the visible texts).
 */
public final class Launch {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchScreen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
