/*
 * Server root plus the endpoint paths that NetAccess.byPost appends to it, e.g. HOST +
 * "/community/main"; HOST is not final, so it can be repointed before requests go out.
 */
package com.talvonex.hry.network;

public class Urls {
    // 服务器地址 (测试时指向本机的替身服务器)
    public static String HOST = "http://localhost:8080";
    public static final String COMMUNITY_SERVICE_MAIN = "/community/main";
    public static final String COMMUNITY_GET_USER_MESSAGE = "/community/user";
    public static final String CURRENT_COMMUNITY_MEMBERS = "/community/members";
    public static final String FOLLOW_COMMUNITY_MEMBERS = "/community/follow";
    public static final String SAME_BIRTHDAY_QUERY = "/community/same_birthday";
}
