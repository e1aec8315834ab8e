/*
 * Holds an advertising configuration: an app id, an on/off flag and a ParamsBean of per-slot
 * settings, all as plain fields with getters and setters. The outer class and every nested class
 * implement Serializable, so a whole config tree can be written and read back in one piece. No
 * class declares a serialVersionUID, so Java derives one from the class shape, and adding,
 * removing or retyping a field makes earlier serialized copies unreadable.
 */
package com.melnetec.superclean.bean.ad;

import java.io.Serializable;

public class BN_AdConfig implements Serializable {

    /**
     * Page identifiers 0 to 8, one per screen; they are plain ints, so any code that stores or
     * compares them depends on these exact values.
     */
    public static final int PAGE_HOME           = 0;//首页
    public static final int PAGE_CLEAN          = 1;//专清
    public static final int PAGE_REDPACKAGE     = 2;//红包
    public static final int PAGE_SPEED          = 3;//加速
    public static final int PAGE_VIDEO          = 4;//视频瘦身
    public static final int PAGE_FILE           = 5;//文件清理
    public static final int PAGE_FILE_CLEAN_LIST= 6;//文件清理结果页
    public static final int PAGE_SPEED_LIST     = 7;//文件加速结果页
    public static final int PAGE_VIDEO_LIST     = 8;//视频清理结果页

    private String appId;
    private boolean isEnable;
    /**
     * ParamsBean and its F1Bean and F2Bean values must stay Serializable, or writing a BN_AdConfig
     * with params set throws NotSerializableException.
     */
    private ParamsBean params;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The getter keeps the field's is prefix, giving isIsEnable; callers must use that exact name.
     */
    public boolean isIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }
    /**
     * Groups the slot settings: f1 holds an F1Bean and every other field holds an F2Bean, so slots
     * from f2 onward share one shape. Only f1 to f11 have accessors in this class, and there is no
     * f6. Being a static nested class, it has no hidden reference to a BN_AdConfig, so it
     * serializes without pulling in an outer instance.
     */
    public static class ParamsBean implements Serializable {

        private F1Bean f1;
        private F2Bean f2;
        private F2Bean f3;
        private F2Bean f4;
        private F2Bean f5;
        private F2Bean f7;
        private F2Bean f8;
        private F2Bean f9;
        private F2Bean f10;
        private F2Bean f11;
        private F2Bean f100;
        private F2Bean f101;
        private F2Bean f102;
        private F2Bean f103;
        private F2Bean f104;
        private F2Bean f105;
        private F2Bean f106;
        private F2Bean f107;
        private F2Bean f108;
        private F2Bean f109;
        private F2Bean f110;
        private F2Bean f111;
        private F2Bean f112;



        public F1Bean getF1() {
            return f1;
        }

        public void setF1(F1Bean f1) {
            this.f1 = f1;
        }

        public F2Bean getF2() {
            return f2;
        }

        public void setF2(F2Bean f2) {
            this.f2 = f2;
        }

        public F2Bean getF3() {
            return f3;
        }

        public void setF3(F2Bean f3) {
            this.f3 = f3;
        }

        public F2Bean getF4() {
            return f4;
        }

        public void setF4(F2Bean f4) {
            this.f4 = f4;
        }

        public F2Bean getF5() {
            return f5;
        }

        public void setF5(F2Bean f5) {
            this.f5 = f5;
        }

        public F2Bean getF7() {
            return f7;
        }

        public void setF7(F2Bean f7) {
            this.f7 = f7;
        }

        public F2Bean getF8() {
            return f8;
        }

        public void setF8(F2Bean f8) {
            this.f8 = f8;
        }

        public F2Bean getF9() {
            return f9;
        }

        public void setF9(F2Bean f9) {
            this.f9 = f9;
        }

        public F2Bean getF10() {
            return f10;
        }

        public void setF10(F2Bean f10) {
            this.f10 = f10;
        }

        public F2Bean getF11() {
            return f11;
        }

        public void setF11(F2Bean f11) {
            this.f11 = f11;
        }





        /**
         * Two time values kept as strings; nothing here parses or checks their format.
         */
        public static class F1Bean implements Serializable{

            private String time;
            private String time_1;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTime_1() {
                return time_1;
            }

            public void setTime_1(String time_1) {
                this.time_1 = time_1;
            }
        }

        /**
         * Four string settings shared by all F2Bean slots, kept as strings with no parsing or
         * checks in this class.
         */
        public static class F2Bean implements Serializable{

            private String full_screen;
            private String full_screen_show;
            private String plaque;
            private String plaque_show;

            public String getFull_screen() {
                return full_screen;
            }

            public void setFull_screen(String full_screen) {
                this.full_screen = full_screen;
            }

            public String getFull_screen_show() {
                return full_screen_show;
            }

            public void setFull_screen_show(String full_screen_show) {
                this.full_screen_show = full_screen_show;
            }

            public String getPlaque() {
                return plaque;
            }

            public void setPlaque(String plaque) {
                this.plaque = plaque;
            }

            public String getPlaque_show() {
                return plaque_show;
            }

            public void setPlaque_show(String plaque_show) {
                this.plaque_show = plaque_show;
            }
        }

    }


}
