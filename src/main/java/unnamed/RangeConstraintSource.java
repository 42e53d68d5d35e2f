package unnamed;

import java.util.Set;

/** The dynamic ranges a camera can combine with a given one. */
public interface RangeConstraintSource {
    Set getConstraints(DataModel range);

    Set getSupportedRanges();
}
