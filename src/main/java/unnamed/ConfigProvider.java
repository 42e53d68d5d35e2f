/*
 * Marker interface that extends LazyValue and adds no members.
 */
package unnamed;

public interface ConfigProvider extends LazyValue {
}
