/*
 * Binds each CommunityServiceBean into a row of the given layout, setting the name, the follow
 * label and the avatar. A tap on the follow label reports the row's uid to the listener set
 * through setOnFollowListener, which must be set before any row is tapped. Sending the request and
 * updating the list are left to that listener.
 */
package com.talvonex.hry.ui.community2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.utils.ImageUtils;

import java.util.List;

// 邻居列表: 头像, 名字, 关注状态 (点击关注/取消关注)
public class NeighborAdapter extends BaseQuickAdapter<CommunityServiceBean, BaseViewHolder> {
    private final Context context;
    private setFollowListener followListener;

    public interface setFollowListener {
        void setMyFollow(String uid);
    }

    // jsonMessage: 基础数据, 可为 null
    public NeighborAdapter(int layoutResId, List<CommunityServiceBean> data, Context context, JSONObject jsonMessage) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setOnFollowListener(setFollowListener followListener) {
        this.followListener = followListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommunityServiceBean item) {
        helper.setText(R.id.tv_name, item.name);
        // Only "1" reads 已关注; "0", null or any other value shows + 关注.
        helper.setText(R.id.tv_follow, "1".equals(item.is_follow) ? "已关注" : "+ 关注");
        ImageUtils.setImage(context, item.head_img, (ImageView) helper.getView(R.id.iv_head));
        // The click listener is set again on every bind because rows are recycled; the final item
        // makes each tap report the uid of the item last bound to that row.
        helper.getView(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followListener.setMyFollow(item.uid);
            }
        });
    }
}
