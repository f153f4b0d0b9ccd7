package com.solnorix.uranus.plugincommon;

public final class R {
    public static final class anim {
        public static final int car_anim=0x7f040000;
        public static final int first_in_listview_car=0x7f040002;
    }
    public static final class attr {
        public static final int big_circle_radius=0x7f01001e;
        public static final int big_color=0x7f010023;
        public static final int big_line_height=0x7f010021;
        public static final int big_line_width=0x7f010020;
        public static final int border=0x7f010039;
        public static final int border_color=0x7f01003b;
        public static final int border_width=0x7f01003a;
        public static final int buttonColor=0x7f010001;
        public static final int circle_sum=0x7f01001d;
        public static final int cornerRadius=0x7f010006;
        public static final int disableColor=0x7f010003;
        public static final int disableShadowColor=0x7f010004;
        public static final int fab_addButtonColorNormal=0x7f010008;
        public static final int fab_addButtonColorPressed=0x7f010007;
        public static final int fab_addButtonPlusIconColor=0x7f01000a;
        public static final int fab_addButtonSize=0x7f010009;
        public static final int fab_addButtonStrokeVisible=0x7f01000b;
        public static final int fab_labelStyle=0x7f01000c;
        public static final int fab_labelsPosition=0x7f01000d;
        public static final int fab_expandDirection=0x7f01000e;
        public static final int has_text=0x7f010025;
        public static final int leftBtnBackground=0x7f01004a;
        public static final int leftBtnDrawableBottom=0x7f010053;
        public static final int leftBtnDrawableLeft=0x7f010050;
        public static final int leftBtnDrawablePadding=0x7f010054;
        public static final int leftBtnDrawableRight=0x7f010052;
        public static final int leftBtnDrawableTop=0x7f010051;
        public static final int leftBtnText=0x7f010041;
        public static final int leftBtnTextColor=0x7f010044;
        public static final int leftBtnTextSize=0x7f010047;
        public static final int leftBtnVisibility=0x7f01004d;
        public static final int loading_rate=0x7f010029;
        public static final int rightBtnBackground=0x7f01004c;
        public static final int rightBtnDrawableBottom=0x7f01005d;
        public static final int rightBtnDrawableLeft=0x7f01005a;
        public static final int rightBtnDrawablePadding=0x7f01005e;
        public static final int rightBtnDrawableRight=0x7f01005c;
        public static final int rightBtnDrawableTop=0x7f01005b;
        public static final int rightBtnText=0x7f010043;
        public static final int rightBtnTextColor=0x7f010046;
        public static final int rightBtnTextSize=0x7f010049;
        public static final int rightBtnVisibility=0x7f01004f;
        public static final int shadow=0x7f01003c;
        public static final int shadowColor=0x7f010002;
        public static final int shadowEnabled=0x7f010000;
        public static final int shadowHeight=0x7f010005;
        public static final int shadow_color=0x7f01003d;
        public static final int shadow_radius=0x7f01003e;
        public static final int small_circle_radius=0x7f01001f;
        public static final int small_color=0x7f010024;
        public static final int small_line_height=0x7f010022;
        public static final int text_color=0x7f010026;
        public static final int text_gravity=0x7f01002a;
        public static final int text_offset=0x7f01002b;
        public static final int text_size=0x7f010027;
        public static final int titleBackground=0x7f01004b;
        public static final int titleBarBackground=0x7f010040;
        public static final int titleBarTextColor=0x7f010045;
        public static final int titleDrawableBottom=0x7f010058;
        public static final int titleDrawableLeft=0x7f010055;
        public static final int titleDrawablePadding=0x7f010059;
        public static final int titleDrawableRight=0x7f010057;
        public static final int titleDrawableTop=0x7f010056;
        public static final int titleText=0x7f010042;
        public static final int titleTextBold=0x7f01005f;
        public static final int titleTextSize=0x7f010048;
        public static final int titleVisibility=0x7f01004e;
        public static final int touch_circle_color=0x7f010028;
        public static final int touchable=0x7f01002c;
    }
    public static final class color {
        public static final int ac1=0x7f080000;
        public static final int ac2=0x7f080001;
        public static final int ac3=0x7f080002;
        public static final int ac4=0x7f080003;
        public static final int ac5=0x7f080004;
        public static final int ac6=0x7f080005;
        public static final int ac7=0x7f080006;
        public static final int bg_list_footer=0x7f08000a;
        public static final int bg_list_header=0x7f08000b;
        public static final int colorAccent=0x7f08000f;
        public static final int colorPrimary=0x7f080010;
        public static final int colorPrimaryDark=0x7f080011;
        public static final int color_cccccc=0x7f080015;
        public static final int fbutton_default_color=0x7f08001f;
        public static final int fbutton_default_disable_color=0x7f080020;
        public static final int fbutton_default_disable_shadow_color=0x7f080021;
        public static final int fbutton_default_shadow_color=0x7f080022;
        public static final int listpress=0x7f080026;
        public static final int mc1=0x7f080027;
        public static final int mc2=0x7f080028;
        public static final int mc2_50f=0x7f080029;
        public static final int mc3=0x7f08002a;
        public static final int mc4=0x7f08002b;
        public static final int text_default=0x7f080030;
        public static final int title_bar_bg_color=0x7f080032;
        public static final int white=0x7f080039;
    }
    public static final class drawable {
        public static final int bg_btn_bluesolid=0x7f020006;
        public static final int bg_custom_dialog=0x7f02000b;
        public static final int btn_blue_solid_disable=0x7f02001d;
        public static final int btn_bluesolid_normal=0x7f020020;
        public static final int btn_bluesolid_press=0x7f020021;
        public static final int car_01=0x7f020027;
        public static final int car_02=0x7f020028;
        public static final int car_03=0x7f020029;
        public static final int car_04=0x7f02002a;
        public static final int car_05=0x7f02002b;
        public static final int car_06=0x7f02002c;
        public static final int custom_progress_indeterminate=0x7f02002d;
        public static final int first_in_c1=0x7f020035;
        public static final int first_in_c2=0x7f020036;
        public static final int first_in_c3=0x7f020037;
        public static final int first_in_c4=0x7f020038;
        public static final int first_in_c5=0x7f020039;
        public static final int first_in_c6=0x7f02003a;
        public static final int icon_blue=0x7f020055;
        public static final int icon_nav_arrow_back=0x7f02005e;
        public static final int list_error_img=0x7f020064;
        public static final int loading=0x7f020065;
        public static final int mc2=0x7f020078;
        public static final int shape_cricle_mbutton=0x7f02006a;
        public static final int shape_cricle_mbutton_blue=0x7f02006b;
        public static final int test_shape=0x7f02006c;
        public static final int text_normal=0x7f02006d;
        public static final int title_btn_normal=0x7f02006f;
        public static final int title_btn_pressed=0x7f020070;
        public static final int wb_back_btn_normal=0x7f020072;
        public static final int wb_back_btn_pressed=0x7f020073;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int fab_actions_spacing=0x7f060023;
        public static final int fab_icon_size=0x7f060024;
        public static final int fab_labels_margin=0x7f060025;
        public static final int fab_margin=0x7f060026;
        public static final int fab_plus_icon_size=0x7f060027;
        public static final int fab_plus_icon_stroke=0x7f060028;
        public static final int fab_shadow_offset=0x7f060029;
        public static final int fab_shadow_radius=0x7f06002a;
        public static final int fab_size_mini=0x7f06002b;
        public static final int fab_size_normal=0x7f06002c;
        public static final int fab_stroke_width=0x7f06002d;
        public static final int fbutton_default_conner_radius=0x7f06002e;
        public static final int fbutton_default_padding_bottom=0x7f06002f;
        public static final int fbutton_default_padding_left=0x7f060030;
        public static final int fbutton_default_padding_right=0x7f060031;
        public static final int fbutton_default_padding_top=0x7f060032;
        public static final int fbutton_default_shadow_height=0x7f060033;
        public static final int padding_center=0x7f060043;
        public static final int spacing_10=0x7f060046;
        public static final int spacing_15=0x7f060047;
        public static final int spacing_20=0x7f06004a;
        public static final int spacing_30=0x7f06004b;
        public static final int spacing_40=0x7f06004c;
        public static final int spacing_ss_huge=0x7f060055;
        public static final int t1=0x7f06005a;
        public static final int t2=0x7f06005b;
        public static final int t2_dp=0x7f06005c;
        public static final int t3=0x7f06005d;
        public static final int t4=0x7f06005e;
        public static final int t4_dp=0x7f06005f;
        public static final int t5=0x7f060060;
        public static final int t6=0x7f060061;
        public static final int title_text_size=0x7f060065;
        public static final int toast_padding_horizontal=0x7f060066;
        public static final int toast_padding_vertical=0x7f060067;
        public static final int wlqq_bar_text_size=0x7f060068;
        public static final int wlqq_first_text_size=0x7f06006c;
        public static final int wlqq_title_bar_control_margin=0x7f060070;
        public static final int wlqq_title_bar_height=0x7f060071;
        public static final int wlqq_title_bar_text_size=0x7f060072;
    }
    public static final class id {
        public static final int BOTTOM=0x7f090026;
        public static final int CENTER=0x7f090027;
        public static final int TOP=0x7f090028;
        public static final int btn_all_qa=0x7f090057;
        public static final int btn_done=0x7f090056;
        public static final int content=0x7f0900dd;
        public static final int detail_btn=0x7f0901d1;
        public static final int down=0x7f090014;
        public static final int empt_data=0x7f09018b;
        public static final int empty_img=0x7f09018a;
        public static final int et_host_data=0x7f090103;
        public static final int fab_expand_menu_button=0x7f09000b;
        public static final int fab_label=0x7f09000c;
        public static final int firstInImg=0x7f09018f;
        public static final int foot_progress=0x7f090191;
        public static final int foot_promt=0x7f090192;
        public static final int gone=0x7f09002c;
        public static final int gv_dev_select=0x7f090058;
        public static final int gv_item_host_config=0x7f090101;
        public static final int head_arrowImageView=0x7f090194;
        public static final int head_contentLayout=0x7f090193;
        public static final int head_progressBar=0x7f090195;
        public static final int head_tipsTextView=0x7f090196;
        public static final int hint_text=0x7f0901d0;
        public static final int host_config_list=0x7f090059;
        public static final int host_config_qa=0x7f090104;
        public static final int host_config_type=0x7f090102;
        public static final int id_dynamic_view_tag=0x7f09000d;
        public static final int invisible=0x7f09002d;
        public static final int left=0x7f090012;
        public static final int left_btn_container=0x7f0901ce;
        public static final int left_view=0x7f090198;
        public static final int listReloadBtn=0x7f09018e;
        public static final int load_error_img=0x7f09018c;
        public static final int load_error_tip=0x7f09018d;
        public static final int message=0x7f0900be;
        public static final int middle_view=0x7f090197;
        public static final int mini=0x7f090010;
        public static final int normal=0x7f090011;
        public static final int right=0x7f090013;
        public static final int right_btn_container=0x7f0901cf;
        public static final int right_view=0x7f090199;
        public static final int tips=0x7f0900de;
        public static final int title=0x7f0900dc;
        public static final int title_bar=0x7f09000f;
        public static final int title_container=0x7f0901cd;
        public static final int toast_text=0x7f0900bf;
        public static final int up=0x7f090015;
        public static final int visible=0x7f09002e;
    }
    public static final class layout {
        public static final int activity_config_host=0x7f030008;
        public static final int custom_progress_dialog=0x7f030027;
        public static final int custom_toast=0x7f030028;
        public static final int full_toast_layout=0x7f030038;
        public static final int header=0x7f03003a;
        public static final int item_host_config=0x7f030047;
        public static final int list_empty_layout=0x7f030064;
        public static final int list_error_view_layout=0x7f030065;
        public static final int list_first_in_view_layout=0x7f030066;
        public static final int listview_foot=0x7f030068;
        public static final int listview_head=0x7f030069;
        public static final int menu_animation_button=0x7f03006a;
        public static final int wlqq_widget_base_title_bar=0x7f030082;
        public static final int wlqq_widget_network_hint=0x7f030083;
    }
    public static final class string {
        public static final int action_settings=0x7f0a0001;
        public static final int app_name=0x7f0a0002;
        public static final int back=0x7f0a0035;
        public static final int config_host_title=0x7f0a0045;
        public static final int empty_data_tip=0x7f0a0054;
        public static final int err_cannot_connect_server=0x7f0a0055;
        public static final int err_cannot_connect_server_dns_error=0x7f0a0056;
        public static final int err_connect_server_timeout_error=0x7f0a0057;
        public static final int err_internal_error=0x7f0a0058;
        public static final int err_server_internal_error=0x7f0a0059;
        public static final int err_unknown_error=0x7f0a005a;
        public static final int final_update_time=0x7f0a005b;
        public static final int last_update=0x7f0a00cc;
        public static final int list_load_error=0x7f0a00cd;
        public static final int list_reload_refresh=0x7f0a00ce;
        public static final int listview_foot_loading=0x7f0a00cf;
        public static final int listview_loading=0x7f0a00d0;
        public static final int loading_data=0x7f0a00d1;
        public static final int msg_loading=0x7f0a00d3;
        public static final int msg_wait_tips=0x7f0a00d4;
        public static final int no_more_data=0x7f0a01c3;
        public static final int no_network_tip=0x7f0a01c4;
        public static final int pull_to_refresh=0x7f0a01df;
        public static final int refreshing=0x7f0a01e0;
        public static final int release_to_refresh=0x7f0a01e3;
        public static final int view_detail=0x7f0a01f4;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int BaseTitleBarStyle=0x7f050003;
        public static final int BaseTitleBarStyle_DefaultStyle=0x7f050004;
        public static final int CustomProgressBarStyleLarge=0x7f050005;
        public static final int HorizontalDividerView=0x7f05000a;
        public static final int ToastContent=0x7f050013;
        public static final int ToastLayout=0x7f050014;
        public static final int ToastTips=0x7f050015;
        public static final int ToastTitle=0x7f050016;
        public static final int listview_style=0x7f050022;
        public static final int menu_labels_style=0x7f050023;
        public static final int progress_dialog=0x7f050027;
    }
    public static final class styleable {
        public static final int[] FlatButton={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int FlatButton_buttonColor=1;
        public static final int FlatButton_cornerRadius=6;
        public static final int FlatButton_disableColor=3;
        public static final int FlatButton_disableShadowColor=4;
        public static final int FlatButton_shadowColor=2;
        public static final int FlatButton_shadowEnabled=0;
        public static final int FlatButton_shadowHeight=5;
        public static final int[] FloatingActionsMenu={
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        public static final int FloatingActionsMenu_fab_addButtonColorNormal=1;
        public static final int FloatingActionsMenu_fab_addButtonColorPressed=0;
        public static final int FloatingActionsMenu_fab_addButtonPlusIconColor=3;
        public static final int FloatingActionsMenu_fab_addButtonSize=2;
        public static final int FloatingActionsMenu_fab_addButtonStrokeVisible=4;
        public static final int FloatingActionsMenu_fab_labelStyle=5;
        public static final int FloatingActionsMenu_fab_labelsPosition=6;
        public static final int FloatingActionsMenu_fab_expandDirection=7;
        public static final int[] HorizontalFlowChartView={
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
        };
        public static final int HorizontalFlowChartView_big_circle_radius=1;
        public static final int HorizontalFlowChartView_big_color=6;
        public static final int HorizontalFlowChartView_big_line_height=4;
        public static final int HorizontalFlowChartView_big_line_width=3;
        public static final int HorizontalFlowChartView_circle_sum=0;
        public static final int HorizontalFlowChartView_has_text=8;
        public static final int HorizontalFlowChartView_loading_rate=12;
        public static final int HorizontalFlowChartView_small_circle_radius=2;
        public static final int HorizontalFlowChartView_small_color=7;
        public static final int HorizontalFlowChartView_small_line_height=5;
        public static final int HorizontalFlowChartView_text_color=9;
        public static final int HorizontalFlowChartView_text_gravity=13;
        public static final int HorizontalFlowChartView_text_offset=14;
        public static final int HorizontalFlowChartView_text_size=10;
        public static final int HorizontalFlowChartView_touch_circle_color=11;
        public static final int HorizontalFlowChartView_touchable=15;
        public static final int[] RoundImageView={
            0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
            0x7f01003d, 0x7f01003e
        };
        public static final int RoundImageView_border=0;
        public static final int RoundImageView_border_color=2;
        public static final int RoundImageView_border_width=1;
        public static final int RoundImageView_shadow=3;
        public static final int RoundImageView_shadow_color=4;
        public static final int RoundImageView_shadow_radius=5;
        public static final int[] TitleBarWidget={
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
            0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
            0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
            0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
            0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
            0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
            0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f
        };
        public static final int TitleBarWidget_leftBtnBackground=10;
        public static final int TitleBarWidget_leftBtnDrawableBottom=19;
        public static final int TitleBarWidget_leftBtnDrawableLeft=16;
        public static final int TitleBarWidget_leftBtnDrawablePadding=20;
        public static final int TitleBarWidget_leftBtnDrawableRight=18;
        public static final int TitleBarWidget_leftBtnDrawableTop=17;
        public static final int TitleBarWidget_leftBtnText=1;
        public static final int TitleBarWidget_leftBtnTextColor=4;
        public static final int TitleBarWidget_leftBtnTextSize=7;
        public static final int TitleBarWidget_leftBtnVisibility=13;
        public static final int TitleBarWidget_rightBtnBackground=12;
        public static final int TitleBarWidget_rightBtnDrawableBottom=29;
        public static final int TitleBarWidget_rightBtnDrawableLeft=26;
        public static final int TitleBarWidget_rightBtnDrawablePadding=30;
        public static final int TitleBarWidget_rightBtnDrawableRight=28;
        public static final int TitleBarWidget_rightBtnDrawableTop=27;
        public static final int TitleBarWidget_rightBtnText=3;
        public static final int TitleBarWidget_rightBtnTextColor=6;
        public static final int TitleBarWidget_rightBtnTextSize=9;
        public static final int TitleBarWidget_rightBtnVisibility=15;
        public static final int TitleBarWidget_titleBackground=11;
        public static final int TitleBarWidget_titleBarBackground=0;
        public static final int TitleBarWidget_titleBarTextColor=5;
        public static final int TitleBarWidget_titleDrawableBottom=24;
        public static final int TitleBarWidget_titleDrawableLeft=21;
        public static final int TitleBarWidget_titleDrawablePadding=25;
        public static final int TitleBarWidget_titleDrawableRight=23;
        public static final int TitleBarWidget_titleDrawableTop=22;
        public static final int TitleBarWidget_titleText=2;
        public static final int TitleBarWidget_titleTextBold=31;
        public static final int TitleBarWidget_titleTextSize=8;
        public static final int TitleBarWidget_titleVisibility=14;
    };
}
