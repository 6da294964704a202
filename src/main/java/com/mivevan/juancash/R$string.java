/*
 * Holds one int constant per named string entry, each a value that Android string lookups such as
 * Context.getString(int) accept, and no behaviour beyond a private constructor. Every value
 * follows the Android resource id layout: the high byte 0x7f, a second byte 0x10 shared by all
 * constants here, and a 16-bit entry index in the low half. The indexes run from 0x0000 at the
 * first field to 0x067f at the last, rising by one per field in declaration order, and that order
 * is the ASCII order of the field names. Because the fields are static final and set from
 * literals, they are compile-time constants that referencing code copies in when it is compiled,
 * so nothing here changes at run time.
 */
package com.mivevan.juancash;

/**
 * Declared final with only a private constructor, so the type is used purely through static field
 * access such as R$string.app_name. It has 1664 fields, matching the 1664 indexes from 0x000 to
 * 0x67f. The decimal values therefore run from 2131755008 to 2131756671, and no two fields share a
 * value. Because the high byte 0x7f is below 0x80, every value is a positive signed int. Code may
 * compare these ids with == or use them in a switch, but must not assume any arithmetic relation
 * between two ids beyond their sort position.
 */
public final class R$string {
  /**
   * Index 0, so the value is the bare prefix: 0x7f000000 gives 127 × 16777216 = 2130706432, plus
   * 0x10 × 65536 = 1048576, for 2131755008. It comes first because names are ordered by raw
   * character codes and 'A' (0x41) is the lowest leading character of any name here. Inserting a
   * new name that sorts before this one would push this constant, and every later one, up by one.
   */
  public static final int About_juancash = 0x7f100000;

  public static final int Add_a_bank_card = 0x7f100001;

  /**
   * Index 0x002. Its neighbour Available_Balance_ is index 0x003, because a name that is a strict
   * prefix of another sorts directly before it. Both fields are plain ints, so the compiler cannot
   * tell them apart. Passing one where the other was meant still compiles, but it looks up the
   * other entry.
   */
  public static final int Available_Balance = 0x7f100002;

  public static final int Available_Balance_ = 0x7f100003;

  /**
   * Index 0x004, just before CONGRATULATIONS at 0x005. The two names agree up to "CON", and 'F'
   * (0x46) is below 'G' (0x47). This constant is distinct from the lowercase confirm field further
   * down, because Java identifiers are case-sensitive.
   */
  public static final int CONFIRM = 0x7f100004;

  public static final int CONGRATULATIONS = 0x7f100005;

  /**
   * Index 0x006, placed after CONGRATULATIONS even though it starts with the same letter. Sorting
   * compares 'a' (0x61) with 'O' (0x4F), so all-uppercase names come before mixed-case names that
   * share their first letter.
   */
  public static final int Card_number = 0x7f100006;

  public static final int Cardholder = 0x7f100007;

  public static final int Cash_in = 0x7f100008;

  public static final int Certificate_certification = 0x7f100009;

  public static final int Change_phone_number = 0x7f10000a;

  public static final int City = 0x7f10000b;

  public static final int Collection_Record = 0x7f10000c;

  public static final int Country = 0x7f10000d;

  public static final int Email = 0x7f10000e;

  public static final int Empty_the_cache = 0x7f10000f;

  public static final int Enter_Authentication_Code = 0x7f100010;

  public static final int Enter_ver_Code = 0x7f100011;

  public static final int Enter_your_email = 0x7f100012;

  /**
   * Index 0x013, after Enter_your_email at 0x012. The names first differ at the sixth character,
   * where '_' (0x5F) sorts below 'y' (0x79). An underscore therefore pulls a name ahead of a
   * longer run of letters.
   */
  public static final int Enteryour_new_phone_number = 0x7f100013;

  public static final int General = 0x7f100014;

  public static final int Invite_code_desc = 0x7f100015;

  public static final int Log_out = 0x7f100016;

  public static final int Modify_paymengt_password = 0x7f100017;

  public static final int My_account = 0x7f100018;

  public static final int My_bank_card = 0x7f100019;

  public static final int Next = 0x7f10001a;

  public static final int Nod_your_head_up_and_down = 0x7f10001b;

  public static final int Personal_collection = 0x7f10001c;

  public static final int Please_enter_payment_password = 0x7f10001d;

  /**
   * Index 0x01e. Name length has no bearing on the value: this long identifier takes the next
   * index exactly as a one-word name would. Only its place in the sort order decides its value,
   * 2131755038 in decimal.
   */
  public static final int Position_your_head_within_the_frame_then_press_the_record_button = 0x7f10001e;

  public static final int Province = 0x7f10001f;

  public static final int Record_a_video = 0x7f100020;

  public static final int Registered = 0x7f100021;

  public static final int Reset_payment_password = 0x7f100022;

  /**
   * Index 0x023, ahead of Save_image at 0x024, because 'U' (0x55) is below 'a' (0x61). This
   * repeats the rule that fully uppercase names lead their first-letter group.
   */
  public static final int SUBMIT = 0x7f100023;

  public static final int Save_image = 0x7f100024;

  public static final int Security_Settings = 0x7f100025;

  public static final int Send_now = 0x7f100026;

  public static final int Seral_number = 0x7f100027;

  public static final int Set_Amount = 0x7f100028;

  public static final int Turn_your_head_sideways = 0x7f100029;

  public static final int Upgrade_certification = 0x7f10002a;

  public static final int Use_Juancash_Scan_to_pay_me = 0x7f10002b;

  public static final int Verify_the_original_phone = 0x7f10002c;

  public static final int Video_Recording_Tutorial = 0x7f10002d;

  public static final int We_have_created_for_you_JuanCash_account = 0x7f10002e;

  public static final int We_sent_a_6_digit = 0x7f10002f;

  public static final int You_have_5_seconds_to_complete_this_gesture = 0x7f100030;

  /**
   * Index 0x031, which is 49, the last of the names that start with an uppercase letter. That
   * group therefore takes indexes 0 through 49, 50 entries in all. Any new uppercase-led name
   * added to the group shifts every lowercase-led constant in the class by one.
   */
  public static final int Youre_an_Bronze_user = 0x7f100031;

  /**
   * Index 0x032, which is 50, the first underscore-led name. '_' (0x5F) falls between the
   * uppercase letters (0x41 to 0x5A) and the lowercase letters (0x61 to 0x7A), so this group sits
   * between the two letter groups.
   */
  public static final int _1_guarantee = 0x7f100032;

  /**
   * Index 0x033, after _1_guarantee at 0x032. Comparing "_1_" with "_1s" puts '_' (0x5F) before
   * 's' (0x73). Digits and underscores inside names are sorted by character code, not by number.
   */
  public static final int _1st = 0x7f100033;

  public static final int _2_guarantee = 0x7f100034;

  public static final int _2nd = 0x7f100035;

  public static final int _3_guarantee = 0x7f100036;

  public static final int _4_guarantee = 0x7f100037;

  public static final int _5_guarantee = 0x7f100038;

  public static final int _7_eleven = 0x7f100039;

  /**
   * Index 0x03a, which is 58, and the last of the underscore-led group. Digit-led names such as
   * _7_eleven come before it because '7' (0x37) is below 'v' (0x76). The group runs from 0x032 to
   * 0x03a, nine entries in all.
   */
  public static final int _valid_days = 0x7f10003a;

  /**
   * Index 0x03b, which is 59, the first lowercase-led name, taking the slot right after the
   * underscore group. The abc_ entries that start here run to abc_toolbar_collapse_description at
   * 0x055, 27 entries. They sit together only because they share a prefix that sorts before "acc".
   */
  public static final int abc_action_bar_home_description = 0x7f10003b;

  public static final int abc_action_bar_up_description = 0x7f10003c;

  public static final int abc_action_menu_overflow_description = 0x7f10003d;

  public static final int abc_action_mode_done = 0x7f10003e;

  public static final int abc_activity_chooser_view_see_all = 0x7f10003f;

  public static final int abc_activitychooserview_choose_application = 0x7f100040;

  public static final int abc_capital_off = 0x7f100041;

  public static final int abc_capital_on = 0x7f100042;

  public static final int abc_menu_alt_shortcut_label = 0x7f100043;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f100044;

  public static final int abc_menu_delete_shortcut_label = 0x7f100045;

  public static final int abc_menu_enter_shortcut_label = 0x7f100046;

  public static final int abc_menu_function_shortcut_label = 0x7f100047;

  public static final int abc_menu_meta_shortcut_label = 0x7f100048;

  public static final int abc_menu_shift_shortcut_label = 0x7f100049;

  public static final int abc_menu_space_shortcut_label = 0x7f10004a;

  public static final int abc_menu_sym_shortcut_label = 0x7f10004b;

  public static final int abc_prepend_shortcut_label = 0x7f10004c;

  public static final int abc_search_hint = 0x7f10004d;

  public static final int abc_searchview_description_clear = 0x7f10004e;

  public static final int abc_searchview_description_query = 0x7f10004f;

  public static final int abc_searchview_description_search = 0x7f100050;

  public static final int abc_searchview_description_submit = 0x7f100051;

  public static final int abc_searchview_description_voice = 0x7f100052;

  public static final int abc_shareactionprovider_share_with = 0x7f100053;

  public static final int abc_shareactionprovider_share_with_application = 0x7f100054;

  public static final int abc_toolbar_collapse_description = 0x7f100055;

  /**
   * Index 0x056, the first entry after the abc_ run. Comparing "acc" with "abc" at the second
   * character puts 'c' (0x63) after 'b' (0x62). A new abc_ name would therefore shift this
   * constant and everything after it.
   */
  public static final int accept_msg_tips = 0x7f100056;

  public static final int accept_order_successfully = 0x7f100057;

  public static final int account_disabled = 0x7f100058;

  public static final int account_limit_ = 0x7f100059;

  public static final int account_limit_tips1 = 0x7f10005a;

  public static final int account_limit_tips2 = 0x7f10005b;

  public static final int account_limit_tips3 = 0x7f10005c;

  public static final int account_name = 0x7f10005d;

  public static final int account_name_not_entered = 0x7f10005e;

  public static final int account_no_length_limit = 0x7f10005f;

  public static final int account_number_not_entered = 0x7f100060;

  public static final int acquire_app_auth_service_tips = 0x7f100061;

  public static final int acquire_other_msg = 0x7f100062;

  public static final int acquire_phone = 0x7f100063;

  public static final int add_bank_success = 0x7f100064;

  public static final int add_bankcard = 0x7f100065;

  public static final int add_card_src = 0x7f100066;

  public static final int add_contact_juan_friends = 0x7f100067;

  public static final int add_credit_card = 0x7f100068;

  public static final int add_info_receive_message = 0x7f100069;

  public static final int add_remark = 0x7f10006a;

  public static final int address_not_en_input_en = 0x7f10006b;

  public static final int address_not_entered = 0x7f10006c;

  public static final int agency_invite_tips1 = 0x7f10006d;

  public static final int agency_invite_tips2 = 0x7f10006e;

  public static final int agency_invite_tips3 = 0x7f10006f;

  public static final int agency_invite_tips4 = 0x7f100070;

  public static final int agent_contract = 0x7f100071;

  public static final int agent_got_fee = 0x7f100072;

  public static final int agent_invitation_qr_code = 0x7f100073;

  public static final int agent_invite_link = 0x7f100074;

  public static final int agent_invite_record = 0x7f100075;

  public static final int agent_invite_reward = 0x7f100076;

  public static final int agent_rebate_record = 0x7f100077;

  public static final int agent_title = 0x7f100078;

  public static final int aggrement_desc_1 = 0x7f100079;

  public static final int aggrement_desc_21 = 0x7f10007a;

  public static final int aggrement_desc_22 = 0x7f10007b;

  public static final int agree_product_clause = 0x7f10007c;

  public static final int album = 0x7f10007d;

  public static final int all = 0x7f10007e;

  public static final int already_copied = 0x7f10007f;

  public static final int already_invite_friends = 0x7f100080;

  public static final int ammount_limit_over = 0x7f100081;

  public static final int amount = 0x7f100082;

  public static final int amount_ = 0x7f100083;

  public static final int amount_input_tips = 0x7f100084;

  public static final int amount_must_be_int = 0x7f100085;

  public static final int amount_no_zero = 0x7f100086;

  public static final int amount_null_tips = 0x7f100087;

  /**
   * Index 0x088, placed between amount_null_tips and annual_limit. "and" sorts before "ann"
   * because 'd' (0x64) is below 'n' (0x6E). Entries whose names carry a library-style prefix are
   * interleaved with the others rather than kept in a separate range.
   */
  public static final int androidx_camera_default_config_provider = 0x7f100088;

  public static final int annual_limit = 0x7f100089;

  public static final int annual_limit_ = 0x7f10008a;

  public static final int annual_limit_php = 0x7f10008b;

  public static final int app_about = 0x7f10008c;

  public static final int app_home = 0x7f10008d;

  /**
   * Index 0x08e, which is 142, so the decimal value is 2131755008 + 142 = 2131755150. A caller
   * that was compiled against an older build keeps whatever number was current then. After any
   * insertion above this entry, such callers must be recompiled for the new value to reach them.
   */
  public static final int app_name = 0x7f10008e;

  public static final int app_refresh = 0x7f10008f;

  public static final int app_tips = 0x7f100090;

  public static final int app_version_guide_tips1 = 0x7f100091;

  public static final int app_version_guide_tips2 = 0x7f100092;

