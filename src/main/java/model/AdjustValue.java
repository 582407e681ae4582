package model;

/**
 * A picked colour with its hue and the picker's position, held by the text and background panels
 * and applied through AdjustController.applyAdjustment.
 */
public class AdjustValue {
    private float hue;
    private float moveX;
    private float moveY;

    public float getHue() {
        return hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getMoveX() {
        return moveX;
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }
}
