package core;

import processing.SaveConfig;

/**
 * One save as asked: its config, the largest picture the editor can render, and the handler that
 * writes it.
 */
public class SaveRequest {
    private final SaveConfig config;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private SaveHandler handler;

    public SaveRequest(SaveConfig config) {
        this.config = config;
    }

    public SaveConfig getConfig() {
        return config;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setHandler(SaveHandler handler) {
        this.handler = handler;
    }

    public SaveHandler getHandler() {
        return handler;
    }
}
