/*
 * An immutable value holding four zoom figures: the current ratio, the maximum ratio, the minimum
 * ratio and the linear zoom. Equality, hashing and the text form all use all four fields.
 * Comparison works on raw float bits, so NaN equals NaN, while 0.0f and -0.0f are not equal.
 */
package unnamed;

public final class ZoomState
{
    public final float zoomRatio;
    public final float maxZoomRatio;
    public final float minZoomRatio;
    public final float linearZoom;
    
    public ZoomState(final float zoomRatio, final float maxZoomRatio, final float minZoomRatio, final float linearZoom) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = linearZoom;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ZoomState) {
            final ZoomState zoomState = (ZoomState)o;
            // Comparing floatToIntBits values rather than using == makes equality reflexive for
            // NaN and keeps it consistent with hashCode.
            if (Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(zoomState.zoomRatio) && Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(zoomState.maxZoomRatio) && Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(zoomState.minZoomRatio) && Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(zoomState.linearZoom)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // 0xF4243 is 1000003, the same multiplier used at each step. The hash is built as ((((seed
        // ^ a) * m ^ b) * m ^ c) * m ^ d), with fields a to d in declaration order, so swapping
        // two fields changes the hash.
        return (((Float.floatToIntBits(this.zoomRatio) ^ 0xF4243) * 1000003 ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003 ^ Float.floatToIntBits(this.minZoomRatio)) * 1000003 ^ Float.floatToIntBits(this.linearZoom);
    }
    
    @Override
    public final String toString() {
        final float zoomRatio = this.zoomRatio;
        final float maxZoomRatio = this.maxZoomRatio;
        final float minZoomRatio = this.minZoomRatio;
        final float linearZoom = this.linearZoom;
        // The text is labelled "ImmutableZoomState" and lists the four fields in declaration
        // order.
        final StringBuilder sb = new StringBuilder("ImmutableZoomState{");
        sb.append("zoomRatio=");
        sb.append(zoomRatio);
        sb.append(", maxZoomRatio=");
        sb.append(maxZoomRatio);
        sb.append(", minZoomRatio=");
        sb.append(minZoomRatio);
        sb.append(", linearZoom=");
        sb.append(linearZoom);
        sb.append("}");
        return sb.toString();
    }
}
