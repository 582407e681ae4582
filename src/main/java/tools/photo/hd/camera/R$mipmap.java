/*
 * Maps each mipmap image resource name to a fixed int id, so Java code can name an image through a
 * constant rather than a string. Every id shares the high bytes 0x7f0e and differs only in its low
 * 16-bit entry index, which starts at 0x0000 and rises by one per field in the character order of
 * the names. The class holds nothing but these constants and cannot be instantiated, so callers
 * read the fields statically. Because each field is a static final int with a constant
 * initializer, javac copies its value into any class that reads it, so a changed value reaches a
 * reader only when that reader is recompiled.
 */
package tools.photo.hd.camera;

/**
 * Final and with a private constructor, so it serves only as a namespace for its static constants
 * and cannot be subclassed or instantiated.
 */
public final class R$mipmap {
  /**
   * An Android resource id splits into three parts: 0x7f is the package byte, 0x0e is the type
   * byte shared by every field here, and 0x0000 is the entry index; brush takes index 0 because
   * its name sorts first.
   */
  public static final int brush = 0x7f0e0000;

  public static final int btn14_settings_back = 0x7f0e0001;

  public static final int camera_crop = 0x7f0e0002;

  public static final int checkbox_select = 0x7f0e0003;

  public static final int checkbox_select_black = 0x7f0e0004;

  public static final int checkbox_selected = 0x7f0e0005;

  /**
   * A name that is a prefix of another sorts first, so common_btn_back_black (0x06) comes directly
   * before common_btn_back_black_dark (0x07).
   */
  public static final int common_btn_back_black = 0x7f0e0006;

  public static final int common_btn_back_black_dark = 0x7f0e0007;

  public static final int editor_cutout_bg = 0x7f0e0008;

  public static final int editor_ic_2 = 0x7f0e0009;

  public static final int editor_ic_back = 0x7f0e000a;

  public static final int editor_ic_bottom_layer = 0x7f0e000b;

  public static final int editor_ic_custom_color = 0x7f0e000c;

  public static final int editor_ic_top_layer = 0x7f0e000d;

  public static final int encrypt_ic_return = 0x7f0e000e;

  public static final int encrypt_ic_return_white = 0x7f0e000f;

  public static final int filter_on = 0x7f0e0010;

  public static final int folder_button02 = 0x7f0e0011;

  public static final int fx_default = 0x7f0e0012;

  public static final int home_ic_filter_choose = 0x7f0e0013;

  public static final int home_ic_filter_normal = 0x7f0e0014;

  public static final int home_ic_gallery = 0x7f0e0015;

  public static final int home_ic_photo = 0x7f0e0016;

  /**
   * Indexes follow plain character order, in which digits sort before letters: ic_1 is 0x17, ic_2
   * is 0x18, and ic_ad follows at 0x19.
   */
  public static final int ic_1 = 0x7f0e0017;

  public static final int ic_2 = 0x7f0e0018;

  public static final int ic_ad = 0x7f0e0019;

  public static final int ic_adjust = 0x7f0e001a;

  public static final int ic_all_delete = 0x7f0e001b;

  public static final int ic_amplify_0n = 0x7f0e001c;

  public static final int ic_auto_wb = 0x7f0e001d;

  /**
   * The same prefix rule orders this group: ic_back1 (0x1e), ic_back1_no (0x1f), ic_back1_no_white
   * (0x20), then ic_back1_white (0x21), because "_n" sorts before "_w".
   */
  public static final int ic_back1 = 0x7f0e001e;

  public static final int ic_back1_no = 0x7f0e001f;

  public static final int ic_back1_no_white = 0x7f0e0020;

  public static final int ic_back1_white = 0x7f0e0021;

  public static final int ic_back2 = 0x7f0e0022;

  public static final int ic_back2_no = 0x7f0e0023;

  public static final int ic_back2_no_white = 0x7f0e0024;

  public static final int ic_back2_white = 0x7f0e0025;

  public static final int ic_beauty_skin = 0x7f0e0026;

