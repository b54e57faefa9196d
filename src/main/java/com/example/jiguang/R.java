package com.example.jiguang;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 0x7f02009c;
        public static final int jpush_ic_richpush_actionbar_back = 0x7f0200ba;
        public static final int jpush_ic_richpush_actionbar_divider = 0x7f0200bb;
        public static final int jpush_notification_icon = 0x7f0200bc;
        public static final int richpush_btn_selector = 0x7f0200d5;
        public static final int richpush_progressbar = 0x7f0200d6;
        public static final int stripes = 0x7f0200d9;
        public static final int tiledstripes = 0x7f0200db;
        public static final int border_bg = 0x7f02004e;
        public static final int top_bg = 0x7f0200de;
        public static final int bottom_bg = 0x7f020050;
        public static final int corners_bg = 0x7f020080;
    }
    public static final class id {
        public static final int imgRichpushBtnBack = 0x7f0e03cf;
        public static final int rlRichpushTitleBar = 0x7f0e03ce;
        public static final int fullWebView = 0x7f0e03d3;
        public static final int pushPrograssBar =  0x7f0e03d2;
        public static final int imgView =  0x7f0e03d0;
        public static final int tvRichpushTitle =  0x7f0e03d1;
        public static final int tv_regId =  0x7f0e03d4;
        public static final int setting =  0x7f0e03df;
        public static final int text =  0x7f0e0348;
        public static final int title =  0x7f0e005c;
        public static final int m_icon = 0x7f0e0349;
        public static final int m_text = 0x7f0e034b;
        public static final int m_title = 0x7f0e034a;

        public static final int icon = 0x7f0e005b;
        public static final int tv_appkey = 0x7f0e03d5;
        public static final int tv_package = 0x7f0e03d6;
        public static final int tv_imei = 0x7f0e03d7;
        public static final int tv_device_id = 0x7f0e03d8;
        public static final int tv_version=  0x7f0e03d9;
        public static final int getRegistrationId=  0x7f0e03dd;
        public static final int init = 0x7f0e03da;
        public static final int stopPush= 0x7f0e03db;
        public static final int resumePush = 0x7f0e03dc;
        public static final int msg_rec= 0x7f0e03de;
        public static final int et_alias= 0x7f0e0435;
        public static final int et_tag =  0x7f0e0433;
        public static final int bt_tag = 0x7f0e0434;
        public static final int bt_alias =  0x7f0e0436;
        public static final int popLayoutId = 0x7f0e03cb;
        public static final int wvPopwin = 0x7f0e03cc;
        public static final int actionbarLayoutId = 0x7f0e03cd;
        public static final int setStyle0 =  0x7f0e0437;
        public static final int setStyle1=  0x7f0e0438;
        public static final int setStyle2=  0x7f0e0439;
        public static final int bu_setTime = 0x7f0e043a;
        public static final int layout_root = 0x7f0e0432;
        public static final int cb_friday =  0x7f0e0447;
        public static final int cb_monday=  0x7f0e0443;
        public static final int cb_saturday= 0x7f0e0448 ;
        public static final int cb_sunday=  0x7f0e0449;
        public static final int cb_thursday =0x7f0e0446  ;
        public static final int cb_tuesday =  0x7f0e0444;
        public static final int cb_wednesday= 0x7f0e0445  ;
        public static final int end_time =  0x7f0e044b;
        public static final int start_time=  0x7f0e044a;
    }
    public static final class string {
        public static final int error_style_empty= 0x7f07001e ;
        public static final int error_alias_empty= 0x7f07001c ;
        public static final int app_name = 0x7f07001b;
        public static final int setting_su = 0x7f070023;
        public static final int alias_hint = 0x7f07001a;
        public static final int error_tag_gs_empty = 0x7f070020;
        public static final int style_hint = 0x7f070024;
        public static final int hello = 0x7f070021;
        public static final int error_tag_empty = 0x7f07001f;

        public static final int logining  = 0x7f070022;
        public static final int error_network = 0x7f07001d;
        public static final int tag_hint  = 0x7f070025;
    }
    public static final class layout {
        public static final int jpush_popwin_layout = 0x7f040090;
        public static final int customer_notitfication_layout = 0x7f040069;
        public static final int customer_notitfication_layout_one = 0x7f04006a;
        public static final int jpush_webview_layout = 0x7f040091;
        public static final int main= 0x7f040092;
        public static final int set_push_time= 0x7f0400b6;
        public static final int push_set_dialog=0x7f0400ae;
    }

    public static final class style {
        public static final int MyDialogStyle = 0x7f0900c9;

        public static final int push_alias =  0x7f09008c;
        public static final int push_style =  0x7f09008d;
        public static final int push_tag =  0x7f09008e;


    }
}
