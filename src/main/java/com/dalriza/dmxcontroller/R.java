package com.dalriza.dmxcontroller;

public final class R {
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int eula_accept=0x7f040001;
        public static final int eula_refuse=0x7f040002;
        public static final int eula_title=0x7f040003;
        public static final int hello=0x7f040004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class id {
        public static final int tab0=0x7f020000;
        public static final int tab01=0x7f020001;
        public static final int tab1=0x7f020002;
        public static final int tab2=0x7f020003;
    }
    public static final class drawable {
        public static final int background_image=0x7f010000;
        public static final int ic_launcher=0x7f010001;
        public static final int logo=0x7f010002;
        public static final int spinner_no_arrow=0x7f010003;
        public static final int tabColor=0x7f010004;
        public static final int tabColor_s=0x7f010005;
        public static final int tabText=0x7f010006;
        public static final int tabcolor=0x7f010007;
    }
}
