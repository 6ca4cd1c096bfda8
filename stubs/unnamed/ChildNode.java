/*
 * SKELETON
 */
package unnamed;

public final class ChildNode {
}
