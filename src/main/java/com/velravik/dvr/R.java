package com.velravik.dvr;

public final class R {
    public static final class anim {
        public static final int umeng_fb_slide_in_from_left=0x7f040000;

        public static final int umeng_fb_slide_in_from_right=0x7f040001;

        public static final int umeng_fb_slide_out_from_left=0x7f040002;

        public static final int umeng_fb_slide_out_from_right=0x7f040003;
    }


    public static final class array {
        public static final int time_area=0x7f060000;

        public static final int week_logogram=0x7f060001;
    }


    public static final class attr {
    }


    public static final class color {
        public static final int black=0x7f070000;

        public static final int gray=0x7f070002;

        public static final int gray_content=0x7f070004;

        public static final int gray_unable=0x7f070003;

        public static final int transparent=0x7f070006;

        public static final int white=0x7f070001;

        public static final int device_list_item_text=0x7f07000d;

        public static final int device_list_item_text_second=0x7f07000e;

        public static final int main_bottom_bar_item_text=0x7f070009;

        public static final int main_text=0x7f07000a;

        public static final int title_text=0x7f07000b;

        public static final int regist_tips=0x7f07000c;

        public static final int qrcode_viewfinder_mask=0x7f07000f;

        public static final int qrcode_result_view=0x7f070010;

        public static final int qrcode_possible_result_points=0x7f070011;

        public static final int login_background=0x7f070012;

        public static final int login_text=0x7f070013;

        public static final int blue=0x7f070005;

        public static final int transparent_black=0x7f070007;

        public static final int transparent_black_play=0x7f070008;

        public static final int umeng_fb_color_btn_pressed=0x7f070014;

        public static final int umeng_fb_color_btn_normal=0x7f070015;
    }


    public static final class dimen {
        public static final int login_logo_margin_top=0x7f080000;
        public static final int login_logo_margin_bottom=0x7f080001;
        public static final int login_logo_margin_left=0x7f080002;
        public static final int login_logo_margin_right=0x7f080003;
        public static final int login_input_height=0x7f080004;
        public static final int btn_login_width=0x7f080005;
        public static final int layout_title_height=0x7f080006;
        public static final int tv_title_text_size=0x7f080007;
        public static final int layout_device_list_add_device_height=0x7f080008;
        public static final int device_list_item_height=0x7f080009;
        public static final int device_list_item_thumb_width=0x7f08000a;
        public static final int device_list_item_thumb_height=0x7f08000b;
        public static final int file_pic_file_play_title_height=0x7f08000c;
        public static final int file_pic_file_play_title_text_size=0x7f08000d;
        public static final int btn_login_height=0x7f08000e;
    }


    public static final class drawable {
        public static final int back=0x7f020004;

        public static final int bar_bg=0x7f020005;

        public static final int arrow_down=0x7f020002;

        public static final int arrow_up=0x7f020003;

        public static final int btn_01_normal=0x7f020006;

        public static final int btn_01_press=0x7f020007;

        public static final int btn_01_selector=0x7f020008;

        public static final int btn_02_normal=0x7f020009;

        public static final int btn_02_press=0x7f02000a;

        public static final int btn_02_selector=0x7f02000b;

        public static final int btn_07_normal=0x7f020018;

        public static final int btn_07_selector=0x7f02001a;

        public static final int btn_07_press=0x7f020019;

        public static final int connect_item_none_btn=0x7f0200a1;

        public static final int connect_item_ok_btn=0x7f0200a2;

        public static final int btn_down_selector=0x7f02006b;

        public static final int btn_03_press=0x7f02000d;

        public static final int btn_03_normal=0x7f02000c;

        public static final int btn_03_selector=0x7f02000e;

        public static final int btn_up_selector=0x7f020095;

        public static final int btn_04_press=0x7f020010;

        public static final int btn_04_normal=0x7f02000f;

        public static final int btn_04_selector=0x7f020011;

        public static final int btn_05_press=0x7f020013;

        public static final int btn_05_normal=0x7f020012;

        public static final int btn_05_selector=0x7f020014;

        public static final int btn_06_press=0x7f020016;

        public static final int btn_06_normal=0x7f020015;

        public static final int btn_06_selector=0x7f020017;

        public static final int btn_left_selector=0x7f02007c;

        public static final int btn_10_press=0x7f020022;

