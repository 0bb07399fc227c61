/*
 * Lets the user pick a birth date and lists users with that birthday in pages, each row with a
 * follow action. initData sends a "base" request for images and adverts and a "user" request for
 * the community name. Picking a date stores year, month and day, and the search button sends them
 * as a "msg" request. onAccessComplete routes each response by its flag: a "msg" result swaps the
 * search form for the list, and tapping the empty-state tip swaps it back. A successful follow
 * reloads page 1 and sets result code 1000812 for the calling screen.
 */
package com.talvonex.hry.ui.community2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TryCatchExceptionString;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameBirthdayQueryActivity extends BaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRvNeighbor;
    /**
     * Filled by the "base" response; the adapter gets whatever value this field holds when
     * initView runs, and a later assignment changes only the field.
     */
    private JSONObject mJsonMessage;
    private List<CommunityServiceBean> mNeighborList;
    private NeighborAdapter mNeighborAdapter;
    private int mPager = 1; // 加载页数
    private View mEmptyView;
    /**
     * Zero-padded strings from the picker, for example "1990", "05", "07"; null until a date is
     * picked.
     */
    private String year, month, day;
    private TimePickerView pvTime;
    private boolean isPay = false;
    private int payNum = 0, payBirthDayNum = 0;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_same_birthday_query);
    }

    @Override
    public void initData() {
        getBaseMessage();
        getUserMessage();
    }

    @Override
    public void initView() {
        mQuery.id(R.id.iv_back).clicked(this);
        mQuery.id(R.id.ll_select_birthday).clicked(this);
        mQuery.id(R.id.iv_search_btn).clicked(this);
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_neighbor, null);
        mEmptyView.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
        // Here the tip text is clickable and leads back to the search form.
        mEmptyView.findViewById(R.id.tv_tip).setOnClickListener(this);
        // 设置空布局提示文字
        ((TextView) mEmptyView.findViewById(R.id.tv_tip)).setText("暂时找不到哦,重新查找~");

        mRvNeighbor = findViewById(R.id.rv_neighbor);
        mRvNeighbor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mNeighborAdapter = new NeighborAdapter(R.layout.item_neighbor, mNeighborList, this, mJsonMessage);
        mNeighborAdapter.setOnFollowListener(new NeighborAdapter.setFollowListener() {
            @Override
            public void setMyFollow(String uid) {
                // 点击关注
                setFollow(uid);
            }
        });
        mNeighborAdapter.setOnLoadMoreListener(this, mRvNeighbor); // 上拉加载更多
        mRvNeighbor.setAdapter(mNeighborAdapter);

        // The screen starts on the search form; the list stays hidden until a "msg" response
        // arrives.
        setSearchView();
    }

    // 根据条件获取数据
    private void getViewMessage(boolean isLoadMore) {

        // Same paging rule as the fragment: 1 for a new search, one more than the last page for a
        // load-more.
        mPager = isLoadMore ? ++mPager : 1;
        Map map = new HashMap();

        map.put("page", String.valueOf(mPager));
        // Every page sends the same date; picking a new date and searching again restarts from
        // page 1.
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);

        if (isLoadMore) {

            // Load-more has no progress dialog and uses the "add" flag, so its rows are appended
            // instead of replacing the list.
            mQuery.request().setFlag("add").setParams2(map).byPost(Urls.SAME_BIRTHDAY_QUERY, this);
        } else {

            mQuery.request().setFlag("msg").showDialog(true).setParams2(map).byPost(Urls.SAME_BIRTHDAY_QUERY, this);
        }


    }

    // 设置关注邻居
    private void setFollow(String uid) {
        Map map = new HashMap();
        map.put("uid", uid);
        mQuery.request().setFlag("follow").setParams2(map).showDialog(true).byPost(Urls.FOLLOW_COMMUNITY_MEMBERS, this);
    }

    /**
     * 获取用户信息
     */
    private void getUserMessage() {
        HashMap<String, String> map = new HashMap<>();
        // Sent with no parameters; the response is used only to fill tv_address.
        mQuery.request().setFlag("user").setParams2(map).byPost(Urls.COMMUNITY_GET_USER_MESSAGE, this);
    }

    /**
     * 获取基础数据
     */
    private void getBaseMessage() {
        HashMap<String, String> map = new HashMap<>();
        mQuery.request().setFlag("base").setParams2(map).byPost(Urls.COMMUNITY_SERVICE_MAIN, this);
    }

    /**
     * 重新获取基础数据
     */
    private void setPay() {
        HashMap<String, String> map = new HashMap<>();
        mQuery.request().setFlag("base").setParams2(map).byPost(Urls.COMMUNITY_SERVICE_MAIN, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_select_birthday://选择生日
                // The picker is built once and reused; its listener overwrites the stored date on
                // each selection.
                if (pvTime == null) {
                    pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // For example, a picked date formats to "1990-05-07", splits into
                            // "1990", "05" and "07", and shows as 1990年05月07日.
                            String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            String[] split = format.split("-");
                            year = split[0];
                            month = split[1];
                            day = split[2];
                            mQuery.id(R.id.tv_birthday).text(year + "年" + month + "月" + day + "日");
                            mQuery.text(R.id.tv_year, split[0] + "年");
                            mQuery.text(R.id.tv_month, split[1] + "月");
                            mQuery.text(R.id.tv_day, split[2] + "日");
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setCancelText("取消")
                            .setSubmitText("确定")
                            .setTitleSize(16)//标题文字大小
                            .setTitleText("设置生日")//标题文字
                            .setOutSideCancelable(true)
                            .setBgColor(Color.WHITE)
                            .setLabel("年", "月", "日", "时", "分", "秒")
                            .isCenterLabel(true)
                            .isDialog(false)
                            .build();
                }
                pvTime.show();
                break;
            case R.id.iv_search_btn://搜索
                // The picker sets year, month and day together, so checking year alone covers all
                // three.
                if (TextUtils.isEmpty(year)) {
                    T.showMessage(this, "请先输入生日日期哦~");
                    return;
                }
                getViewMessage(false);
                break;
            case R.id.tv_tip://重新查找
                setSearchView();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, isSuccess, result, error)) {
            try {
                if (flag.equals("base")) {//基础参数
                    Logger.wtf(result);
                    // Holds the images and adverts for this screen; only the advert at index 1 is
                    // used, for iv_adv.
                    mJsonMessage = JSON.parseObject(result).getJSONObject("data");

                    isPay = mJsonMessage.getString("community_charge_open").equals("1");
                    payNum = Integer.parseInt(mJsonMessage.getString(""));
                    payBirthDayNum = Integer.parseInt(mJsonMessage.getString(""));

                    ImageUtils.setImage(this, mJsonMessage.getString("community_basice_nothing1_img"), mEmptyView.findViewById(R.id.iv_empty));
                    // 底部广告
                    JSONArray jsonArrayAdv = mJsonMessage.getJSONArray("adver");
                    // 给广告赋值
                    ImageUtils.setImage(this, mJsonMessage.getString("community_basice_position1_img"), (ImageView) mQuery.id(R.id.iv_address_icon).getView());
                    // The search button's image comes from the server rather than from the layout.
                    ImageUtils.setImage(this, mJsonMessage.getString("community_basice_btn5_img"), (ImageView) mQuery.id(R.id.iv_search_btn).getView());
                    // With fewer than two adverts this throws; the catch below logs it, and images
                    // set earlier in this branch stay.
                    ImageUtils.setImage(this, jsonArrayAdv.getJSONObject(1).getString("img"), (ImageView) mQuery.id(R.id.iv_adv).getView());
                } else if (flag.equals("msg")) {//用户信息列表
                    Logger.wtf(result);
                    // The view switches to the list before parsing, so the search form is hidden
                    // even if the data cannot be read.
                    setViewList();
                    mNeighborList = JSONObject.parseArray(JSONObject.parseObject(result).getJSONArray("data").toJSONString(), CommunityServiceBean.class);
                    mNeighborAdapter.setNewData(mNeighborList);

                    // The empty view is attached on the first result only and reused for every
                    // later empty search.
                    if (mNeighborAdapter.getEmptyView() == null) mNeighborAdapter.setEmptyView(mEmptyView);

                } else if (flag.equals("add")) {
                    // 加载更多
                    JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("data");

                    if (jsonArray.size() > 0) {
                        List<CommunityServiceBean> addServiceList = JSONObject.parseArray(jsonArray.toJSONString(), CommunityServiceBean.class);
                        mNeighborAdapter.addData(addServiceList);
                        mNeighborAdapter.loadMoreComplete();
                    } else {
                        // 没有数据了
                        mNeighborAdapter.loadMoreEnd(true);
                    }
                } else if (flag.equals("follow")) {//关注
                    Logger.wtf(result);
                    T.showMessage(this, JSONObject.parseObject(result).getString("msg"));
                    // 重新加载列表信息
                    getViewMessage(false);
                    // This result code reaches the caller when the activity finishes;
                    // NeighborFragment checks it to reload its own list.
                    setResult(1000812, new Intent());

                }
                // A separate if rather than part of the chain above; the flags are distinct, so at
                // most one branch runs for a response.
                if (flag.equals("user")) {
                    Logger.wtf(result);
                    JSONObject jsonObject = JSON.parseObject(result).getJSONObject("data");
                    mQuery.id(R.id.tv_address).text(jsonObject.getString("communityName"));
                }

            } catch (Exception e) {
                Logger.wtf(TryCatchExceptionString.getException(e.getStackTrace()));
            }

        } else if (flag.equals("add")) {
            // 加载失败: 退回页数, 下次上拉再请求这一页
            mPager--;
            mNeighborAdapter.loadMoreFail();
        }
    }

    /**
     * 显示查询结果列表
     */
    private void setViewList() {
        // Shows the list and the rl_tip header and hides the search form; setSearchView does the
        // exact reverse.
        mRvNeighbor.setVisibility(View.VISIBLE);
        mQuery.id(R.id.rl_tip).visibility(View.VISIBLE);
        mQuery.id(R.id.ll_search).visibility(View.GONE);
    }

    /**
     * 显示查询条件布局
     */
    private void setSearchView() {
        // The stored date and the list data are kept; picking a date and searching again replaces
        // them.
        mRvNeighbor.setVisibility(View.GONE);
        mQuery.id(R.id.rl_tip).visibility(View.GONE);
        mQuery.id(R.id.ll_search).visibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreRequested() {
        // 加载更多
        getViewMessage(true);
    }
}
