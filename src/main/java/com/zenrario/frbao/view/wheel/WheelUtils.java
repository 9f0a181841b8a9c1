/*
 * Keeps province and city names as static state shared by the wheel screens. initProvinceDatas
 * reads a raw JSON resource once, parses it with Gson into ProvinceModel objects, and fills a name
 * array and a map from province name to cities, preselecting the first province and its first
 * city. setTextviewSize later resizes every view an adapter has created, so the selected entry
 * stands out.
 */
package com.zenrario.frbao.view.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrario.frbao.R;
import com.zenrario.frbao.view.wheel.adapters.MyWheelAdapter;
import com.zenrario.frbao.view.wheel.model.ProvinceModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市二级联动数据（res/raw/province_data.json）及滚轮字号工具
 */
public class WheelUtils {

    /**
     * Null until a successful load; it is assigned last, so a non-null value also means the other
     * fields are filled.
     */
    public static List<ProvinceModel> provinceList;
    public static String[] mProvinceDatas;
    /**
     * Keyed by province name, so a name that appears twice keeps only the last city list.
     */
    public static Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * With an empty list this and the current city keep their previous values, null on a first
     * load.
     */
    public static String mCurrentProviceName;
    public static String mCurrentCityName;

    /**
     * 读取省市数据，只读一次
     */
    public static void initProvinceDatas(Context context) {
        // Guards against repeat loads; a failed read leaves provinceList null, so the next call
        // tries again.
        if (provinceList != null) {
            return;
        }
        try {
            InputStream in = context.getResources().openRawResource(R.raw.province_data);
            // The whole resource is read into memory in 4 KB chunks before parsing.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            List<ProvinceModel> list = new Gson().fromJson(out.toString("UTF-8"),
                    new TypeToken<List<ProvinceModel>>() {
                    }.getType());
            String[] provinces = new String[list.size()];
            Map<String, String[]> cities = new HashMap<String, String[]>();
            for (int i = 0; i < list.size(); i++) {
                ProvinceModel province = list.get(i);
                provinces[i] = province.getName();
                // A province without a city list gets an empty array, never null, so lookups in
                // the map need no null check.
                List<String> cityList = province.getCityList() == null ? new ArrayList<String>() : province.getCityList();
                cities.put(province.getName(), cityList.toArray(new String[cityList.size()]));
            }
            if (!list.isEmpty()) {
                mCurrentProviceName = provinces[0];
                String[] first = cities.get(mCurrentProviceName);
                // An empty city array gives an empty current city name.
                mCurrentCityName = first.length > 0 ? first[0] : "";
            }
            mProvinceDatas = provinces;
            mCitisDatasMap = cities;
            provinceList = list;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中项文字放大，其余缩小
     */
    public static void setTextviewSize(String curriteItemText, MyWheelAdapter adapter) {
        for (View view : adapter.getTestViews()) {
            TextView textView = (TextView) view;
            // Text is matched by value, so every view showing the selected text is enlarged, and a
            // null text shrinks them all.
            if (curriteItemText != null && curriteItemText.equals(textView.getText().toString())) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MyWheelAdapter.MAX_TEXT_SIZE);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MyWheelAdapter.MIN_TEXT_SIZE);
            }
        }
    }
}
