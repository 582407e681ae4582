package helper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;

/**
 * The activity's permission requests. Created in onCreate, it registers the request with the
 * activity and runs the pending follow-up when every asked permission was granted.
 */
public class AppHelper {
    private final ActivityResultLauncher<String[]> launcher;
    private Runnable pending;

    public AppHelper(ComponentActivity activity) {
        launcher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    public void request(String[] permissions, Runnable onGranted) {
        pending = onGranted;
        launcher.launch(permissions);
    }

    private void onResult(Map<String, Boolean> results) {
        Runnable next = pending;
        pending = null;
        // An interrupted request answers with no results: nothing was granted.
        if (next != null && !results.isEmpty() && !results.containsValue(false)) {
            next.run();
        }
    }
}