  /**
   * Index 0x093, after app_version_guide_tips2 at 0x092 rather than right after app_tips. "app_"
   * sorts before "appb" because '_' (0x5F) is below 'b' (0x62), so every app_ name is placed
   * before this one.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f100093;

  public static final int application_fail = 0x7f100094;

  public static final int application_time_ = 0x7f100095;

  public static final int applitioning = 0x7f100096;

  public static final int apply_data_missed = 0x7f100097;

  public static final int apply_fail = 0x7f100098;

  public static final int apply_juancard = 0x7f100099;

  public static final int apply_time = 0x7f10009a;

  public static final int apply_transfer_to_card = 0x7f10009b;

  public static final int apps_apply_auth = 0x7f10009c;

  public static final int apps_apply_auth1 = 0x7f10009d;

  public static final int apps_load_fail = 0x7f10009e;

  public static final int area = 0x7f10009f;

  public static final int area_ = 0x7f1000a0;

  public static final int arrival_bank_card = 0x7f1000a1;

  public static final int at_least_upload_one = 0x7f1000a2;

  public static final int atm_can_not_be_yours_tips = 0x7f1000a3;

  public static final int atm_password_out = 0x7f1000a4;

  public static final int auth_allow = 0x7f1000a5;

  public static final int auth_failed = 0x7f1000a6;

  public static final int auth_refuse = 0x7f1000a7;

  public static final int authentication_code = 0x7f1000a8;

  public static final int avatar = 0x7f1000a9;

  public static final int background_down = 0x7f1000aa;

  public static final int balance_desc = 0x7f1000ab;

  public static final int baned = 0x7f1000ac;

  public static final int bank = 0x7f1000ad;

  public static final int bank_account_name = 0x7f1000ae;

  public static final int bank_account_no = 0x7f1000af;

  public static final int bank_card = 0x7f1000b0;

  public static final int bankcard_amout_tips = 0x7f1000b1;

  public static final int bar_code_money = 0x7f1000b2;

  public static final int basic_certify_bottom_tips = 0x7f1000b3;

  public static final int basic_has_enjoy = 0x7f1000b4;

  public static final int basic_message = 0x7f1000b5;

  public static final int basic_update_to_enjoy_tips = 0x7f1000b6;

  public static final int basic_update_to_level_enjoy_tips = 0x7f1000b7;

  public static final int batch_detail = 0x7f1000b8;

  public static final int batch_done_total = 0x7f1000b9;

  public static final int batch_history_record = 0x7f1000ba;

  public static final int batch_no_record = 0x7f1000bb;

  public static final int batch_payment_code = 0x7f1000bc;

  public static final int batch_payment_total = 0x7f1000bd;

  public static final int batch_phone_state0 = 0x7f1000be;

  public static final int batch_recharge = 0x7f1000bf;

  public static final int batch_shuai_xuan = 0x7f1000c0;

  /**
   * batch_state_1 to batch_state_3 take the consecutive indexes 0x0c1, 0x0c2 and 0x0c3 only
   * because no other name sorts between them. Code that computes batch_state_1 + n instead of
   * naming the field would read the wrong entry as soon as a name like batch_state_1x is added.
   */
  public static final int batch_state_1 = 0x7f1000c1;

  public static final int batch_state_2 = 0x7f1000c2;

  public static final int batch_state_3 = 0x7f1000c3;

  public static final int batch_time = 0x7f1000c4;

  public static final int batch_total = 0x7f1000c5;

  public static final int be_sure_to_enter_english_characters = 0x7f1000c6;

  public static final int become_agent = 0x7f1000c7;

  public static final int being_verified = 0x7f1000c8;

  public static final int bill_payment_add_pay = 0x7f1000c9;

  public static final int bill_payment_all_pay = 0x7f1000ca;

  public static final int bill_payment_bills = 0x7f1000cb;

  public static final int bill_payment_check_all_group_no = 0x7f1000cc;

  public static final int bill_payment_choose_group = 0x7f1000cd;

  public static final int bill_payment_define_group_name = 0x7f1000ce;

  public static final int bill_payment_delete_account = 0x7f1000cf;

  public static final int bill_payment_delete_group = 0x7f1000d0;

  public static final int bill_payment_delete_group_content = 0x7f1000d1;

  public static final int bill_payment_group = 0x7f1000d2;

  public static final int bill_payment_group_management = 0x7f1000d3;

  public static final int bill_payment_groupname_input_empty_tips = 0x7f1000d4;

  public static final int bill_payment_input_group_new = 0x7f1000d5;

  public static final int bill_payment_mine = 0x7f1000d6;

  public static final int bill_payment_new_group = 0x7f1000d7;

  public static final int bill_payment_search_empty = 0x7f1000d8;

  public static final int bill_payment_warm_tip_content = 0x7f1000d9;

  public static final int billing_address = 0x7f1000da;

  public static final int bind_credit_card_success = 0x7f1000db;

  public static final int binding = 0x7f1000dc;

  public static final int birth_date = 0x7f1000dd;

  public static final int birthday_empty_tips = 0x7f1000de;

  public static final int birthday_null_tips = 0x7f1000df;

  public static final int birthday_underage_oversea_user_tips = 0x7f1000e0;

  public static final int bless_red_packet = 0x7f1000e1;

  public static final int bless_share_password = 0x7f1000e2;

  public static final int bless_u = 0x7f1000e3;

  public static final int bnk_list = 0x7f1000e4;

  public static final int bottom_sheet_behavior = 0x7f1000e5;

  public static final int branagate_id = 0x7f1000e6;

  /**
   * Index 0x0e7, the first of four brvah_ entries, which run to brvah_loading at 0x0ea. Within the
   * group, "app" sorts before "load" because 'a' is below 'l', and brvah_load_end comes before
   * brvah_loading because '_' is below 'i'.
   */
  public static final int brvah_app_name = 0x7f1000e7;

  public static final int brvah_load_end = 0x7f1000e8;

  public static final int brvah_load_failed = 0x7f1000e9;

  public static final int brvah_loading = 0x7f1000ea;

  public static final int btn_complete = 0x7f1000eb;

  public static final int buy = 0x7f1000ec;

  public static final int camera_permission_for_scan_tips = 0x7f1000ed;

  public static final int camera_permission_for_video_tips = 0x7f1000ee;

  public static final int can_not_use_the_same = 0x7f1000ef;

  /**
   * Index 0x0f0, which is 240, decimal 2131755248. pickerview_cancel (0x43f) and picture_cancel
   * (0x44f) are separate ids. Choosing among the three changes which entry is looked up, even
   * though all three field names end the same way.
   */
  public static final int cancel = 0x7f1000f0;

  public static final int cancel_order_pay_tips = 0x7f1000f1;

  public static final int cancel_order_tip = 0x7f1000f2;

  public static final int cancel_success = 0x7f1000f3;

  public static final int card_hold_title_desc = 0x7f1000f4;

  public static final int card_hold_warning = 0x7f1000f5;

  public static final int card_length_limit = 0x7f1000f6;

  public static final int card_no = 0x7f1000f7;

  public static final int card_no_ = 0x7f1000f8;

  public static final int card_num_null_tips = 0x7f1000f9;

  public static final int card_or_num_empty = 0x7f1000fa;

  public static final int cards = 0x7f1000fb;

  public static final int cash_amount = 0x7f1000fc;

  public static final int cash_in_in_store = 0x7f1000fd;

  public static final int cash_in_input_money_limit = 0x7f1000fe;

  /**
   * Index 0x0ff, which is 255. The next field, cash_in_title, takes 0x100. The carry from 0xff to
   * 0x100 stays inside the 16-bit index field, so the 0x7f10 prefix is unchanged. The index field
   * holds up to 0xffff, far more than the 0x67f used here.
   */
  public static final int cash_in_limit = 0x7f1000ff;

  /**
   * Index 0x100, which is 256, decimal 2131755264. It comes right after cash_in_limit because
   * "cash_in_l" and "cash_in_t" first differ at the letter, and 'l' is below 't'.
   */
  public static final int cash_in_title = 0x7f100100;

  public static final int cash_out = 0x7f100101;

  public static final int cash_out_all = 0x7f100102;

  public static final int cash_out_limit = 0x7f100103;

  public static final int cash_out_title = 0x7f100104;

  public static final int cash_out_to_card = 0x7f100105;

  public static final int cashout_amount = 0x7f100106;

  public static final int cashout_error_tips_1 = 0x7f100107;

  public static final int cashout_error_tips_2 = 0x7f100108;

  public static final int certication_confirm_real_name = 0x7f100109;

  public static final int certificate_address_detail = 0x7f10010a;

  public static final int certificate_address_live = 0x7f10010b;

  public static final int certificate_vip_level_title = 0x7f10010c;

  public static final int certification_apply_sucess = 0x7f10010d;

  public static final int certified = 0x7f10010e;

  public static final int certify_account_info = 0x7f10010f;

  public static final int certify_account_type = 0x7f100110;

  public static final int certify_big_deal = 0x7f100111;

  public static final int certify_business_account = 0x7f100112;

  public static final int certify_cancel = 0x7f100113;

  public static final int certify_choose_resident_country = 0x7f100114;

  public static final int certify_commit_apply = 0x7f100115;

  public static final int certify_confirm_copo_owner_tips = 0x7f100116;

  public static final int certify_continue = 0x7f100117;

  public static final int certify_coporation_bottom_tips = 0x7f100118;

  public static final int certify_current_level = 0x7f100119;

  public static final int certify_delete_photo_tips = 0x7f10011a;

  public static final int certify_descibe_file = 0x7f10011b;

  public static final int certify_document_confirm = 0x7f10011c;

  public static final int certify_failed = 0x7f10011d;

  public static final int certify_gold_person_upgrade_reason1 = 0x7f10011e;

  public static final int certify_gold_person_upgrade_reason2 = 0x7f10011f;

  public static final int certify_gold_person_upgrade_reason3 = 0x7f100120;

  public static final int certify_gold_upgrade_upload_id_tips = 0x7f100121;

  public static final int certify_had_certify = 0x7f100122;

  public static final int certify_had_upload_sucess_document = 0x7f100123;

  public static final int certify_has_certifiy_all_file = 0x7f100124;

  public static final int certify_id_invalid = 0x7f100125;

  public static final int certify_identification_title = 0x7f100126;

  public static final int certify_identity_id = 0x7f100127;

  public static final int certify_letter = 0x7f100128;

  public static final int certify_level_intro = 0x7f100129;

  public static final int certify_live_address = 0x7f10012a;

  public static final int certify_live_address_use_en = 0x7f10012b;

  public static final int certify_other_reason_edit_hint = 0x7f10012c;

  public static final int certify_other_reason_edit_hint2 = 0x7f10012d;

  public static final int certify_parner_desc = 0x7f10012e;

  public static final int certify_parnership_bottom_tips = 0x7f10012f;

  public static final int certify_person_account = 0x7f100130;

  public static final int certify_re_record = 0x7f100131;

  public static final int certify_resign = 0x7f100132;

  public static final int certify_reupload = 0x7f100133;

  public static final int certify_select_img_upload = 0x7f100134;

  public static final int certify_sole_desc = 0x7f100135;

  public static final int certify_sole_parnership_bottom_tips = 0x7f100136;

  public static final int certify_stock_desc = 0x7f100137;

  public static final int certify_text_input_limit = 0x7f100138;

  public static final int certify_to_register = 0x7f100139;

  public static final int certify_to_update = 0x7f10013a;

  /**
   * Index 0x13b. certify_trade1_with_tips takes 0x13c and certify_trade2 takes 0x13d, because
   * "certify_trade1_…" sorts before "certify_trade2" at the digit. The numbered fields are
   * therefore two apart, not one. Each must be referenced by name rather than derived from its
   * neighbour.
   */
  public static final int certify_trade1 = 0x7f10013b;

  public static final int certify_trade1_with_tips = 0x7f10013c;

  public static final int certify_trade2 = 0x7f10013d;

  public static final int certify_trade3 = 0x7f10013e;

  public static final int certify_trade_frequency = 0x7f10013f;

  public static final int certify_trade_type = 0x7f100140;

  public static final int certify_trade_zone_ = 0x7f100141;

  public static final int certify_under = 0x7f100142;

  public static final int certify_under_certify = 0x7f100143;

  public static final int certify_update_reason = 0x7f100144;

  public static final int certify_upder_certify = 0x7f100145;

  public static final int certify_upgrade_bojin_desc = 0x7f100146;

  public static final int certify_upgrade_gold_desc = 0x7f100147;

  public static final int certify_upload_id23 = 0x7f100148;

  public static final int certify_upload_pic_tips = 0x7f100149;

  public static final int certify_upload_your_id = 0x7f10014a;

  public static final int certify_upload_your_s_photo = 0x7f10014b;

  public static final int certify_upload_your_video = 0x7f10014c;

  public static final int certify_wait_upload = 0x7f10014d;

  public static final int change_new_phone_tip = 0x7f10014e;

  public static final int character_counter_content_description = 0x7f10014f;

  public static final int character_counter_pattern = 0x7f100150;

  public static final int charge_credit_card = 0x7f100151;

  public static final int check_fill_case = 0x7f100152;

  public static final int check_for_updates = 0x7f100153;

  public static final int check_full_limit = 0x7f100154;

  public static final int check_history_coupon = 0x7f100155;

  public static final int check_network_tip = 0x7f100156;

  public static final int check_why = 0x7f100157;

  public static final int chek_sd = 0x7f100158;

  public static final int chekc_info = 0x7f100159;

  public static final int china_bank_verification = 0x7f10015a;

  public static final int choose_contact_friend = 0x7f10015b;

  public static final int choose_coupon = 0x7f10015c;

  public static final int choose_one_id_upload = 0x7f10015d;

  public static final int choose_pey_method = 0x7f10015e;

  public static final int choose_phone_charges = 0x7f10015f;

  public static final int choose_photo = 0x7f100160;

  public static final int choose_your_identity = 0x7f100161;

  public static final int chose_number_invite = 0x7f100162;

  public static final int city_licence = 0x7f100163;

  public static final int classification = 0x7f100164;

  public static final int clear = 0x7f100165;

  public static final int clear_amount = 0x7f100166;

  public static final int clear_cache_tips = 0x7f100167;

  public static final int clear_history = 0x7f100168;

  public static final int clear_pwd_failed = 0x7f100169;

  public static final int client_use_data = 0x7f10016a;

  public static final int close = 0x7f10016b;

  public static final int close_order_success = 0x7f10016c;

  public static final int coin_type = 0x7f10016d;

  public static final int coming_soon = 0x7f10016e;

  public static final int common_problem = 0x7f10016f;

  public static final int complete = 0x7f100170;

  public static final int complete_order = 0x7f100171;

  public static final int complete_order_tips = 0x7f100172;

