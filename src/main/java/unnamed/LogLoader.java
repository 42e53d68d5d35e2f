package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.android.inventapp.settings.ShowLogsFragment;

/**
 * Reads the log file for ShowLogsFragment off the UI thread (ConfirmDialog calls receive), then
 * shows its lines (send). The file is fragment.logText in the app data folder, or the current log
 * "inventapp_0" when none was picked; with fragment.reversed the newest lines come first.
 */
public final class LogLoader implements Channel2 {
    public ShowLogsFragment fragment;
    public LinearLayoutManager layoutManager;

    @Override
    public Object receive() throws IOException {
        String name = fragment.logText != null ? fragment.logText : "inventapp_0";
        File file = new File(fragment.requireContext().getApplicationInfo().dataDir, name);
        ArrayList<String> lines = new ArrayList<>();
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    lines.add(line);
                }
            }
        }
        if (fragment.reversed) {
            Collections.reverse(lines);
        }
        return lines;
    }

    @Override
    public void send(Object result) {
        if (result == null || !fragment.isAdded()) {
            return;
        }
        ArrayList<String> lines = (ArrayList<String>) result;
        fragment.logAdapter = new LogAdapter(lines, fragment.textSize);
        fragment.logList.setAdapter(fragment.logAdapter);
        if (!lines.isEmpty() && !fragment.reversed) {
            layoutManager.scrollToPosition(lines.size() - 1);
        }
    }
}
