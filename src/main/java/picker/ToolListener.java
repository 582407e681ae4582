package picker;

import callback.EditListener;

/**
 * The name one part of the editor gave its host's third interface slot (callback.EditListener).
 */
public interface ToolListener extends EditListener {
}