        public static final int btn_10_normal=0x7f020021;

        public static final int btn_10_selector=0x7f020023;

        public static final int btn_09_press=0x7f02001f;

        public static final int btn_09_normal=0x7f02001e;

        public static final int btn_09_selector=0x7f020020;

        public static final int btn_11_press=0x7f020025;

        public static final int btn_11_normal=0x7f020024;

        public static final int btn_11_selector=0x7f020026;

        public static final int btn_08_press=0x7f02001c;

        public static final int btn_08_normal=0x7f02001b;

        public static final int btn_08_selector=0x7f02001d;

        public static final int btn_12_press=0x7f020028;

        public static final int btn_12_normal=0x7f020027;

        public static final int btn_12_selector=0x7f020029;

        public static final int btn_13_press=0x7f02002b;

        public static final int btn_13_normal=0x7f02002a;

        public static final int btn_13_selector=0x7f02002c;

        public static final int btn_reduce_press=0x7f020089;

        public static final int btn_reduce_normal=0x7f020088;

        public static final int btn_14_press=0x7f02002e;

        public static final int btn_14_normal=0x7f02002d;

        public static final int btn_14_selector=0x7f02002f;

        public static final int btn_plus_press=0x7f020083;

        public static final int btn_plus_normal=0x7f020082;

        public static final int btn_plus_selector=0x7f020084;

        public static final int btn_15_press=0x7f020031;

        public static final int btn_15_normal=0x7f020030;

        public static final int btn_15_selector=0x7f020032;

        public static final int btn_reduce_selector=0x7f02008a;

        public static final int btn_16_press=0x7f020034;

        public static final int btn_16_normal=0x7f020033;

        public static final int btn_16_selector=0x7f020035;

        public static final int btn_photograph_press=0x7f020081;

        public static final int btn_photograph_normal=0x7f020080;

        public static final int btn_right_selector=0x7f02008d;

        public static final int btn_17_press=0x7f020037;

        public static final int btn_17_normal=0x7f020036;

        public static final int btn_17_selector=0x7f020038;

        public static final int btn_18_press=0x7f02003a;

        public static final int btn_18_normal=0x7f020039;

        public static final int btn_18_selector=0x7f02003b;

        public static final int btn_record_press=0x7f020086;

        public static final int btn_record_normal=0x7f020085;

        public static final int btn_19_press=0x7f02003d;

        public static final int btn_19_normal=0x7f02003c;

        public static final int btn_19_selector=0x7f02003e;

        public static final int btn_20_press=0x7f020040;

        public static final int btn_20_normal=0x7f02003f;

        public static final int btn_20_selector=0x7f020041;

        public static final int btn_21_press=0x7f020043;

        public static final int btn_21_normal=0x7f020042;

        public static final int btn_21_selector=0x7f020044;

        public static final int btn_22_press=0x7f020046;

        public static final int btn_22_normal=0x7f020045;

        public static final int btn_22_selector=0x7f020047;

        public static final int btn_23_press=0x7f020049;

        public static final int btn_23_normal=0x7f020048;

        public static final int btn_23_selector=0x7f02004a;

        public static final int btn_focus_down_press=0x7f02006d;

        public static final int btn_focus_down_normal=0x7f02006c;

        public static final int btn_24_press=0x7f02004c;

        public static final int btn_24_normal=0x7f02004b;

        public static final int btn_24_selector=0x7f02004d;

        public static final int btn_focus_up_press=0x7f020070;

        public static final int btn_focus_up_normal=0x7f02006f;

        public static final int btn_25_press=0x7f02004f;

        public static final int btn_25_normal=0x7f02004e;

        public static final int btn_snapshot_selector=0x7f02008e;

        public static final int btn_25_selector=0x7f020050;

        public static final int btn_focus_up_selector=0x7f020071;

        public static final int btn_26_press=0x7f020052;

        public static final int btn_26_normal=0x7f020051;

        public static final int btn_26_selector=0x7f020053;

        public static final int btn_27_press=0x7f020055;

        public static final int btn_27_normal=0x7f020054;

        public static final int btn_27_selector=0x7f020056;

        public static final int btn_sound_selector=0x7f02008f;

        public static final int btn_close_press=0x7f020067;

        public static final int btn_close_normal=0x7f020066;

        public static final int btn_close_selector=0x7f020068;