  public static final int ic_beauty_smooth = 0x7f0e0027;

  public static final int ic_beauty_smooth_auto = 0x7f0e0028;

  public static final int ic_beauty_smooth_auto_no = 0x7f0e0029;

  public static final int ic_beauty_smooth_hand = 0x7f0e002a;

  public static final int ic_beauty_smooth_hand_no = 0x7f0e002b;

  public static final int ic_beauty_smooth_on = 0x7f0e002c;

  public static final int ic_beauty_whitening = 0x7f0e002d;

  public static final int ic_beauty_whitening_on = 0x7f0e002e;

  public static final int ic_bg_blur = 0x7f0e002f;

  /**
   * An entry whose name is a base name plus _on sits right after that base name when no other name
   * sorts between them; ic_bg_blur is 0x2f and ic_bg_blur_on is 0x30.
   */
  public static final int ic_bg_blur_on = 0x7f0e0030;

  public static final int ic_brush_arrowhead = 0x7f0e0031;

  public static final int ic_brush_arrowhead_on = 0x7f0e0032;

  public static final int ic_brush_circle = 0x7f0e0033;

  public static final int ic_brush_circle_on = 0x7f0e0034;

  public static final int ic_brush_color = 0x7f0e0035;

  public static final int ic_brush_curve = 0x7f0e0036;

  public static final int ic_brush_curve_on = 0x7f0e0037;

  public static final int ic_brush_draw = 0x7f0e0038;

  public static final int ic_brush_draw_on = 0x7f0e0039;

  public static final int ic_brush_eraser = 0x7f0e003a;

  public static final int ic_brush_eraser_on = 0x7f0e003b;

  /**
   * ic_brush_size (0x3c) comes before ic_brush_size1 (0x3d) by the prefix rule. Sizes 1 to 5 then
   * alternate with their _on entries and end at ic_brush_size5_on, 0x46.
   */
  public static final int ic_brush_size = 0x7f0e003c;

  public static final int ic_brush_size1 = 0x7f0e003d;

  public static final int ic_brush_size1_on = 0x7f0e003e;

  public static final int ic_brush_size2 = 0x7f0e003f;

  public static final int ic_brush_size2_on = 0x7f0e0040;

  public static final int ic_brush_size3 = 0x7f0e0041;

  public static final int ic_brush_size3_on = 0x7f0e0042;

  public static final int ic_brush_size4 = 0x7f0e0043;

  public static final int ic_brush_size4_on = 0x7f0e0044;

  public static final int ic_brush_size5 = 0x7f0e0045;

  public static final int ic_brush_size5_on = 0x7f0e0046;

  public static final int ic_brush_square = 0x7f0e0047;

  public static final int ic_brush_square_on = 0x7f0e0048;

  public static final int ic_brush_straight_line = 0x7f0e0049;

  public static final int ic_brush_straight_line_on = 0x7f0e004a;

  public static final int ic_choose_collage = 0x7f0e004b;

  public static final int ic_choose_free = 0x7f0e004c;

  public static final int ic_choose_poster = 0x7f0e004d;

  public static final int ic_choose_splicing = 0x7f0e004e;

  public static final int ic_clean_all = 0x7f0e004f;

  public static final int ic_clip = 0x7f0e0050;

  public static final int ic_close = 0x7f0e0051;

  public static final int ic_collage_icon = 0x7f0e0052;

  public static final int ic_color_button_gradient = 0x7f0e0053;

  public static final int ic_color_disable = 0x7f0e0054;

  public static final int ic_color_label = 0x7f0e0055;

  public static final int ic_color_label_on = 0x7f0e0056;

  public static final int ic_color_shadow = 0x7f0e0057;

  public static final int ic_color_shadow_on = 0x7f0e0058;

  public static final int ic_color_stroke = 0x7f0e0059;

  public static final int ic_color_stroke_on = 0x7f0e005a;

  public static final int ic_color_temperature = 0x7f0e005b;

  public static final int ic_color_temperature_on = 0x7f0e005c;

