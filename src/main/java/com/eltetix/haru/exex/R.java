package com.eltetix.haru.exex;

/**
 * 项目R
 */
public final class R {

    public static final class string {
        public static final int app_name = 0x7f100028;

        private string() {
        }
    }

    private R() {
    }

}
