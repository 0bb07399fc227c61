/*
 * Carries one jump target from the server as plain strings, each field named like its JSON key
 * (including the capitalised SkipUIIdentifier) and read through a matching getter; the same names
 * reappear as parameters of JumpMethod.jump.
 */
package com.talvonex.hry.enty;

// 首页/广告的跳转数据
public class HomeData {
    /**
     * Prices, sales and commission are kept as text too; a field the JSON does not set stays null.
     */
    public String view_type, is_need_login, SkipUIIdentifier, url, name, img, str, shop_type, fnuo_id, start_price, end_price, commission, goods_sales, keyword, goods_type_name, show_type_str, jsonInfo;

    public String getView_type() { return view_type; }
    public String getIs_need_login() { return is_need_login; }
    public String getSkipUIIdentifier() { return SkipUIIdentifier; }
    public String getUrl() { return url; }
    public String getName() { return name; }
    public String getImg() { return img; }
    public String getStr() { return str; }
    public String getShop_type() { return shop_type; }
    public String getFnuo_id() { return fnuo_id; }
    public String getStart_price() { return start_price; }
    public String getEnd_price() { return end_price; }
    public String getCommission() { return commission; }
    public String getGoods_sales() { return goods_sales; }
    public String getKeyword() { return keyword; }
    public String getGoods_type_name() { return goods_type_name; }
    public String getShow_type_str() { return show_type_str; }
    public String getJsonInfo() { return jsonInfo; }
}
