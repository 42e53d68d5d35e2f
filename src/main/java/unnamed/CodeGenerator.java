package unnamed;

/** Makes a product code (a short name) from a product name. */
public interface CodeGenerator {
    String abbreviate(String name) throws Exception;
}