  public static final int complete_the_authentication = 0x7f100173;

  public static final int confdentialthp = 0x7f100174;

  /**
   * Index 0x175, which is 373. Its uppercase counterpart CONFIRM is index 4. The identifiers
   * differ only in case, yet they are two separate entries with unrelated values, so a change of
   * case at a call site selects a different lookup.
   */
  public static final int confirm = 0x7f100175;

  public static final int confirm_complete = 0x7f100176;

  public static final int confirm_deliver_tips = 0x7f100177;

  public static final int confirm_delivery = 0x7f100178;

  public static final int confirm_deny = 0x7f100179;

  public static final int confirm_emq_pay = 0x7f10017a;

  public static final int confirm_no = 0x7f10017b;

  public static final int confirm_ok_ = 0x7f10017c;

  public static final int confirm_transfer = 0x7f10017d;

  public static final int confirm_yes = 0x7f10017e;

  public static final int contact_info = 0x7f10017f;

  public static final int contact_number = 0x7f100180;

  public static final int contact_number_ = 0x7f100181;

  public static final int contact_number_hint = 0x7f100182;

  public static final int contact_permission_tips = 0x7f100183;

  public static final int contact_service = 0x7f100184;

  public static final int contact_transfer_max_limit = 0x7f100185;

  public static final int contact_us = 0x7f100186;

  public static final int continue_certificate = 0x7f100187;

  public static final int coporation_type = 0x7f100188;

  public static final int copy = 0x7f100189;

  public static final int copy_invitation = 0x7f10018a;

  public static final int copy_invitation_link = 0x7f10018b;

  public static final int copy_invitation_link_content = 0x7f10018c;

  public static final int copy_link = 0x7f10018d;

  public static final int copy_success = 0x7f10018e;

  public static final int copyright_str = 0x7f10018f;

  public static final int corporation = 0x7f100190;

  /**
   * Index 0x191. The country_ names that follow take 0x192 through 0x196 in letter order.
   * country_empty_tips (0x193) lands between country_china and country_japan because 'e' sorts
   * between 'c' and 'j'. A loop stepping through ids from this one would pass through every such
   * entry as well.
   */
  public static final int country_america = 0x7f100191;

  public static final int country_china = 0x7f100192;

  public static final int country_empty_tips = 0x7f100193;

  public static final int country_japan = 0x7f100194;

  public static final int country_korea = 0x7f100195;

  public static final int country_name_3digit = 0x7f100196;

  public static final int coupon_confirm_exchange = 0x7f100197;

  public static final int coupon_exchange = 0x7f100198;

  public static final int coupon_exchange_it = 0x7f100199;

  public static final int coupon_expired = 0x7f10019a;

  public static final int coupon_get_sucess = 0x7f10019b;

  public static final int coupon_input_code = 0x7f10019c;

  public static final int coupon_no_coupons = 0x7f10019d;

  public static final int coupon_no_coupons_use = 0x7f10019e;

  public static final int coupon_no_infomation = 0x7f10019f;

  public static final int coupon_not_avaiable = 0x7f1001a0;

  public static final int coupon_paid = 0x7f1001a1;

  public static final int coupon_pecie_one = 0x7f1001a2;

  public static final int coupon_pecies = 0x7f1001a3;

  public static final int coupon_select_tips = 0x7f1001a4;

  public static final int coupons = 0x7f1001a5;

  public static final int coutry_abbreviation = 0x7f1001a6;

  /**
   * Index 0x1a7, ahead of create_time_ at 0x1a8, because '1' (0x31) is below '_' (0x5F). A digit
   * suffix sorts before an underscore suffix on the same stem.
   */
  public static final int create_time1 = 0x7f1001a7;

  public static final int create_time_ = 0x7f1001a8;

  public static final int create_your_store_name = 0x7f1001a9;

  public static final int credit_card = 0x7f1001aa;

  public static final int credit_card_information = 0x7f1001ab;

  public static final int credit_card_tips = 0x7f1001ac;

  public static final int credit_card_valid = 0x7f1001ad;

  public static final int credit_zip_tip = 0x7f1001ae;

  public static final int cur_month = 0x7f1001af;

  public static final int cur_status = 0x7f1001b0;

  public static final int currency_exchange = 0x7f1001b1;

  public static final int current_rate_desc = 0x7f1001b2;

  public static final int current_rate_with = 0x7f1001b3;

  public static final int custom_search = 0x7f1001b4;

  public static final int daily_limit = 0x7f1001b5;

  public static final int daily_limit_ = 0x7f1001b6;

  public static final int daily_limit_php = 0x7f1001b7;

  public static final int data_format_error = 0x7f1001b8;

  public static final int data_privacy = 0x7f1001b9;

  public static final int date_created_ = 0x7f1001ba;

  public static final int date_of_birth = 0x7f1001bb;

  /**
   * Index 0x1bc, and days_ago follows at 0x1bd because '_' is below 's'. The same pattern puts
   * hour_ago before hours_ago, week_ago before weeks_ago and year_ago before years_ago.
   */
  public static final int day_ago = 0x7f1001bc;

  public static final int days_ago = 0x7f1001bd;

  public static final int deal_time = 0x7f1001be;

  public static final int debit_card = 0x7f1001bf;

  public static final int default_country = 0x7f1001c0;

  public static final int default_filedownloader_notification_content = 0x7f1001c1;

  public static final int default_filedownloader_notification_title = 0x7f1001c2;

  public static final int define_roundedimageview = 0x7f1001c3;

  public static final int del_success = 0x7f1001c4;

  public static final int delete_confirm_tips = 0x7f1001c5;

  public static final int delete_confirm_tips1 = 0x7f1001c6;

  public static final int deliver_success = 0x7f1001c7;

  public static final int delivery_time = 0x7f1001c8;

  public static final int describe = 0x7f1001c9;

  public static final int description = 0x7f1001ca;

  public static final int detail_info = 0x7f1001cb;

  public static final int details = 0x7f1001cc;

  public static final int details_view = 0x7f1001cd;

  public static final int dialog_go = 0x7f1001ce;

  public static final int dit = 0x7f1001cf;

  public static final int document_photo = 0x7f1001d0;

  public static final int download_client_use_data_table = 0x7f1001d1;

  public static final int download_fail_click_download = 0x7f1001d2;

  public static final int download_sucess_click_mounted = 0x7f1001d3;

  public static final int dragon_cash_out_amout_limits = 0x7f1001d4;

  public static final int dragon_cash_out_amout_limits2 = 0x7f1001d5;

  public static final int dragon_cash_out_amout_limits3 = 0x7f1001d6;

  public static final int draw_error_tips = 0x7f1001d7;

  public static final int draw_pattern_again = 0x7f1001d8;

  public static final int draw_pattern_inconsistenet_last = 0x7f1001d9;

  public static final int edit = 0x7f1001da;

  public static final int email_ = 0x7f1001db;

  public static final int email_empty_tips = 0x7f1001dc;

  public static final int email_incorrect = 0x7f1001dd;

  public static final int emoji_un_support = 0x7f1001de;

  /**
   * Index 0x1df, the first of the emq_ group because '1' sorts below every letter after the
   * prefix. The group runs to emq_very_tip at 0x226, 72 entries. An emq_ name added anywhere in it
   * moves every later constant in the class.
   */
  public static final int emq_1_rmb_rate = 0x7f1001df;

  public static final int emq_add_payee = 0x7f1001e0;

  public static final int emq_adress = 0x7f1001e1;

  public static final int emq_amount_limt = 0x7f1001e2;

  public static final int emq_arrive_time_tips = 0x7f1001e3;

  public static final int emq_b2b_transfer = 0x7f1001e4;

  public static final int emq_bank = 0x7f1001e5;

  public static final int emq_check_other_title = 0x7f1001e6;

  public static final int emq_check_payee_title = 0x7f1001e7;

  public static final int emq_check_source_title = 0x7f1001e8;

  public static final int emq_china_bank_verify_desc = 0x7f1001e9;

  public static final int emq_choose_bank = 0x7f1001ea;

  public static final int emq_cny = 0x7f1001eb;

  public static final int emq_code_enter_tips = 0x7f1001ec;

  public static final int emq_collapse = 0x7f1001ed;

  public static final int emq_company_register_no = 0x7f1001ee;

  public static final int emq_comple_payee = 0x7f1001ef;

  public static final int emq_confirm_andpay = 0x7f1001f0;

  public static final int emq_copy = 0x7f1001f1;

  public static final int emq_country_abbr_hint = 0x7f1001f2;

  public static final int emq_country_abbr_input_tips = 0x7f1001f3;

  public static final int emq_exchange_amount_text = 0x7f1001f4;

  public static final int emq_exchange_amount_text_ = 0x7f1001f5;

  public static final int emq_expand = 0x7f1001f6;

  public static final int emq_fee = 0x7f1001f7;

  public static final int emq_fill_info_remitter = 0x7f1001f8;

  public static final int emq_fill_info_remitter_message_tips = 0x7f1001f9;

  public static final int emq_fill_send_message = 0x7f1001fa;

  public static final int emq_go_kyc = 0x7f1001fb;

  public static final int emq_initiate_remittance = 0x7f1001fc;

  public static final int emq_is_in_verify = 0x7f1001fd;

  public static final int emq_limit_desc = 0x7f1001fe;

  public static final int emq_low_handling_fee = 0x7f1001ff;

  /**
   * Index 0x200, which is 512, decimal 2131755520. It takes the round index because exactly 512
   * names sort before it.
   */
  public static final int emq_no_history = 0x7f100200;

  public static final int emq_none_handling_fee = 0x7f100201;

  public static final int emq_notice1 = 0x7f100202;

  public static final int emq_one_amount_limt = 0x7f100203;

  public static final int emq_os_fee = 0x7f100204;

  public static final int emq_os_fee_tip1 = 0x7f100205;

  public static final int emq_os_fee_tip2 = 0x7f100206;

  public static final int emq_outside_bank_fee = 0x7f100207;

  public static final int emq_outside_bank_tips = 0x7f100208;

  public static final int emq_outside_bank_tips2 = 0x7f100209;

  public static final int emq_params_null_choose = 0x7f10020a;

  public static final int emq_payee_companny = 0x7f10020b;

  public static final int emq_payee_info = 0x7f10020c;

  public static final int emq_payee_message = 0x7f10020d;

  public static final int emq_receive_time = 0x7f10020e;

  public static final int emq_remetter_record = 0x7f10020f;

  public static final int emq_remit_amount = 0x7f100210;

  public static final int emq_remit_rate = 0x7f100211;

  public static final int emq_remittance = 0x7f100212;

  public static final int emq_remitter_commpany = 0x7f100213;

  public static final int emq_remitter_not_kyc = 0x7f100214;

  public static final int emq_remitter_to_ = 0x7f100215;

  public static final int emq_remitter_verify_tips_not_verify = 0x7f100216;

  public static final int emq_result_kyc = 0x7f100217;

  public static final int emq_sample = 0x7f100218;

  public static final int emq_select_country_tips = 0x7f100219;

  public static final int emq_select_payee = 0x7f10021a;

  public static final int emq_select_payee_company = 0x7f10021b;

  public static final int emq_service_tip = 0x7f10021c;

  public static final int emq_single_fee = 0x7f10021d;

  public static final int emq_start_remitt = 0x7f10021e;

  public static final int emq_tips_complete_content = 0x7f10021f;

  public static final int emq_tips_complete_tips = 0x7f100220;

  public static final int emq_title = 0x7f100221;

  public static final int emq_title_enterprise = 0x7f100222;

  public static final int emq_title_individual = 0x7f100223;

  public static final int emq_to_pay = 0x7f100224;

  public static final int emq_very_b2b_tip = 0x7f100225;

  public static final int emq_very_tip = 0x7f100226;

  public static final int end_date = 0x7f100227;

  public static final int enjoy_more_of_juancash = 0x7f100228;

  public static final int enjoy_share_function = 0x7f100229;

  /**
   * Index 0x22a. The enter_ numeric names sort character by character, not by value. "enter_12…"
   * comes before "enter_6…" because '1' is below '6', then enter_6_digit (0x22b),
   * enter_6_digit_pwd (0x22c) and enter_8_card_number (0x22d). The number in a name says nothing
   * about its position.
   */
  public static final int enter_12_card_number = 0x7f10022a;

  public static final int enter_6_digit = 0x7f10022b;

  public static final int enter_6_digit_pwd = 0x7f10022c;

  public static final int enter_8_card_number = 0x7f10022d;

  public static final int enter_account_name = 0x7f10022e;

  public static final int enter_account_no = 0x7f10022f;

  public static final int enter_area_tips = 0x7f100230;

  public static final int enter_card_hold = 0x7f100231;

  public static final int enter_card_no_13_19_digits = 0x7f100232;

  public static final int enter_city = 0x7f100233;

  public static final int enter_correct_6digit = 0x7f100234;

  public static final int enter_email = 0x7f100235;

  public static final int enter_english_tips = 0x7f100236;

  public static final int enter_juancard_card_hint = 0x7f100237;

  public static final int enter_juancard_sms_code = 0x7f100238;

  public static final int enter_numbers_tips = 0x7f100239;

  public static final int enter_province = 0x7f10023a;

  public static final int enter_store_address = 0x7f10023b;

  public static final int enter_store_name = 0x7f10023c;

  public static final int enter_the_card_number = 0x7f10023d;

  public static final int enter_the_correct = 0x7f10023e;

  public static final int enter_your_address = 0x7f10023f;

  public static final int enter_your_birthday = 0x7f100240;

  public static final int enter_zip = 0x7f100241;

  public static final int enter_zip_code = 0x7f100242;

  public static final int enterprise_title = 0x7f100243;

  public static final int enterprise_type1 = 0x7f100244;

  public static final int enterprise_type2 = 0x7f100245;

  /**
   * enterprise_type1 to enterprise_type4 take 0x244 to 0x247 in suffix order, since single digits
   * sort in numeric order. A name such as enterprise_type10 would sort between type1 and type2 and
   * break that adjacency.
   */
  public static final int enterprise_type3 = 0x7f100246;

  public static final int enterprise_type4 = 0x7f100247;

