package com.velnetor.walletpaylib;

public final class R {

    public static final class attr {

        public static final int wpgpvGridColor = 2130772309;

        public static final int wpgpvLineColor = 2130772308;

        public static final int wpgpvLineWidth = 2130772310;

        public static final int wpgpvPasswordLength = 2130772311;

        public static final int wpgpvPasswordTransformation = 2130772312;

        public static final int wpgpvPasswordType = 2130772313;

        public static final int wpgpvTextColor = 2130772306;

        public static final int wpgpvTextSize = 2130772307;

        public static final int wphintText = 2130772302;

        public static final int wptextSize = 2130772305;

        public static final int wpvalidationMessage = 2130772301;

        public static final int wpvalidatorType = 2130772304;

        public static final int wpallowEmpty = 2130772303;
    }

    public static final class anim {

        public static final int push_bottom_in = 2130968595;

        public static final int push_bottom_out = 2130968596;

        public static final int slide_right_in = 2130968622;

        public static final int slide_right_out = 2130968623;
    }

    public static final class color {

        public static final int background = 2131427374;

        public static final int black = 2131427329;

        public static final int blue = 2131427383;

        public static final int colorAccent = 2131427414;

        public static final int colorPrimary = 2131427415;

        public static final int colorPrimaryDark = 2131427416;

        public static final int color_00b7ee = 2131427417;

        public static final int color_323232 = 2131427418;

        public static final int color_333333 = 2131427419;

        public static final int color_434343 = 2131427420;

        public static final int color_535353 = 2131427421;

        public static final int color_80b5b5b5 = 2131427422;

        public static final int color_80c9c9c9 = 2131427423;

        public static final int color_b7b7b7 = 2131427424;

        public static final int color_bg = 2131427425;

        public static final int color_c9c9c9 = 2131427426;

        public static final int color_e5e5e5 = 2131427427;

        public static final int color_ff5722 = 2131427428;

        public static final int divider = 2131427438;

        public static final int gray = 2131427332;

        public static final int navpage = 2131427476;

        public static final int red = 2131427486;

        public static final int red_dark = 2131427487;

        public static final int title_bar_color = 2131427509;

        public static final int trans_title_bar_color = 2131427514;

        public static final int transparent = 2131427367;

        public static final int white = 2131427516;
    }

    public static final class dimen {

        public static final int actionbar_height = 2131230865;

        public static final int base_margin = 2131230867;

        public static final int base_padding = 2131230868;

        public static final int input_height = 2131230901;

        public static final int paytype_height = 2131230908;
    }

    public static final class drawable {

        public static final int selector_btn_pay = 2130838299;

        public static final int _bg_gray_round = 2130837519;

        public static final int _bg_red_round = 2130837521;

        public static final int _ic_charge = 2130837534;

        public static final int _point = 2130837540;

        public static final int _bg_bribery = 2130837518;

        public static final int _405 = 2130837517;

        public static final int _306 = 2130837513;

        public static final int shape_btn_normal_bg = 2130838349;

        public static final int _102 = 2130837504;

        public static final int _103 = 2130837505;

        public static final int _btn_close = 2130837524;

        public static final int _ic_case = 2130837533;

        public static final int _ic_close = 2130837537;

        public static final int ic_launcher = 2130837944;

        public static final int _ic_check_off = 2130837535;

        public static final int shape_stroke_bg = 2130838370;

        public static final int _rmb = 2130837542;

        public static final int _308 = 2130837515;

        public static final int _cb_protocol = 2130837528;

        public static final int _spinner_16_outer_holo = 2130837544;

        public static final int _xiaobao_icon = 2130837546;

        public static final int _btn_red = 2130837526;

        public static final int _btn_white = 2130837527;

        public static final int _303 = 2130837510;

        public static final int bg_search_input = 2130837636;

        public static final int _ic_alipay = 2130837530;

        public static final int _ic_pin = 2130837538;

        public static final int _ic_card = 2130837532;

        public static final int _302 = 2130837509;

        public static final int _bg_pswd = 2130837520;

        public static final int _ic_check_on = 2130837536;

        public static final int _bg_white_round = 2130837522;

        public static final int dialog_paytype_bg = 2130837698;

        public static final int _btn_exit = 2130837525;

        public static final int _ic_wx = 2130837539;

        public static final int _common_progress_bg = 2130837529;

        public static final int _spinner_16_inner_holo = 2130837543;

        public static final int _104 = 2130837506;

        public static final int _307 = 2130837514;

        public static final int de_toast_bg = 2130837692;

        public static final int _progress_medium_holo = 2130837541;

        public static final int _top_back = 2130837545;

        public static final int _304 = 2130837511;

        public static final int _403 = 2130837516;

        public static final int _ic_arrow = 2130837531;

        public static final int _bg_white_round_stroke = 2130837523;

