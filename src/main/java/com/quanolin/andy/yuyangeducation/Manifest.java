/*
 * Holds permission names as string constants, one for chat push messages and one for this app's
 * JPush broadcasts.
 */
package com.quanolin.andy.yuyangeducation;

public final class Manifest {
    public static final class permission {
        /** 环信推送消息权限 */
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
        /** 应用自带的jpush的信息广播 */
        public static final String JPUSH_MESSAGE = "com.quanolin.andy.yuyangeducation.permission.JPUSH_MESSAGE";
    }
}
