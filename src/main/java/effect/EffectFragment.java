package effect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.camera.R;

import panel.PanelView;

/**
 * The camera's effect panel: a PanelView of the filter groups and their filters, with the effect
 * intensity slider. The host activity is the panel's listener and hands the list and the choices
 * on to the camera module. The arguments give the picked group, filter and intensity to start
 * from.
 */
public class EffectFragment extends Fragment {
    private PanelView.PanelListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PanelView.PanelListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PanelView panel = (PanelView) inflater.inflate(R.layout.effect_panel, container, false);
        panel.setPanelListener(listener);
        Bundle args = requireArguments();
        panel.setSelection(args.getInt("FIRST_LEVEL_SELECTED_POSITION"),
                args.getInt("SECOND_LEVEL_SELECTED_POSITION"),
                args.getFloat("KEY_SECOND_LEVEL_SEEK_VALUE", 1f));
        return panel;
    }

    /** Takes the panel off the screen. */
    public void close() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