  public static final int error_time_exceed = 0x7f100248;

  public static final int exceed_b2b_max_acount = 0x7f100249;

  public static final int exceed_b2b_min_acount = 0x7f10024a;

  public static final int exceed_max_acount = 0x7f10024b;

  public static final int exceed_min_acount = 0x7f10024c;

  public static final int exchange_success_apply = 0x7f10024d;

  public static final int expected_complete_the_review_within_onebusiness_day = 0x7f10024e;

  /**
   * Index 0x24f, after the similar expected_complete_the_review_within_onebusiness_day at 0x24e.
   * The two names diverge at "c" versus "t" after "expected_", and 'c' is below 't'. They are
   * distinct ids, so each call site must name the one it intends.
   */
  public static final int expected_to_complete_the_review_within_onebusiness_day = 0x7f10024f;

  public static final int expected_to_pay = 0x7f100250;

  public static final int expenses = 0x7f100251;

  public static final int fab_transformation_scrim_behavior = 0x7f100252;

  public static final int fab_transformation_sheet_behavior = 0x7f100253;

  public static final int face_face_tips1 = 0x7f100254;

  public static final int face_face_tips2 = 0x7f100255;

  public static final int face_face_tips3 = 0x7f100256;

  public static final int face_to_face = 0x7f100257;

  public static final int face_to_face_content = 0x7f100258;

  public static final int fail = 0x7f100259;

  public static final int family_member_or_remittance = 0x7f10025a;

  public static final int faren_id = 0x7f10025b;

  public static final int fill_in_info = 0x7f10025c;

  public static final int fill_info = 0x7f10025d;

  public static final int fill_info_amount_text = 0x7f10025e;

  public static final int fill_info_remitter = 0x7f10025f;

  public static final int fill_info_sender_message = 0x7f100260;

  public static final int fill_receive_send_message = 0x7f100261;

  public static final int fill_sigure = 0x7f100262;

  public static final int fill_use_in_eng = 0x7f100263;

  public static final int filter = 0x7f100264;

  public static final int find_account_upload_id_tips = 0x7f100265;

  public static final int find_account_upload_id_tips2 = 0x7f100266;

  public static final int find_account_upload_video_tips = 0x7f100267;

  public static final int find_account_upload_xx_tips = 0x7f100268;

  public static final int find_app_account = 0x7f100269;

  public static final int find_apply_fail = 0x7f10026a;

  public static final int find_apply_resumbit = 0x7f10026b;

  public static final int find_name_first = 0x7f10026c;

  public static final int find_name_last = 0x7f10026d;

  public static final int find_name_middle = 0x7f10026e;

  public static final int find_name_suffix = 0x7f10026f;

  public static final int find_pass = 0x7f100270;

  public static final int find_store_name_ = 0x7f100271;

  public static final int find_store_name_tips = 0x7f100272;

  public static final int first_last_empty = 0x7f100273;

  public static final int first_name_ = 0x7f100274;

  /**
   * Index 0x275, right after first_name_ at 0x274. The one-underscore name is a prefix of the
   * two-underscore name and so sorts first. These are two separate entries despite names that
   * differ by one trailing character.
   */
  public static final int first_name__ = 0x7f100275;

  public static final int first_register = 0x7f100276;

  public static final int follow_tips_record_video = 0x7f100277;

  public static final int forget = 0x7f100278;

  public static final int forget_password_content = 0x7f100279;

  public static final int forgotten_gesture = 0x7f10027a;

  public static final int forigen_file_tips = 0x7f10027b;

  public static final int format_incorrect = 0x7f10027c;

  /**
   * Index 0x27d, which is 637. Weekday-named fields are spread by alphabet: friday 0x27d, monday
   * 0x3a6, saturday 0x54e, sunday 0x5bc, thrusday 0x5cf, tuesday 0x5fc and wednesday 0x66b.
   * Calendar order cannot be computed from these values, and monday + 1 is month_ago, not another
   * weekday.
   */
  public static final int friday = 0x7f10027d;

  public static final int full_limit = 0x7f10027e;

  public static final int full_name = 0x7f10027f;

  public static final int gesture_password = 0x7f100280;

  public static final int get_camera_permission_tips = 0x7f100281;

  public static final int get_camera_permission_title = 0x7f100282;

  public static final int get_data_error = 0x7f100283;

  public static final int get_data_fail_retry = 0x7f100284;

  public static final int get_file_read_permission_title = 0x7f100285;

  public static final int get_location_tips = 0x7f100286;

  public static final int get_sms_code = 0x7f100287;

  public static final int get_verification_failed = 0x7f100288;

  public static final int go_select = 0x7f100289;

  public static final int go_setting = 0x7f10028a;

  public static final int go_upload = 0x7f10028b;

  public static final int got_it = 0x7f10028c;

  public static final int guarantee_description = 0x7f10028d;

  public static final int guarantee_serve = 0x7f10028e;

  public static final int have_not_process = 0x7f10028f;

  public static final int have_not_select_category = 0x7f100290;

  public static final int he_does_not_have_juancash_app_yet = 0x7f100291;

  public static final int help = 0x7f100292;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f100293;

  public static final int hint_contact_method = 0x7f100294;

  public static final int hint_currency_to_sell = 0x7f100295;

  public static final int hint_input_state = 0x7f100296;

  public static final int hint_input_street = 0x7f100297;

  public static final int hint_place_of_birth = 0x7f100298;

  public static final int hint_product_describe = 0x7f100299;

  public static final int hint_shipping_address = 0x7f10029a;

  /**
   * Index 0x29b. history2 follows at 0x29c and history_coupon at 0x29d, because '2' (0x32) is
   * below '_' (0x5F). A bare stem comes first, then digit suffixes, then underscore suffixes.
   */
  public static final int history = 0x7f10029b;

  public static final int history2 = 0x7f10029c;

  public static final int history_coupon = 0x7f10029d;

  public static final int history_record = 0x7f10029e;

  public static final int home_market = 0x7f10029f;

  public static final int hour_ago = 0x7f1002a0;

  public static final int hours_ago = 0x7f1002a1;

  public static final int i_agree_to_the_terms_of_services = 0x7f1002a2;

  public static final int i_have_verified_this_card_by_real_name = 0x7f1002a3;

  public static final int id_number = 0x7f1002a4;

  public static final int id_type = 0x7f1002a5;

  public static final int id_valid_time = 0x7f1002a6;

  public static final int identity_verify = 0x7f1002a7;

  public static final int img_upload_fail = 0x7f1002a8;

  public static final int img_upload_sucess = 0x7f1002a9;

  public static final int in_trade_ing = 0x7f1002aa;

  public static final int income = 0x7f1002ab;

  public static final int inconitinuous_password = 0x7f1002ac;

  public static final int inconsistent_data_nothing = 0x7f1002ad;

  public static final int input_amount = 0x7f1002ae;

  public static final int input_barangay_tips = 0x7f1002af;

  public static final int input_empty_tips = 0x7f1002b0;

  public static final int input_exact_payment_amount = 0x7f1002b1;

  public static final int input_pass_verify = 0x7f1002b2;

  public static final int input_payment_amount = 0x7f1002b3;

  public static final int install_unknown_app_tips = 0x7f1002b4;

  public static final int instructions = 0x7f1002b5;

  public static final int insufficient_balance = 0x7f1002b6;

  public static final int invication_code = 0x7f1002b7;

  public static final int invite = 0x7f1002b8;

  public static final int invite_friends = 0x7f1002b9;

  public static final int invite_qr_code = 0x7f1002ba;

  public static final int invitecode_empty = 0x7f1002bb;

  public static final int invitecode_fill = 0x7f1002bc;

  public static final int is_delete_contact_history_tips = 0x7f1002bd;

  public static final int juan_cash_cash_in = 0x7f1002be;

  public static final int juan_world_card = 0x7f1002bf;

  public static final int juancard_account_pass = 0x7f1002c0;

  public static final int juancard_acquire_sms_code = 0x7f1002c1;

  /**
   * Index 0x2c2, inside the juancard_ group that spans 0x2c0 to 0x2fd, 62 entries.
   * juancard_activate sits before juancard_activate_pysicard_finsh (0x2c3) and
   * juancard_activate_tips (0x2c4), since a name that is a prefix sorts ahead of its extensions.
   */
  public static final int juancard_activate = 0x7f1002c2;

  public static final int juancard_activate_pysicard_finsh = 0x7f1002c3;

  public static final int juancard_activate_tips = 0x7f1002c4;

  public static final int juancard_actvating = 0x7f1002c5;

  public static final int juancard_address_not_complete_tips = 0x7f1002c6;

  public static final int juancard_apply_fail = 0x7f1002c7;

  public static final int juancard_apply_fail_detail_tips = 0x7f1002c8;

  public static final int juancard_apply_fail_detail_tips2 = 0x7f1002c9;

  public static final int juancard_apply_juancard = 0x7f1002ca;

  public static final int juancard_apply_result = 0x7f1002cb;

  public static final int juancard_apply_sucess_tips = 0x7f1002cc;

  public static final int juancard_applying_tips = 0x7f1002cd;

  public static final int juancard_commit_again = 0x7f1002ce;

  public static final int juancard_confirm_lock_card = 0x7f1002cf;

  public static final int juancard_confirm_unlock = 0x7f1002d0;

  public static final int juancard_confirm_unlock_tips = 0x7f1002d1;

  public static final int juancard_contact_custom_service_tips = 0x7f1002d2;

  public static final int juancard_detail = 0x7f1002d3;

  public static final int juancard_enter_pin_2_valid = 0x7f1002d4;

  public static final int juancard_enter_pin_again = 0x7f1002d5;

  public static final int juancard_forget_pin = 0x7f1002d6;

  public static final int juancard_forgot_password = 0x7f1002d7;

  public static final int juancard_go_activate = 0x7f1002d8;

  public static final int juancard_go_submit = 0x7f1002d9;

  public static final int juancard_guide_for_proxy_number = 0x7f1002da;

  public static final int juancard_has_lock_tips = 0x7f1002db;

  public static final int juancard_has_locked_tips = 0x7f1002dc;

  public static final int juancard_hide_card_detail = 0x7f1002dd;

  public static final int juancard_input_pass_be_safe_tips = 0x7f1002de;

  public static final int juancard_input_password = 0x7f1002df;

  public static final int juancard_input_password1 = 0x7f1002e0;

  public static final int juancard_know_title = 0x7f1002e1;

  public static final int juancard_lock = 0x7f1002e2;

  public static final int juancard_lock_card_dialog_tips = 0x7f1002e3;

  public static final int juancard_lock_sucess = 0x7f1002e4;

  public static final int juancard_name = 0x7f1002e5;

  public static final int juancard_not_lock_tips = 0x7f1002e6;

  public static final int juancard_order_card = 0x7f1002e7;

  public static final int juancard_person_msg_not_complete = 0x7f1002e8;

  public static final int juancard_pin_input_pass_error_tips = 0x7f1002e9;

  public static final int juancard_pin_tips = 0x7f1002ea;

  public static final int juancard_set_pin = 0x7f1002eb;

  public static final int juancard_set_pin_tips = 0x7f1002ec;

  public static final int juancard_set_success = 0x7f1002ed;

  public static final int juancard_setup_pin_sub_title_tips = 0x7f1002ee;

  public static final int juancard_start = 0x7f1002ef;

  public static final int juancard_unlock = 0x7f1002f0;

  public static final int juancard_update_pin = 0x7f1002f1;

  public static final int juancard_update_pin_sucess_tips = 0x7f1002f2;

  public static final int juancard_use_can = 0x7f1002f3;

  public static final int juancard_use_can_content = 0x7f1002f4;

  public static final int juancard_use_can_content2 = 0x7f1002f5;

  public static final int juancard_use_place_content1 = 0x7f1002f6;

  public static final int juancard_use_place_content2 = 0x7f1002f7;

  public static final int juancard_use_place_title = 0x7f1002f8;

  public static final int juancard_use_place_title2 = 0x7f1002f9;

  public static final int juancard_use_tips = 0x7f1002fa;

  public static final int juancard_verfy_pin_pass_tips = 0x7f1002fb;

  public static final int juancard_what_is = 0x7f1002fc;

  public static final int juancard_what_is_content = 0x7f1002fd;

  public static final int juancash_account = 0x7f1002fe;

  public static final int juancash_contact = 0x7f1002ff;

  /**
   * Index 0x300, which is 768, decimal 2131755776. It follows juancash_contact at 0x2ff as that
   * name's longer extension, ahead of juancash_friends because 'c' is below 'f'.
   */
  public static final int juancash_contact_invite = 0x7f100300;

  public static final int juancash_friends = 0x7f100301;

  public static final int known_juancard = 0x7f100302;

  public static final int language = 0x7f100303;

  public static final int large_cash_withdrawal = 0x7f100304;

  public static final int last_Name = 0x7f100305;

  /**
   * Index 0x306. last_Name takes 0x305 and last_name_ takes 0x307. 'N' (0x4E) sorts below 'n'
   * (0x6E), so the capitalised form comes first. Three distinct entries share nearly the same
   * spelling.
   */
  public static final int last_name = 0x7f100306;

  public static final int last_name_ = 0x7f100307;

  public static final int later = 0x7f100308;

  public static final int layout_dialog_loading = 0x7f100309;

  public static final int less_than_14 = 0x7f10030a;

  public static final int less_than_18 = 0x7f10030b;

  public static final int letter_guardians = 0x7f10030c;

  /**
   * Index 0x30d, the first of leve_0_tips to leve_4_tips (0x30d to 0x311). These come before every
   * level_ name, since "leve_" against "level" compares '_' (0x5F) with 'l' (0x6C).
   */
  public static final int leve_0_tips = 0x7f10030d;

  public static final int leve_1_tips = 0x7f10030e;

  public static final int leve_2_tips = 0x7f10030f;

  public static final int leve_3_tips = 0x7f100310;

  public static final int leve_4_tips = 0x7f100311;

  public static final int level_Gold = 0x7f100312;

  public static final int level_Platinum = 0x7f100313;

