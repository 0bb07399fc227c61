/*
 * Chainable view helper over one root view: id() looks a view up under the root and remembers it,
 * and clicked, text and visibility then act on that remembered view, so each must follow the id()
 * call that picked its target.
 */
package com.talvonex.hry.dao;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.network.NetAccess;

// 绑定在页面根布局上的视图操作, 找不到的id不做任何事
public class MQuery {
    private final Context context;
    private final View root;
    /**
     * Last view chosen by id(); it is null when that id is not under the root, and the setters
     * then do nothing.
     */
    private View view;

    public MQuery(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    public MQuery id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
        return this;
    }

    public MQuery text(CharSequence text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
        return this;
    }

    public MQuery text(int id, CharSequence text) {
        return id(id).text(text);
    }

    public MQuery visibility(int visibility) {
        if (view != null) view.setVisibility(visibility);
        return this;
    }

    public View getView() {
        return view;
    }

    public NetAccess request() {
        return new NetAccess(context);
    }
}
