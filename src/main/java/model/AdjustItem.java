package model;

/**
 * A background setting that the free-collage background panel confirms to its AdjustController:
 * radius, path or custom image, colour position and its AdjustValue.
 */
public class AdjustItem {
}
