package callback;

/**
 * The outcome of PermissionProxyActivity's request: the permissions granted, those denied for
 * good (no rationale to show) and those denied that can be asked again.
 */
public interface PermissionCallback {
    void onGranted(String[] permissions);

    void onDeniedNotAskAgain(String[] permissions);

    void onDenied(String[] permissions);
}
