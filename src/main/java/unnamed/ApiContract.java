/*
 * Marker interface that adds no members to ServiceApiBase.
 */
package unnamed;

public interface ApiContract extends ServiceApiBase {
}
