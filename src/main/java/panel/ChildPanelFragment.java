package panel;

import androidx.fragment.app.Fragment;

/**
 * A panel opened from another panel; back closes it alone.
 */
public class ChildPanelFragment extends Fragment {
}
