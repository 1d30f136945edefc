package kr.co.welrirex.playerres;

/**
 * This class provides access to all resources provided in PlayerRes.
 */
public final class R {

    public static final class anim {
        public static final int push_left_in = 0x7f040000;
        public static final int push_left_out = 0x7f040001;
    }

    /**
     * This class contains every dimension resource defined in project.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }

    /**
     * This class contains every drawable resource defined in project.
     */
    public static final class drawable {
        public static final int back = 0x7f020034;
        public static final int back_shadow = 0x7f020035;
        public static final int bg = 0x7f020036;
        public static final int bg_delete = 0x7f020037;
        public static final int bg_line_1 = 0x7f020038;
        public static final int bg_listen = 0x7f020039;
        public static final int bg_play = 0x7f02003a;
        public static final int bg_recod = 0x7f02003b;
        public static final int bg_recodplease = 0x7f02003c;
        public static final int bg_stop = 0x7f02003d;
        public static final int bt_cancel = 0x7f02003e;
        public static final int bt_cancel_touch = 0x7f02003f;
        public static final int bt_check_n = 0x7f020040;
        public static final int bt_check_s = 0x7f020041;
        public static final int bt_continue = 0x7f020042;
        public static final int bt_continue_touch = 0x7f020043;
        public static final int bt_delete = 0x7f020044;
        public static final int bt_delete_touch = 0x7f020045;
        public static final int bt_down = 0x7f020046;
        public static final int bt_down_touch = 0x7f020047;
        public static final int bt_no_n = 0x7f020048;
        public static final int bt_no_s = 0x7f020049;
        public static final int bt_view = 0x7f02004a;
        public static final int bt_view_touch = 0x7f02004b;
        public static final int bt_yes_n = 0x7f02004c;
        public static final int bt_yes_s = 0x7f02004d;
        public static final int delete_button = 0x7f02004e;
        public static final int delete_button_touch = 0x7f02004f;
        public static final int down_button = 0x7f020050;
        public static final int down_button_touch = 0x7f020051;
        public static final int img_1 = 0x7f020053;
        public static final int img_2 = 0x7f020054;
        public static final int img_3 = 0x7f020055;
        public static final int img_4 = 0x7f020056;
        public static final int line = 0x7f020057;
        public static final int list_box = 0x7f020058;
        public static final int list_photo_box = 0x7f020059;
        public static final int logo = 0x7f02005a;
        public static final int name_bg = 0x7f02005b;
        public static final int name_bn_close_n = 0x7f02005c;
        public static final int name_bn_close_s = 0x7f02005d;
        public static final int name_img_bar = 0x7f02005e;
        public static final int name_img_txt = 0x7f02005f;
        public static final int ntv_alllistview_bg = 0x7f020060;
        public static final int ntv_alllistview_bg_hor = 0x7f020061;
        public static final int ntv_arrow = 0x7f020062;
        public static final int ntv_arrow2_touch = 0x7f020063;
        public static final int ntv_arrow_2 = 0x7f020064;
        public static final int ntv_arrow_touch = 0x7f020065;
        public static final int ntv_bar_back = 0x7f020066;
        public static final int ntv_blue = 0x7f020067;
        public static final int ntv_blue_touch = 0x7f020068;
        public static final int ntv_close = 0x7f020069;
        public static final int ntv_close_touch = 0x7f02006a;
        public static final int ntv_copy = 0x7f02006b;
        public static final int ntv_copy_touch = 0x7f02006c;
        public static final int ntv_delete_sub = 0x7f02006d;
        public static final int ntv_delete_sub_touch = 0x7f02006e;
        public static final int ntv_edittext_background = 0x7f02006f;
        public static final int ntv_edittext_background_hor = 0x7f020070;
        public static final int ntv_google = 0x7f020071;
        public static final int ntv_google_touch = 0x7f020072;
        public static final int ntv_green = 0x7f020073;
        public static final int ntv_green_touch = 0x7f020074;
        public static final int ntv_highlite = 0x7f020075;
        public static final int ntv_highlite_sub = 0x7f020076;
        public static final int ntv_highlite_sub_touch = 0x7f020077;
        public static final int ntv_highlite_touch = 0x7f020078;
        public static final int ntv_layoutover = 0x7f020079;
        public static final int ntv_list_close_bt = 0x7f02007a;
        public static final int ntv_list_close_bt_touch = 0x7f02007b;
        public static final int ntv_list_delete_bt = 0x7f02007c;
        public static final int ntv_list_delete_bt_touch = 0x7f02007d;
        public static final int ntv_list_move_bt = 0x7f02007e;
        public static final int ntv_list_move_bt_touch = 0x7f02007f;
        public static final int ntv_list_search_bt = 0x7f020080;
        public static final int ntv_list_search_bt_touch = 0x7f020081;
        public static final int ntv_media_back_default = 0x7f020082;
        public static final int ntv_media_back_touch = 0x7f020083;
        public static final int ntv_media_fullscreen_default = 0x7f020084;
        public static final int ntv_media_fullscreen_shrink = 0x7f020085;
        public static final int ntv_media_fullscreen_stretch = 0x7f020086;
        public static final int ntv_media_fullscreen_touch = 0x7f020087;
        public static final int ntv_media_pause = 0x7f020088;
        public static final int ntv_media_pause_default = 0x7f020089;
        public static final int ntv_media_pause_touch = 0x7f02008a;
        public static final int ntv_media_play = 0x7f02008b;
        public static final int ntv_media_play_default = 0x7f02008c;
        public static final int ntv_media_play_touch = 0x7f02008d;
        public static final int ntv_media_pointer = 0x7f02008e;
        public static final int ntv_media_progressbar = 0x7f02008f;
        public static final int ntv_media_region_default = 0x7f020090;
        public static final int ntv_media_region_touch = 0x7f020091;
        public static final int ntv_memo = 0x7f020092;
        public static final int ntv_memo_sub = 0x7f020093;
        public static final int ntv_memo_sub_touch = 0x7f020094;
        public static final int ntv_memo_touch = 0x7f020095;
        public static final int ntv_memolist_bt = 0x7f020096;
        public static final int ntv_memolist_bt_touch = 0x7f020097;
        public static final int ntv_memolist_text = 0x7f020098;
        public static final int ntv_newmemo = 0x7f020099;
        public static final int ntv_newmemo_touch = 0x7f02009a;
        public static final int ntv_next_bt = 0x7f02009b;
        public static final int ntv_next_bt_touch = 0x7f02009c;
        public static final int ntv_orange = 0x7f02009d;
        public static final int ntv_orange_touch = 0x7f02009e;
        public static final int ntv_previous_bt = 0x7f02009f;
        public static final int ntv_previous_bt_touch = 0x7f0200a0;
        public static final int ntv_red = 0x7f0200a1;
        public static final int ntv_red_touch = 0x7f0200a2;
        public static final int ntv_save = 0x7f0200a3;
        public static final int ntv_save_touch = 0x7f0200a4;
        public static final int ntv_search = 0x7f0200a5;
        public static final int ntv_search_bar = 0x7f0200a6;
        public static final int ntv_search_bar2 = 0x7f0200a7;
        public static final int ntv_search_bar_back = 0x7f0200a8;
        public static final int ntv_search_bt = 0x7f0200a9;
        public static final int ntv_search_bt_touch = 0x7f0200aa;
        public static final int ntv_search_edittext_bg = 0x7f0200ab;
        public static final int ntv_search_text = 0x7f0200ac;
        public static final int ntv_search_touch = 0x7f0200ad;
        public static final int ntv_selector_copy = 0x7f0200ae;
        public static final int ntv_selector_delete_sub = 0x7f0200af;
        public static final int ntv_selector_dialogmemo_close = 0x7f0200b0;
        public static final int ntv_selector_dialogmemo_save = 0x7f0200b1;
        public static final int ntv_selector_google = 0x7f0200b2;
        public static final int ntv_selector_highlight = 0x7f0200b3;
        public static final int ntv_selector_highlight_blue = 0x7f0200b4;
        public static final int ntv_selector_highlight_green = 0x7f0200b5;
        public static final int ntv_selector_highlight_orange = 0x7f0200b6;
        public static final int ntv_selector_highlight_red = 0x7f0200b7;
        public static final int ntv_selector_highlight_sub = 0x7f0200b8;
        public static final int ntv_selector_highlight_yellow = 0x7f0200b9;
        public static final int ntv_selector_listview_close = 0x7f0200ba;
        public static final int ntv_selector_listview_delete = 0x7f0200bb;
        public static final int ntv_selector_listview_move = 0x7f0200bc;
        public static final int ntv_selector_listview_search = 0x7f0200bd;
        public static final int ntv_selector_media_back = 0x7f0200be;
        public static final int ntv_selector_media_fullscreen = 0x7f0200bf;
        public static final int ntv_selector_media_pause = 0x7f0200c0;
        public static final int ntv_selector_media_play = 0x7f0200c1;
        public static final int ntv_selector_media_region = 0x7f0200c2;
        public static final int ntv_selector_memo = 0x7f0200c3;
        public static final int ntv_selector_memosub_memolist = 0x7f0200c4;
        public static final int ntv_selector_memosub_newmemo = 0x7f0200c5;
        public static final int ntv_selector_search = 0x7f0200c6;
        public static final int ntv_selector_searchbar_btn_next = 0x7f0200c7;
        public static final int ntv_selector_searchbar_btn_pre = 0x7f0200c8;
        public static final int ntv_selector_searchbar_btn_search = 0x7f0200c9;
        public static final int ntv_top = 0x7f0200ca;
        public static final int ntv_yellow = 0x7f0200cb;
        public static final int ntv_yellow_touch = 0x7f0200cc;
        public static final int pause_button = 0x7f0200cd;
        public static final int pause_button_touch = 0x7f0200ce;
        public static final int photo_box1 = 0x7f0200cf;
        public static final int play_button = 0x7f0200d0;
        public static final int play_button_touch = 0x7f0200d1;
        public static final int progress_horizontal = 0x7f0200d2;
        public static final int selector_alert_close = 0x7f0200d4;
        public static final int selector_alert_no = 0x7f0200d5;
        public static final int selector_alert_ok = 0x7f0200d6;
        public static final int selector_alert_yes = 0x7f0200d7;
        public static final int selector_cancel = 0x7f0200d8;
        public static final int selector_continue = 0x7f0200d9;
        public static final int selector_delete = 0x7f0200da;
        public static final int selector_down = 0x7f0200db;
        public static final int selector_list = 0x7f0200dc;
        public static final int selector_view = 0x7f0200dd;
        public static final int thumbnail_back = 0x7f0200de;
        public static final int top_bar = 0x7f0200e0;
    }