  public static final int ic_color_text = 0x7f0e005d;

  public static final int ic_color_text_on = 0x7f0e005e;

  public static final int ic_contrast = 0x7f0e005f;

  public static final int ic_contrast_white = 0x7f0e0060;

  public static final int ic_corp_flip = 0x7f0e0061;

  public static final int ic_corp_proportion = 0x7f0e0062;

  public static final int ic_corp_proportion_on = 0x7f0e0063;

  public static final int ic_crop_correct = 0x7f0e0064;

  public static final int ic_crop_correct_on = 0x7f0e0065;

  public static final int ic_crop_spin = 0x7f0e0066;

  public static final int ic_crop_spin_on = 0x7f0e0067;

  public static final int ic_curve = 0x7f0e0068;

  public static final int ic_curve_blue = 0x7f0e0069;

  public static final int ic_curve_blue_on = 0x7f0e006a;

  public static final int ic_curve_green = 0x7f0e006b;

  public static final int ic_curve_green_on = 0x7f0e006c;

  public static final int ic_curve_red = 0x7f0e006d;

  public static final int ic_curve_red_on = 0x7f0e006e;

  public static final int ic_curve_rgb = 0x7f0e006f;

  public static final int ic_curve_rgb_on = 0x7f0e0070;

  public static final int ic_custom_back = 0x7f0e0071;

  public static final int ic_custom_close = 0x7f0e0072;

  public static final int ic_cutout_disable = 0x7f0e0073;

  public static final int ic_cutout_disable_on = 0x7f0e0074;

  public static final int ic_cutout_edit = 0x7f0e0075;

  public static final int ic_cutout_lasso = 0x7f0e0076;

  public static final int ic_cutout_lasso_on = 0x7f0e0077;

  public static final int ic_cutout_see = 0x7f0e0078;

  public static final int ic_cutout_see_on = 0x7f0e0079;

  public static final int ic_cutout_shape = 0x7f0e007a;

  public static final int ic_cutout_shape_on = 0x7f0e007b;

  public static final int ic_delete = 0x7f0e007c;

  public static final int ic_double_exposure = 0x7f0e007d;

  public static final int ic_double_exposure_on = 0x7f0e007e;

  public static final int ic_down = 0x7f0e007f;

  public static final int ic_down_white = 0x7f0e0080;

  public static final int ic_drag_horizonal_img = 0x7f0e0081;

  public static final int ic_drag_vertical_img = 0x7f0e0082;

  public static final int ic_edit = 0x7f0e0083;

  public static final int ic_exposure_adjust = 0x7f0e0084;

  public static final int ic_exposure_adjust_on = 0x7f0e0085;

  public static final int ic_finish = 0x7f0e0086;

  public static final int ic_focus_back = 0x7f0e0087;

  public static final int ic_focus_back2 = 0x7f0e0088;

  public static final int ic_focus_back2_no = 0x7f0e0089;

  public static final int ic_focus_back_no = 0x7f0e008a;

  public static final int ic_focus_hand = 0x7f0e008b;

  public static final int ic_focus_hand_on = 0x7f0e008c;

  public static final int ic_focus_rectangle = 0x7f0e008d;

  public static final int ic_focus_rectangle_on = 0x7f0e008e;

  public static final int ic_focus_reverse = 0x7f0e008f;

  public static final int ic_focus_round = 0x7f0e0090;

  public static final int ic_focus_round_on = 0x7f0e0091;

  public static final int ic_folder_icon = 0x7f0e0092;

  public static final int ic_free = 0x7f0e0093;

  public static final int ic_free_on = 0x7f0e0094;

  public static final int ic_gallery_discard = 0x7f0e0095;

  public static final int ic_home = 0x7f0e0096;

  public static final int ic_label_1 = 0x7f0e0097;

  public static final int ic_label_1_on = 0x7f0e0098;

  public static final int ic_label_2 = 0x7f0e0099;

  public static final int ic_label_2_on = 0x7f0e009a;

  public static final int ic_label_3 = 0x7f0e009b;

