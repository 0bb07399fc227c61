/*
 * Shows a message as a short toast on the given context.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