    /**
     * This class contains every ID resource defined in project.
     */
    public static final class id {
        public static final int antialiasing = 0x7f0a0070;
        public static final int bg_line = 0x7f0a0032;
        public static final int btnDel = 0x7f0a0077;
        public static final int btnOK = 0x7f0a0074;
        public static final int cancel = 0x7f0a002a;
        public static final int contents_list = 0x7f0a0030;
        public static final int current_progress_text = 0x7f0a0036;
        public static final int delete = 0x7f0a0027;
        public static final int download = 0x7f0a0028;
        public static final int download_continue = 0x7f0a0029;
        public static final int download_progress = 0x7f0a0024;
        public static final int download_progress_frame = 0x7f0a0023;
        public static final int download_progress_text = 0x7f0a0025;
        public static final int et_alert_name = 0x7f0a0000;
        public static final int etUrl = 0x7f0a0073;
        public static final int iv_alert_close = 0x7f0a0002;
        public static final int iv_alert_information = 0x7f0a0003;
        public static final int iv_alert_no = 0x7f0a0005;
        public static final int iv_alert_ok = 0x7f0a0001;
        public static final int iv_alert_yes = 0x7f0a0004;
        public static final int line = 0x7f0a002b;
        public static final int listServer = 0x7f0a0075;
        public static final int list_back = 0x7f0a0020;
        public static final int list_frame = 0x7f0a002f;
        public static final int load_progress = 0x7f0a0031;
        public static final int logo = 0x7f0a002e;
        public static final int main_frame = 0x7f0a0033;
        public static final int name = 0x7f0a0022;
        public static final int ntv_camera_capture_view = 0x7f0a003b;
        public static final int ntv_camera_layout_root = 0x7f0a003a;
        public static final int ntv_camera_view = 0x7f0a003c;
        public static final int ntv_customdialog_arrow_down = 0x7f0a006e;
        public static final int ntv_customdialog_arrow_up = 0x7f0a0055;
        public static final int ntv_customdialog_btn_1 = 0x7f0a0057;
        public static final int ntv_customdialog_btn_1_1 = 0x7f0a005d;
        public static final int ntv_customdialog_btn_1_1_1 = 0x7f0a0060;
        public static final int ntv_customdialog_btn_1_1_2 = 0x7f0a0061;
        public static final int ntv_customdialog_btn_1_1_3 = 0x7f0a0062;
        public static final int ntv_customdialog_btn_1_1_4 = 0x7f0a0063;
        public static final int ntv_customdialog_btn_1_1_5 = 0x7f0a0064;
        public static final int ntv_customdialog_btn_1_2 = 0x7f0a005e;
        public static final int ntv_customdialog_btn_2 = 0x7f0a0058;
        public static final int ntv_customdialog_btn_3 = 0x7f0a0059;
        public static final int ntv_customdialog_btn_4 = 0x7f0a005a;
        public static final int ntv_customdialog_btn_5 = 0x7f0a005b;
        public static final int ntv_customdialog_dim = 0x7f0a0054;
        public static final int ntv_customdialog_layout_highlight = 0x7f0a005c;
        public static final int ntv_customdialog_layout_highlight_sub_list = 0x7f0a005f;
        public static final int ntv_customdialog_layout_main = 0x7f0a0056;
        public static final int ntv_customdialog_layout_memo = 0x7f0a0065;
        public static final int ntv_customdialog_layout_search = 0x7f0a0068;
        public static final int ntv_customdialog_memo_btn_1 = 0x7f0a0066;
        public static final int ntv_customdialog_memo_btn_2 = 0x7f0a0067;
        public static final int ntv_customdialog_search_btn_1 = 0x7f0a006b;
        public static final int ntv_customdialog_search_btn_2 = 0x7f0a006c;
        public static final int ntv_customdialog_search_btn_3 = 0x7f0a006d;
        public static final int ntv_customdialog_search_edittext = 0x7f0a006a;
        public static final int ntv_customdialog_search_edittext_background = 0x7f0a0069;
        public static final int ntv_dialogmemo_btn_close = 0x7f0a003f;
        public static final int ntv_dialogmemo_btn_save = 0x7f0a003e;
        public static final int ntv_dialogmemo_edittext = 0x7f0a0041;
        public static final int ntv_dialogmemo_edittext_background = 0x7f0a0040;
        public static final int ntv_dialogmemo_top = 0x7f0a003d;
        public static final int ntv_fullscreen = 0x7f0a0053;
        public static final int ntv_listview_list = 0x7f0a004a;
        public static final int ntv_listview_root = 0x7f0a0042;
        public static final int ntv_listview_row_btn_delete = 0x7f0a004e;
        public static final int ntv_listview_row_btn_move = 0x7f0a004d;
        public static final int ntv_listview_row_textview_1 = 0x7f0a004b;
        public static final int ntv_listview_row_textview_2 = 0x7f0a004c;
        public static final int ntv_listview_top_btn_close = 0x7f0a0049;
        public static final int ntv_listview_top_memo = 0x7f0a0043;
        public static final int ntv_listview_top_search = 0x7f0a0044;
        public static final int ntv_listview_top_search_btn_search = 0x7f0a0048;
        public static final int ntv_listview_top_search_edittext = 0x7f0a0047;
        public static final int ntv_listview_top_search_edittext_background = 0x7f0a0046;
        public static final int ntv_listview_top_search_layout = 0x7f0a0045;
        public static final int ntv_mediacontroller_progress = 0x7f0a0050;
        public static final int ntv_pause = 0x7f0a004f;
        public static final int ntv_time = 0x7f0a0052;
        public static final int ntv_time_current = 0x7f0a0051;
        public static final int photo_box = 0x7f0a002d;
        public static final int photo_box_image = 0x7f0a002c;
        public static final int progressBar = 0x7f0a0071;
        public static final int progress_layout = 0x7f0a0034;
        public static final int progress_text = 0x7f0a0037;
        public static final int serverUrl = 0x7f0a0079;
        public static final int state_text = 0x7f0a0035;
        public static final int text = 0x7f0a0078;
        public static final int textUrl = 0x7f0a0076;
        public static final int textView = 0x7f0a0072;
        public static final int thumbnail = 0x7f0a0021;
        public static final int top_bar = 0x7f0a0039;
        public static final int track_videos = 0x7f0a006f;
        public static final int view = 0x7f0a0026;
    }

