package com.game.sszg;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130968576;

        private mipmap() {
        }
    }

    public static final class drawable {
        public static final int common_1037 = 2130771968;
        public static final int common_1038 = 2130771969;
        public static final int common_1039 = 2130771970;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_exit = 2130903040;
        public static final int activity_init_fail = 2130903041;

        private layout() {
        }
    }

    public static final class id {
        public static final int dialog_btn_nagtive = 2130837504;
        public static final int dialog_btn_positive = 2130837505;
        public static final int dialog_btns = 2130837506;
        public static final int dialog_content = 2130837507;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131034112;

        private string() {
        }
    }

    public static final class style {
        public static final int dl_game_style = 2131099648;

        private style() {
        }
    }
}
