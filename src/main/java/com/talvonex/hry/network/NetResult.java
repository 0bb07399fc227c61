/*
 * Decides whether a NetAccess answer counts: a transport failure shows the generic network toast
 * without parsing anything, a body such as {"success":"0","msg":"没有这个邻居"} toasts its msg, and only
 * success equal to the string "1" returns true.
 */
package com.talvonex.hry.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.utils.T;

public class NetResult {
    // 请求成功且 success 为 "1" 时返回 true, 否则提示 msg 或网络错误
    public static boolean isSuccess(Context context, boolean isSuccess, String result, VolleyError error) {
        if (!isSuccess) {
            T.showMessage(context, "网络错误,请稍后再试");
            return false;
        }
        JSONObject jsonObject = JSONObject.parseObject(result);
        if ("1".equals(jsonObject.getString("success"))) return true;
        T.showMessage(context, jsonObject.getString("msg"));
        return false;
    }
}
