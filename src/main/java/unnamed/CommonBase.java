/*
 * Abstract subclass of BaseModel that adds one public integer constant, NONE, set to zero.
 */
package unnamed;

public abstract class CommonBase extends BaseModel {

    public static final int NONE = 0;
}
