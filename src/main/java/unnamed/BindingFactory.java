/*
 * Implements FieldMetadata as a plain object, so a field number can become an annotation value at
 * run time; equals, hashCode and toString follow the rules of java.lang.annotation.Annotation, so
 * an instance equals any FieldMetadata with the same number and the DEFAULT field type.
 */
package unnamed;

import java.lang.annotation.Annotation;

/**
 * A FieldMetadata value made at run time; the encoder descriptors store it in their properties
 * map under FieldMetadata.class.
 */
public final class BindingFactory implements FieldMetadata {
    private final int number;

    public BindingFactory(int number) {
        this.number = number;
    }

    @Override
    public int number() {
        return this.number;
    }

    @Override
    public FieldType2 fieldType() {
        return FieldType2.DEFAULT;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return FieldMetadata.class;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldMetadata)) {
            return false;
        }
        FieldMetadata other = (FieldMetadata) obj;
        return this.number == other.number() && FieldType2.DEFAULT.equals(other.fieldType());
    }

    @Override
    public int hashCode() {
        // This is the annotation hash rule: for each member, 127 times the hash of its name, XOR
        // the hash of its value; an int hashes to itself.
        return (("number".hashCode() * 127) ^ this.number) + (("fieldType".hashCode() * 127) ^ FieldType2.DEFAULT.hashCode());
    }

    @Override
    public String toString() {
        return "@unnamed.FieldMetadata(number=" + this.number + ", fieldType=" + FieldType2.DEFAULT + ")";
    }
}