        public static final int btn_focus_down_selector=0x7f02006e;

        public static final int btn_record_selector=0x7f020087;

        public static final int btn_j_normal=0x7f020074;

        public static final int btn_j_press=0x7f020075;

        public static final int btn_j_selector=0x7f020076;

        public static final int btn_jj_normal=0x7f020077;

        public static final int btn_jj_press=0x7f020078;

        public static final int btn_jj_selector=0x7f020079;

        public static final int btn_28_press=0x7f020058;

        public static final int btn_28_normal=0x7f020057;

        public static final int btn_28_selector=0x7f020059;

        public static final int btn_29_press=0x7f02005b;

        public static final int btn_29_normal=0x7f02005a;

        public static final int btn_29_selector=0x7f02005c;

        public static final int btn_30_press=0x7f02005e;

        public static final int btn_30_normal=0x7f02005d;

        public static final int btn_30_selector=0x7f02005f;

        public static final int btn_31_press=0x7f020061;

        public static final int btn_31_normal=0x7f020060;

        public static final int btn_31_selector=0x7f020062;

        public static final int btn_32_press=0x7f020064;

        public static final int btn_32_normal=0x7f020063;

        public static final int btn_32_selector=0x7f020065;

        public static final int btn_highlight_press=0x7f020073;

        public static final int btn_highlight_normal=0x7f020072;

        public static final int btn_magnify_selector=0x7f02007f;

        public static final int btn_magnify_press=0x7f02007e;

        public static final int btn_magnify_normal=0x7f02007d;

        public static final int btn_sub_selector=0x7f020092;

        public static final int btn_sub_press=0x7f020091;

        public static final int btn_sub_normal=0x7f020090;

        public static final int btn_left_press=0x7f02007b;

        public static final int btn_left_normal=0x7f02007a;

        public static final int btn_down_press=0x7f02006a;

        public static final int btn_down_normal=0x7f020069;

        public static final int btn_right_press=0x7f02008c;

        public static final int btn_right_normal=0x7f02008b;

        public static final int btn_up_press=0x7f020094;

        public static final int btn_up_normal=0x7f020093;

        public static final int button_blue=0x7f020096;

        public static final int button_blue_press=0x7f020097;

        public static final int button_blue_selector=0x7f020098;

        public static final int button_login_selector=0x7f020099;

        public static final int camera_connect_blue=0x7f02009a;

        public static final int camera_connect_gray=0x7f02009b;

        public static final int camera_fail=0x7f02009c;

        public static final int camera_ok=0x7f02009d;

        public static final int close=0x7f02009e;

        public static final int cloud_sorry=0x7f02009f;

        public static final int connect_item_fail_btn=0x7f0200a0;

        public static final int delete=0x7f0200a3;

        public static final int demo=0x7f0200a4;

        public static final int device_default=0x7f0200a5;

        public static final int device_list_add_device=0x7f0200a6;

        public static final int dot_gray_focused=0x7f0200a7;

        public static final int dot_gray_normal=0x7f0200a8;

        public static final int dot_red=0x7f0200a9;

        public static final int video_pic_default=0x7f020139;

        public static final int file_pic=0x7f0200aa;

        public static final int file_video=0x7f0200ab;

        public static final int folder=0x7f0200ac;

        public static final int introduce0=0x7f0200af;

        public static final int introduce1=0x7f0200b0;

        public static final int introduce2=0x7f0200b1;

        public static final int introduce3=0x7f0200b2;

        public static final int introduce4=0x7f0200b3;

        public static final int login_button_press=0x7f0200b5;

        public static final int login_button=0x7f0200b4;

        public static final int login_checkbox_checked=0x7f0200b7;

        public static final int login_checkbox_selector=0x7f0200b8;

        public static final int login_checkbox=0x7f0200b6;

        public static final int login_line=0x7f0200b9;

        public static final int login_logo=0x7f0200ba;

        public static final int login_title_bg=0x7f0200bb;

        public static final int main_title_video_stream_btn=0x7f0200c6;

        public static final int more_message=0x7f0200cd;

        public static final int more_qrcode=0x7f0200ce;

        public static final int password_pic=0x7f0200d1;

        public static final int qrcode_pic=0x7f0200d2;

        public static final int qrcode_text_fail=0x7f0200d3;

