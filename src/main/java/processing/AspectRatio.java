package processing;

/**
 * A fixed output ratio, width to height, that a size preset turns into pixels.
 */
public enum AspectRatio {
    OneToOne(1, 1),
    TwoToThree(2, 3),
    ThreeToTwo(3, 2),
    ThreeToFour(3, 4),
    FourToThree(4, 3),
    FourToFive(4, 5),
    FiveToFour(5, 4),
    NineToSixteen(9, 16),
    SixteenToNine(16, 9);

    final int width;
    final int height;

    AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
