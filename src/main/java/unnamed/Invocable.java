package unnamed;

public interface Invocable
extends InvokeBase {
    /**
     * Takes one argument and returns one result. Null handling is left to implementers.
     */
    public Object invoke(Object argument);
}
