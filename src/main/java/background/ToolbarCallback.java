package background;

import callback.EditListener;

/**
 * The name one part of the editor gave the host's third interface slot (callback.EditListener,
 * told when a bottom panel has slid into view and when it has gone).
 */
public interface ToolbarCallback extends EditListener {
}