  /**
   * Index 0x314. level_Gold (0x312) and level_Platinum (0x313) precede it because capital letters
   * sort below lowercase ones. level_broze (0x315) and level_silver (0x316) follow it, so these
   * ids do not follow any order other than that of the characters.
   */
  public static final int level_basic = 0x7f100314;

  public static final int level_broze = 0x7f100315;

  public static final int level_silver = 0x7f100316;

  /**
   * Index 0x317, the first of nine library_android_database_sqlcipher_ entries (0x317 to 0x31f).
   * The nine library_roundedimageview_ entries that follow take 0x320 to 0x328, because 'a' sorts
   * below 'r' at the start of the second name segment.
   */
  public static final int library_android_database_sqlcipher_author = 0x7f100317;

  public static final int library_android_database_sqlcipher_authorWebsite = 0x7f100318;

  public static final int library_android_database_sqlcipher_isOpenSource = 0x7f100319;

  public static final int library_android_database_sqlcipher_libraryDescription = 0x7f10031a;

  public static final int library_android_database_sqlcipher_libraryName = 0x7f10031b;

  public static final int library_android_database_sqlcipher_libraryVersion = 0x7f10031c;

  public static final int library_android_database_sqlcipher_libraryWebsite = 0x7f10031d;

  public static final int library_android_database_sqlcipher_licenseLink = 0x7f10031e;

  public static final int library_android_database_sqlcipher_repositoryLink = 0x7f10031f;

  public static final int library_roundedimageview_author = 0x7f100320;

  public static final int library_roundedimageview_authorWebsite = 0x7f100321;

  public static final int library_roundedimageview_isOpenSource = 0x7f100322;

  public static final int library_roundedimageview_libraryDescription = 0x7f100323;

  public static final int library_roundedimageview_libraryName = 0x7f100324;

  public static final int library_roundedimageview_libraryVersion = 0x7f100325;

  public static final int library_roundedimageview_libraryWebsite = 0x7f100326;

  public static final int library_roundedimageview_licenseId = 0x7f100327;

  public static final int library_roundedimageview_repositoryLink = 0x7f100328;

  public static final int line1 = 0x7f100329;

  public static final int line2 = 0x7f10032a;

  public static final int listview_header_hint_normal = 0x7f10032b;

  public static final int listview_header_hint_release = 0x7f10032c;

  public static final int listview_header_last_time = 0x7f10032d;

  public static final int listview_loading = 0x7f10032e;

  public static final int live_in_php_tips = 0x7f10032f;

  public static final int loading_done = 0x7f100330;

  public static final int location_permission_for_store = 0x7f100331;

  public static final int log_tips = 0x7f100332;

  public static final int logged_by_another_device = 0x7f100333;

  public static final int login_by_mobile = 0x7f100334;

  public static final int logout_tips = 0x7f100335;

  public static final int m_qr_code = 0x7f100336;

  public static final int main_unit = 0x7f100337;

  public static final int market_details = 0x7f100338;

  public static final int market_trade_sucess_tips = 0x7f100339;

  public static final int market_type_all = 0x7f10033a;

  public static final int max_10_text = 0x7f10033b;

  public static final int max_50_text = 0x7f10033c;

  public static final int max_other_photos = 0x7f10033d;

  public static final int max_photos_can_select = 0x7f10033e;

  /**
   * Index 0x33f, the first merchant_ name, because '2' sorts below '_' and below all letters.
   * merchant__select_enterprise_type follows at 0x340, ahead of merchant_accept_file_desc at
   * 0x341. The merchant_ group runs to 0x392, 84 entries.
   */
  public static final int merchant_2_merchant_warning = 0x7f10033f;

  public static final int merchant__select_enterprise_type = 0x7f100340;

  public static final int merchant_accept_file_desc = 0x7f100341;

  public static final int merchant_accept_file_solution_1 = 0x7f100342;

  public static final int merchant_accept_file_solution_2 = 0x7f100343;

  public static final int merchant_access = 0x7f100344;

  public static final int merchant_add = 0x7f100345;

  public static final int merchant_agent = 0x7f100346;

  public static final int merchant_amount_exceed = 0x7f100347;

  public static final int merchant_an_order_refund_once = 0x7f100348;

  public static final int merchant_application = 0x7f100349;

  public static final int merchant_apply = 0x7f10034a;

  public static final int merchant_apply_document_template_success = 0x7f10034b;

  public static final int merchant_apply_merchant = 0x7f10034c;

  public static final int merchant_apply_merchant_describe1 = 0x7f10034d;

  public static final int merchant_apply_merchant_describe2 = 0x7f10034e;

  public static final int merchant_apply_merchant_describe3 = 0x7f10034f;

  public static final int merchant_apply_merchant_details = 0x7f100350;

  public static final int merchant_apply_merchant_notice = 0x7f100351;

  public static final int merchant_applying_tips = 0x7f100352;

  public static final int merchant_are_you_auth_person = 0x7f100353;

  public static final int merchant_business_type = 0x7f100354;

  public static final int merchant_cashout_tip1 = 0x7f100355;

  public static final int merchant_cashout_tip2 = 0x7f100356;

  public static final int merchant_cashout_tip3 = 0x7f100357;

  public static final int merchant_cashout_tip4 = 0x7f100358;

  public static final int merchant_certification = 0x7f100359;

  public static final int merchant_certification_doc = 0x7f10035a;

  public static final int merchant_colleting = 0x7f10035b;

  public static final int merchant_continue_certification = 0x7f10035c;

  public static final int merchant_continue_submit = 0x7f10035d;

  public static final int merchant_create_store = 0x7f10035e;

  public static final int merchant_create_str_pre = 0x7f10035f;

  public static final int merchant_create_time = 0x7f100360;

  public static final int merchant_custom_data = 0x7f100361;

  public static final int merchant_delete = 0x7f100362;

  public static final int merchant_document_application = 0x7f100363;

  public static final int merchant_document_down = 0x7f100364;

  public static final int merchant_document_template_send_tips = 0x7f100365;

  public static final int merchant_down_file_term = 0x7f100366;

  public static final int merchant_ent_2 = 0x7f100367;

  public static final int merchant_ent_3 = 0x7f100368;

  public static final int merchant_ent_4 = 0x7f100369;

  public static final int merchant_ent_5 = 0x7f10036a;

  public static final int merchant_enter_address = 0x7f10036b;

  public static final int merchant_enter_customer_phone = 0x7f10036c;

  public static final int merchant_enter_promoter_id = 0x7f10036d;

  public static final int merchant_head_photo = 0x7f10036e;

  public static final int merchant_info_un_submit = 0x7f10036f;

  public static final int merchant_inside_photo = 0x7f100370;

  public static final int merchant_items_in_total = 0x7f100371;

  public static final int merchant_merchant_precautions = 0x7f100372;

  public static final int merchant_no_record = 0x7f100373;

  public static final int merchant_preview = 0x7f100374;

  public static final int merchant_qr = 0x7f100375;

  public static final int merchant_qr_support = 0x7f100376;

  public static final int merchant_query_state = 0x7f100377;

  public static final int merchant_reason_for_refund = 0x7f100378;

  public static final int merchant_receive_email = 0x7f100379;

  public static final int merchant_receive_email_hint = 0x7f10037a;

  public static final int merchant_receive_email_tips1 = 0x7f10037b;

  public static final int merchant_receive_email_tips2 = 0x7f10037c;

  public static final int merchant_receive_email_tips3 = 0x7f10037d;

  public static final int merchant_refund = 0x7f10037e;

  public static final int merchant_refund_amount = 0x7f10037f;

  public static final int merchant_refund_reason1 = 0x7f100380;

  public static final int merchant_refund_reason2 = 0x7f100381;

  public static final int merchant_refund_reason3 = 0x7f100382;

  public static final int merchant_refund_reason4 = 0x7f100383;

  public static final int merchant_refund_tips = 0x7f100384;

  public static final int merchant_service = 0x7f100385;

  public static final int merchant_settle_order = 0x7f100386;

  /**
   * Index 0x387. merchant_state_1 is 0x388, merchant_state_1_str 0x389 and merchant_state_2 0x38a.
   * The _str entry sits between the numbered states, so the states are not evenly spaced and
   * cannot be reached by adding an offset to merchant_state_0.
   */
  public static final int merchant_state_0 = 0x7f100387;

  public static final int merchant_state_1 = 0x7f100388;

  public static final int merchant_state_1_str = 0x7f100389;

  public static final int merchant_state_2 = 0x7f10038a;

  public static final int merchant_store_baned = 0x7f10038b;

  public static final int merchant_store_basic_info = 0x7f10038c;

  public static final int merchant_store_logo = 0x7f10038d;

  public static final int merchant_store_name = 0x7f10038e;

  public static final int merchant_term_condition = 0x7f10038f;

  public static final int merchant_type_all = 0x7f100390;

  public static final int merchant_upload_state1 = 0x7f100391;

  public static final int merchant_upload_state2 = 0x7f100392;

  public static final int message_content_or_title = 0x7f100393;

  public static final int message_entrance_title = 0x7f100394;

  public static final int middle_name_ = 0x7f100395;

  /**
   * Index 0x396. mine_account takes 0x397 and mins_ago 0x398, because after "min" the next
   * characters compare as '_' (0x5F) < 'e' (0x65) < 's' (0x73). Similar-looking fields can
   * therefore be separated by an unrelated one.
   */
  public static final int min_ago = 0x7f100396;

  public static final int mine_account = 0x7f100397;

  public static final int mins_ago = 0x7f100398;

  public static final int mobile_contacts = 0x7f100399;

  public static final int mobile_format_error = 0x7f10039a;

  public static final int mobile_no = 0x7f10039b;

  public static final int mobile_no_ = 0x7f10039c;

  public static final int mobile_no_desc = 0x7f10039d;

  public static final int mobile_no_prefix = 0x7f10039e;

  public static final int mobile_top_up = 0x7f10039f;

  public static final int modify_area = 0x7f1003a0;

  public static final int modify_full_name = 0x7f1003a1;

  public static final int modify_full_name_tips = 0x7f1003a2;

  public static final int modify_gesture_password = 0x7f1003a3;

  public static final int modify_gesture_title = 0x7f1003a4;

  public static final int modify_phone_wait_pass = 0x7f1003a5;

  public static final int monday = 0x7f1003a6;

  /**
   * Index 0x3a7. It is followed by month_limit_ (0x3a8), month_limit_php (0x3a9), monthly_limit
   * (0x3aa) and months_ago (0x3ab), because '_' < 'l' < 's' at the character after "month".
   */
  public static final int month_ago = 0x7f1003a7;

  public static final int month_limit_ = 0x7f1003a8;

  public static final int month_limit_php = 0x7f1003a9;

  public static final int monthly_limit = 0x7f1003aa;

  public static final int months_ago = 0x7f1003ab;

  public static final int more = 0x7f1003ac;

  public static final int msg_state1 = 0x7f1003ad;

  public static final int msg_state2 = 0x7f1003ae;

  public static final int msg_state3 = 0x7f1003af;

  public static final int msg_state4 = 0x7f1003b0;

  /**
   * Index 0x3b1, after msg_state4 at 0x3b0, since '4' (0x34) sorts below 'A' (0x41). The same rule
   * puts order_stateAll (0x40f) right after order_state4 (0x40e).
   */
  public static final int msg_stateAll = 0x7f1003b1;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1003b2;

  public static final int my_credit_card = 0x7f1003b3;

  public static final int my_market_message = 0x7f1003b4;

  public static final int my_msg = 0x7f1003b5;

  public static final int my_order = 0x7f1003b6;

  public static final int name_cannot_be_special = 0x7f1003b7;

  public static final int name_confirm_ = 0x7f1003b8;

  public static final int name_max_length_tips = 0x7f1003b9;

  public static final int name_middle = 0x7f1003ba;

  public static final int name_or_mobile_no = 0x7f1003bb;

  public static final int name_suffix = 0x7f1003bc;

  public static final int nationality = 0x7f1003bd;

  public static final int need_guarantee = 0x7f1003be;

  public static final int network_404_tips = 0x7f1003bf;

  public static final int network_error = 0x7f1003c0;

  public static final int network_error_tips = 0x7f1003c1;

  public static final int network_not_connected = 0x7f1003c2;

  public static final int network_timeout = 0x7f1003c3;

  public static final int new_agent = 0x7f1003c4;

  public static final int new_phone_number_ = 0x7f1003c5;

  public static final int new_user = 0x7f1003c6;

  public static final int nickname = 0x7f1003c7;

  public static final int no_band_card_tips = 0x7f1003c8;

  public static final int no_bank_account_choosed = 0x7f1003c9;

  public static final int no_bank_card_tips = 0x7f1003ca;

  public static final int no_camera_find = 0x7f1003cb;

  public static final int no_card_number = 0x7f1003cc;

  public static final int no_count = 0x7f1003cd;

  public static final int no_credit_card_tips = 0x7f1003ce;

  public static final int no_data_in_time = 0x7f1003cf;

  public static final int no_guarantee_tips = 0x7f1003d0;

  public static final int no_install_google_store = 0x7f1003d1;

  public static final int no_juancash_friends_tips = 0x7f1003d2;

  public static final int no_local_contact = 0x7f1003d3;

  public static final int no_message = 0x7f1003d4;

  public static final int no_net_to_upload = 0x7f1003d5;

  public static final int no_pic_up_tips = 0x7f1003d6;

  public static final int no_remittance_record = 0x7f1003d7;

  public static final int no_split = 0x7f1003d8;

  public static final int no_suppliers = 0x7f1003d9;

  public static final int no_trade_message_found_in_market = 0x7f1003da;

  public static final int no_transaction_record = 0x7f1003db;

  public static final int no_update = 0x7f1003dc;

  public static final int no_user_found_in_juancash = 0x7f1003dd;

  public static final int nomore_loading = 0x7f1003de;

  public static final int non_guarantee = 0x7f1003df;

  public static final int none = 0x7f1003e0;

  public static final int normal_stores = 0x7f1003e1;

  public static final int not_Online = 0x7f1003e2;

  public static final int not_be_empty = 0x7f1003e3;

  public static final int not_found_contact = 0x7f1003e4;

  public static final int not_install_google_map = 0x7f1003e5;

