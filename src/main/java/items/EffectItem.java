/*
 * Each ratio the canvas offers is tied to its AspectRatio and to the pair of drawables the ratio
 * list shows, plain and selected. values() returns the constants in declaration order: square
 * first, then each portrait ratio followed by its landscape counterpart.
 */
package items;

import com.android.camera.R;

import processing.AspectRatio;

/**
 * An aspect ratio that the canvas can take, picked from the ratio list, with its icon and the
 * icon it shows while selected.
 */
public enum EffectItem {
    OneToOne(AspectRatio.OneToOne, R.drawable.ratio_1_1, R.drawable.ratio_1_1_selected),
    TwoToThree(AspectRatio.TwoToThree, R.drawable.ratio_2_3, R.drawable.ratio_2_3_selected),
    ThreeToTwo(AspectRatio.ThreeToTwo, R.drawable.ratio_3_2, R.drawable.ratio_3_2_selected),
    ThreeToFour(AspectRatio.ThreeToFour, R.drawable.ratio_3_4, R.drawable.ratio_3_4_selected),
    FourToThree(AspectRatio.FourToThree, R.drawable.ratio_4_3, R.drawable.ratio_4_3_selected),
    FourToFive(AspectRatio.FourToFive, R.drawable.ratio_4_5, R.drawable.ratio_4_5_selected),
    FiveToFour(AspectRatio.FiveToFour, R.drawable.ratio_5_4, R.drawable.ratio_5_4_selected),
    NineToSixteen(AspectRatio.NineToSixteen, R.drawable.ratio_9_16, R.drawable.ratio_9_16_selected),
    SixteenToNine(AspectRatio.SixteenToNine, R.drawable.ratio_16_9, R.drawable.ratio_16_9_selected);

    /**
     * The icon ids are public and read directly, while the ratio is reached through getRatio; all
     * three are fixed per constant.
     */
    public final int resIconId;
    public final int resSelectIconId;
    private final AspectRatio ratio;

    EffectItem(AspectRatio ratio, int resIconId, int resSelectIconId) {
        this.ratio = ratio;
        this.resIconId = resIconId;
        this.resSelectIconId = resSelectIconId;
    }

    public AspectRatio getRatio() {
        return ratio;
    }
}
