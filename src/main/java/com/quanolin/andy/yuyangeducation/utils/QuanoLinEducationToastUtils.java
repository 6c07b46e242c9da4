/*
 * Shows messages through one shared Toast on the application context, so each new message replaces
 * the current one rather than queuing.
 */
package com.quanolin.andy.yuyangeducation.utils;

import android.widget.Toast;

import com.quanolin.andy.yuyangeducation.MyApplication;

public class QuanoLinEducationToastUtils {

    /**
     * Created by whichever method runs first; later calls only swap its text.
     */
    private static Toast toast = null;

    public static void showShortText(String info) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.context, info, Toast.LENGTH_SHORT);
        } else {
            toast.setText(info);
        }
        toast.show();
    }

    public static void showLongText(String info) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.context, info, Toast.LENGTH_LONG);
        } else {
            toast.setText(info);
        }
        toast.show();
    }
}
