/*
 * Pairs a notice text with sresourceurl; both start null and are stored and returned exactly as
 * given, with no checks.
 */
package com.zenrario.frbao.bean.home;

public class ExtendNotice {
    private String notice;
    private String sresourceurl;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSresourceurl() {
        return sresourceurl;
    }

    public void setSresourceurl(String sresourceurl) {
        this.sresourceurl = sresourceurl;
    }
}
