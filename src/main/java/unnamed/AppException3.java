/*
 * Checked exception that carries a message, optionally with the underlying cause chained to it.
 */
package unnamed;

public final class AppException3 extends Exception {
  public AppException3(String message) {
    super(message);
  }

  public AppException3(String message, Throwable cause) {
    super(message, cause);
  }
}