  public static final int not_set = 0x7f1003e6;

  public static final int not_support_this_phone_recharge = 0x7f1003e7;

  public static final int nothing = 0x7f1003e8;

  public static final int notifications_title = 0x7f1003e9;

  public static final int notify_content = 0x7f1003ea;

  public static final int notify_more = 0x7f1003eb;

  public static final int now = 0x7f1003ec;

  public static final int number_top_up = 0x7f1003ed;

  public static final int offline_in_account = 0x7f1003ee;

  public static final int offline_remittance = 0x7f1003ef;

  public static final int offline_transfer_tips = 0x7f1003f0;

  /**
   * Index 0x3f1, which is 1009, decimal 2131756017. Short names carry no special placement: this
   * one sorts among the "o" names just after offline_transfer_tips, because 'k' is below 'n'.
   */
  public static final int ok = 0x7f1003f1;

  public static final int once_again = 0x7f1003f2;

  public static final int once_confirmed_the_withdrawal_password_will_be_sent_to_the_recipient = 0x7f1003f3;

  public static final int only_show_records_for_the_last_days = 0x7f1003f4;

  public static final int oops = 0x7f1003f5;

  public static final int open = 0x7f1003f6;

  public static final int open_address_book_permissions = 0x7f1003f7;

  public static final int open_app_auth_tips = 0x7f1003f8;

  public static final int open_app_auth_title_tips = 0x7f1003f9;

  public static final int open_pay_available_count = 0x7f1003fa;

  public static final int open_pay_confirm = 0x7f1003fb;

  public static final int open_pay_go_pay = 0x7f1003fc;

  public static final int open_pay_insufficient_balance = 0x7f1003fd;

  public static final int open_pay_merchant_collection = 0x7f1003fe;

  public static final int open_pay_order_info = 0x7f1003ff;

  /**
   * Index 0x400, which is 1024, decimal 2131756032. It sorts before open_pay_pay_details because
   * '2' sorts below '_'.
   */
  public static final int open_pay_pay_2 = 0x7f100400;

  public static final int open_pay_pay_details = 0x7f100401;

  public static final int open_pay_pay_now = 0x7f100402;

  public static final int open_pay_pay_type = 0x7f100403;

  public static final int open_pay_to_pay = 0x7f100404;

  public static final int open_pay_trade_details = 0x7f100405;

  public static final int operation_business = 0x7f100406;

  public static final int optional = 0x7f100407;

  public static final int order_details = 0x7f100408;

  public static final int order_details_can_be_viewed_on_the_my_orders_page = 0x7f100409;

  public static final int order_number = 0x7f10040a;

  /**
   * Index 0x40b, the first of order_state1 to order_state4 (0x40b to 0x40e). Being compile-time
   * constants with distinct values, they may serve as case labels in a switch without
   * duplicate-label errors.
   */
  public static final int order_state1 = 0x7f10040b;

  public static final int order_state2 = 0x7f10040c;

  public static final int order_state3 = 0x7f10040d;

  public static final int order_state4 = 0x7f10040e;

  public static final int order_stateAll = 0x7f10040f;

  public static final int original_mobile = 0x7f100410;

  public static final int other = 0x7f100411;

  public static final int other_authentication_title = 0x7f100412;

  public static final int others_item = 0x7f100413;

  public static final int p_title = 0x7f100414;

  public static final int parner_id_ = 0x7f100415;

  public static final int partner_ship = 0x7f100416;

  public static final int passport = 0x7f100417;

  public static final int password = 0x7f100418;

  public static final int password_err = 0x7f100419;

  public static final int password_null_tips = 0x7f10041a;

  public static final int password_src = 0x7f10041b;

  public static final int password_toggle_content_description = 0x7f10041c;

  public static final int path_password_eye = 0x7f10041d;

  public static final int path_password_eye_mask_strike_through = 0x7f10041e;

  public static final int path_password_eye_mask_visible = 0x7f10041f;

  public static final int path_password_strike_through = 0x7f100420;

  public static final int pay = 0x7f100421;

  public static final int pay_balance = 0x7f100422;

  public static final int pay_cancel = 0x7f100423;

  public static final int pay_code = 0x7f100424;

  public static final int pay_contitune = 0x7f100425;

  public static final int pay_juancashpay = 0x7f100426;

  public static final int pay_loading_str = 0x7f100427;

  public static final int pay_now = 0x7f100428;

  public static final int pay_pure = 0x7f100429;

  public static final int pay_type_name_transfer = 0x7f10042a;

  public static final int payee = 0x7f10042b;

  public static final int payment_method = 0x7f10042c;

  public static final int pending_settlement = 0x7f10042d;

  public static final int perfect_information_to_upgrade_accounts = 0x7f10042e;

  public static final int permanent_address_empty = 0x7f10042f;

  public static final int perment_adderss_hint = 0x7f100430;

  public static final int permission_for_save_pic_tips = 0x7f100431;

  public static final int permissions_required_tips = 0x7f100432;

  public static final int personal_savings = 0x7f100433;

  public static final int philip_num_ruler = 0x7f100434;

  public static final int philippines = 0x7f100435;

  public static final int phone_choose_operator = 0x7f100436;

  public static final int phone_count = 0x7f100437;

  public static final int phone_load = 0x7f100438;

  public static final int phone_not_in_contact = 0x7f100439;

  public static final int phone_promo = 0x7f10043a;

  public static final int phonenum_repeat = 0x7f10043b;

  /**
   * Index 0x43c. php_symbol_ is 0x43d and php_symbol_space is 0x43e: the bare stem first, then the
   * trailing underscore, then the longer suffix. Three separate entries share the stem.
   */
  public static final int php_symbol = 0x7f10043c;

  public static final int php_symbol_ = 0x7f10043d;

  public static final int php_symbol_space = 0x7f10043e;

  /**
   * Index 0x43f, the first of eight pickerview_ entries (0x43f to 0x446). They run in letter order
   * of their endings (cancel, day, hours, minutes, month, seconds, submit, year), not by time
   * unit.
   */
  public static final int pickerview_cancel = 0x7f10043f;

  public static final int pickerview_day = 0x7f100440;

  public static final int pickerview_hours = 0x7f100441;

  public static final int pickerview_minutes = 0x7f100442;

  public static final int pickerview_month = 0x7f100443;

  public static final int pickerview_seconds = 0x7f100444;

  public static final int pickerview_submit = 0x7f100445;

  public static final int pickerview_year = 0x7f100446;

  /**
   * Index 0x447, directly before picture_all_audio at 0x448, since the bare stem is a prefix of
   * every picture_ name. Together with those names it spans 0x447 to 0x487, 65 entries, so one new
   * picture_ name moves about 400 later constants.
   */
  public static final int picture = 0x7f100447;

  public static final int picture_all_audio = 0x7f100448;

  public static final int picture_audio = 0x7f100449;

  public static final int picture_audio_empty = 0x7f10044a;

  public static final int picture_audio_error = 0x7f10044b;

  public static final int picture_camera = 0x7f10044c;

  public static final int picture_camera_roll = 0x7f10044d;

  public static final int picture_camera_roll_num = 0x7f10044e;

  public static final int picture_cancel = 0x7f10044f;

  public static final int picture_choose_limit_seconds = 0x7f100450;

  public static final int picture_choose_max_seconds = 0x7f100451;

  public static final int picture_choose_min_seconds = 0x7f100452;

  public static final int picture_completed = 0x7f100453;

  public static final int picture_confirm = 0x7f100454;

  public static final int picture_data_exception = 0x7f100455;

  public static final int picture_data_null = 0x7f100456;

  public static final int picture_default_original_image = 0x7f100457;

  public static final int picture_done = 0x7f100458;

  public static final int picture_done_front_num = 0x7f100459;

  public static final int picture_editor = 0x7f10045a;

  public static final int picture_empty = 0x7f10045b;

  public static final int picture_empty_audio_title = 0x7f10045c;

  public static final int picture_empty_title = 0x7f10045d;

  public static final int picture_error = 0x7f10045e;

  public static final int picture_gif_tag = 0x7f10045f;

  public static final int picture_go_setting = 0x7f100460;

  public static final int picture_jurisdiction = 0x7f100461;

  public static final int picture_know = 0x7f100462;

  public static final int picture_long_chart = 0x7f100463;

  public static final int picture_message_audio_max_num = 0x7f100464;

  public static final int picture_message_max_num = 0x7f100465;

  public static final int picture_message_video_max_num = 0x7f100466;

  public static final int picture_min_img_num = 0x7f100467;

  public static final int picture_min_video_num = 0x7f100468;

  public static final int picture_not_crop_data = 0x7f100469;

  public static final int picture_original_image = 0x7f10046a;

  public static final int picture_pause_audio = 0x7f10046b;

  public static final int picture_photo_camera = 0x7f10046c;

  public static final int picture_photo_pictures = 0x7f10046d;

  public static final int picture_photo_recording = 0x7f10046e;

  public static final int picture_photograph = 0x7f10046f;

  public static final int picture_play_audio = 0x7f100470;

  public static final int picture_please = 0x7f100471;

  public static final int picture_please_select = 0x7f100472;

  public static final int picture_preview = 0x7f100473;

  public static final int picture_preview_image_num = 0x7f100474;

  public static final int picture_preview_num = 0x7f100475;

  public static final int picture_prompt = 0x7f100476;

  public static final int picture_prompt_content = 0x7f100477;

  public static final int picture_quit_audio = 0x7f100478;

  public static final int picture_record_video = 0x7f100479;

  public static final int picture_recording_time_is_short = 0x7f10047a;

  public static final int picture_rule = 0x7f10047b;

  public static final int picture_save_error = 0x7f10047c;

  public static final int picture_save_success = 0x7f10047d;

  public static final int picture_select = 0x7f10047e;

  public static final int picture_send = 0x7f10047f;

  public static final int picture_send_num = 0x7f100480;

  public static final int picture_stop_audio = 0x7f100481;

  public static final int picture_take_picture = 0x7f100482;

  public static final int picture_tape = 0x7f100483;

  public static final int picture_video_error = 0x7f100484;

  public static final int picture_video_toast = 0x7f100485;

  public static final int picture_warning = 0x7f100486;

  public static final int picture_webp_tag = 0x7f100487;

  public static final int place_of_birth = 0x7f100488;

  public static final int platform = 0x7f100489;

  public static final int please_enter = 0x7f10048a;

  public static final int please_enter_10_digit_phone_no = 0x7f10048b;

  public static final int please_enter_10_digit_phone_no2 = 0x7f10048c;

  public static final int please_enter_a_title_name = 0x7f10048d;

  public static final int please_enter_fist_name = 0x7f10048e;

  public static final int please_enter_id_address = 0x7f10048f;

  public static final int please_enter_id_number1 = 0x7f100490;

  public static final int please_enter_lat_name = 0x7f100491;

  public static final int please_enter_mid_name = 0x7f100492;

  public static final int please_enter_name_suf = 0x7f100493;

  public static final int please_enter_the_original_gesture_password = 0x7f100494;

  public static final int please_enter_the_payment_password = 0x7f100495;

  public static final int please_enter_the_promoter_id = 0x7f100496;

  public static final int please_explain_your_source_of_funding = 0x7f100497;

  public static final int please_give_this_qr_code_and_cash_to_the_store = 0x7f100498;

  public static final int please_input_register_account = 0x7f100499;

  public static final int please_proceed_to_7_eleven_kiosk = 0x7f10049a;

  public static final int please_select_coporation_type = 0x7f10049b;

  public static final int please_upload_bid_file = 0x7f10049c;

  public static final int please_upload_id_confirm = 0x7f10049d;

  public static final int prefer_rate = 0x7f10049e;

  public static final int present_address = 0x7f10049f;

  public static final int present_address_hint = 0x7f1004a0;

  public static final int press_record_video_tips = 0x7f1004a1;

  public static final int privacy_and_policy = 0x7f1004a2;

  public static final int privacy_tip_content = 0x7f1004a3;

  public static final int privacy_tips_title = 0x7f1004a4;

  public static final int processing_time = 0x7f1004a5;

  public static final int processing_time_ = 0x7f1004a6;

  public static final int product_no_title_tips = 0x7f1004a7;

  public static final int program_desc = 0x7f1004a8;

  public static final int program_name = 0x7f1004a9;

  public static final int ps_address = 0x7f1004aa;

  public static final int ps_apply_state = 0x7f1004ab;

  public static final int ps_begin_refresh = 0x7f1004ac;

  public static final int ps_birthday = 0x7f1004ad;

  public static final int ps_bottom_tips = 0x7f1004ae;

  public static final int ps_cell_login = 0x7f1004af;

  public static final int ps_confirm_pwd = 0x7f1004b0;

  public static final int ps_details = 0x7f1004b1;

  public static final int ps_email__ = 0x7f1004b2;

  /**
   * ps_guide_1_tips to ps_guide_4_tips take 0x4b3 to 0x4b6, and ps_guide_start follows at 0x4b7.
   * Digits sort below letters, so every numbered guide entry precedes the named one.
   */
  public static final int ps_guide_1_tips = 0x7f1004b3;

  public static final int ps_guide_2_tips = 0x7f1004b4;

  public static final int ps_guide_3_tips = 0x7f1004b5;

  public static final int ps_guide_4_tips = 0x7f1004b6;

  public static final int ps_guide_start = 0x7f1004b7;

  public static final int ps_input_cell = 0x7f1004b8;

  public static final int ps_invite_tips = 0x7f1004b9;

  public static final int ps_last__ = 0x7f1004ba;

  public static final int ps_middle__ = 0x7f1004bb;

  public static final int ps_modify_tips = 0x7f1004bc;

  public static final int ps_name__ = 0x7f1004bd;

  public static final int ps_nation__ = 0x7f1004be;

  public static final int ps_please_confirm = 0x7f1004bf;

  public static final int ps_please_select = 0x7f1004c0;

  public static final int ps_pwd_not_the_same = 0x7f1004c1;

  public static final int ps_recently_cashout = 0x7f1004c2;

  public static final int ps_recently_charge = 0x7f1004c3;

  public static final int ps_refresh_done = 0x7f1004c4;

