package unnamed;

/**
 * An entry of a choice list: the name shown and the id (kept as text) it stands for.
 */
public class SelectableItem {
    public String id;
    public String name;

    public SelectableItem() {
    }

    public SelectableItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
