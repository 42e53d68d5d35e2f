/*
 * Date converter whose adapt step returns the given date unchanged; the class argument goes
 * straight to the parent.
 */
package unnamed;

import java.util.Date;

public final class IdentityDateAdapter extends DateConverter {
    public IdentityDateAdapter(Class cls) {
        super(cls);
    }

    @Override
    public final Date adapt(Date date) {
        return date;
    }
}
