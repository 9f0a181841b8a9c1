/*
 * Per-row cache used by CommonAdapter. A new holder inflates the item layout and stores itself as
 * the root view's tag, so a recycled convertView leads straight back to its holder. getView keeps
 * child views it has already looked up in a SparseArray keyed by id, which spares repeated
 * findViewById calls.
 */
package com.zenrario.frbao.main.money.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter的条目缓存：第一次创建时加载条目布局并挂在convertView的tag上，
 * 之后按id缓存查找过的控件。
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false: the parent's layout params apply, but the ListView adds the row
        // itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象：convertView为空时新建，否则复用其tag
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 通过控件的Id获取控件，没有则加入缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found is cached as null, and null is treated as a miss, so the lookup
        // runs again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