    /**
     * This class contains every layout resource defined in project.
     */
    public static final class layout {
        public static final int alert_file_name = 0x7f030000;
        public static final int alert_information = 0x7f030001;
        public static final int contents_list_row = 0x7f030009;
        public static final int home = 0x7f03000a;
        public static final int local_contents_list_row = 0x7f03000b;
        public static final int main = 0x7f03000c;
        public static final int new_home = 0x7f03000e;
        public static final int ntv_camera_layout = 0x7f03000f;
        public static final int ntv_dialogmemo = 0x7f030010;
        public static final int ntv_listview = 0x7f030011;
        public static final int ntv_listview_row = 0x7f030012;
        public static final int ntv_main = 0x7f030013;
        public static final int ntv_media_controller = 0x7f030014;
        public static final int ntv_selectedtextview = 0x7f030015;
        public static final int options_dlg = 0x7f030016;
        public static final int progress_dlg = 0x7f030017;
        public static final int server_dlg = 0x7f030018;
        public static final int server_list_row = 0x7f030019;
    }

    public static final class menu {
        public static final int menu = 0x7f090000;
        public static final int menu_home = 0x7f090001;
    }

    /**
     * This class contains all raw resources defined in project.
     */
    public static final class raw {
        public static final int button_effect = 0x7f050000;
    }

