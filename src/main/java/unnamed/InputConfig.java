/*
 * Value object holding two required SurfaceEdges and a list of out configs, compared and hashed by
 * all three fields.
 */
package unnamed;

import java.util.ArrayList;

public final class InputConfig {
    public final SurfaceEdge primaryEdge;

    public final SurfaceEdge secondaryEdge;

    public final ArrayList outConfigs;

    public InputConfig(SurfaceEdge primaryEdge, SurfaceEdge secondaryEdge, ArrayList outConfigs) {
        // A null edge is reported through Assertions.reportNull and then throw null raises a
        // NullPointerException, so no instance exists with a null edge. outConfigs is stored as
        // passed.
        if (primaryEdge == null) {
            Assertions.reportNull("Null primarySurfaceEdge");
            throw null;
        } else {
            this.primaryEdge = primaryEdge;
            if (secondaryEdge == null) {
                Assertions.reportNull("Null secondarySurfaceEdge");
                throw null;
            } else {
                this.secondaryEdge = secondaryEdge;
                this.outConfigs = outConfigs;
            }
        }
    }

    @Override
    public String toString() {
        return "In{primarySurfaceEdge=" + this.primaryEdge + ", secondarySurfaceEdge=" + this.secondaryEdge + ", outConfigs=" + this.outConfigs + '}';
    }

    @Override
    public int hashCode() {
        // Mixes the three field hashes with multiply-by-1000003 and XOR steps, over the same
        // fields equals compares, so equal configs hash equally.
        int result = (this.primaryEdge.hashCode() ^ 1000003) * 1000003 ^ this.secondaryEdge.hashCode();
        result = result * 1000003 ^ this.outConfigs.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once. Otherwise only another InputConfig with equal edges
        // and out configs matches.
        if (other != this) {
            if (other instanceof InputConfig) {
                InputConfig that = (InputConfig)other;
                if (this.primaryEdge.equals(that.primaryEdge) && this.secondaryEdge.equals(that.secondaryEdge) && this.outConfigs.equals(that.outConfigs)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }
}
