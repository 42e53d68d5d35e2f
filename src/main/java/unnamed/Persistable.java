package unnamed;

import java.util.ArrayList;

/**
 * A record that PosRepository.saveEntity inserts (id 0 or less) or updates: the SQL of both, with
 * :Name parameters, and their values.
 */
public interface Persistable {
    int getId();

    void setId(int id);

    String getInsertSql(boolean withId);

    String getUpdateSql();

    ArrayList getParameters();
}
