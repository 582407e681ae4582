package draw;

import androidx.fragment.app.Fragment;

/**
 * The drawing panel; while it is open the canvas's overlay is on.
 */
public class DrawFragment extends Fragment {
}
