/*
 * Runtime-visible annotation with serialize and deserialize flags, each true by default.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface SerializationRule {
    public boolean deserialize() default true;

    public boolean serialize() default true;
}
