/*
 * Turns a textual port specification into the arguments of the abstract open method and calls it.
 * parseConfig splits the specification into trimmed entries and reads each one as a key:value
 * pair. The first entry, or any later Port entry, gives the port name. Speed, Parity, StopBits and
 * DataBits values are matched against fixed name tables, and each match is stored as its table
 * code. Missing or unmatched settings fall back to defaults, and any exception, checked or not, is
 * rethrown unchanged to the caller.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SerialPortOpener {
    public void parseConfig(String cfg) {
        try {
            ArrayList<String> values = new ArrayList<>();

            int idx = 0;
            // Counts entries by asking for successive token indices until ThreadUtil.token returns
            // the literal "<brak>"; idx then holds the entry count.
            while (true) {
                String substr = ThreadUtil.token(cfg, idx, "|,");
                if (substr.compareTo("<brak>") == 0) {
                    break;
                }
                idx += 1;
            }
            // Entries are fetched a second time and trimmed, so spaces around the separators do
            // not matter.
            for (int i = 0; i < idx; i++) {
                String substr = ThreadUtil.token(cfg, i, "|,");
                values.add(substr.trim());
            }

            String port = null;
            int speed = 0;
            int parity = 0;
            int dataBits = 0;
            int stopBits = 0;

            for (int i = 0; i < values.size(); i++) {
                String value = values.get(i);
                // Tokens 0 and 1 split on ':' give the key and the value, both trimmed.
                String s1 = ThreadUtil.token(value, 0, ":").trim();
                String s2 = ThreadUtil.token(value, 1, ":").trim();
                // The first entry is always taken as the port whatever its key, and a later Port
                // entry replaces it. For example, "Port:COM2,Speed:BR_19200" gives port COM2 and
                // speed code 9. Unknown keys are ignored.
                if (s1.compareTo("Port") != 0 && i != 0) {
                    if (s1.equals("Speed")) {
                        // Each ordinal is mapped to its name and compared with s2; the first equal
                        // name sets speed to that code, and no match leaves 0 for the default
                        // below.
                        int[] valuesArray = StringUtil.ordinals(15);
                        for (int k = 0; k < valuesArray.length; k++) {
                            switch (valuesArray[k]) {
                                case 1:
                                    value = "BR___110";
                                    break;
                                case 2:
                                    value = "BR___300";
                                    break;
                                case 3:
                                    value = "BR___600";
                                    break;
                                case 4:
                                    value = "BR__1200";
                                    break;
                                case 5:
                                    value = "BR__2400";
                                    break;
                                case 6:
                                    value = "BR__4800";
                                    break;
                                case 7:
                                    value = "BR__9600";
                                    break;
                                case 8:
                                    value = "BR_14400";
                                    break;
                                case 9:
                                    value = "BR_19200";
                                    break;
                                case 10:
                                    value = "BR_38400";
                                    break;
                                case 11:
                                    value = "BR_56000";
                                    break;
                                case 12:
                                    value = "BR_57600";
                                    break;
                                case 13:
                                    value = "BR115200";
                                    break;
                                case 14:
                                    value = "BR128000";
                                    break;
                                case 15:
                                    value = "BR256000";
                                    break;
                                default:
                                    throw null;
                            }

                            if (s2.compareTo(value) == 0) {
                                speed = valuesArray[k];
                                break;
                            }
                        }

                    } else if (s1.equals("Parity")) {
                        // Parity codes follow the same scheme; for example, PARITY_NONE is 3,
                        // which is also the default when nothing matches.
                        int[] valuesArray = StringUtil.ordinals(5);
                        for (int k = 0; k < valuesArray.length; k++) {
                            switch (valuesArray[k]) {
                                case 1:
                                    value = "PARITY_EVEN";
                                    break;
                                case 2:
                                    value = "PARITY_MARK";
                                    break;
                                case 3:
                                    value = "PARITY_NONE";
                                    break;
                                case 4:
                                    value = "PARITY_ODD";
                                    break;
                                case 5:
                                    value = "PARITY_SPACE";
                                    break;
                                default:
                                    throw null;
                            }
                            if (s2.compareTo(value) == 0) {
                                parity = valuesArray[k];
                                break;
                            }
                        }

                    } else if (s1.equals("StopBits")) {
                        // Stop-bit codes: 1, 2 and 3 for STOPBITS_1, STOPBITS_1_5 and STOPBITS_2.
                        int[] valuesArray = StringUtil.ordinals(3);
                        for (int k = 0; k < valuesArray.length; k++) {
                            switch (valuesArray[k]) {
                                case 1:
                                    value = "STOPBITS_1";
                                    break;
                                case 2:
                                    value = "STOPBITS_1_5";
                                    break;
                                case 3:
                                    value = "STOPBITS_2";
                                    break;
                                default:
                                    throw null;
                            }

                            if (s2.compareTo(value) == 0) {
                                stopBits = valuesArray[k];
                                break;
                            }
                        }

                    } else if (s1.equals("DataBits")) {
                        // Data-bit codes: 1 to 4 for DATABITS_5 through DATABITS_8.
                        int[] valuesArray = StringUtil.ordinals(4);
                        for (int k = 0; k < valuesArray.length; k++) {
                            switch (valuesArray[k]) {
                                case 1:
                                    value = "DATABITS_5";
                                    break;
                                case 2:
                                    value = "DATABITS_6";
                                    break;
                                case 3:
                                    value = "DATABITS_7";
                                    break;
                                case 4:
                                    value = "DATABITS_8";
                                    break;
                                default:
                                    throw null;
                            }

                            if (s2.compareTo(value) == 0) {
                                dataBits = valuesArray[k];
                                break;
                            }
                        }
                    }
                } else {
                    port = s2;
                }
            }

            // port stays null only when cfg yields no entries, since the first entry always sets
            // it to a trimmed, non-null string.
            if (port == null) {
                throw new InternalException("Nieprawidłowy port: " + cfg);
            }

            // Defaults by table code: speed 7 (BR__9600), data bits 4 (DATABITS_8), stop bits 1
            // (STOPBITS_1) and parity 3 (PARITY_NONE).
            if (speed == 0) {
                speed = 7;
            }

            if (dataBits == 0) {
                dataBits = 4;
            }

            if (stopBits == 0) {
                stopBits = 1;
            }

            if (parity == 0) {
                parity = 3;
            }

            // open receives table codes, not baud rates or bit counts; for example, "Port:COM1"
            // alone opens with (COM1, 7, 4, 1, 3).
            this.open(port, speed, dataBits, stopBits, parity);
        }
        catch (Throwable thrown) {
            // Every failure, including the InternalException for a missing port, reaches the
            // caller unchanged even though parseConfig declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public abstract void open(String port, int speed, int dataBits, int stopBits, int parity) throws InternalException;

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
