package unnamed;

public interface Capability extends BaseCapability {
}
