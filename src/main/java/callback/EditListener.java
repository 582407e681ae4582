package callback;

import android.net.Uri;

import layer.Layer;

/**
 * What the editor's panels ask of the view that hosts them: the layer of a picture, the panels
 * shown or hidden, and the canvas's modes (white balance picking, drawing outside its padding, the
 * default frame).
 */
public interface EditListener {
    Layer loadLayer(Uri uri);

    void onPanelShown();

    void onPanelHidden();

    void showDefaultFrame();

    void setWhiteBalanceMode(boolean enabled);

    /** true lets the canvas's content draw outside its padding. */
    void setClipping(boolean enabled);
}
