package host;

/**
 * The name one part of the editor gave its host's second interface slot (SeekHost.SeekListener);
 * nothing calls it.
 */
public interface SeekHost {
    interface SeekListener {
    }
}
