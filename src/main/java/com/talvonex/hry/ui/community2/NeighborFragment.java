/*
 * Shows the members of one community as a paged list that can be followed, with three advert
 * images and a name search box above it. initView reads the "data" argument for the empty-state
 * image and the adverts, builds the adapter and wires the search box. initData and every later
 * reload call getNeighborMessage, which posts the community id from the "id" argument, the page
 * and an optional name. onAccessComplete tells responses apart by the flag set on each request:
 * "msg" replaces the list, "add" appends a page or ends paging, and "follow" shows the server
 * message and reloads page 1. mPager is shared between the request builder and the response
 * handler, which is why a failed "add" steps it back.
 */
package com.talvonex.hry.ui.community2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.enty.HomeData;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.JumpMethod;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TryCatchExceptionString;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NeighborFragment extends BaseFragment implements NetAccess.NetAccessListener,View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private View mView;
    private RecyclerView mRvNeighbor;
    /**
     * The inner "data" object of the "data" argument; it stays null when that argument is missing
     * or empty, and it is handed to the adapter in whatever state it has when initView runs.
     */
    private JSONObject mJsonMessage;
    // 跳转
    private List<HomeData> mJumpList = new ArrayList<>();
    // 底部广告
    private JSONArray jsonArrayAdv;
    /**
     * Null until the first "msg" response; the adapter is built with this value in initView,
     * before any data arrives.
     */
    private List<CommunityServiceBean> mNeighborList;
    private NeighborAdapter mNeighborAdapter;
    /**
     * The last page asked for: 1 after every fresh load, raised before each load-more and lowered
     * again when that load fails.
     */
    private int mPager = 1; // 加载页数
    /**
     * Static, so all instances share it; setChangeMessage clears it after starting a reload.
     */
    public static boolean refresh = false;
    private View mEmptyView;
    /**
     * Set only when the keyboard search action fires; once set, it goes into every later request,
     * including load-more and reloads after a follow, until another search replaces it. An empty
     * search drops the name parameter, so the list is no longer filtered.
     */
    private String searchName;
    private EditText mEtSearch;

    public void setChangeMessage(){
        // Reloads from page 1 and clears the static refresh flag.
        getNeighborMessage(false);
        refresh=false;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are inflated without a parent, so no container layout params are applied; the
        // empty view is created once here and reused for every empty result.
        mView = inflater.inflate(R.layout.fragment_neighbor,null);
        mEmptyView = inflater.inflate(R.layout.empty_neighbor,null);
        return mView;
    }

    @Override
    public void initData() {
        // 获取邻居列表
        getNeighborMessage(false);
    }

    @Override
    public void initView() {
        // 设置静态点击事件
        mQuery.id(R.id.tv_refresh).clicked(this);
        // The three advert images get their click handling here; what each one opens depends on
        // mJumpList, which is filled further down.
        mQuery.id(R.id.iv_left_service).clicked(this);
        mQuery.id(R.id.iv_right_top_service).clicked(this);
        mQuery.id(R.id.iv_right_tottom_service).clicked(this);

        // Any failure while reading the argument (bad JSON, missing "adver") is logged and
        // skipped, so the adverts stay blank and mJumpList keeps its earlier value.
        try {
            // 获取上级传递的消息
            if(getArguments().getString("data")!=null&& !TextUtils.isEmpty(getArguments().getString("data"))){
                // The argument is a JSON wrapper whose "data" object carries the image and advert
                // fields read below.
                mJsonMessage = JSONObject.parseObject(getArguments().getString("data")).getJSONObject("data");
                // 加载空布局
                ImageUtils.setImage(getActivity(), mJsonMessage.getString("community_basice_nothing1_img"), mEmptyView.findViewById(R.id.iv_empty));
                // 底部广告
                jsonArrayAdv = mJsonMessage.getJSONArray("adver");
                // 字符串转集合
                mJumpList = JSONArray.parseArray(jsonArrayAdv.toJSONString(), HomeData.class);
                // 给广告赋值
                setViewMessage(jsonArrayAdv);
            }

        }catch (Exception e){
            Logger.wtf(TryCatchExceptionString.getException(e.getStackTrace()));

        }

        // The empty view's own refresh button is hidden, so the empty state shows only the image
        // and the tip text.
        mEmptyView.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
        // 设置空布局提示文字
        ((TextView)mEmptyView.findViewById(R.id.tv_tip)).setText("暂时找不到哦~");

        mRvNeighbor = mView.findViewById(R.id.rv_neighbor);
        mRvNeighbor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The list is still null here; rows arrive later through setNewData in onAccessComplete.
        mNeighborAdapter = new NeighborAdapter(R.layout.item_neighbor,mNeighborList,getActivity(),mJsonMessage);
        mNeighborAdapter.setOnFollowListener(new NeighborAdapter.setFollowListener() {
            @Override
            public void setMyFollow(String uid) {
                // 点击关注
                setFollow(uid);
            }
        });
        // The adapter drives paging: scrolling to the end calls onLoadMoreRequested, which asks
        // for the next page.
        mNeighborAdapter.setOnLoadMoreListener(this,mRvNeighbor); // 上拉加载更多
        mRvNeighbor.setAdapter(mNeighborAdapter);

        mEtSearch = mView.findViewById(R.id.et_search_neighbor);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query; other actions return false so
                // the EditText handles them itself.
                if(i==EditorInfo.IME_ACTION_SEARCH){
                    Logger.wtf("搜索"+mEtSearch.getText());
                    searchName = mEtSearch.getText().toString();
                    // A search always restarts at page 1 with the new name.
                    getNeighborMessage(false);
                    return true;

                }else {
                    return false;
                }
            }
        });


    }

    // 获取所有邻居信息
    private void getNeighborMessage(boolean isLoadMore){

        // For example, after pages 1 and 2 a load-more sets mPager to 3, and any fresh load
        // (search, follow, result code) sets it back to 1.
        mPager=isLoadMore?++mPager:1;
        Map map = new HashMap();
        // requireNonNull makes a missing "id" argument throw here rather than send a request
        // without a community.
        map.put("cid",Objects.requireNonNull(getArguments().getString("id")));
        map.put("page",String.valueOf(mPager));
        if(!TextUtils.isEmpty(searchName)) map.put("name",searchName);

        if(isLoadMore){

            // Load-more requests show no progress dialog because the adapter's footer shows
            // progress; the "add" or "msg" flag tells onAccessComplete whether to append or
            // replace.
            mQuery.request().setFlag("add").setParams2(map).byPost(Urls.CURRENT_COMMUNITY_MEMBERS,this);
        }else {

            mQuery.request().setFlag("msg").showDialog(true).setParams2(map).byPost(Urls.CURRENT_COMMUNITY_MEMBERS,this);
        }


    }

    // 设置关注邻居
    private void setFollow(String uid){
        Map map = new HashMap();
        map.put("uid",uid);
        // After a successful "follow" response the whole list is reloaded, so the follow state
        // shown comes from the server.
        mQuery.request().setFlag("follow").setParams2(map).showDialog(true).byPost(Urls.FOLLOW_COMMUNITY_MEMBERS,this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // Failed or rejected responses are filtered out by NetResult.isSuccess. Only a failed
        // load-more is undone below, so that the same page is asked for again.
        if (NetResult.isSuccess(getActivity(), isSuccess, result, error)){
            try {
                if(flag.equals("msg")){
                    Logger.wtf(result);
                    // 设置邻居列表
                    mNeighborList = JSONObject.parseArray(JSONObject.parseObject(result).getJSONArray("data").toJSONString(),CommunityServiceBean.class);
                    mNeighborAdapter.setNewData(mNeighborList);

                    // The empty view is attached only after the first successful load, so the "not
                    // found" tip does not show while the first request is still running.
                    if(mNeighborAdapter.getEmptyView()==null) mNeighborAdapter.setEmptyView(mEmptyView);

                }else if(flag.equals("add")){
                    // 加载更多
                    JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("data");

                    // An empty page marks the end of the list; loadMoreEnd(true) stops further
                    // load-more calls and hides the end footer.
                    if(jsonArray.size()>0){
                        List<CommunityServiceBean> addServiceList = JSONObject.parseArray(jsonArray.toJSONString(),CommunityServiceBean.class);
                        mNeighborAdapter.addData(addServiceList);
                        mNeighborAdapter.loadMoreComplete();
                    }else{
                        // 没有数据了
                        mNeighborAdapter.loadMoreEnd(true);
                    }
                }else if(flag.equals("follow")){
                    // 用户关注列表返回的信息
                    Logger.wtf(result);
                    T.showMessage(getActivity(),JSONObject.parseObject(result).getString("msg"));
                    // 重新加载列表信息
                    getNeighborMessage(false);


                }

            }catch (Exception e){
                Logger.wtf(TryCatchExceptionString.getException(e.getStackTrace()));

            }

        }else if(flag.equals("add")){
            // For example, if page 3 fails, mPager drops back to 2 and the retry footer that
            // loadMoreFail shows asks for page 3 again.
            mPager--;
            mNeighborAdapter.loadMoreFail();
        }
    }

    // 给进圈的广告赋值
    private void setViewMessage(JSONArray jsonArrayAdv){
        try {
            ImageUtils.setImage(getActivity(),jsonArrayAdv.getJSONObject(0).getString("img"),(ImageView) mQuery.id(R.id.iv_left_service).getView());
            ImageUtils.setImage(getActivity(),jsonArrayAdv.getJSONObject(1).getString("img"),(ImageView) mQuery.id(R.id.iv_right_top_service).getView());
            ImageUtils.setImage(getActivity(),jsonArrayAdv.getJSONObject(2).getString("img"),(ImageView) mQuery.id(R.id.iv_right_tottom_service).getView());

        }catch (Exception e){
            Logger.wtf(TryCatchExceptionString.getException(e.getStackTrace()));

        }

    }

    @Override
    public void onClick(View view) {
     // Each view id maps to the advert index whose image setViewMessage put on that view.
     switch (view.getId()){
         case R.id.iv_left_service: // 跳转左边
             jump(0);
             break;
         case R.id.iv_right_top_service: // 跳转右边顶部
             jump(1);
             break;
         case R.id.iv_right_tottom_service: // 跳转右边底部
             jump(2);
             break;

     }
    }

    /**
     * The size check guards the index: with only two adverts, jump(2) does nothing.
     */
    private void jump(int i){
        if(mJumpList.size()>i){
            JumpMethod.jump(getActivity(),mJumpList.get(i).getView_type(),
                    mJumpList.get(i).getIs_need_login(),
                    mJumpList.get(i).getSkipUIIdentifier(),
                    mJumpList.get(i).getUrl(),
                    mJumpList.get(i).getName(),
                    mJumpList.get(i).getImg(),
                    mJumpList.get(i).getStr(),
                    mJumpList.get(i).getShop_type(),
                    mJumpList.get(i).getFnuo_id(),
                    mJumpList.get(i).getStart_price(),
                    mJumpList.get(i).getEnd_price(),
                    mJumpList.get(i).getCommission(),
                    mJumpList.get(i).getGoods_sales(),
                    mJumpList.get(i).getKeyword(),
                    mJumpList.get(i).getGoods_type_name(),
                    mJumpList.get(i).getShow_type_str(),
                    mJumpList.get(i),
                    mJumpList.get(i).getJsonInfo());

        }
    }

    @Override
    public void onLoadMoreRequested() {
        // 加载更多
        getNeighborMessage(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000812 is the code SameBirthdayQueryActivity sets after a follow, so the list reloads
        // from page 1 to show that change.
        if(resultCode==1000812){
            getNeighborMessage(false);
        }
    }
}
