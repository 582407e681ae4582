package res;

/** The layout PermissionProxyActivity shows while it asks: an empty, see-through screen. */
public final class ProxyLayout {
    public static final int layout = R.layout.permission_proxy;

    private ProxyLayout() {
    }
}
