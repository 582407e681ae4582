package listener;

/**
 * The name one part of the editor gave its host's third interface slot; nothing calls it.
 */
public interface BackgroundActionListener {
}
