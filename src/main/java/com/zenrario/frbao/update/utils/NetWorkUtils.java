/*
 * Reports whether the device has an active network and of what kind. The constructor reads the
 * active NetworkInfo once, so isConnected and getNetType describe the state at construction time;
 * a new instance is needed to see later changes.
 */
package com.zenrario.frbao.update.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    private Context mContext;

    private ConnectivityManager connectivityManager;

    private NetworkInfo networkInfo;

    public NetWorkUtils(Context context){
        mContext = context;
        connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    public boolean isConnected(){
        if (networkInfo != null && networkInfo.isConnected()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 获取网络连接类型 0为未连接 种类 1为WIFI 2为其他网络
     * */
    public int getNetType(){
        int type = 1;
        if (!isConnected()){
            type = 0;
        }else {
            // The raw ConnectivityManager type is collapsed to 1 for Wi-Fi and 2 for any other
            // type, such as mobile data.
            type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI){
                type = 1;
            }else {
                type = 2;
            }
        }
        return type;
    }

}
