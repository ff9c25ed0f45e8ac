/*
 * Maps string resource names to int IDs for calls such as getString; every value has 0x7f06 in its
 * top two bytes. Every field except sc_distance_m has its value in its declaration. sc_distance_m
 * is a blank final set by the static block, which makes it the only field in this class that is
 * not a compile-time constant.
 */
package su.elreza.android.social;

public final class R$string {
  /**
   * The abc_ strings run from 0x7f060002 to 0x7f060012 but skip 0x7f06000a, and this class
   * declares no field for that ID.
   */
  public static final int abc_action_bar_home_description=0x7f060002;
  public static final int abc_action_bar_home_description_format=0x7f060003;
  public static final int abc_action_bar_home_subtitle_description_format=0x7f060004;
  public static final int abc_action_bar_up_description=0x7f060005;
  public static final int abc_action_menu_overflow_description=0x7f060006;
  public static final int abc_action_mode_done=0x7f060007;
  public static final int abc_activity_chooser_view_see_all=0x7f060008;
  public static final int abc_activitychooserview_choose_application=0x7f060009;
  public static final int abc_searchview_description_clear=0x7f06000b;
  public static final int abc_searchview_description_query=0x7f06000c;
  public static final int abc_searchview_description_search=0x7f06000d;
  public static final int abc_searchview_description_submit=0x7f06000e;
  public static final int abc_searchview_description_voice=0x7f06000f;
  public static final int abc_shareactionprovider_share_with=0x7f060010;
  public static final int abc_shareactionprovider_share_with_application=0x7f060011;
  public static final int abc_toolbar_collapse_description=0x7f060012;
  /**
   * The 28 com_facebook_ strings take 0x7f06007b through 0x7f060096 with no gap, one ID per field
   * in name order.
   */
  public static final int com_facebook_choose_friends=0x7f06007b;
  public static final int com_facebook_dialogloginactivity_ok_button=0x7f06007c;
  public static final int com_facebook_internet_permission_error_message=0x7f06007d;
  public static final int com_facebook_internet_permission_error_title=0x7f06007e;
  public static final int com_facebook_like_button_liked=0x7f06007f;
  public static final int com_facebook_like_button_not_liked=0x7f060080;
  public static final int com_facebook_loading=0x7f060081;
  public static final int com_facebook_loginview_cancel_action=0x7f060082;
  public static final int com_facebook_loginview_log_in_button=0x7f060083;
  public static final int com_facebook_loginview_log_out_action=0x7f060084;
  public static final int com_facebook_loginview_log_out_button=0x7f060085;
  public static final int com_facebook_loginview_logged_in_as=0x7f060086;
  public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060087;
  public static final int com_facebook_logo_content_description=0x7f060088;
  public static final int com_facebook_nearby=0x7f060089;
  public static final int com_facebook_picker_done_button_text=0x7f06008a;
  public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f06008b;
  public static final int com_facebook_placepicker_subtitle_format=0x7f06008c;
  public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f06008d;
  public static final int com_facebook_requesterror_password_changed=0x7f06008e;
  public static final int com_facebook_requesterror_permissions=0x7f06008f;
  public static final int com_facebook_requesterror_reconnect=0x7f060090;
  public static final int com_facebook_requesterror_relogin=0x7f060091;
  public static final int com_facebook_requesterror_web_login=0x7f060092;
  public static final int com_facebook_tooltip_default=0x7f060093;
  public static final int com_facebook_usersettingsfragment_log_in_button=0x7f060094;
  public static final int com_facebook_usersettingsfragment_logged_in=0x7f060095;
  public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f060096;
  /**
   * Its value, 0x7f060146, falls between the com_facebook_ entries ending at 0x7f060096 and the
   * vk_ entries starting at 0x7f06018b, matching its place by name. If the static block stopped
   * assigning it, the blank final would stop the class from compiling.
   */
  public static final int sc_distance_m;
  public static final int vk_enter_captcha_text=0x7f06018b;
  public static final int vk_new_message_text=0x7f06018c;
  public static final int vk_new_post_settings=0x7f06018d;
  public static final int vk_retry=0x7f06018e;
  public static final int vk_send=0x7f06018f;
  public static final int vk_share=0x7f060190;
  static {
    // This runs once when the class is initialised, so every read of sc_distance_m from another
    // class sees 0x7f060146.
    sc_distance_m = 0x7f060146;
  }
}
