/*
 * Describes one coupon with four String fields. None is parsed or validated, and each is null
 * until set.
 */
package com.zenrario.frbao.bean.investment.immediate;

/**
 * 优惠券
 *
 */

public class YueCoupon {
    private String sguid;
    /**
     * ffcamount and fexchangerate are text, so any arithmetic on them needs parsing. dexpirydate
     * is never compared with the current date here.
     */
    private String ffcamount;
    private String dexpirydate;
    private String fexchangerate;

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    public String getFfcamount() {
        return ffcamount;
    }

    public void setFfcamount(String ffcamount) {
        this.ffcamount = ffcamount;
    }
    public String getDexpirydate() {
        return dexpirydate;
    }

    public void setDexpirydate(String dexpirydate) {
        this.dexpirydate = dexpirydate;
    }

    public String getFexchangerate() {
        return fexchangerate;
    }

    public void setFexchangerate(String fexchangerate) {
        this.fexchangerate = fexchangerate;
    }

}
