/*
 * Supplies WheelView's TextView rows from a string array. It creates a view only when no recycled
 * one is passed, and records each created view so WheelUtils can resize their text later. The text
 * size comes from the currentItem given at construction.
 */
package com.zenrario.frbao.view.wheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮文字适配器：每项一个TextView，选中项字号大，其余字号小
 */
public class MyWheelAdapter {

    /**
     * Text sizes in sp for the selected item and for all others.
     */
    public static final int MAX_TEXT_SIZE = 24;
    public static final int MIN_TEXT_SIZE = 14;

    private Context context;
    private String[] items;
    /**
     * Fixed at construction, so getItem enlarges only this index, whatever the wheel selects
     * later.
     */
    private int currentItem;
    // 已创建的条目控件，供WheelUtils.setTextviewSize调整字号
    private ArrayList<View> testViews = new ArrayList<View>();

    public MyWheelAdapter(Context context, String[] items, int currentItem) {
        this.context = context;
        // A null array becomes an empty one, so the count is 0 instead of a NullPointerException.
        this.items = items == null ? new String[0] : items;
        this.currentItem = currentItem;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return items[index];
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.DKGRAY);
            textView.setSingleLine(true);
            // Only new views are recorded, so the list grows by one for each row the wheel creates
            // and is never trimmed.
            testViews.add(textView);
        }
        // Out-of-range indexes, which a non-cyclic wheel uses for rows past either end, get empty
        // text and keep their previous size.
        if (index >= 0 && index < items.length) {
            textView.setText(items[index]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? MAX_TEXT_SIZE : MIN_TEXT_SIZE);
        } else {
            textView.setText("");
        }
        return textView;
    }

    public ArrayList<View> getTestViews() {
        return testViews;
    }
}