        public static final int _105 = 2130837507;

        public static final int shape_btn_click_bg = 2130838346;

        public static final int _305 = 2130837512;

        public static final int _106 = 2130837508;
    }

    public static final class id {

        public static final int cet_code = 2131559979;

        public static final int email = 2131558485;

        public static final int tv_exit = 2131559971;

        public static final int refresh = 2131559927;

        public static final int tv_identityno = 2131559924;

        public static final int ll_receiptPerson = 2131559954;

        public static final int iv_exit = 2131559931;

        public static final int recyclerview = 2131559926;

        public static final int ll_orderNum = 2131559958;

        public static final int textPassword = 2131558489;

        public static final int iv_bank_icon = 2131559960;

        public static final int iv_paytype_icon = 2131559935;

        public static final int layout = 2131559967;

        public static final int tv_username = 2131558561;

        public static final int tv_orderNum = 2131559959;

        public static final int tv_goods = 2131559957;

        public static final int iv_back = 2131559977;

        public static final int tv_payMoney = 2131559953;

        public static final int comm_proress = 2131559965;

        public static final int tv_mess = 2131559961;

        public static final int title = 2131558501;

        public static final int et_default = 2131559952;

        public static final int statusBar = 2131559911;

        public static final int cancle = 2131559962;

        public static final int tv_protocol = 2131559921;

        public static final int btn_next_step1 = 2131559916;

        public static final int textVisiblePassword = 2131558490;

        public static final int layout_step1 = 2131559912;

        public static final int tv_paytype_balance = 2131559969;

        public static final int numberPassword = 2131558488;

        public static final int numeric = 2131558486;

        public static final int webView = 2131558983;

        public static final int layout_pswd = 2131559945;

        public static final int et_username = 2131558776;

        public static final int et_userphone = 2131559941;

        public static final int layout_paytype = 2131559934;

        public static final int rootStatusbar = 2131559976;

        public static final int et_identity = 2131559940;

        public static final int tv_forget_pswd = 2131559939;

        public static final int tv_pay_title = 2131559930;

        public static final int et_password = 2131558779;

        public static final int tv_pswd_2 = 2131559947;

        public static final int idbet_inputview = 2131559975;

        public static final int editText = 2131559974;

        public static final int tv_bankname = 2131559917;

        public static final int alpha = 2131558483;

        public static final int et_confirm_pwd = 2131559944;

        public static final int tv_redenvelope_amount = 2131559933;

        public static final int tv_support_banks = 2131559915;

        public static final int tv_text = 2131558929;

        public static final int tv_paytype_name = 2131559936;

        public static final int tv_pswd_1 = 2131559946;

        public static final int line = 2131559276;

        public static final int tv_cardname = 2131558747;

        public static final int alphaNumeric = 2131558484;

        public static final int textWebPassword = 2131558491;

        public static final int tv_title = 2131559319;

        public static final int textViewHintTop = 2131559973;

        public static final int progress_dialog_tip = 2131559966;

        public static final int ll_goods = 2131559956;

        public static final int tv_send_code = 2131559943;

        public static final int tv_tips = 2131559913;

        public static final int actionbar = 2131559964;

        public static final int rootLayout = 2131559929;

        public static final int btn_next_step2 = 2131559925;

        public static final int btn_next = 2131559922;

        public static final int gpv_pswd = 2131559938;

        public static final int tv_messamge = 2131559978;

        public static final int layout_step2 = 2131559923;

        public static final int bank_layout = 2131559972;

        public static final int confirm = 2131559963;

        public static final int phone = 2131558487;

        public static final int tv_pswd_tips = 2131559937;

        public static final int tv_redenvelope_name = 2131559932;

        public static final int tv_receiptPerson = 2131559955;

        public static final int tv_pswd_6 = 2131559951;

        public static final int tv_bank_name = 2131559651;

        public static final int tv_pswd_4 = 2131559949;

        public static final int ftv_realname = 2131559928;

        public static final int ftv_phone = 2131559920;

        public static final int tv_pswd_5 = 2131559950;

        public static final int ftv_username = 2131559918;

        public static final int ftv_cardno = 2131559914;

        public static final int ftv_identityno = 2131559919;

        public static final int iv_paytype_rmb = 2131559968;

        public static final int pop_layout = 2131559970;

        public static final int et_vcode = 2131559942;

        public static final int btn_pay = 2131559051;

        public static final int tv_pswd_3 = 2131559948;
    }

    public static final class layout {

        public static final int wp_divider = 2130903502;

        public static final int wp_status_bar = 2130903507;

        public static final int wp_activity_setting_pswd = 2130903492;

        public static final int wp_dialog_pay_type = 2130903499;

        public static final int wp_textview = 2130903508;

        public static final int wp_activity_rest_pswd = 2130903491;

        public static final int wp_dialog_common_progress = 2130903498;

