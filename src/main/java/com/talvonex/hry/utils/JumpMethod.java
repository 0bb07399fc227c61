/*
 * Picks the target from SkipUIIdentifier and url. "pub_same_birthday" opens
 * SameBirthdayQueryActivity with request code 0, so its result returns to the calling activity's
 * onActivityResult. Otherwise a non-empty url opens in whatever app handles ACTION_VIEW, and with
 * neither of these nothing happens.
 */
package com.talvonex.hry.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talvonex.hry.enty.HomeData;
import com.talvonex.hry.ui.community2.SameBirthdayQueryActivity;

public class JumpMethod {
    // 打开 SkipUIIdentifier 指定的页面 (同生日查询, 等待其结果), 否则打开 url
    public static void jump(Activity activity, String view_type, String is_need_login, String SkipUIIdentifier,
                            String url, String name, String img, String str, String shop_type, String fnuo_id,
                            String start_price, String end_price, String commission, String goods_sales,
                            String keyword, String goods_type_name, String show_type_str, HomeData homeData,
                            String jsonInfo) {
        if ("pub_same_birthday".equals(SkipUIIdentifier)) {
            activity.startActivityForResult(new Intent(activity, SameBirthdayQueryActivity.class), 0);
        } else if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