  public static final int ic_label_3_on = 0x7f0e009c;

  public static final int ic_label_4 = 0x7f0e009d;

  public static final int ic_label_4_on = 0x7f0e009e;

  public static final int ic_label_5 = 0x7f0e009f;

  public static final int ic_label_5_on = 0x7f0e00a0;

  public static final int ic_launcher = 0x7f0e00a1;

  public static final int ic_launcher_round = 0x7f0e00a2;

  /**
   * Character order places ic_magic_10, _11 and _12 between ic_magic_1 and ic_magic_2. ic_magic_1
   * is 0xa3, the three two-digit names take 0xa4 to 0xa6, and ic_magic_2 is 0xa7, so the ids
   * cannot be found by adding the digit to a base id.
   */
  public static final int ic_magic_1 = 0x7f0e00a3;

  public static final int ic_magic_10 = 0x7f0e00a4;

  public static final int ic_magic_11 = 0x7f0e00a5;

  public static final int ic_magic_12 = 0x7f0e00a6;

  public static final int ic_magic_2 = 0x7f0e00a7;

  public static final int ic_magic_3 = 0x7f0e00a8;

  public static final int ic_magic_4 = 0x7f0e00a9;

  public static final int ic_magic_5 = 0x7f0e00aa;

  public static final int ic_magic_6 = 0x7f0e00ab;

  public static final int ic_magic_7 = 0x7f0e00ac;

  public static final int ic_magic_8 = 0x7f0e00ad;

  public static final int ic_magic_9 = 0x7f0e00ae;

  public static final int ic_magic_color = 0x7f0e00af;

  public static final int ic_magic_pen = 0x7f0e00b0;

  public static final int ic_magic_text = 0x7f0e00b1;

  public static final int ic_more = 0x7f0e00b2;

  public static final int ic_no_date = 0x7f0e00b3;

  public static final int ic_op_color = 0x7f0e00b4;

  public static final int ic_op_color_1 = 0x7f0e00b5;

  public static final int ic_origin = 0x7f0e00b6;

  public static final int ic_photo_details = 0x7f0e00b7;

  public static final int ic_play3 = 0x7f0e00b8;

  public static final int ic_red_eye = 0x7f0e00b9;

  public static final int ic_replace_picture = 0x7f0e00ba;

  public static final int ic_reset = 0x7f0e00bb;

  public static final int ic_separate = 0x7f0e00bc;

  public static final int ic_setting = 0x7f0e00bd;

  public static final int ic_single_flip = 0x7f0e00be;

  public static final int ic_single_replace = 0x7f0e00bf;

  public static final int ic_single_rotate = 0x7f0e00c0;

  public static final int ic_single_rotate_2 = 0x7f0e00c1;

  public static final int ic_single_swap = 0x7f0e00c2;

  public static final int ic_single_up = 0x7f0e00c3;

  public static final int ic_single_zoom_in = 0x7f0e00c4;

  public static final int ic_single_zoom_in_no = 0x7f0e00c5;

  public static final int ic_single_zoom_out = 0x7f0e00c6;

  public static final int ic_single_zoom_out_no = 0x7f0e00c7;

  public static final int ic_stacking = 0x7f0e00c8;

  public static final int ic_stacking_on = 0x7f0e00c9;

  public static final int ic_sticker_amplify = 0x7f0e00ca;

  public static final int ic_sticker_close = 0x7f0e00cb;

  public static final int ic_sticker_custom_delete = 0x7f0e00cc;

  /**
   * ic_sticker_style_default_filter_back_white (0xcd) comes before ic_style_default_filter_back
   * (0xce) because "sti" sorts before "sty" after the shared "ic_".
   */
  public static final int ic_sticker_style_default_filter_back_white = 0x7f0e00cd;

  public static final int ic_style_default_filter_back = 0x7f0e00ce;

  public static final int ic_style_default_filter_back_white = 0x7f0e00cf;

  public static final int ic_text_adjust = 0x7f0e00d0;

