/*
 * Maps view and option names to int IDs that findViewById and similar calls take, all with 0x7f0b
 * in their top two bytes. Most fields carry their value in the declaration and are compile-time
 * constants that the compiler copies into callers. Fifteen are blank finals that the static block
 * at the end assigns once, when the class is initialised. Those fifteen are not constant variables
 * in the Java sense. They are read from this class at run time and cannot be used as switch case
 * labels.
 */
package su.elreza.android.social;

public final class R$id {
  /**
   * action_bar is 0x7f0b0076, while action_bar_activity_content just below is 0x7f0b0000. Fields
   * are listed by name, so their order says nothing about their values.
   */
  public static final int action_bar=0x7f0b0076;
  public static final int action_bar_activity_content=0x7f0b0000;
  public static final int action_bar_container=0x7f0b0075;
  public static final int action_bar_root=0x7f0b0071;
  public static final int action_bar_spinner=0x7f0b0001;
  public static final int action_bar_subtitle=0x7f0b005a;
  public static final int action_bar_title=0x7f0b0059;
  public static final int action_context_bar=0x7f0b0077;
  public static final int action_menu_divider=0x7f0b0002;
  public static final int action_menu_presenter=0x7f0b0003;
  public static final int action_mode_bar=0x7f0b0073;
  public static final int action_mode_bar_stub=0x7f0b0072;
  public static final int action_mode_close_button=0x7f0b005b;
  public static final int activity_chooser_view_content=0x7f0b005c;
  public static final int always=0x7f0b001e;
  public static final int attachmentLinkLayout=0x7f0b01e0;
  public static final int beginning=0x7f0b0022;
  public static final int bottom=0x7f0b0051;
  public static final int box_count=0x7f0b004e;
  public static final int button=0x7f0b004f;
  /**
   * This is a blank final with no value here; the static block sets it to 0x7f0b01cb. Java
   * requires that block to assign it exactly once, or the class does not compile.
   */
  public static final int btnConfirm;
  public static final int btnLogin;
  public static final int btnLogout;
  /**
   * captchaAnswer (0x7f0b01d7) and captcha_container (0x7f0b01d5) mix naming styles. Each must be
   * used exactly as written, because the field name is the only way code reaches its value.
   */
  public static final int captchaAnswer=0x7f0b01d7;
  public static final int captcha_container=0x7f0b01d5;
  public static final int center=0x7f0b0054;
  public static final int checkbox=0x7f0b006e;
  public static final int collapseActionView=0x7f0b002a;
  public static final int com_facebook_body_frame=0x7f0b00f0;
  public static final int com_facebook_button_xout=0x7f0b00f2;
  public static final int com_facebook_login_activity_progress_bar=0x7f0b00e0;
  public static final int com_facebook_picker_activity_circle=0x7f0b00df;
  public static final int com_facebook_picker_checkbox=0x7f0b00e2;
  public static final int com_facebook_picker_checkbox_stub=0x7f0b00e6;
  public static final int com_facebook_picker_divider=0x7f0b00ea;
  public static final int com_facebook_picker_done_button=0x7f0b00e9;
  public static final int com_facebook_picker_image=0x7f0b00e3;
  public static final int com_facebook_picker_list_section_header=0x7f0b00e7;
  public static final int com_facebook_picker_list_view=0x7f0b00de;
  public static final int com_facebook_picker_profile_pic_stub=0x7f0b00e4;
  public static final int com_facebook_picker_row_activity_circle=0x7f0b00e1;
  public static final int com_facebook_picker_search_text=0x7f0b00ef;
  public static final int com_facebook_picker_title=0x7f0b00e5;
  public static final int com_facebook_picker_title_bar=0x7f0b00ec;
  public static final int com_facebook_picker_title_bar_stub=0x7f0b00eb;
  public static final int com_facebook_picker_top_bar=0x7f0b00e8;
  public static final int com_facebook_search_bar_view=0x7f0b00ee;
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0b00f4;
  public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0b00f3;
  public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0b00f1;
  public static final int com_facebook_usersettingsfragment_login_button=0x7f0b00f7;
  public static final int com_facebook_usersettingsfragment_logo_image=0x7f0b00f5;
  public static final int com_facebook_usersettingsfragment_profile_name=0x7f0b00f6;
  public static final int decor_content_parent=0x7f0b0074;
  public static final int default_activity_button=0x7f0b005f;
  public static final int dialog=0x7f0b0036;
  public static final int disableHome=0x7f0b0017;
  public static final int dropdown=0x7f0b0037;
  public static final int edit_query=0x7f0b0078;
  public static final int end=0x7f0b0023;
  public static final int expand_activities_button=0x7f0b005d;
  public static final int expanded_menu=0x7f0b006d;
  /**
   * This is another blank final. The static block gives it 0x7f0b01c6, the lowest of the thirteen
   * gap-free values 0x7f0b01c6 to 0x7f0b01d2 that the block hands out.
   */
  public static final int flFragment;
  public static final int home=0x7f0b0009;
  public static final int homeAsUp=0x7f0b0018;
  public static final int icon=0x7f0b0061;
  public static final int ifRoom=0x7f0b002b;
  public static final int image=0x7f0b005e;
  public static final int imageView=0x7f0b01d6;
  public static final int imagesContainer=0x7f0b01df;
  public static final int imagesScrollView=0x7f0b01de;
  public static final int imgPlaceImage;
  public static final int imgUserAvatar;
  public static final int inline=0x7f0b0052;
  public static final int large=0x7f0b0057;
  public static final int lbFeedLink;
  public static final int lbFeedName;
  public static final int lbPlaceName;
  public static final int lbUserName;
  public static final int left=0x7f0b0055;
  public static final int linkHost=0x7f0b01e2;
  public static final int linkTitle=0x7f0b01e1;
  public static final int listMode=0x7f0b0014;
  /**
   * The static block sets this to 0x7f0b01ce. Being a blank final, it cannot be a case label, so
   * view-handling code must compare against it with if tests instead.
   */
  public static final int listPlaces;
  public static final int list_item=0x7f0b0060;
  public static final int middle=0x7f0b0024;
  public static final int never=0x7f0b0020;
  public static final int none=0x7f0b0019;
  public static final int normal=0x7f0b0015;
  public static final int picker_subtitle=0x7f0b00ed;
  public static final int placeAddress;
  public static final int placeDistance;
  public static final int placeIcon;
  public static final int placeName;
  /**
   * postContentLayout (0x7f0b01dc) and its nearby names take values just above the block-assigned
   * range that ends at 0x7f0b01d2, but they are ordinary compile-time constants.
   */
  public static final int postContentLayout=0x7f0b01dc;
  public static final int postSettingsLayout=0x7f0b01e3;
  public static final int progressBar=0x7f0b00b7;
  public static final int progress_circular=0x7f0b000b;
  public static final int progress_horizontal=0x7f0b000c;
  public static final int radio=0x7f0b0070;
  public static final int right=0x7f0b0056;
  public static final int search_badge=0x7f0b007a;
  public static final int search_bar=0x7f0b0079;
  public static final int search_button=0x7f0b007b;
  public static final int search_close_btn=0x7f0b0080;
  public static final int search_edit_frame=0x7f0b007c;
  public static final int search_go_btn=0x7f0b0082;
  public static final int search_mag_icon=0x7f0b007d;
  public static final int search_plate=0x7f0b007e;
  public static final int search_src_text=0x7f0b007f;
  public static final int search_voice_btn=0x7f0b0083;
  public static final int sendButton=0x7f0b01db;
  public static final int sendButtonLayout=0x7f0b01d9;
  public static final int sendProgress=0x7f0b01da;
  public static final int shareText=0x7f0b01dd;
  public static final int shortcut=0x7f0b006f;
  public static final int showCustom=0x7f0b001a;
  public static final int showHome=0x7f0b001b;
  public static final int showTitle=0x7f0b001c;
  public static final int small=0x7f0b0058;
  public static final int split_action_bar=0x7f0b0011;
  public static final int standard=0x7f0b0050;
  public static final int submit_area=0x7f0b0081;
  public static final int tabMode=0x7f0b0016;
  public static final int title=0x7f0b0062;
  public static final int top=0x7f0b0053;
  public static final int topBarLayout=0x7f0b01d8;
  public static final int up=0x7f0b0012;
  public static final int useLogo=0x7f0b001d;
  public static final int withText=0x7f0b002c;
  public static final int wrap_content=0x7f0b0038;
  static {
    // These assignments run once, during class initialisation, before any other class can read the
    // fields. Their order has no effect, because no assignment reads another field.
    btnLogout = 0x7f0b0189;
    // btnLogin at 0x7f0b00a7 and btnLogout at 0x7f0b0189 lie apart from the other thirteen
    // assigned values, which fill 0x7f0b01c6 through 0x7f0b01d2.
    btnLogin = 0x7f0b00a7;
    listPlaces = 0x7f0b01ce;
    lbFeedName = 0x7f0b01c9;
    lbFeedLink = 0x7f0b01ca;
    lbUserName = 0x7f0b01c8;
    btnConfirm = 0x7f0b01cb;
    // placeIcon, placeName, placeAddress and placeDistance take 0x7f0b01cf to 0x7f0b01d2, the top
    // of the gap-free run.
    placeIcon = 0x7f0b01cf;
    placeName = 0x7f0b01d0;
    placeAddress = 0x7f0b01d1;
    placeDistance = 0x7f0b01d2;
    imgUserAvatar = 0x7f0b01c7;
    // flFragment is assigned near the end of the block, yet it has the lowest value in the run,
    // 0x7f0b01c6. This shows again that assignment order and value order are unrelated.
    flFragment = 0x7f0b01c6;
    imgPlaceImage = 0x7f0b01cc;
    lbPlaceName = 0x7f0b01cd;
  }
}
