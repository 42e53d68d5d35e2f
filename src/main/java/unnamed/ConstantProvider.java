package unnamed;

import java.lang.annotation.Annotation;

/**
 * A DataType value made at run time; the encoder descriptors store it in their properties map
 * under DataType.class.
 */
public final class ConstantProvider implements DataType {
    private final int tag;

    public ConstantProvider(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return this.tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return DataType.class;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DataType && this.tag == ((DataType) obj).tag();
    }

    @Override
    public int hashCode() {
        return ("tag".hashCode() * 127) ^ this.tag;
    }

    @Override
    public String toString() {
        return "@unnamed.DataType(tag=" + this.tag + ")";
    }
}