        public static final int qrcode_text_ok=0x7f0200d4;

        public static final int setting_account_manage=0x7f0200d5;

        public static final int setting_alarm=0x7f0200d6;

        public static final int setting_chroma=0x7f0200d7;

        public static final int setting_cloud_storage=0x7f0200d8;

        public static final int setting_device_info=0x7f0200d9;

        public static final int setting_frequency=0x7f0200da;

        public static final int setting_init=0x7f0200db;

        public static final int setting_network=0x7f0200dc;

        public static final int setting_network_wifi_select=0x7f0200dd;

        public static final int setting_network_wifi_signal_05=0x7f0200de;

        public static final int setting_network_wifi_signal_30=0x7f0200df;

        public static final int setting_network_wifi_signal_55=0x7f0200e0;

        public static final int setting_network_wifi_signal_75=0x7f0200e1;

        public static final int setting_orientation=0x7f0200e2;

        public static final int setting_params=0x7f0200e3;

        public static final int setting_push=0x7f0200e4;

        public static final int setting_sdcard=0x7f0200e5;

        public static final int setting_sdcard_plan=0x7f0200e6;

        public static final int setting_time=0x7f0200e7;

        public static final int setting_video_quality=0x7f0200e8;

        public static final int shape_rounded_square_all=0x7f0200e9;

        public static final int shape_rounded_square_all_press=0x7f0200ea;

        public static final int shape_rounded_square_all_selector=0x7f0200eb;

        public static final int shape_rounded_square_all_unable=0x7f0200ec;

        public static final int shape_rounded_square_bottom=0x7f0200ed;

        public static final int shape_rounded_square_bottom_press=0x7f0200ee;

        public static final int shape_rounded_square_bottom_selector=0x7f0200ef;

        public static final int shape_rounded_square_bottom_unable=0x7f0200f0;

        public static final int shape_rounded_square_middle=0x7f0200f1;

        public static final int shape_rounded_square_middle_press=0x7f0200f2;

        public static final int shape_rounded_square_middle_selector=0x7f0200f3;

        public static final int shape_rounded_square_middle_unable=0x7f0200f4;

        public static final int shape_rounded_square_top=0x7f0200f5;

        public static final int shape_rounded_square_top_press=0x7f0200f6;

        public static final int shape_rounded_square_top_selector=0x7f0200f7;

        public static final int shape_rounded_square_top_unable=0x7f0200f8;

        public static final int logo=0x7f0200bc;

        public static final int main_bottom_cloud=0x7f0200bd;

        public static final int main_bottom_cloud_selected=0x7f0200be;

        public static final int main_bottom_file=0x7f0200bf;

        public static final int main_bottom_file_selected=0x7f0200c0;

        public static final int main_bottom_list=0x7f0200c1;

        public static final int main_bottom_list_selected=0x7f0200c2;

        public static final int main_bottom_more=0x7f0200c3;

        public static final int main_bottom_more_selected=0x7f0200c4;

        public static final int main_bottom_selected_bg=0x7f0200c5;

        public static final int message_tab_bg=0x7f0200c7;

        public static final int message_tab_bg_sel=0x7f0200c8;

        public static final int message_text_bg=0x7f0200c9;

        public static final int message_time_bg=0x7f0200ca;

        public static final int more_about=0x7f0200cb;

        public static final int more_help=0x7f0200cc;

        public static final int page_indicator_focused=0x7f0200cf;

        public static final int page_indicator_unfocused=0x7f0200d0;

        public static final int splash=0x7f0200f9;

        public static final int tab_left_btn=0x7f0200fa;

        public static final int tab_left_btn_select=0x7f0200fb;

        public static final int tab_right_btn=0x7f0200fc;

        public static final int tab_rigth_btn_select=0x7f0200fd;

        public static final int title_back_btn=0x7f0200fe;

        public static final int title_ok_btn=0x7f0200ff;

        public static final int video_font=0x7f020138;

        public static final int video_select_boundary=0x7f02013a;

        public static final int ic_launcher=0x7f0200ad;

        public static final int username_pic=0x7f020137;

        public static final int umeng_fb_statusbar_icon=0x7f020118;
        
        public static final int ap_mode_step1_pic=0x7f020000;
        
        public static final int ap_mode_step4_pic=0x7f020001;
        
        public static final int input_background=0x7f0200ae;

