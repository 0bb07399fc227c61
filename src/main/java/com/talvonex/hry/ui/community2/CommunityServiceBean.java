/*
 * One neighbour row from JSON; NeighborAdapter shows is_follow "1" as followed.
 */
package com.talvonex.hry.ui.community2;

// 邻居
public class CommunityServiceBean {
    public String uid, name, head_img, is_follow;
}
