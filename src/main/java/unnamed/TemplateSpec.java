/*
 * Copies a TemplateSpec. super.clone copies every field by reference, then children is replaced
 * with a fresh ServiceWrapper filled by applying each CloneStep to the new copy.
 */
package unnamed;

import java.util.ArrayList;

public final class TemplateSpec implements Cloneable {
    public ServiceWrapper children;
    public Decimal altValue;
    public boolean flagS;
    public boolean flagT;
    public boolean flagU;
    public String label;
    public Decimal sortOrder;
    public int typeCode;

    @Override
    public final TemplateSpec clone() {
        TemplateSpec obj = null;
        try {
            obj = (TemplateSpec) super.clone();
        } catch (CloneNotSupportedException e) {
            // unreachable
        }
        // Without this replacement, the clone would share its children wrapper with the original.
        obj.children = new ServiceWrapper(29);
        ArrayList<CloneStep> arrayList = (ArrayList<CloneStep>) this.children.delegate;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            CloneStep cloneStep = arrayList.get(i);
            obj.children.addItem(cloneStep.apply(obj));
        }
        return obj;
    }
}
