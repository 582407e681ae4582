package background;

/**
 * Told when a bottom panel has slid into view and when it has gone.
 */
public interface ToolbarCallback {
    void onPanelShown();

    void onPanelHidden();
}
