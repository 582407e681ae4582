/*
 * Gives each plural-string resource name a constant int id under type byte 0x0f, with indexes 0 to
 * 7 in the character order of the names; the private constructor blocks instances.
 */
package tools.photo.hd.camera;

public final class R$plurals {
  public static final int delete_selection = 0x7f0f0000;

  public static final int mtrl_badge_content_description = 0x7f0f0001;

  public static final int number_of_albums_selected = 0x7f0f0002;

  public static final int number_of_groups_selected = 0x7f0f0003;

  public static final int number_of_items_selected = 0x7f0f0004;

  public static final int pref_camera_timer_entry = 0x7f0f0005;

  public static final int save_best_dialog_content = 0x7f0f0006;

  public static final int save_best_image_toast = 0x7f0f0007;

  private R$plurals() {}
}
