package unnamed;

/**
 * Names of the key/value tables of the licence database "db" (DatabaseSchemaHelper): each has the
 * columns _no, _name, _value, _group, _protect.
 */
public abstract class Tables {
    public static final int LICENSES = 1;
    public static final int PARAMETERS = 2;
    public static final int SETTINGS = 3;
    public static final int CASH_REGISTER = 4;

    public static String nameOf(int table) {
        switch (table) {
            case LICENSES:
                return "Licencje";
            case PARAMETERS:
                return "Parametry";
            case SETTINGS:
                return "Ustawienia";
            case CASH_REGISTER:
                return "RejestracjaKasy";
            default:
                throw new IllegalArgumentException("Nieznana tabela licencji: " + table);
        }
    }
}