    public static final class string {
        public static final int action_settings = 0x7f070000;
        public static final int alert_capture_message = 0x7f070024;
        public static final int alert_capture_title = 0x7f070023;
        public static final int application_label = 0x7f070004;
        public static final int cancel = 0x7f070010;
        public static final int confirm = 0x7f07000f;
        public static final int content_configure_text = 0x7f07001d;
        public static final int contents_construct = 0x7f070018;
        public static final int contents_construct_error = 0x7f070019;
        public static final int contents_download_complete = 0x7f070016;
        public static final int contents_download_error = 0x7f070015;
        public static final int contents_download_stop = 0x7f070017;
        public static final int contents_not_found_error = 0x7f07001a;
        public static final int delete_contents_message = 0x7f070011;
        public static final int downloading = 0x7f070014;
        public static final int downloading_contents = 0x7f070013;
        public static final int error = 0x7f07000a;
        public static final int expansion_file_not_found = 0x7f070025;
        public static final int file = 0x7f070022;
        public static final int file_not_found = 0x7f07000d;
        public static final int force_gpu_notify = 0x7f070020;
        public static final int go_to_developer_option = 0x7f070021;
        public static final int hello_world = 0x7f070001;
        public static final int net_back_exit = 0x7f070026;
        public static final int no = 0x7f070009;
        public static final int notification = 0x7f07000e;
        public static final int object_version_mismatch = 0x7f07001f;
        public static final int ok = 0x7f07000b;
        public static final int progress_current = 0x7f07001b;
        public static final int progress_total = 0x7f07001c;
        public static final int really_quit = 0x7f070007;
        public static final int screen_capture_filename = 0x7f070003;
        public static final int screen_capture_msg = 0x7f070002;
        public static final int sdcard_not_available = 0x7f07001e;
        public static final int stand_alone = 0x7f070006;
        public static final int stop_download_message = 0x7f070012;
        public static final int viewer = 0x7f070005;
        public static final int warning = 0x7f07000c;
        public static final int yes = 0x7f070008;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
}
