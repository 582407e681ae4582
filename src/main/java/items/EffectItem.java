package items;

/**
 * An aspect ratio that the canvas can take, picked from the ratio list.
 */
public enum EffectItem {
    OneToOne,
    TwoToThree,
    ThreeToTwo,
    ThreeToFour,
    FourToThree,
    FourToFive,
    FiveToFour,
    NineToSixteen,
    SixteenToNine
}
