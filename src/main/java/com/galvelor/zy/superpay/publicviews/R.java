package com.galvelor.zy.superpay.publicviews;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int button_background = 0x7f020000;
        public static final int ic_launcher = 0x7f020001;
        public static final int super_pay_background_have_color_no_stroke = 0x7f020002;
        public static final int super_pay_background_no_color_have_stroke = 0x7f020003;
        public static final int super_pay_background_no_color_no_stroke = 0x7f020004;
        public static final int super_pay_button_default = 0x7f020005;
        public static final int super_pay_button_image_default = 0x7f020006;
        public static final int super_pay_button_image_pressed = 0x7f020007;
        public static final int super_pay_button_image_selected = 0x7f020008;
        public static final int super_pay_button_image_selector = 0x7f020009;
        public static final int super_pay_button_pressed = 0x7f02000a;
        public static final int super_pay_button_selected = 0x7f02000b;
        public static final int super_pay_button_selector = 0x7f02000c;
        public static final int super_pay_dialog_background = 0x7f02000d;
        public static final int super_pay_dialog_button_default = 0x7f02000e;
        public static final int super_pay_dialog_button_pressed = 0x7f02000f;
        public static final int super_pay_dialog_button_selected = 0x7f020010;
        public static final int super_pay_dialog_button_selector = 0x7f020011;
        public static final int super_pay_dialog_line = 0x7f020012;
        public static final int super_pay_dialog_text_view = 0x7f020013;
        public static final int super_pay_dialog_title_icon = 0x7f020014;
        public static final int super_pay_edit_text_default = 0x7f020015;
        public static final int super_pay_edit_text_selected = 0x7f020016;
        public static final int super_pay_edit_text_selector = 0x7f020017;
        public static final int super_pay_icon_1 = 0x7f020018;
        public static final int super_pay_init_waiting_progress_bar_ring = 0x7f020019;
        public static final int super_pay_list_line_default = 0x7f02001a;
        public static final int super_pay_list_line_pressed = 0x7f02001b;
        public static final int super_pay_list_line_selected = 0x7f02001c;
        public static final int super_pay_list_line_selector = 0x7f02001d;
        public static final int super_pay_pinner_pressed = 0x7f02001e;
        public static final int superpayicon = 0x7f02001f;
    }

    public static final class id {
        public static final int ldys_button1SelectCardType = 0x7f060007;
        public static final int ldys_button1Tool = 0x7f060002;
        public static final int ldys_button2SelectCardType = 0x7f060008;
        public static final int ldys_button2Tool = 0x7f060003;
        public static final int ldys_button3SelectCardType = 0x7f060009;
        public static final int ldys_linearLayoutSelectCardType = 0x7f060005;
        public static final int ldys_linearLayoutTool = 0x7f060000;
        public static final int ldys_textViewSelectCardType = 0x7f060006;
        public static final int ldys_textViewTool = 0x7f060001;
        public static final int super_pay_dialog_button_layout = 0x7f06000d;
        public static final int super_pay_dialog_line = 0x7f06000b;
        public static final int super_pay_dialog_message_layout = 0x7f06000e;
        public static final int super_pay_dialog_text_view_message = 0x7f06000c;
        public static final int super_pay_dialog_text_view_title = 0x7f06000a;
        public static final int super_pay_pinner_list_text_view = 0x7f060004;
        public static final int super_pay_progress_bar = 0x7f06000f;
    }

    public static final class layout {
        public static final int ldys_tool_activity = 0x7f030000;
        public static final int list_view = 0x7f030001;
        public static final int main = 0x7f030002;
        public static final int select_card_type_activity = 0x7f030003;
        public static final int super_pay_button = 0x7f030004;
        public static final int super_pay_dialog = 0x7f030005;
        public static final int super_pay_dialog_progress_bar = 0x7f030006;
    }

    public static final class string {
        public static final int app_name = 0x7f05000a;
        public static final int hello = 0x7f050009;
        public static final int ldys_button_name1 = 0x7f050001;
        public static final int ldys_button_name2 = 0x7f050002;
        public static final int ldys_button_name3 = 0x7f050003;
        public static final int ldys_select_card_button1 = 0x7f050006;
        public static final int ldys_select_card_button2 = 0x7f050007;
        public static final int ldys_select_card_button3 = 0x7f050008;
        public static final int ldys_select_card_tip = 0x7f050005;
        public static final int ldys_text_tip1 = 0x7f050000;
        public static final int ldys_tools_name = 0x7f050004;
    }

    public static final class style {
        public static final int super_pay_content_have_color_no_stroke = 0x7f040002;
        public static final int super_pay_content_no_color_have_stroke = 0x7f040004;
        public static final int super_pay_content_no_color_no_stroke = 0x7f040003;
        public static final int super_pay_dialog_style = 0x7f040000;
        public static final int super_pay_style_button = 0x7f040005;
        public static final int super_pay_style_button_background = 0x7f04000a;
        public static final int super_pay_style_button_dec = 0x7f040010;
        public static final int super_pay_style_button_icon = 0x7f04000b;
        public static final int super_pay_style_button_icon2 = 0x7f04000c;
        public static final int super_pay_style_button_layout = 0x7f04000e;
        public static final int super_pay_style_button_line = 0x7f04000d;
        public static final int super_pay_style_button_name = 0x7f04000f;
        public static final int super_pay_style_edit_text = 0x7f040008;
        public static final int super_pay_style_parent = 0x7f040001;
        public static final int super_pay_style_spinner = 0x7f040009;
        public static final int super_pay_style_text_view = 0x7f040007;
        public static final int super_pay_style_text_view_title = 0x7f040006;
    }
}
