/*
 * Opens by posting an empty form to the community main path under the flag "base". Only when
 * NetResult accepts the answer does it build a NeighborFragment from that answer and place it over
 * the whole content area, since the activity sets no layout of its own. After that it passes two
 * things on to the fragment: a resume while NeighborFragment.refresh is set, and every activity
 * result.
 */
package com.talvonex.hry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.community2.NeighborFragment;

import java.util.HashMap;

public class MainActivity extends Activity implements NetAccess.NetAccessListener {
    private NeighborFragment mNeighborFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取基础数据
        new NetAccess(this).setFlag("base").setParams2(new HashMap()).byPost(Urls.COMMUNITY_SERVICE_MAIN, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // On a failed or rejected answer NetResult has already shown a toast and no fragment is
        // added, so the screen stays empty.
        if (NetResult.isSuccess(this, isSuccess, result, error)) {
            Bundle bundle = new Bundle();
            // The fragment receives data.cid as "id" (a body whose data.cid is "1" gives "1") and
            // the whole raw JSON text as "data".
            bundle.putString("id", JSONObject.parseObject(result).getJSONObject("data").getString("cid"));
            bundle.putString("data", result);
            mNeighborFragment = new NeighborFragment();
            mNeighborFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(android.R.id.content, mNeighborFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NeighborFragment.refresh && mNeighborFragment != null) mNeighborFragment.setChangeMessage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started for result on this activity, such as the same-birthday screen
        // JumpMethod opens, arrive here; before the fragment exists they go nowhere.
        if (mNeighborFragment != null) mNeighborFragment.onActivityResult(requestCode, resultCode, data);
    }
}
