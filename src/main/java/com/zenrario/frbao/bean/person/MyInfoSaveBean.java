/*
 * Copies the personal-center profile into key-value storage through SharePref and wipes it again,
 * using one shared set of key constants. saveInvestResultBean writes the twelve profile keys, then
 * calls saveReceiveAddressBean for the delivery address. clearInvestResultBean writes empty
 * strings to the same twelve keys, then calls clearReceiveAddress. Because save and clear go
 * through the same constants, a renamed key leaves values under the old name uncleared.
 */
package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.money.MyInvestResult;
import com.zenrario.frbao.tools.SharePref;

/**
 * 保存个人信息到SharePrefence中
 */
public class MyInfoSaveBean {
    private MyInvestResult myInvestResult;
    public static String SMOBILE = "smobile";
    public static String BISAUTHENTICATE = "bisauthenticate";
    public static String SNAME = "sname";
    public static String BANKCARD = "bankcard";
    public static String NEWMSGCOUNT = "newMsgCount";
    public static String HASTRADEPW = "hasTradePW";
    public static String USERNAME = "username";
    public static String EMAIL = "email";
    public static String ISMODIFY = "isModify";
    public static String PROVINCE = "province";
    public static String CITY = "city";
    public static String ADDRESS = "address";

    /**
     * The delivery keys differ from the profile keys, for example receive_address versus address,
     * so saving one address never overwrites the other.
     */
    public static String RECEIVESGUID = "sguid";
    public static String RECEIVEPROVINCE = "reeive_province";
    public static String RECEIVECITY = "receive_city";
    public static String RECEIVECOUNTY = "county";
    public static String RECEIVEADDRESS = "receive_address";
    public static String RECIVEMAN = "reciveman";
    public static String RECEIVEPHONE = "phone";

    public MyInfoSaveBean(MyInvestResult myInvestResult) {
        this.myInvestResult = myInvestResult;
    }

    /**
     * Writes each field in turn; a null mReceivsAddress writes empty strings to every
     * receive-address key instead.
     */
    public static void saveReceiveAddressBean(ReceiveAddressBean mReceivsAddress) {
        // A null address clears all seven delivery keys, so an old address cannot outlive a reply
        // that has none.
        if (mReceivsAddress == null) {
            clearReceiveAddress();
            return;
        }
        // The sguid key holds the delivery address id, and each later key takes one getter value
        // in turn.
        SharePref.saveString(RECEIVESGUID, mReceivsAddress.getSguid());
        SharePref.saveString(RECEIVEPROVINCE, mReceivsAddress.getProvince());
        SharePref.saveString(RECEIVECITY, mReceivsAddress.getCity());
        SharePref.saveString(RECEIVECOUNTY, mReceivsAddress.getCounty());
        SharePref.saveString(RECEIVEADDRESS, mReceivsAddress.getAddress());
        SharePref.saveString(RECIVEMAN, mReceivsAddress.getReceiveman());
        SharePref.saveString(RECEIVEPHONE, mReceivsAddress.getPhone());
    }

    /**
     * The profile keys are written first and the receive address last.
     */
    public static void saveInvestResultBean(MyInfoResult myInfo) {
        // myInfo must not be null, because the first getter call would throw NullPointerException
        // before anything is written.
        SharePref.saveString(SMOBILE, myInfo.getSmobile());
        SharePref.saveString(BISAUTHENTICATE, myInfo.getBisauthenticate());
        SharePref.saveString(SNAME, myInfo.getSname());
        SharePref.saveString(BANKCARD, myInfo.getBankcard());
        SharePref.saveString(NEWMSGCOUNT, myInfo.getNewMsgCount());
        SharePref.saveString(HASTRADEPW, myInfo.getHasTradePW());
        SharePref.saveString(USERNAME, myInfo.getUsername());
        SharePref.saveString(EMAIL, myInfo.getEmail());
        SharePref.saveString(ISMODIFY, myInfo.getIsModify());
        SharePref.saveString(PROVINCE, myInfo.getProvince());
        SharePref.saveString(CITY, myInfo.getCity());
        SharePref.saveString(ADDRESS, myInfo.getAddress());
        // The nested address is saved last and may be null, in which case its keys are emptied.
        saveReceiveAddressBean(myInfo.getReciveAddress());
    }

    /***
     * 清除用户信息
     */
    public static void clearInvestResultBean() {
        // Keys are overwritten with empty strings rather than removed, so later reads see an empty
        // value, not a missing key.
        SharePref.saveString(SMOBILE, "");
        SharePref.saveString(BISAUTHENTICATE, "");
        SharePref.saveString(SNAME, "");
        SharePref.saveString(BANKCARD, "");
        SharePref.saveString(NEWMSGCOUNT, "");
        SharePref.saveString(HASTRADEPW, "");
        SharePref.saveString(USERNAME, "");
        SharePref.saveString(EMAIL, "");
        SharePref.saveString(ISMODIFY, "");
        SharePref.saveString(PROVINCE, "");
        SharePref.saveString(CITY, "");
        SharePref.saveString(ADDRESS, "");
        // Clearing the profile also clears the delivery address, so logging out leaves neither
        // behind.
        clearReceiveAddress();
    }

    /**
     * Private helper shared by the null-address path and the full clear, so both empty exactly the
     * same seven keys.
     */
    private static void clearReceiveAddress() {
        SharePref.saveString(RECEIVESGUID, "");
        SharePref.saveString(RECEIVEPROVINCE, "");
        SharePref.saveString(RECEIVECITY, "");
        SharePref.saveString(RECEIVECOUNTY, "");
        SharePref.saveString(RECEIVEADDRESS, "");
        SharePref.saveString(RECIVEMAN, "");
        SharePref.saveString(RECEIVEPHONE, "");
    }
}
