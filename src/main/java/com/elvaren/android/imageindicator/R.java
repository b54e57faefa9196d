package com.elvaren.android.imageindicator;

public final class R {
    public static final class drawable {
        public static final int image_indicator_arrow_left = 2130837677;
        public static final int image_indicator_arrow_left_focus = 2130837678;
        public static final int image_indicator_arrow_left_selector = 2130837679;
        public static final int image_indicator_arrow_right = 2130837680;
        public static final int image_indicator_arrow_right_focus = 2130837681;
        public static final int image_indicator_arrow_right_selector = 2130837682;
        public static final int image_indicator_dot = 2130837683;
        public static final int image_indicator_dot_focus = 2130837684;
    }

    public static final class id {
        public static final int image_indicater_layout = 2131624847;
        public static final int left_button = 2131624845;
        public static final int right_button = 2131624846;
        public static final int view_pager = 2131624844;
    }

    public static final class layout {
        public static final int image_indicator_layout = 2130968707;
    }
}
