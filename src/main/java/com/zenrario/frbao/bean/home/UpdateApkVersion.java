/*
 * Holds eight String values in a mutable bean: each field starts as null and is read and written
 * only through its own getter and setter pair, with no checks, conversion or defaults between
 * them.
 */
package com.zenrario.frbao.bean.home;

/**
 * 用于更新apk 版本的实体类
 */


public class UpdateApkVersion {
    private String sappname;
    private String spackagename;
    private String sapkurl;
    private String iforceupdate;
    private String supdatetips;
    private String sversiondesc;
    /**
     * iversioncode is a String, so comparing two values with compareTo orders them as text: "10"
     * comes before "9"; parse both to int first if numeric order matters, and guard against null,
     * which Integer.parseInt rejects with NumberFormatException.
     */
    private String iversioncode;
    private String sversionname;

    public String getSappname() {
        return sappname;
    }

    public void setSappname(String sappname) {
        this.sappname = sappname;
    }

    public String getSpackagename() {
        return spackagename;
    }

    public void setSpackagename(String spackagename) {
        this.spackagename = spackagename;
    }

    public String getSapkurl() {
        return sapkurl;
    }

    public void setSapkurl(String sapkurl) {
        this.sapkurl = sapkurl;
    }

    public String getIforceupdate() {
        return iforceupdate;
    }

    public void setIforceupdate(String iforceupdate) {
        this.iforceupdate = iforceupdate;
    }

    public String getSupdatetips() {
        return supdatetips;
    }

    public void setSupdatetips(String supdatetips) {
        this.supdatetips = supdatetips;
    }

    public String getSversiondesc() {
        return sversiondesc;
    }

    public void setSversiondesc(String sversiondesc) {
        this.sversiondesc = sversiondesc;
    }

    public String getIversioncode() {
        return iversioncode;
    }

    public void setIversioncode(String iversioncode) {
        this.iversioncode = iversioncode;
    }

    public String getSversionname() {
        return sversionname;
    }

    public void setSversionname(String sversionname) {
        this.sversionname = sversionname;
    }
}
