/*
 * Template for activities: onCreate calls createActivity, then binds an MQuery to the window's
 * decor view, then runs initView and initData, so mQuery is ready for both init steps but still
 * null inside createActivity.
 */
package com.talvonex.hry.dao;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
    protected MQuery mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActivity(savedInstanceState);
        mQuery = new MQuery(this, getWindow().getDecorView());
        initView();
        initData();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();
}
