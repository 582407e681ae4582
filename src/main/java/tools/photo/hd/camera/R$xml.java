/*
 * Holds constant int ids for XML resources under type byte 0x14, indexed 0 to 0xa in name order.
 * standalone_badge takes 5, and its four longer variants follow at 6 to 9. As compile-time
 * constants, the values are copied into the classes that read them.
 */
package tools.photo.hd.camera;

public final class R$xml {
  public static final int camera_preferences = 0x7f140000;

  public static final int cgallery_file_paths = 0x7f140001;

  public static final int image_share_filepaths = 0x7f140002;

  public static final int network_config = 0x7f140003;

  public static final int preference_setting = 0x7f140004;

  public static final int standalone_badge = 0x7f140005;

  public static final int standalone_badge_gravity_bottom_end = 0x7f140006;

  public static final int standalone_badge_gravity_bottom_start = 0x7f140007;

  public static final int standalone_badge_gravity_top_start = 0x7f140008;

  public static final int standalone_badge_offset = 0x7f140009;

  public static final int video_preferences = 0x7f14000a;

  private R$xml() {}
}