        public static final int umeng_fb_arrow_right=0x7f020103;

        public static final int umeng_fb_bar_bg=0x7f020107;

        public static final int umeng_fb_logo=0x7f020110;

        public static final int umeng_fb_top_banner=0x7f02011d;

        public static final int umeng_fb_gray_frame=0x7f02010c;

        public static final int umeng_update_button_check_selector=0x7f02012c;

        public static final int umeng_update_button_close_bg_selector=0x7f02012d;

        public static final int umeng_update_button_ok_bg_selector=0x7f020130;

        public static final int umeng_update_close_bg_normal=0x7f020132;

        public static final int umeng_update_close_bg_tap=0x7f020133;

        public static final int umeng_fb_submit_selector=0x7f020119;

        public static final int umeng_update_dialog_bg=0x7f020134;

        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020127;

        public static final int umeng_update_title_bg=0x7f020135;

        public static final int umeng_update_btn_check_on_holo_light=0x7f020126;

        public static final int umeng_update_button_ok_bg_tap=0x7f020131;

        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020124;

        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020122;

        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020125;

        public static final int umeng_update_wifi_disable=0x7f020136;

        public static final int umeng_fb_reply_right_bg=0x7f020114;

        public static final int umeng_fb_reply_left_bg=0x7f020113;

        public static final int umeng_common_gradient_orange=0x7f020101;

        public static final int umeng_update_button_cancel_bg_tap=0x7f02012b;

        public static final int umeng_fb_back_selector=0x7f020106;

        public static final int umeng_common_gradient_green=0x7f020100;

        public static final int umeng_fb_gradient_green=0x7f02010a;

        public static final int umeng_fb_point_new=0x7f020111;

        public static final int umeng_fb_btn_bg_selector=0x7f020108;

        public static final int umeng_common_gradient_red=0x7f020102;

        public static final int umeng_update_btn_check_off_holo_light=0x7f020123;

        public static final int umeng_fb_write_pressed=0x7f020120;

        public static final int umeng_fb_back_selected=0x7f020105;

        public static final int umeng_fb_conversation_bg=0x7f020109;

        public static final int umeng_fb_gradient_orange=0x7f02010b;

        public static final int umeng_fb_back_normal=0x7f020104;

        public static final int umeng_fb_user_bubble=0x7f02011e;

        public static final int umeng_fb_list_item=0x7f02010d;

        public static final int umeng_fb_list_item_selector=0x7f02010f;

        public static final int umeng_fb_write_selector=0x7f020121;

        public static final int umeng_update_button_ok_bg_focused=0x7f02012e;

        public static final int umeng_fb_list_item_pressed=0x7f02010e;

        public static final int umeng_fb_write_normal=0x7f02011f;

        public static final int umeng_fb_point_normal=0x7f020112;

        public static final int umeng_fb_tick_normal=0x7f02011a;

        public static final int umeng_update_button_ok_bg_normal=0x7f02012f;

        public static final int umeng_update_button_cancel_bg_selector=0x7f02012a;

        public static final int umeng_fb_tick_selected=0x7f02011b;

        public static final int umeng_fb_see_list_normal=0x7f020115;

        public static final int umeng_fb_see_list_pressed=0x7f020116;

        public static final int umeng_fb_see_list_selector=0x7f020117;

        public static final int umeng_update_button_cancel_bg_normal=0x7f020129;

        public static final int umeng_update_button_cancel_bg_focused=0x7f020128;

        public static final int umeng_fb_tick_selector=0x7f02011c;
    }


    public static final class layout {
        public static final int activity_add_device=0x7f030000;

        public static final int activity_camera_live_video=0x7f030005;

        public static final int activity_cloud_channel_list=0x7f030006;

        public static final int activity_cloud_store_file_list=0x7f030007;

        public static final int activity_cloud_store_file_play=0x7f030008;

        public static final int activity_file_pic_directory=0x7f030009;

        public static final int activity_file_pic_file_list=0x7f03000a;

        public static final int activity_file_pic_file_play=0x7f03000b;

        public static final int activity_file_video=0x7f03000c;

        public static final int activity_file_video_file_list=0x7f03000d;

        public static final int activity_file_video_file_play=0x7f03000e;

        public static final int activity_find_password=0x7f03000f;

        public static final int activity_help=0x7f030010;

