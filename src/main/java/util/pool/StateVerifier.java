/*
 * Tracks whether a pooled object has been released. The private constructor limits subclasses to
 * the nested DefaultStateVerifier, which is what newInstance returns.
 */
package util.pool;

public abstract class StateVerifier {
  public static StateVerifier newInstance() {
      return new DefaultStateVerifier();
  }

  private StateVerifier() {
  }

  public abstract void throwIfReleased();
  abstract void setReleased(boolean released);

  private static class DefaultStateVerifier extends StateVerifier {
    /**
     * Volatile, so a release flagged on one thread is seen by throwIfReleased on another.
     */
    private volatile boolean released;

    @Override
    public void throwIfReleased() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }

    @Override
    public void setReleased(boolean released) {
      this.released = released;
    }
  }
}
