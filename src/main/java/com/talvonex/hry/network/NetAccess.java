/*
 * Wraps one Volley form POST. setFlag, showDialog and setParams2 configure the object, and byPost,
 * which must come last, sends the request through App.queue with this object as both response and
 * error listener. Either outcome goes through complete, which closes the optional progress dialog
 * and hands result, error and the stored flag to the caller's listener, so one listener can tell
 * several requests apart by flag.
 */
package com.talvonex.hry.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talvonex.hry.App;

import java.util.Map;

public class NetAccess implements Response.Listener<String>, Response.ErrorListener {
    private final Context context;
    private String flag;
    private boolean showDialog;
    private Map<String, String> params;
    private NetAccessListener listener;
    private ProgressDialog dialog;

    public interface NetAccessListener {
        void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag);
    }

    public NetAccess(Context context) {
        this.context = context;
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public NetAccess showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    /**
     * The raw Map becomes the form body: Volley encodes its entries as URL-encoded UTF-8 pairs, so
     * {cid=1, page=1} goes out as cid=1&page=1 in the map's order, and an empty or null map sends
     * no body.
     */
    public NetAccess setParams2(Map params) {
        this.params = params;
        return this;
    }

    // 以表单方式 POST 到 Urls.HOST + url, 结果交给 listener
    public void byPost(String url, NetAccessListener listener) {
        this.listener = listener;
        if (showDialog) dialog = ProgressDialog.show(context, null, "加载中...");
        App.queue.add(new StringRequest(Request.Method.POST, Urls.HOST + url, this, this) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    @Override
    public void onResponse(String response) {
        complete(true, response, null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        complete(false, null, error);
    }

    private void complete(boolean isSuccess, String result, VolleyError error) {
        if (dialog != null) dialog.dismiss();
        listener.onAccessComplete(isSuccess, result, error, flag);
    }
}
