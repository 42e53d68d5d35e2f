package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product groups (ProductGroup rows) with their tree (ProductGroupTree: GroupId, ChildGroupId),
 * loaded by PosRepository.loadProductGroups and kept as its cache while valid. items holds every
 * group, roots the groups that are nobody's child.
 */
public final class AssortmentRepository {
    public final ArrayList items = new ArrayList();
    public final ArrayList roots = new ArrayList();
    public final boolean includeHidden;
    public boolean valid = true;

    public AssortmentRepository(QueryResult groupCursor, QueryResult treeCursor, boolean includeHidden) throws Exception {
        this.includeHidden = includeHidden;
        HashMap<Integer, ProductGroup> byId = new HashMap<>();
        while (groupCursor.next()) {
            ProductGroup group = new ProductGroup(groupCursor.readRow());
            items.add(group);
            byId.put(group.groupId, group);
        }
        while (treeCursor.next()) {
            ValueMap row = treeCursor.readRow();
            ProductGroup parent = byId.get(row.getInteger("GroupId"));
            ProductGroup child = byId.get(row.getInteger("ChildGroupId"));
            if (parent != null && child != null && child != parent) {
                parent.children.add(child);
                child.parent = parent;
            }
        }
        for (Object item : items) {
            if (((ProductGroup) item).parent == null) {
                roots.add(item);
            }
        }
    }

    /** The group whose external id is code; null when there is none. */
    public final ProductGroup find(String code) {
        return findByExternalId(code);
    }

    public final ProductGroup findByExternalId(String externalId) {
        if (externalId == null) {
            return null;
        }
        for (Object item : items) {
            ProductGroup group = (ProductGroup) item;
            if (externalId.equals(group.externalId)) {
                return group;
            }
        }
        return null;
    }

    public final ProductGroup findById(int groupId) {
        for (Object item : items) {
            ProductGroup group = (ProductGroup) item;
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }
}
