package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;

/**
 * Plain list of loaded records (products, packagings, operators, customers ...) on the kind-29
 * list role of ServiceWrapper: items is the list itself.
 */
public final class CustomerList extends ServiceWrapper {
    public final ArrayList items;

    public CustomerList(int kind) {
        super(kind, new ArrayList());
        this.items = (ArrayList) this.delegate;
    }

    public CustomerList(Collection records) {
        super(29, new ArrayList(records));
        this.items = (ArrayList) this.delegate;
    }

    /**
     * Reads every product row of the query. A row that cannot be read is logged and skipped.
     */
    public CustomerList(QueryResult queryResult, PosRepository repository) {
        this(29);
        while (queryResult.next()) {
            try {
                items.add(new Product(queryResult.readRow(), repository));
            } catch (Exception e) {
                InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /** This list on its ServiceWrapper role (the list is its delegate). */
    public final ServiceWrapper asWrapper() {
        return this;
    }

    public final void add(Object record) {
        items.add(record);
    }

    public final Object get(int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }
}