        public static final int wp_base_dialog = 2130903495;

        public static final int wp_floating_label_text_view = 2130903503;

        public static final int wp_adapter_banklist_item = 2130903494;

        public static final int wp_dialog_paytype = 2130903500;

        public static final int wp_limit_dialog = 2130903505;

        public static final int wp_activity_add_card_first = 2130903486;

        public static final int wp_de_ui_toast = 2130903497;

        public static final int wp_activity_certification = 2130903489;

        public static final int wp_browsers = 2130903496;

        public static final int wp_verification_code_dialog = 2130903509;

        public static final int wp_activity_wallet_pay = 2130903493;

        public static final int wp_dialog_paytype_old_card_item = 2130903501;

        public static final int wp_activity_add_card_second = 2130903487;

        public static final int wp_pswd_error_dialog = 2130903506;

        public static final int wp_activity_bank_card_list = 2130903488;

        public static final int wp_activity_pay_type = 2130903490;

        public static final int wp_gridpasswordview = 2130903504;

        public static final int wp_activity_add_card = 2130903485;
    }

    public static final class string {

        public static final int forget_pwd = 2131100579;

        public static final int pay_waiting = 2131100594;

        public static final int please_pay = 2131100596;

        public static final int _bribery_message = 2131100572;

        public static final int no_location_provider = 2131100590;

        public static final int btn_put = 2131100576;

        public static final int card_num_empty = 2131100577;

        public static final int my_wallet = 2131100587;

        public static final int idcard_tip = 2131100581;

        public static final int alipay = 2131100574;

        public static final int add_card_pay = 2131100573;

        public static final int btn_pay = 2131100575;

        public static final int app_name = 2131099893;

        public static final int network_error = 2131100589;

        public static final int pay_failure = 2131100593;

        public static final int send_money_single = 2131100600;

        public static final int card_num_error = 2131100578;

        public static final int verify_code_suss = 2131100602;

        public static final int send_code = 2131100598;

        public static final int send_money_group = 2131100599;

        public static final int input_pwd = 2131100582;

        public static final int input_verify_code = 2131100583;

        public static final int re_send_code = 2131100597;

        public static final int update_user = 2131100601;

        public static final int name_tip = 2131100588;

        public static final int get_money = 2131100580;

        public static final int phone_tip = 2131100595;

        public static final int open_detail = 2131100591;

        public static final int input_verify_code_title = 2131100584;
    }

    public static final class style {

        public static final int commondialog = 2131296645;

        public static final int GridPasswordView = 2131296478;

        public static final int AppTheme = 2131296385;

        public static final int text_gray_12 = 2131296655;

        public static final int text_black_12 = 2131296650;

        public static final int text_blue_12 = 2131296653;

        public static final int text_blue_16 = 2131296654;

        public static final int text_white_28 = 2131296661;

        public static final int text_black_16 = 2131296651;

        public static final int dialog = 2131296647;

        public static final int text_red_12 = 2131296657;

        public static final int text_black_28 = 2131296652;

        public static final int text_white_16 = 2131296660;

        public static final int text_red_16 = 2131296658;

        public static final int AppBaseTheme = 2131296261;

        public static final int AnimBottom = 2131296407;

        public static final int text_red_28 = 2131296659;

        public static final int GridPasswordView_EditText = 2131296480;

        public static final int GridPasswordView_Divider = 2131296479;

        public static final int mediumCustomProgressBar = 2131296649;

        public static final int text_gray_16 = 2131296656;

        public static final int GridPasswordView_TextView = 2131296481;
    }

    public static final class styleable {

        public static final int[] WpGridPasswordView = {2130772306, 2130772307, 2130772308, 2130772309, 2130772310, 2130772311, 2130772312, 2130772313};

        public static final int[] WpFloatingLabelTextView = {2130772301, 2130772302, 2130772303, 2130772304, 2130772305};

        public static final int WpGridPasswordView_wpgpvGridColor = 3;

        public static final int WpGridPasswordView_wpgpvTextColor = 0;

        public static final int WpGridPasswordView_wpgpvPasswordType = 7;

        public static final int WpGridPasswordView_wpgpvLineColor = 2;

        public static final int WpFloatingLabelTextView_wpvalidationMessage = 0;

        public static final int WpFloatingLabelTextView_wpvalidatorType = 3;

        public static final int WpFloatingLabelTextView_wphintText = 1;

        public static final int WpFloatingLabelTextView_wptextSize = 4;

        public static final int WpGridPasswordView_wpgpvLineWidth = 4;

        public static final int WpGridPasswordView_wpgpvPasswordLength = 5;

        public static final int WpGridPasswordView_wpgpvTextSize = 1;

        public static final int WpGridPasswordView_wpgpvPasswordTransformation = 6;

        public static final int WpFloatingLabelTextView_wpallowEmpty = 2;
    }
}
