/*
 * Annotation giving a field its number and a field type that defaults to DEFAULT.
 */
package unnamed;

/**
 * Field information.
 */
public @interface FieldMetadata {
    int number();

    FieldType2 fieldType() default FieldType2.DEFAULT;
}
