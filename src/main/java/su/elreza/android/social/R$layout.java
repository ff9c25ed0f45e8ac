/*
 * Maps layout names to int IDs that inflation and setContentView calls take; every value has
 * 0x7f03 in its top two bytes. Most fields are compile-time constants. The twelve sc_ fields are
 * blank finals filled by the static block at the end, so they are read at run time and cannot be
 * switch case labels.
 */
package su.elreza.android.social;

public final class R$layout {
  public static final int abc_action_bar_title_item=0x7f030000;
  public static final int abc_action_bar_up_container=0x7f030001;
  public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
  public static final int abc_action_menu_item_layout=0x7f030003;
  public static final int abc_action_menu_layout=0x7f030004;
  public static final int abc_action_mode_bar=0x7f030005;
  public static final int abc_action_mode_close_item_material=0x7f030006;
  public static final int abc_activity_chooser_view=0x7f030007;
  public static final int abc_activity_chooser_view_list_item=0x7f030008;
  public static final int abc_expanded_menu_layout=0x7f03000b;
  public static final int abc_list_menu_item_checkbox=0x7f03000c;
  public static final int abc_list_menu_item_icon=0x7f03000d;
  public static final int abc_list_menu_item_layout=0x7f03000e;
  public static final int abc_list_menu_item_radio=0x7f03000f;
  public static final int abc_popup_menu_item_layout=0x7f030010;
  public static final int abc_screen_content_include=0x7f030011;
  public static final int abc_screen_simple=0x7f030012;
  public static final int abc_screen_simple_overlay_action_mode=0x7f030013;
  public static final int abc_screen_toolbar=0x7f030014;
  public static final int abc_search_dropdown_item_icons_2line=0x7f030015;
  public static final int abc_search_view=0x7f030016;
  public static final int abc_simple_dropdown_hint=0x7f030018;
  public static final int com_facebook_friendpickerfragment=0x7f030036;
  public static final int com_facebook_login_activity_layout=0x7f030037;
  public static final int com_facebook_picker_activity_circle_row=0x7f030038;
  public static final int com_facebook_picker_checkbox=0x7f030039;
  public static final int com_facebook_picker_image=0x7f03003a;
  public static final int com_facebook_picker_list_row=0x7f03003b;
  public static final int com_facebook_picker_list_section_header=0x7f03003c;
  public static final int com_facebook_picker_search_box=0x7f03003d;
  public static final int com_facebook_picker_title_bar=0x7f03003e;
  public static final int com_facebook_picker_title_bar_stub=0x7f03003f;
  public static final int com_facebook_placepickerfragment=0x7f030040;
  public static final int com_facebook_placepickerfragment_list_row=0x7f030041;
  public static final int com_facebook_search_bar_layout=0x7f030042;
  public static final int com_facebook_tooltip_bubble=0x7f030043;
  public static final int com_facebook_usersettingsfragment=0x7f030044;
  /**
   * This is the first of the twelve blank finals, and the static block gives it 0x7f030091. The
   * others follow in name order up to sc_item_vk_place at 0x7f03009c, so sorting these names
   * alphabetically gives their IDs in ascending order.
   */
  public static final int sc_actionbar_facebook_menu;
  public static final int sc_actionbar_vk_menu;
  public static final int sc_activity_facebook;
  public static final int sc_activity_vk;
  public static final int sc_fragment_facebook_login;
  public static final int sc_fragment_facebook_post_feed;
  public static final int sc_fragment_facebook_post_place;
  public static final int sc_fragment_vk_login;
  public static final int sc_fragment_vk_place_picker;
  public static final int sc_fragment_vk_post_feed;
  public static final int sc_fragment_vk_post_place;
  public static final int sc_item_vk_place;
  /**
   * This field's value, 0x7f0300a4, comes after the sc_ run's last value, 0x7f03009c, with a gap.
   * The values of this class do not form one contiguous run.
   */
  public static final int support_simple_spinner_dropdown_item=0x7f0300a4;
  public static final int vk_captcha_dialog=0x7f0300a5;
  public static final int vk_share_dialog=0x7f0300a6;
  static {
    // The block assigns the fields in an order unlike their declarations, which is harmless. Each
    // field is set once, no assignment reads another, and only the value paired with each name
    // matters.
    sc_activity_vk = 0x7f030094;
    sc_actionbar_vk_menu = 0x7f030092;
    sc_fragment_vk_login = 0x7f030098;
    sc_fragment_vk_post_feed = 0x7f03009a;
    sc_fragment_vk_post_place = 0x7f03009b;
    sc_fragment_vk_place_picker = 0x7f030099;
    sc_item_vk_place = 0x7f03009c;
    // The facebook layouts take 0x7f030093 and 0x7f030095 to 0x7f030097, interleaved with the vk_
    // values, because the IDs follow name order rather than this assignment order.
    sc_activity_facebook = 0x7f030093;
    sc_actionbar_facebook_menu = 0x7f030091;
    sc_fragment_facebook_login = 0x7f030095;
    sc_fragment_facebook_post_feed = 0x7f030096;
    sc_fragment_facebook_post_place = 0x7f030097;
  }
}
