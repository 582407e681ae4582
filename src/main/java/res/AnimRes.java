package res;

/** Animations of the poster shop and of a panel leaving. */
public final class AnimRes {
    public static final int anim_shop_enter = R.anim.editor_store_enter;
    public static final int anim_shop_exit = R.anim.editor_store_exit;
    public static final int exit = R.anim.editor_slide_out;

    private AnimRes() {}
}