  public static final int ic_text_adjust_no = 0x7f0e00d1;

  public static final int ic_text_color = 0x7f0e00d2;

  public static final int ic_text_color_no = 0x7f0e00d3;

  public static final int ic_text_horizontal = 0x7f0e00d4;

  public static final int ic_text_horizontal_on = 0x7f0e00d5;

  public static final int ic_text_left = 0x7f0e00d6;

  public static final int ic_text_left_on = 0x7f0e00d7;

  public static final int ic_text_middle = 0x7f0e00d8;

  public static final int ic_text_middle_on = 0x7f0e00d9;

  public static final int ic_text_right = 0x7f0e00da;

  public static final int ic_text_right_on = 0x7f0e00db;

  public static final int ic_text_vertical = 0x7f0e00dc;

  public static final int ic_text_vertical_on = 0x7f0e00dd;

  public static final int ic_up = 0x7f0e00de;

  public static final int ic_up_white = 0x7f0e00df;

  public static final int ic_x = 0x7f0e00e0;

  public static final int ic_y = 0x7f0e00e1;

  public static final int ic_zoom_in_picture = 0x7f0e00e2;

  public static final int icon1_back = 0x7f0e00e3;

  public static final int icon3 = 0x7f0e00e4;

  public static final int icon3_share = 0x7f0e00e5;

  public static final int icon4_edit = 0x7f0e00e6;

  public static final int icon5_about = 0x7f0e00e7;

  public static final int icon6_delete = 0x7f0e00e8;

  public static final int icon7_corp = 0x7f0e00e9;

  public static final int icon_border_1 = 0x7f0e00ea;

  public static final int icon_border_2 = 0x7f0e00eb;

  public static final int icon_border_3 = 0x7f0e00ec;

  public static final int icon_photo = 0x7f0e00ed;

  public static final int icon_photo2 = 0x7f0e00ee;

  public static final int icon_photo5 = 0x7f0e00ef;

  public static final int icon_photo6 = 0x7f0e00f0;

  public static final int icon_separate01 = 0x7f0e00f1;

  public static final int logo = 0x7f0e00f2;

  /**
   * The love names follow the same string order: love1 is 0xf3, love10 to love12 take 0xf4 to
   * 0xf6, and love2 comes only at 0xf7.
   */
  public static final int love1 = 0x7f0e00f3;

  public static final int love10 = 0x7f0e00f4;

  public static final int love11 = 0x7f0e00f5;

  public static final int love12 = 0x7f0e00f6;

  public static final int love2 = 0x7f0e00f7;

  public static final int love3 = 0x7f0e00f8;

  public static final int love4 = 0x7f0e00f9;

  public static final int love5 = 0x7f0e00fa;

  public static final int love6 = 0x7f0e00fb;

  public static final int love7 = 0x7f0e00fc;

  public static final int love8 = 0x7f0e00fd;

  public static final int love9 = 0x7f0e00fe;

  /**
   * All love_flare names come after every loveN name because '_' (0x5f) sorts after every digit.
   * love_flare1 to love_flare9 take 0xff to 0x107, so the index moves past 0xff into the next byte
   * while staying inside the 16-bit entry field.
   */
  public static final int love_flare1 = 0x7f0e00ff;

  public static final int love_flare2 = 0x7f0e0100;

  public static final int love_flare3 = 0x7f0e0101;

  public static final int love_flare4 = 0x7f0e0102;

  public static final int love_flare5 = 0x7f0e0103;

  public static final int love_flare6 = 0x7f0e0104;

  public static final int love_flare7 = 0x7f0e0105;

  public static final int love_flare8 = 0x7f0e0106;

  public static final int love_flare9 = 0x7f0e0107;

  /**
   * The four permission_ names share a prefix, so they form one run at 0x108 to 0x10b. Their order
   * within the run comes only from the letters that follow the prefix.
   */
  public static final int permission_camera = 0x7f0e0108;

  public static final int permission_location = 0x7f0e0109;

  public static final int permission_microphone = 0x7f0e010a;