        public static final int activity_login=0x7f030011;

        public static final int activity_main=0x7f030012;

        public static final int activity_more_about=0x7f030013;

        public static final int activity_more_iptv_confirm=0x7f030014;

        public static final int activity_more_message=0x7f030015;

        public static final int activity_net_error=0x7f030016;

        public static final int activity_push_message=0x7f030017;

        public static final int activity_qrcode_capture=0x7f030018;

        public static final int activity_record_remote_file_list=0x7f030019;

        public static final int activity_record_remote_file_play=0x7f03001a;

        public static final int activity_regist=0x7f03001b;

        public static final int activity_setting=0x7f03001c;

        public static final int activity_setting_about=0x7f03001d;

        public static final int activity_setting_account=0x7f03001e;

        public static final int activity_setting_net=0x7f03001f;

        public static final int activity_setting_net_lan=0x7f030020;

        public static final int activity_setting_net_wifi=0x7f030021;

        public static final int activity_setting_params=0x7f030022;

        public static final int activity_setting_params_init=0x7f030023;

        public static final int activity_setting_params_quality=0x7f030024;

        public static final int activity_setting_params_sdcard_plan=0x7f030025;

        public static final int activity_setting_params_sdcard_plan_modify=0x7f030026;

        public static final int activity_setting_params_time=0x7f030027;

        public static final int activity_setting_store=0x7f030028;

        public static final int activity_splash=0x7f030029;

        public static final int activity_ap_step1=0x7f030001;
        
        public static final int activity_ap_step2=0x7f030002;
        
        public static final int activity_ap_step3=0x7f030003;
        
        public static final int activity_ap_step4=0x7f030004;

        public static final int dialog_connect_modify_pwd=0x7f03002a;

        public static final int dialog_setting_net_wifi=0x7f03002b;

        public static final int dialog_setting_sdcard_time_select=0x7f03002c;

        public static final int dialog_setting_time_input_ntp=0x7f03002d;

        public static final int dialog_setting_time_select_datetime=0x7f03002e;

        public static final int fragment_camera_live_video=0x7f03002f;

        public static final int fragment_cloud=0x7f030030;

        public static final int fragment_device=0x7f030031;

        public static final int fragment_file=0x7f030032;

        public static final int fragment_file_video_local=0x7f030033;

        public static final int fragment_file_video_remote=0x7f030034;

        public static final int fragment_more=0x7f030035;

        public static final int layout_camera_live_video_control_page0=0x7f030036;

        public static final int layout_camera_live_video_control_page1=0x7f030037;

        public static final int layout_item_camera_list=0x7f030038;

        public static final int layout_item_cloud_storage_file_list=0x7f030039;

        public static final int layout_item_cloud_store_channel_list=0x7f03003a;

        public static final int layout_item_cloud_store_device_list=0x7f03003b;

        public static final int layout_item_file_pic_directory_list=0x7f03003c;

        public static final int layout_item_file_pic_file_list=0x7f03003d;

        public static final int layout_item_file_video_file_list=0x7f03003e;

        public static final int layout_item_file_video_local_list=0x7f03003f;

        public static final int layout_item_file_video_remote=0x7f030040;

        public static final int layout_item_file_video_remote_file_list=0x7f030041;

        public static final int layout_item_more_message_alarm_list=0x7f030042;

        public static final int layout_item_more_message_system_list=0x7f030043;

        public static final int layout_item_sdcard_record_plan_list=0x7f030044;

        public static final int layout_item_setting_cloud_store_list=0x7f030045;

        public static final int layout_item_setting_lan_wifi_list=0x7f030046;

        public static final int layout_title=0x7f030047;

        public static final int pull_refresh_footer=0x7f030048;

        public static final int pull_refresh_header=0x7f030049;

        public static final int umeng_common_download_notification=0x7f03004a;

        public static final int umeng_fb_activity_contact=0x7f03004b;

        public static final int umeng_fb_activity_conversation=0x7f03004c;

        public static final int umeng_fb_list_header=0x7f03004d;

        public static final int umeng_fb_list_item=0x7f03004e;

        public static final int umeng_fb_new_reply_alert_dialog=0x7f03004f;

        public static final int umeng_update_dialog=0x7f030050;
    }


    public static final class raw {
        public static final int beep=0x7f050000;
    }


}
