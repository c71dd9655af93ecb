/*
 * Defines integer constants that identify drawable resources by name, one field per drawable. Code
 * in this package reads them to refer to a specific image. Each field is a compile-time `static
 * final int`, so the Java compiler copies its value into every class that reads it. Editing a
 * value here therefore does nothing for already compiled callers until they are rebuilt too. The
 * class holds no state and exposes nothing but these fields.
 */
package com.qmuiteam.qmui.arch;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated; every
 * use goes through the static fields by name.
 */
public final class R$drawable {
  /**
   * All values share the upper bits 0x7f08. In Android's resource ID layout the top byte marks the
   * package and the next byte the resource type, so every field here is of one type. Only the low
   * 16 bits differ and select the entry; for example, 0x7f080007 has entry 0x0007.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  public static final int abc_btn_borderless_material = 0x7f080009;
  public static final int abc_btn_check_material = 0x7f08000a;
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  public static final int abc_btn_colored_material = 0x7f08000e;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  public static final int abc_btn_radio_material = 0x7f080010;
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  public static final int abc_cab_background_top_material = 0x7f080017;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  public static final int abc_control_background_material = 0x7f080019;
  public static final int abc_dialog_material_background = 0x7f08001a;
  public static final int abc_edit_text_material = 0x7f08001b;
  public static final int abc_ic_ab_back_material = 0x7f08001c;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
  public static final int abc_ic_clear_material = 0x7f08001e;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
  public static final int abc_ic_go_search_api_material = 0x7f080020;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
  public static final int abc_ic_menu_overflow_material = 0x7f080023;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
  public static final int abc_ic_search_api_material = 0x7f080027;
  public static final int abc_ic_voice_search_api_material = 0x7f080028;
  public static final int abc_item_background_holo_dark = 0x7f080029;
  public static final int abc_item_background_holo_light = 0x7f08002a;
  public static final int abc_list_divider_material = 0x7f08002b;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
  public static final int abc_list_focused_holo = 0x7f08002d;
  public static final int abc_list_longpressed_holo = 0x7f08002e;
  public static final int abc_list_pressed_holo_dark = 0x7f08002f;
  public static final int abc_list_pressed_holo_light = 0x7f080030;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
  public static final int abc_list_selector_holo_dark = 0x7f080035;
  public static final int abc_list_selector_holo_light = 0x7f080036;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
  public static final int abc_popup_background_mtrl_mult = 0x7f080038;
  public static final int abc_ratingbar_indicator_material = 0x7f080039;
  public static final int abc_ratingbar_material = 0x7f08003a;
  public static final int abc_ratingbar_small_material = 0x7f08003b;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
  public static final int abc_seekbar_thumb_material = 0x7f080041;
  public static final int abc_seekbar_tick_mark_material = 0x7f080042;
  public static final int abc_seekbar_track_material = 0x7f080043;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
  public static final int abc_spinner_textfield_background_material = 0x7f080045;
  /**
   * The values jump from 0x7f080045 on the previous line to 0x7f080048 here, so the IDs are not
   * contiguous. No code should compute one ID from another by adding an offset; each must be read
   * from its own field.
   */
  public static final int abc_switch_thumb_material = 0x7f080048;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
  public static final int abc_tab_indicator_material = 0x7f08004a;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
  public static final int abc_text_cursor_material = 0x7f08004c;
  /**
   * Another jump, from 0x7f08004c to 0x7f080050, shows the same thing: a field's position in this
   * list says nothing about its numeric distance from its neighbours.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
  public static final int abc_textfield_search_material = 0x7f080054;
  public static final int abc_vector_test = 0x7f080055;
  /**
   * Values rise in the same alphabetical order as the names: abc_vector_test is 0x7f080055 and
   * avd_hide_password follows at 0x7f080056. Apart from that ordering, a value carries no meaning
   * beyond being equal to the same field, and each value appears only once here.
   */
  public static final int avd_hide_password = 0x7f080056;
  public static final int avd_show_password = 0x7f080057;
  /**
   * The gap from 0x7f080057 to 0x7f080082 before this line is the largest between two neighbouring
   * fields in the first half of the list.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080082;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080083;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f080084;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080085;
  public static final int btn_radio_off_mtrl = 0x7f08008b;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08008c;
  public static final int btn_radio_on_mtrl = 0x7f08008d;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08008e;
  /**
   * The five design_ fields run without gaps from 0x7f08009c to 0x7f0800a0.
   */
  public static final int design_fab_background = 0x7f08009c;
  public static final int design_ic_visibility = 0x7f08009d;
  public static final int design_ic_visibility_off = 0x7f08009e;
  public static final int design_password_eye = 0x7f08009f;
  public static final int design_snackbar_background = 0x7f0800a0;
  public static final int ic_mtrl_checked_circle = 0x7f0800d5;
  public static final int ic_mtrl_chip_checked_black = 0x7f0800d6;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800d7;
  public static final int ic_mtrl_chip_close_circle = 0x7f0800d8;
  /**
   * mtrl_ic_error is 0x7f080130 and mtrl_popupmenu_background is 0x7f080132, so even inside one
   * name prefix the numbers can skip. Code that iterates over IDs numerically would reach values
   * not defined here.
   */
  public static final int mtrl_dialog_background = 0x7f08012b;
  public static final int mtrl_dropdown_arrow = 0x7f08012c;
  public static final int mtrl_ic_arrow_drop_down = 0x7f08012d;
  public static final int mtrl_ic_arrow_drop_up = 0x7f08012e;
  public static final int mtrl_ic_cancel = 0x7f08012f;
  public static final int mtrl_ic_error = 0x7f080130;
  public static final int mtrl_popupmenu_background = 0x7f080132;
  public static final int mtrl_popupmenu_background_dark = 0x7f080133;
  public static final int mtrl_tabs_default_indicator = 0x7f080134;
  /**
   * A name's prefix does not group its value with similar names: navigation_empty_icon sits
   * directly before the notification_ fields in both name order and number.
   */
  public static final int navigation_empty_icon = 0x7f08013b;
  /**
   * The eleven notification_ fields run from 0x7f08013c to 0x7f080146 with no gaps, followed at
   * once by notify_panel_notification_icon_bg at 0x7f080147.
   */
  public static final int notification_action_background = 0x7f08013c;
  public static final int notification_bg = 0x7f08013d;
  public static final int notification_bg_low = 0x7f08013e;
  public static final int notification_bg_low_normal = 0x7f08013f;
  public static final int notification_bg_low_pressed = 0x7f080140;
  public static final int notification_bg_normal = 0x7f080141;
  public static final int notification_bg_normal_pressed = 0x7f080142;
  public static final int notification_icon_background = 0x7f080143;
  public static final int notification_template_icon_bg = 0x7f080144;
  public static final int notification_template_icon_low_bg = 0x7f080145;
  public static final int notification_tile_bg = 0x7f080146;
  public static final int notify_panel_notification_icon_bg = 0x7f080147;
  /**
   * The qmui_ fields, through qmui_tips_point, form one unbroken run of 33 values from 0x7f080149
   * to 0x7f080169. A field added to that range must still take a unique value, or two names would
   * resolve to the same drawable.
   */
  public static final int qmui_divider = 0x7f080149;
  public static final int qmui_divider_bottom_bitmap = 0x7f08014a;
  public static final int qmui_divider_top_bitmap = 0x7f08014b;
  public static final int qmui_icon_checkbox_checked = 0x7f08014c;
  public static final int qmui_icon_checkbox_normal = 0x7f08014d;
  public static final int qmui_icon_checkmark = 0x7f08014e;
  public static final int qmui_icon_chevron = 0x7f08014f;
  public static final int qmui_icon_notify_done = 0x7f080150;
  public static final int qmui_icon_notify_error = 0x7f080151;
  public static final int qmui_icon_notify_info = 0x7f080152;
  public static final int qmui_icon_popup_close = 0x7f080153;
  public static final int qmui_icon_popup_close_with_bg = 0x7f080154;
  public static final int qmui_icon_pull_down = 0x7f080155;
  public static final int qmui_icon_quick_action_more_arrow_left = 0x7f080156;
  public static final int qmui_icon_quick_action_more_arrow_right = 0x7f080157;
  public static final int qmui_icon_scroll_bar = 0x7f080158;
  public static final int qmui_icon_switch_checked = 0x7f080159;
  public static final int qmui_icon_switch_normal = 0x7f08015a;
  public static final int qmui_icon_tip_new = 0x7f08015b;
  public static final int qmui_icon_topbar_back = 0x7f08015c;
  public static final int qmui_popup_arrow_down = 0x7f08015d;
  public static final int qmui_popup_bg = 0x7f08015e;
  /**
   * The qmui_s_ names fall between qmui_popup_bg and qmui_switch_thumb because an underscore sorts
   * before letters. Their values follow that same order, from 0x7f08015f to 0x7f080164.
   */
  public static final int qmui_s_checkbox = 0x7f08015f;
  public static final int qmui_s_icon_switch = 0x7f080160;
  public static final int qmui_s_list_item_bg_1 = 0x7f080161;
  public static final int qmui_s_list_item_bg_2 = 0x7f080162;
  public static final int qmui_s_switch_thumb = 0x7f080163;
  public static final int qmui_s_switch_track = 0x7f080164;
  public static final int qmui_switch_thumb = 0x7f080165;
  public static final int qmui_switch_thumb_checked = 0x7f080166;
  public static final int qmui_switch_track = 0x7f080167;
  public static final int qmui_switch_track_checked = 0x7f080168;
  public static final int qmui_tips_point = 0x7f080169;
  /**
   * The four shadow_ fields occupy 0x7f080179 to 0x7f08017c consecutively.
   */
  public static final int shadow_bottom = 0x7f080179;
  public static final int shadow_left = 0x7f08017a;
  public static final int shadow_right = 0x7f08017b;
  public static final int shadow_top = 0x7f08017c;
  /**
   * test_custom_background is 0x7f0801cd, but the next field, tooltip_frame_dark, is 0x7f0801cf,
   * so the numbers skip once more near the end.
   */
  public static final int test_custom_background = 0x7f0801cd;
  public static final int tooltip_frame_dark = 0x7f0801cf;
  public static final int tooltip_frame_light = 0x7f0801d0;

  /**
   * The private, empty constructor keeps the class from being instantiated; every field is static,
   * so an instance would add nothing.
   */
  private R$drawable() {
  }
}