  public static final int permission_storage = 0x7f0e010b;

  public static final int red_lips1 = 0x7f0e010c;

  public static final int red_lips2 = 0x7f0e010d;

  public static final int red_lips3 = 0x7f0e010e;

  public static final int set_button01 = 0x7f0e010f;

  public static final int set_button01_on = 0x7f0e0110;

  /**
   * '0' (0x30) sorts before '_' (0x5f), so setting_ic_10_hd_preview (0x111), setting_ic_11_no_ad
   * and setting_ic_12_privacy_policy all come before setting_ic_1_save (0x114), and
   * setting_ic_2_size follows at 0x115.
   */
  public static final int setting_ic_10_hd_preview = 0x7f0e0111;

  public static final int setting_ic_11_no_ad = 0x7f0e0112;

  public static final int setting_ic_12_privacy_policy = 0x7f0e0113;

  public static final int setting_ic_1_save = 0x7f0e0114;

  public static final int setting_ic_2_size = 0x7f0e0115;

  public static final int setting_ic_2_size2 = 0x7f0e0116;

  public static final int setting_ic_3_hdr = 0x7f0e0117;

  public static final int setting_ic_4_auxiliary_line = 0x7f0e0118;

  public static final int setting_ic_5_position = 0x7f0e0119;

  public static final int setting_ic_6_camera_sound = 0x7f0e011a;

  public static final int setting_ic_7_sound = 0x7f0e011b;

  public static final int setting_ic_8_volume = 0x7f0e011c;

  public static final int setting_ic_9_focus_sound = 0x7f0e011d;

  public static final int setting_ic_app_recommend = 0x7f0e011e;

  public static final int setting_ic_back = 0x7f0e011f;

  public static final int setting_ic_mirror = 0x7f0e0120;

  public static final int setting_ic_rate_for_us = 0x7f0e0121;

  public static final int sola_color_icon = 0x7f0e0122;

  /**
   * start (0x123) comes before start1 to start4 (0x124 to 0x127) by the prefix rule.
   */
  public static final int start = 0x7f0e0123;

  public static final int start1 = 0x7f0e0124;

  public static final int start2 = 0x7f0e0125;

  public static final int start3 = 0x7f0e0126;

  public static final int start4 = 0x7f0e0127;

  public static final int sticker_ic_1 = 0x7f0e0128;

  public static final int sticker_ic_back_black = 0x7f0e0129;

  public static final int sticker_ic_back_white = 0x7f0e012a;

  public static final int sticker_ic_close = 0x7f0e012b;

  public static final int sticker_ic_close_black = 0x7f0e012c;

  public static final int sticker_ic_close_white = 0x7f0e012d;

  public static final int sticker_ic_detail_close = 0x7f0e012e;

  public static final int sticker_ic_finish = 0x7f0e012f;

  public static final int sticker_ic_free_download = 0x7f0e0130;

  public static final int sticker_ic_free_download_bg = 0x7f0e0131;

  public static final int sticker_ic_no = 0x7f0e0132;

  public static final int sticker_ic_origin = 0x7f0e0133;

  public static final int sticker_ic_shop = 0x7f0e0134;

  /**
   * video_button01_play (0x135) comes before video_button01_suspend (0x136) only because 'p' sorts
   * before 's'.
   */
  public static final int video_button01_play = 0x7f0e0135;

  public static final int video_button01_suspend = 0x7f0e0136;

  public static final int watercolor_love1 = 0x7f0e0137;

  public static final int watercolor_love2 = 0x7f0e0138;

  public static final int watercolor_love3 = 0x7f0e0139;

  public static final int watercolor_love4 = 0x7f0e013a;

  /**
   * watercolor_love5 holds the highest index, 0x13b. Fields appear at every other line from brush
   * onward, and the index rises by one each time with no gaps, so the class holds 316 ids.
   */
  public static final int watercolor_love5 = 0x7f0e013b;

  /**
   * Private so no instance can be made; the static fields need no object to be read.
   */
  private R$mipmap() {}
}
