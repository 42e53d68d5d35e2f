package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Field tag of an encoder descriptor; the descriptors store it in their properties map under
 * DataType.class (see ConstantProvider).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DataType {
    int tag();
}
