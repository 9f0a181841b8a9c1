/*
 * Holds one subscription record as Strings: record number, amount, effective date, user name and
 * invest time. Unlike most beans alongside it, this class does not implement Serializable.
 */
package com.zenrario.frbao.bean.money;

public class SubscribeRecordBean {
    /**
     * Quotes each field and prints unset ones as 'null'; the order follows the field declarations,
     * not the accessors.
     */
    @Override
    public String toString() {
        return "SubscribeRecordBean{" +
                "sinvestrecordno='" + sinvestrecordno + '\'' +
                ", investamount='" + investamount + '\'' +
                ", seffdate='" + seffdate + '\'' +
                ", susername='" + susername + '\'' +
                ", dinvesttime='" + dinvesttime + '\'' +
                '}';
    }

    private String sinvestrecordno;
    /**
     * Amount kept as unparsed text.
     */
    private String investamount;
    private String seffdate;
    /**
     * The user name is part of toString, so logging this object writes the name into the log.
     */
    private String susername;
    private String dinvesttime;

    public String getDinvesttime() {
        return dinvesttime;
    }

    public void setDinvesttime(String dinvesttime) {
        this.dinvesttime = dinvesttime;
    }

    public String getSinvestrecordno() {
        return sinvestrecordno;
    }

    public void setSinvestrecordno(String sinvestrecordno) {
        this.sinvestrecordno = sinvestrecordno;
    }

    public String getInvestamount() {
        return investamount;
    }

    public void setInvestamount(String investamount) {
        this.investamount = investamount;
    }

    public String getSeffdate() {
        return seffdate;
    }

    public void setSeffdate(String seffdate) {
        this.seffdate = seffdate;
    }

    public String getSusername() {
        return susername;
    }

    public void setSusername(String susername) {
        this.susername = susername;
    }
}
