package res;

/** The editor's panel animations. */
public final class AnimIds {
    public static final int SLIDE_IN = R.anim.editor_slide_in;

    private AnimIds() {}
}
