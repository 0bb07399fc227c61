/*
 * Template for fragments: onCreateView takes the root from createView and binds an MQuery to that
 * root, so id lookups stay inside the fragment's own layout. It then runs initView and initData
 * before returning the root; mQuery is still null during createView.
 */
package com.talvonex.hry.dao;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected MQuery mQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        mQuery = new MQuery(getActivity(), view);
        initView();
        initData();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();
}
