package effect;

/**
 * A free-collage layout, as EffectLoaderPanel's loader lists them: the picture the photos lie on.
 */
public class EffectInfo {
    private final String backgroundPath;

    public EffectInfo(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }
}
