/*
 * Backs an Android list widget with a caller-owned list: the widget asks for the count, then for
 * each row getView looks up the item and passes it, with any recycled view, to the subclass's
 * convertView.
 */
package com.ixlefen.commonsdk.ui.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class YWGameCommonAdapter<T> extends BaseAdapter {

    private static final String TAG = YWGameCommonAdapter.class.getSimpleName();
    protected int layoutResId;
    protected Activity mActivity;
    protected List<T> dataList;

    public YWGameCommonAdapter(Activity activity, List<T> dataList, int layoutResId) {
        this.mActivity = activity;
        this.dataList = dataList;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty widget.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Expects a non-null list and a position from 0 to getCount()-1.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView(convertView, parent, getItem(position));
    }

    /**
     * Subclasses return the row view for t; convertView is null when there is no recycled row to
     * reuse.
     */
    protected abstract View convertView(View convertView, ViewGroup parent, T t);
}