  public static final int ps_refresh_failed = 0x7f1004c5;

  public static final int ps_refresh_ing = 0x7f1004c6;

  public static final int ps_reg_login = 0x7f1004c7;

  public static final int ps_release_to_refresh = 0x7f1004c8;

  public static final int ps_select_a_credit_card = 0x7f1004c9;

  public static final int ps_set_pwd = 0x7f1004ca;

  public static final int ps_suffix = 0x7f1004cb;

  public static final int ps_upgrade_level = 0x7f1004cc;

  public static final int ps_verify_code_verify = 0x7f1004cd;

  public static final int pwd_ = 0x7f1004ce;

  public static final int qr_code = 0x7f1004cf;

  public static final int rate_ = 0x7f1004d0;

  public static final int rationale_ask = 0x7f1004d1;

  public static final int rationale_ask_again = 0x7f1004d2;

  public static final int re_login = 0x7f1004d3;

  public static final int read_the_data_privacy_policy = 0x7f1004d4;

  public static final int read_the_terms_and_conditions = 0x7f1004d5;

  public static final int reason = 0x7f1004d6;

  public static final int receipt_amount = 0x7f1004d7;

  public static final int receive_account_info = 0x7f1004d8;

  public static final int receive_unit = 0x7f1004d9;

  public static final int recepit_today_ = 0x7f1004da;

  public static final int recharge_card = 0x7f1004db;

  public static final int recharge_now = 0x7f1004dc;

  public static final int recipient_ = 0x7f1004dd;

  public static final int recipient_info = 0x7f1004de;

  public static final int record_complete = 0x7f1004df;

  public static final int record_video = 0x7f1004e0;

  public static final int record_video_tips = 0x7f1004e1;

  public static final int red_packet_has_copied = 0x7f1004e2;

  public static final int reference_no = 0x7f1004e3;

  public static final int refresh = 0x7f1004e4;

  public static final int refresh_done = 0x7f1004e5;

  public static final int refreshing = 0x7f1004e6;

  public static final int refund_payment = 0x7f1004e7;

  public static final int refuse_read_contact_title = 0x7f1004e8;

  public static final int register_birthday = 0x7f1004e9;

  public static final int register_email = 0x7f1004ea;

  public static final int register_name_first = 0x7f1004eb;

  public static final int register_name_last = 0x7f1004ec;

  public static final int register_nation = 0x7f1004ed;

  public static final int register_permanent_address = 0x7f1004ee;

  public static final int register_safe_tips = 0x7f1004ef;

  public static final int release = 0x7f1004f0;

  public static final int release_msg = 0x7f1004f1;

  public static final int release_pay_tips = 0x7f1004f2;

  public static final int release_time = 0x7f1004f3;

  public static final int release_time_valid = 0x7f1004f4;

  public static final int remark_not_required_hint = 0x7f1004f5;

  public static final int remark_null_tips = 0x7f1004f6;

  public static final int remarks_ = 0x7f1004f7;

  public static final int remember = 0x7f1004f8;

  public static final int remember_account_pwd_tips = 0x7f1004f9;

  public static final int remiit_to = 0x7f1004fa;

  public static final int remittance_apply_success = 0x7f1004fb;

  public static final int remittance_arrival_notice = 0x7f1004fc;

  public static final int remitter_info = 0x7f1004fd;

  public static final int remitter_to = 0x7f1004fe;

  public static final int repeat_capture = 0x7f1004ff;

  /**
   * Index 0x500, which is 1280, decimal 2131756288. It comes before request_permission_tip at
   * 0x501 because 'a' is below 't' after "request_permission_".
   */
  public static final int request_permission_app_update = 0x7f100500;

  public static final int request_permission_tip = 0x7f100501;

  /**
   * Index 0x502, the first of nine required_info_ entries running to 0x50a. Their suffixes are 11,
   * 21 to 25, 31, 32 and 41, yet the ids are consecutive. An id gives only the position in sort
   * order, never the number written in the name.
   */
  public static final int required_info_11 = 0x7f100502;

  public static final int required_info_21 = 0x7f100503;

  public static final int required_info_22 = 0x7f100504;

  public static final int required_info_23 = 0x7f100505;

  public static final int required_info_24 = 0x7f100506;

  public static final int required_info_25 = 0x7f100507;

  public static final int required_info_31 = 0x7f100508;

  public static final int required_info_32 = 0x7f100509;

  public static final int required_info_41 = 0x7f10050a;

  public static final int required_params_input = 0x7f10050b;

  public static final int reset = 0x7f10050c;

  public static final int resnd = 0x7f10050d;

  public static final int retmittance2_target = 0x7f10050e;

  public static final int retry_btn_tips = 0x7f10050f;

  public static final int return_to_market = 0x7f100510;

  public static final int review_apply = 0x7f100511;

  /**
   * Index 0x512, the first of 57 rp_ entries running to rp_view_history at 0x54a. rp_ave_amount is
   * first because 'a' is the lowest letter after "rp_".
   */
  public static final int rp_ave_amount = 0x7f100512;

  public static final int rp_bless_expired_tips = 0x7f100513;

  public static final int rp_bless_save_tips = 0x7f100514;

  public static final int rp_blessing_prefix = 0x7f100515;

  public static final int rp_count_desc = 0x7f100516;

  public static final int rp_enter_count = 0x7f100517;

  public static final int rp_envelop_receive_no = 0x7f100518;

  public static final int rp_envelop_valid_tips = 0x7f100519;

  public static final int rp_envelope_count = 0x7f10051a;

  public static final int rp_envelope_history = 0x7f10051b;

  public static final int rp_envelope_style = 0x7f10051c;

  /**
   * Index 0x51d, and rp_from_ takes 0x51e. The names differ only by the trailing underscore, and
   * each call site must name the one it means.
   */
  public static final int rp_from = 0x7f10051d;

  public static final int rp_from_ = 0x7f10051e;

  public static final int rp_generate_bless = 0x7f10051f;

  public static final int rp_go_on_share = 0x7f100520;

  public static final int rp_input_amount = 0x7f100521;

  public static final int rp_max_packet_count = 0x7f100522;

  public static final int rp_min_amount_tips = 0x7f100523;

  public static final int rp_min_packet_count = 0x7f100524;

  public static final int rp_msg_notify = 0x7f100525;

  public static final int rp_multiple_aver = 0x7f100526;

  public static final int rp_multiple_randle = 0x7f100527;

  public static final int rp_my_red_packet = 0x7f100528;

  public static final int rp_no_title_tips = 0x7f100529;

  public static final int rp_packet_count = 0x7f10052a;

  /**
   * Index 0x52b, directly after rp_packet_count at 0x52a, as its longer extension.
   * rp_receive_tips_send4 and rp_receive_tips_send4_plural sit in the same adjacent pairing at
   * 0x533 and 0x534.
   */
  public static final int rp_packet_count_plural = 0x7f10052b;

  public static final int rp_packet_ready = 0x7f10052c;

  public static final int rp_phone_not_legel = 0x7f10052d;

  public static final int rp_put_money_in_bag = 0x7f10052e;

  public static final int rp_random_total_amount = 0x7f10052f;

  public static final int rp_receive_tips_receive = 0x7f100530;

  public static final int rp_receive_tips_send1 = 0x7f100531;

  public static final int rp_receive_tips_send3 = 0x7f100532;

  public static final int rp_receive_tips_send4 = 0x7f100533;

  public static final int rp_receive_tips_send4_plural = 0x7f100534;

  public static final int rp_red_packet_tab1 = 0x7f100535;

  public static final int rp_red_packet_tab2 = 0x7f100536;

  public static final int rp_saved_in_amount = 0x7f100537;

  public static final int rp_send_envelope = 0x7f100538;

  public static final int rp_send_packet_expired_tip = 0x7f100539;

  public static final int rp_share = 0x7f10053a;

  public static final int rp_share_bless = 0x7f10053b;

  public static final int rp_share_bless_bt_share = 0x7f10053c;

  public static final int rp_share_tips = 0x7f10053d;

  public static final int rp_share_to_friend = 0x7f10053e;

  public static final int rp_single_envelop = 0x7f10053f;

  public static final int rp_success_send = 0x7f100540;

  public static final int rp_target_multi = 0x7f100541;

  public static final int rp_titles_titles = 0x7f100542;

  public static final int rp_to = 0x7f100543;

  public static final int rp_total_amount_exceed = 0x7f100544;

  public static final int rp_total_received = 0x7f100545;

  public static final int rp_total_sent = 0x7f100546;

  /**
   * rp_type_1 to rp_type_3 take 0x547 to 0x549, in suffix order, with rp_view_history right after
   * because 'v' sorts above 't'.
   */
  public static final int rp_type_1 = 0x7f100547;

  public static final int rp_type_2 = 0x7f100548;

  public static final int rp_type_3 = 0x7f100549;

  public static final int rp_view_history = 0x7f10054a;

  public static final int s_11_tips2 = 0x7f10054b;

  public static final int salary = 0x7f10054c;

  public static final int sale_currency = 0x7f10054d;

  public static final int saturday = 0x7f10054e;

  public static final int save = 0x7f10054f;

  public static final int save_2_album = 0x7f100550;

  public static final int save_image_tips = 0x7f100551;

  public static final int save_qr_code = 0x7f100552;

  /**
   * Index 0x553, after save_qr_code at 0x552 rather than after save at 0x54f. Comparing "save_"
   * with "saved" puts '_' below 'd', so every save_ name comes first.
   */
  public static final int saved_2_balance = 0x7f100553;

  public static final int saved_failed = 0x7f100554;

  public static final int saved_successfully = 0x7f100555;

  public static final int scan = 0x7f100556;

  public static final int search = 0x7f100557;

  public static final int search_life_service_hint = 0x7f100558;

  public static final int search_menu_title = 0x7f100559;

  public static final int search_result = 0x7f10055a;

  public static final int search_with_symbol = 0x7f10055b;

  public static final int sec = 0x7f10055c;

  public static final int seconds = 0x7f10055d;

  public static final int see_details = 0x7f10055e;

  public static final int see_sample = 0x7f10055f;

  public static final int select = 0x7f100560;

  public static final int select_bank = 0x7f100561;

  public static final int select_country = 0x7f100562;

  public static final int select_country_tips = 0x7f100563;

  public static final int select_documents = 0x7f100564;

  public static final int select_file = 0x7f100565;

  public static final int select_month = 0x7f100566;

  public static final int select_nationality = 0x7f100567;

  public static final int select_one_of_your_ids_to_upload = 0x7f100568;

  public static final int select_receiving_account = 0x7f100569;

  public static final int select_remittance_type = 0x7f10056a;

  public static final int select_source_of_fund = 0x7f10056b;

  public static final int select_time = 0x7f10056c;

  public static final int select_valid_title = 0x7f10056d;

  public static final int selfie_photo = 0x7f10056e;

  public static final int selfie_photo_tips = 0x7f10056f;

  public static final int sell = 0x7f100570;

  public static final int sell_ammout = 0x7f100571;

  public static final int seral = 0x7f100572;

  /**
   * Index 0x573, before service_charge_ at 0x574. After "service" the characters compared are 'F'
   * (0x46) and '_' (0x5F), so the camel-case name is placed first.
   */
  public static final int serviceFee = 0x7f100573;

  public static final int service_charge_ = 0x7f100574;

  public static final int service_exception = 0x7f100575;

  public static final int service_fee_ = 0x7f100576;

  public static final int set_a_6_digit_payment_password = 0x7f100577;

  public static final int set_the_unlock_pattern = 0x7f100578;

  public static final int set_the_unlock_pattern_tips = 0x7f100579;

  public static final int setting_amount = 0x7f10057a;

  public static final int setting_contact_button_text = 0x7f10057b;

  public static final int setting_contact_tips = 0x7f10057c;

  public static final int seven11_limit = 0x7f10057d;

  public static final int seven_eleven_money_tips = 0x7f10057e;

  public static final int shao_to_ = 0x7f10057f;

  public static final int shipping_add_info = 0x7f100580;

  public static final int sign_contract_online = 0x7f100581;

  public static final int sign_name_tips = 0x7f100582;

  public static final int signature_area = 0x7f100583;

  public static final int sliver_certify = 0x7f100584;

  public static final int sliver_title1 = 0x7f100585;

  public static final int sliver_title_id = 0x7f100586;

  public static final int sliver_upload_id = 0x7f100587;

  public static final int small_cash_withdrawal = 0x7f100588;

  public static final int sms_invitation = 0x7f100589;

  public static final int sms_invite = 0x7f10058a;

  public static final int sms_invite_link = 0x7f10058b;

  public static final int sole_proprietor_ship = 0x7f10058c;

  public static final int source_if_multi_choose = 0x7f10058d;

  public static final int source_of_funds = 0x7f10058e;

  public static final int specimen_signature = 0x7f10058f;

  public static final int split = 0x7f100590;

  public static final int split_tips_content = 0x7f100591;

  public static final int split_title = 0x7f100592;

  public static final int split_transaction = 0x7f100593;

  /**
   * Index 0x594, the first of 17 srl_ entries (0x594 to 0x5a4). Two names come first, then nine
   * srl_footer_ entries at 0x596 to 0x59c, then eight srl_header_ entries at 0x59d to 0x5a4,
   * because "f" sorts before "h".
   */
  public static final int srl_component_falsify = 0x7f100594;

  public static final int srl_content_empty = 0x7f100595;

  public static final int srl_footer_failed = 0x7f100596;

  public static final int srl_footer_finish = 0x7f100597;

  public static final int srl_footer_loading = 0x7f100598;

  public static final int srl_footer_nothing = 0x7f100599;

  public static final int srl_footer_pulling = 0x7f10059a;

  public static final int srl_footer_refreshing = 0x7f10059b;

  public static final int srl_footer_release = 0x7f10059c;

  public static final int srl_header_failed = 0x7f10059d;

  public static final int srl_header_finish = 0x7f10059e;

  public static final int srl_header_loading = 0x7f10059f;

  public static final int srl_header_pulling = 0x7f1005a0;

  public static final int srl_header_refreshing = 0x7f1005a1;

