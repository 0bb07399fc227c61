/*
 * Runs once as the app process starts: routes Logger output to Android's log and creates the one
 * Volley queue that NetAccess and ImageUtils add their requests to.
 */
package com.talvonex.hry;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class App extends Application {
    // 全局唯一的请求队列
    public static RequestQueue queue;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        queue = Volley.newRequestQueue(this);
    }
}
