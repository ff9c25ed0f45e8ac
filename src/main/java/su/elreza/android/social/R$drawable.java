/*
 * Maps drawable resource names to the int IDs that Android calls such as getDrawable or
 * setImageResource take. The class holds only constants, so code reads a field and passes its
 * value on. Every value has 0x7f02 in its top two bytes: in the Android ID layout, 0x7f marks the
 * app's own package, 0x02 the resource type, and the low 16 bits the entry, so 0x7f020000 is entry
 * 0. All fields are compile-time constants, so the compiler copies their values into the classes
 * that read them. A changed value therefore reaches only code that is recompiled.
 */
package su.elreza.android.social;

/**
 * The class is final and has only static constants, so nothing needs to create or extend it, and
 * each ID is read directly through its field name.
 */
public final class R$drawable {
  /**
   * This is entry 0 of the type, but the next field is 0x7f020002. The IDs are not one per
   * consecutive integer, so code must never reach one ID by adding 1 to another.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
  public static final int abc_btn_check_material=0x7f020002;
  public static final int abc_btn_check_to_on_mtrl_000=0x7f020003;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f020004;
  public static final int abc_btn_default_mtrl_shape=0x7f020005;
  public static final int abc_btn_radio_material=0x7f020006;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f020007;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f020008;
  public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f020009;
  public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000a;
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000b;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000c;
  public static final int abc_cab_background_internal_bg=0x7f02000d;
  public static final int abc_cab_background_top_material=0x7f02000e;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f02000f;
  /**
   * The value jumps from 0x7f02000f on the previous field to 0x7f020012 here, and this class
   * declares no field for 0x7f020010 or 0x7f020011. A range test between two listed IDs can
   * therefore match values with no name.
   */
  public static final int abc_edit_text_material=0x7f020012;
  public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020013;
  public static final int abc_ic_clear_mtrl_alpha=0x7f020014;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020015;
  public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020016;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020017;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f020018;
  public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f020019;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001a;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001b;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f02001c;
  public static final int abc_ic_search_api_mtrl_alpha=0x7f02001d;
  public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f02001e;
  public static final int abc_item_background_holo_dark=0x7f02001f;
  public static final int abc_item_background_holo_light=0x7f020020;
  public static final int abc_list_divider_mtrl_alpha=0x7f020021;
  public static final int abc_list_focused_holo=0x7f020022;
  public static final int abc_list_longpressed_holo=0x7f020023;
  public static final int abc_list_pressed_holo_dark=0x7f020024;
  public static final int abc_list_pressed_holo_light=0x7f020025;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f020026;
  public static final int abc_list_selector_background_transition_holo_light=0x7f020027;
  public static final int abc_list_selector_disabled_holo_dark=0x7f020028;
  public static final int abc_list_selector_disabled_holo_light=0x7f020029;
  public static final int abc_list_selector_holo_dark=0x7f02002a;
  public static final int abc_list_selector_holo_light=0x7f02002b;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f02002c;
  public static final int abc_popup_background_mtrl_mult=0x7f02002d;
  public static final int abc_ratingbar_full_material=0x7f02002e;
  public static final int abc_spinner_mtrl_am_alpha=0x7f02002f;
  public static final int abc_spinner_textfield_background_material=0x7f020030;
  public static final int abc_switch_thumb_material=0x7f020031;
  public static final int abc_switch_track_mtrl_alpha=0x7f020032;
  public static final int abc_tab_indicator_material=0x7f020033;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f020034;
  /**
   * This follows 0x7f020034 on the line above, and no field in this class holds 0x7f020035. Any
   * lookup table keyed by these values must use the exact constants, not a computed span.
   */
  public static final int abc_textfield_activated_mtrl_alpha=0x7f020036;
  public static final int abc_textfield_default_mtrl_alpha=0x7f020037;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020038;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f020039;
  public static final int abc_textfield_search_material=0x7f02003a;
  /**
   * The com_facebook_ entries start at 0x7f0200cd, far past the previous 0x7f02003a, so a name
   * prefix says nothing about where an ID falls. All but one of them fill 0x7f0200cd through
   * 0x7f0200fb with no gap: 47 entries for 47 fields.
   */
  public static final int com_facebook_button_blue=0x7f0200cd;
  public static final int com_facebook_button_blue_focused=0x7f0200ce;
  public static final int com_facebook_button_blue_normal=0x7f0200cf;
  public static final int com_facebook_button_blue_pressed=0x7f0200d0;
  /**
   * The three check drawables take consecutive entries 0xd1, 0xd2 and 0xd3. Each is still a
   * separate resource, so code that switches between the on and off states must pass the matching
   * field itself.
   */
  public static final int com_facebook_button_check=0x7f0200d1;
  public static final int com_facebook_button_check_off=0x7f0200d2;
  public static final int com_facebook_button_check_on=0x7f0200d3;
  public static final int com_facebook_button_grey_focused=0x7f0200d4;
  public static final int com_facebook_button_grey_normal=0x7f0200d5;
  public static final int com_facebook_button_grey_pressed=0x7f0200d6;
  public static final int com_facebook_button_like=0x7f0200d7;
  public static final int com_facebook_button_like_background=0x7f0200d8;
  public static final int com_facebook_button_like_background_selected=0x7f0200d9;
  public static final int com_facebook_button_like_icon=0x7f0200da;
  public static final int com_facebook_button_like_icon_selected=0x7f0200db;
  public static final int com_facebook_button_like_pressed=0x7f0200dc;
  public static final int com_facebook_button_like_selected=0x7f0200dd;
  public static final int com_facebook_close=0x7f0200de;
  public static final int com_facebook_inverse_icon=0x7f0200df;
  public static final int com_facebook_list_divider=0x7f0200e0;
  public static final int com_facebook_list_section_header_background=0x7f0200e1;
  public static final int com_facebook_loginbutton_silver=0x7f0200e2;
  public static final int com_facebook_logo=0x7f0200e3;
  /**
   * This is the one entry out of numeric order. At 0x7f0201e7 it is higher than every other value
   * in the class, including the vk_ entries that end at 0x7f0201e6, while its neighbours by name
   * sit near 0x7f0200e4. The fields follow name order, not ID order.
   */
  public static final int com_facebook_picker_default_separator_color=0x7f0201e7;
  public static final int com_facebook_picker_item_background=0x7f0200e4;
  public static final int com_facebook_picker_list_focused=0x7f0200e5;
  public static final int com_facebook_picker_list_longpressed=0x7f0200e6;
  public static final int com_facebook_picker_list_pressed=0x7f0200e7;
  public static final int com_facebook_picker_list_selector=0x7f0200e8;
  public static final int com_facebook_picker_list_selector_background_transition=0x7f0200e9;
  public static final int com_facebook_picker_list_selector_disabled=0x7f0200ea;
  public static final int com_facebook_picker_magnifier=0x7f0200eb;
  public static final int com_facebook_picker_top_button=0x7f0200ec;
  public static final int com_facebook_place_default_icon=0x7f0200ed;
  public static final int com_facebook_profile_default_icon=0x7f0200ee;
  public static final int com_facebook_profile_picture_blank_portrait=0x7f0200ef;
  public static final int com_facebook_profile_picture_blank_square=0x7f0200f0;
  public static final int com_facebook_tooltip_black_background=0x7f0200f1;
  public static final int com_facebook_tooltip_black_bottomnub=0x7f0200f2;
  public static final int com_facebook_tooltip_black_topnub=0x7f0200f3;
  public static final int com_facebook_tooltip_black_xout=0x7f0200f4;
  public static final int com_facebook_tooltip_blue_background=0x7f0200f5;
  public static final int com_facebook_tooltip_blue_bottomnub=0x7f0200f6;
  public static final int com_facebook_tooltip_blue_topnub=0x7f0200f7;
  public static final int com_facebook_tooltip_blue_xout=0x7f0200f8;
  public static final int com_facebook_top_background=0x7f0200f9;
  public static final int com_facebook_top_button=0x7f0200fa;
  public static final int com_facebook_usersettingsfragment_background_gradient=0x7f0200fb;
  /**
   * ic_ab_app and ic_ab_done take entries 0x12d and 0x12e, well past the com_facebook_ block that
   * ends at 0xfb.
   */
  public static final int ic_ab_app=0x7f02012d;
  public static final int ic_ab_done=0x7f02012e;
  /**
   * The three vk_ drawables run consecutively from 0x7f0201e4 to 0x7f0201e6. After the single
   * entry at 0x7f0201e7, they are the highest values in this class.
   */
  public static final int vk_clear_shape=0x7f0201e4;
  public static final int vk_gray_transparent_shape=0x7f0201e5;
  public static final int vk_share_send_button_background=0x7f0201e6;
}