  public static final int srl_header_release = 0x7f1005a2;

  public static final int srl_header_secondary = 0x7f1005a3;

  public static final int srl_header_update = 0x7f1005a4;

  public static final int start = 0x7f1005a5;

  public static final int start_date = 0x7f1005a6;

  public static final int state_access = 0x7f1005a7;

  public static final int state_address = 0x7f1005a8;

  public static final int state_request = 0x7f1005a9;

  public static final int status = 0x7f1005aa;

  public static final int status_bar_notification_info_overflow = 0x7f1005ab;

  public static final int status_desc = 0x7f1005ac;

  public static final int store_address = 0x7f1005ad;

  public static final int store_cash_out = 0x7f1005ae;

  public static final int store_cashout_edxtit_text_hint = 0x7f1005af;

  public static final int store_information = 0x7f1005b0;

  public static final int store_photo = 0x7f1005b1;

  public static final int store_remove_tips = 0x7f1005b2;

  public static final int stores_list = 0x7f1005b3;

  public static final int str_scan_prompt = 0x7f1005b4;

  public static final int street = 0x7f1005b5;

  public static final int street_address_hints = 0x7f1005b6;

  public static final int submit_application = 0x7f1005b7;

  public static final int submit_success = 0x7f1005b8;

  public static final int submit_success_tip = 0x7f1005b9;

  public static final int success = 0x7f1005ba;

  public static final int successful_withdrawal_of_application = 0x7f1005bb;

  public static final int sunday = 0x7f1005bc;

  public static final int switch_account = 0x7f1005bd;

  public static final int switch_operators = 0x7f1005be;

  public static final int tab_contact = 0x7f1005bf;

  public static final int tab_home = 0x7f1005c0;

  public static final int tab_market = 0x7f1005c1;

  public static final int tab_personal = 0x7f1005c2;

  public static final int tab_transaction = 0x7f1005c3;

  /**
   * Index 0x5c4, before td_account at 0x5c5, because 'R' (0x52) sorts below 'a' (0x61). Uppercase
   * after a prefix leads that prefix's group, just as at the top of the class.
   */
  public static final int td_Recipient = 0x7f1005c4;

  public static final int td_account = 0x7f1005c5;

  public static final int td_channel = 0x7f1005c6;

  public static final int td_migrate_tips = 0x7f1005c7;

  public static final int td_remark = 0x7f1005c8;

  public static final int td_save = 0x7f1005c9;

  public static final int td_transfer_Time = 0x7f1005ca;

  public static final int ten_min_ago = 0x7f1005cb;

  public static final int terms_conditions = 0x7f1005cc;

  public static final int text_max_input = 0x7f1005cd;

  public static final int the_amount_of_input_exceeds_the_balance = 0x7f1005ce;

  public static final int thrusday = 0x7f1005cf;

  public static final int time_by_day = 0x7f1005d0;

  public static final int time_by_month = 0x7f1005d1;

  public static final int time_just_now = 0x7f1005d2;

  public static final int tips = 0x7f1005d3;

  public static final int tips_for_gesture = 0x7f1005d4;

  public static final int tips_in_base = 0x7f1005d5;

  public static final int tips_new = 0x7f1005d6;

  public static final int tips_no_credit_card_select = 0x7f1005d7;

  public static final int title_agreement = 0x7f1005d8;

  public static final int title_bar_code = 0x7f1005d9;

  public static final int title_settings_dialog = 0x7f1005da;

  public static final int titlebar_search_hint = 0x7f1005db;

  public static final int to = 0x7f1005dc;

  public static final int to_be_certified = 0x7f1005dd;

  public static final int to_pay = 0x7f1005de;

  public static final int to_recipient_ = 0x7f1005df;

  public static final int to_trade = 0x7f1005e0;

  public static final int to_verify = 0x7f1005e1;

  public static final int top_up_amount = 0x7f1005e2;

  public static final int top_up_success = 0x7f1005e3;

  public static final int total_receipt = 0x7f1005e4;

  public static final int trade_ = 0x7f1005e5;

  public static final int trade_amount_out = 0x7f1005e6;

  public static final int trade_msg_close_tips = 0x7f1005e7;

  public static final int trade_multiple = 0x7f1005e8;

  public static final int trade_type = 0x7f1005e9;

  public static final int trading_price_ = 0x7f1005ea;

  public static final int transfer = 0x7f1005eb;

  /**
   * Index 0x5ec, placed between transfer (0x5eb) and transfer_all (0x5ed) because '2' sorts below
   * '_'. A digit right after a stem places the name ahead of all its underscore extensions.
   */
  public static final int transfer2_bank_card = 0x7f1005ec;

  public static final int transfer_all = 0x7f1005ed;

  public static final int transfer_all_amount_tips = 0x7f1005ee;

  public static final int transfer_all_friends = 0x7f1005ef;

  public static final int transfer_amount = 0x7f1005f0;

  public static final int transfer_amount_tips = 0x7f1005f1;

  public static final int transfer_bank_card_tips = 0x7f1005f2;

  public static final int transfer_fee_tips = 0x7f1005f3;

  public static final int transfer_no_records = 0x7f1005f4;

  public static final int transfer_recently = 0x7f1005f5;

  public static final int transfer_to = 0x7f1005f6;

  public static final int transfer_to_friend = 0x7f1005f7;

  public static final int transfer_type_atm = 0x7f1005f8;

  public static final int transfer_type_bank = 0x7f1005f9;

  public static final int transfer_type_contact = 0x7f1005fa;

  public static final int transfert_2_u = 0x7f1005fb;

  public static final int tuesday = 0x7f1005fc;

  public static final int turn_on = 0x7f1005fd;

  public static final int tv_collection_org = 0x7f1005fe;

  public static final int two_inconsistent_pwd = 0x7f1005ff;

  /**
   * Index 0x600, which is 1536, decimal 2131756544. It comes right before the seven ucrop_
   * entries, which take 0x601 to 0x607 since 't' is below 'u'.
   */
  public static final int type_wechat = 0x7f100600;

  public static final int ucrop_crop = 0x7f100601;

  public static final int ucrop_gif_tag = 0x7f100602;

  public static final int ucrop_label_edit_photo = 0x7f100603;

  public static final int ucrop_label_original = 0x7f100604;

  public static final int ucrop_menu_crop = 0x7f100605;

  public static final int ucrop_rotate = 0x7f100606;

  public static final int ucrop_scale = 0x7f100607;

  public static final int un_limited = 0x7f100608;

  public static final int un_lock_success = 0x7f100609;

  public static final int unable_to_add = 0x7f10060a;

  public static final int unable_to_transfer = 0x7f10060b;

  public static final int unbind_bankcard = 0x7f10060c;

  public static final int unbind_card = 0x7f10060d;

  public static final int unbind_card_sucess = 0x7f10060e;

  public static final int unbind_credit_card = 0x7f10060f;

  public static final int under_auth = 0x7f100610;

  public static final int under_review = 0x7f100611;

  public static final int unused_recharge = 0x7f100612;

  public static final int up_to_one_million = 0x7f100613;

  public static final int update_app_use_tips = 0x7f100614;

  public static final int update_force_title = 0x7f100615;

  public static final int update_later = 0x7f100616;

  public static final int update_no_force_title = 0x7f100617;

  public static final int update_now = 0x7f100618;

  public static final int update_tips = 0x7f100619;

  public static final int updating_tips = 0x7f10061a;

  public static final int upgrade_account_more_function = 0x7f10061b;

  public static final int upgrade_to_ = 0x7f10061c;

  public static final int upload_again = 0x7f10061d;

  public static final int upload_file_image = 0x7f10061e;

  public static final int upload_file_photo = 0x7f10061f;

  public static final int upload_id_image = 0x7f100620;

  public static final int upload_id_image_tips = 0x7f100621;

  public static final int upload_parent_legal_image_tips = 0x7f100622;

  public static final int upload_passport_info_image = 0x7f100623;

  public static final int upload_prfile_suceed = 0x7f100624;

  public static final int upload_proof_x = 0x7f100625;

  public static final int upload_relate_file = 0x7f100626;

  public static final int upload_signed_tips = 0x7f100627;

  public static final int upload_success = 0x7f100628;

  public static final int upload_video_confirm = 0x7f100629;

  public static final int upload_voucher = 0x7f10062a;

  public static final int use = 0x7f10062b;

  public static final int use_allow_acess_photo = 0x7f10062c;

  public static final int use_contact_quanxian_title = 0x7f10062d;

  public static final int use_location_title = 0x7f10062e;

  public static final int use_not_permit = 0x7f10062f;

  public static final int use_permanent_address = 0x7f100630;

  /**
   * Index 0x631, after use_permanent_address at 0x630. The names first differ at the eighth letter
   * of the second word, where 'n' (0x6E) sorts below 't' (0x74). The near-identical spellings are
   * two separate entries.
   */
  public static final int use_permanet_address = 0x7f100631;

  public static final int use_photos_request_permission_tips = 0x7f100632;

  public static final int use_photos_request_permissions_title = 0x7f100633;

  public static final int use_postion_quanxian_tips = 0x7f100634;

  public static final int use_sys_pic_tips = 0x7f100635;

  public static final int user_add_remark = 0x7f100636;

  public static final int user_bind_mobile = 0x7f100637;

  public static final int user_enterprise_no_address_tip = 0x7f100638;

  public static final int user_enterprise_no_name_tip = 0x7f100639;

  public static final int user_enterprise_register = 0x7f10063a;

  public static final int user_juancash_qr = 0x7f10063b;

  public static final int user_members_level = 0x7f10063c;

  public static final int user_merchant_collection = 0x7f10063d;

  public static final int user_ph_code_remark_tips = 0x7f10063e;

  public static final int user_ph_qr = 0x7f10063f;

  public static final int user_position_quanxian_title = 0x7f100640;

  public static final int user_register_date = 0x7f100641;

  public static final int user_store_address = 0x7f100642;

  public static final int user_store_name = 0x7f100643;

  public static final int user_store_short_name = 0x7f100644;

  public static final int valid_days_for_msg = 0x7f100645;

  public static final int valid_id = 0x7f100646;

  public static final int valid_thru = 0x7f100647;

  public static final int valid_unitl_ = 0x7f100648;

  public static final int validity_period = 0x7f100649;

  public static final int verification = 0x7f10064a;

  public static final int verification_code_wrong = 0x7f10064b;

  public static final int verify_document = 0x7f10064c;

  public static final int verify_first_tips = 0x7f10064d;

  public static final int verify_gesture_to = 0x7f10064e;

  public static final int verify_now = 0x7f10064f;

  public static final int verify_pass_error = 0x7f100650;

  public static final int verify_passport = 0x7f100651;

  public static final int verify_the_new_phone = 0x7f100652;

  public static final int verify_your_6_digit_payment_password = 0x7f100653;

  public static final int verify_your_information_the_more_the_better = 0x7f100654;

  public static final int video_certificate = 0x7f100655;

  public static final int video_ffailed = 0x7f100656;

  public static final int view_count = 0x7f100657;

  public static final int view_details = 0x7f100658;

  public static final int view_full_limit = 0x7f100659;

  public static final int view_order = 0x7f10065a;

  public static final int view_progress = 0x7f10065b;

  public static final int view_return = 0x7f10065c;

  public static final int view_rules = 0x7f10065d;

  public static final int view_voucher = 0x7f10065e;

  public static final int voice_tips_for_cash_in = 0x7f10065f;

  /**
   * Index 0x660, right after voice_tips_for_cash_in at 0x65f. The same stem-then-_zh pairing
   * repeats for the receiving_payments and refund entries at 0x661 to 0x664.
   */
  public static final int voice_tips_for_cash_in_zh = 0x7f100660;

  public static final int voice_tips_for_receiving_payments = 0x7f100661;

  public static final int voice_tips_for_receiving_payments_zh = 0x7f100662;

  public static final int voice_tips_for_refund = 0x7f100663;

  public static final int voice_tips_for_refund_zh = 0x7f100664;

  public static final int voucher = 0x7f100665;

  public static final int wait_expect = 0x7f100666;

  public static final int wait_process = 0x7f100667;

  public static final int warm_tips = 0x7f100668;

  public static final int wechat = 0x7f100669;

  public static final int wechat_not_supported = 0x7f10066a;

  /**
   * Index 0x66b, which comes before week_ago at 0x66c because "wed" sorts below "wee". week_ago,
   * weeks_ago and what_id_your_birthday follow in that character order.
   */
  public static final int wednesday = 0x7f10066b;

  public static final int week_ago = 0x7f10066c;

  public static final int weeks_ago = 0x7f10066d;

  public static final int what_id_your_birthday = 0x7f10066e;

  public static final int what_is_your_address = 0x7f10066f;

  public static final int with_drawal_arrival_notice = 0x7f100670;

  public static final int with_drawal_arrival_notice_big = 0x7f100671;

  public static final int withdraw_no_wait = 0x7f100672;

  public static final int withdraw_success = 0x7f100673;

  public static final int withdraw_wait_4_result = 0x7f100674;

  public static final int withdrawal_all = 0x7f100675;

  public static final int withdrawal_amount = 0x7f100676;

  public static final int withdrawal_amount_tips = 0x7f100677;

  public static final int wrong_merchant_code = 0x7f100678;

  public static final int wx_recharge_success_tips = 0x7f100679;

  public static final int year_ago = 0x7f10067a;

  public static final int years_ago = 0x7f10067b;

  /**
   * Index 0x67c. It follows year_ago (0x67a) and years_ago (0x67b), since 'a' is below 's' at the
   * third character.
   */
  public static final int yes = 0x7f10067c;

  public static final int your_data = 0x7f10067d;

  public static final int zip_code = 0x7f10067e;

  /**
   * Index 0x67f, which is 1663, decimal 2131756671, the highest value here. A new name that sorts
   * after it would take 0x680 and leave all existing values unchanged. Any name that sorts earlier
   * shifts this one and everything between.
   */
  public static final int zip_code_empty = 0x7f10067f;

  /**
   * The only constructor, private and empty, so no code outside this type can create an instance.
   * Together with the final class this keeps the fields reachable only as statics.
   */
  private R$string() {}
}
