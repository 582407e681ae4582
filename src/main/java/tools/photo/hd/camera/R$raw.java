/*
 * Gives each raw resource file a constant int id under type byte 0x10, numbered 0 to 0xa in name
 * order. video_record (8) comes before video_record1 (9) because a prefix sorts first.
 */
package tools.photo.hd.camera;

public final class R$raw {
  public static final int backdropper = 0x7f100000;

  public static final int beep_once = 0x7f100001;

  public static final int beep_twice = 0x7f100002;

  public static final int blank = 0x7f100003;

  public static final int camera_click = 0x7f100004;

  public static final int camera_focus = 0x7f100005;

  public static final int focus_complete = 0x7f100006;

  public static final int goofy_face = 0x7f100007;

  public static final int video_record = 0x7f100008;

  public static final int video_record1 = 0x7f100009;

  public static final int video_stop = 0x7f10000a;

  private R$raw() {}
}
