/*
 * Declares one method that returns an array of FeatureVersion components.
 */
package unnamed;

public interface ComponentsProvider {
    FeatureVersion[] getComponents();
}
