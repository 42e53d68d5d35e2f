/*
 * Holds a server's error, warning, busy and version texts. A kind 1 instance is built from a JSON
 * object; a kind 0 instance from the no-argument constructor leaves all four null and prints with
 * Object.toString.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerStatus
{
    public final int kind;
    public String error;
    public String warning;
    public String busy;
    public String version;

    public ServerStatus() {
        this.kind = 0;
    }

    public ServerStatus(final JSONObject jsonObject) throws JSONException {
        this.kind = 1;
        // getString throws JSONException if a key is missing, so the constructor fails before any
        // field is assigned.
        final String string = jsonObject.getString("blad");
        final String string2 = jsonObject.getString("ostrzezenie");
        final String string3 = jsonObject.getString("zajety");
        final String string4 = jsonObject.getString("wersja");
        // Each raw value goes through ThreadUtil.convert(5, 1, ...) before it is stored.
        this.error = ThreadUtil.convert(5, 1, string);
        this.warning = ThreadUtil.convert(5, 1, string2);
        this.busy = ThreadUtil.convert(5, 1, string3);
        this.version = ThreadUtil.convert(5, 1, string4);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 1: {
                // Builds four labelled lines in the order error, warning, busy, version, separated
                // by newlines with none at the end.
                final StringBuilder sb = new StringBuilder();
                sb.append("Błąd: ");
                sb.append(this.error);
                sb.append("\n");
                sb.append("Ostrzeżenie: ");
                sb.append(this.warning);
                sb.append("\n");
                sb.append("Zajęty: ");
                sb.append(this.busy);
                sb.append("\n");
                sb.append("Wersja serwera: ");
                sb.append(this.version);
                return sb.toString();
            }
        }
    }
}
