package control;

import callback.EditListener;

/**
 * The name one part of the editor gave its host's third interface slot (callback.EditListener).
 */
public interface ProgressListener extends EditListener {
}
