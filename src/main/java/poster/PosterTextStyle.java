package poster;

import model.TextStyle;

/**
 * The style of a poster's text: a text style the poster text controller draws its text in.
 */
public class PosterTextStyle extends TextStyle {
}
