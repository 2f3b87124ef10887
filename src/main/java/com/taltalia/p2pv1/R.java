package com.taltalia.p2pv1;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0e001b;

        private string() {
        }
    }
}
