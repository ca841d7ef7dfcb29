package com.kg.lib337;

public final class R {
    public static final class drawable {
        public static final int ic_action_search = 2130837693;
        public static final int ic_launcher = 2130837711;
    }
    public static final class string {
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034113;
        public static final int menu_settings = 2131034114;
        public static final int title_activity_main = 2131034115;
    }
    public static final class style {
        public static final int AppTheme = 2131099648;
    }
}
