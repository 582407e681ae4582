package processing;

/**
 * A fixed output ratio, width to height, that a size preset turns into pixels.
 */
public enum AspectRatio {
    OneToOne(1, 1),
    TwoToThree(2, 3);

    final int width;
    final int height;

    AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
