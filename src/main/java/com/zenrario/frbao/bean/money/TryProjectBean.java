/*
 * Holds the success details of an investment as text fields, and two getters reshape values on the
 * way out. getFrepayrate multiplies the stored rate by 100 and passes it through
 * MoneyUtil.getFormatData, and getFnotamount passes its stored amount through the same formatter.
 * Every other getter returns its field as set, and reading never changes the stored fields, so
 * repeated calls give the same output.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.tools.GeneralUtils;

/**
 * 体验项目投资成功
 */

public class TryProjectBean {
    private String sguid;
    private String frepayrate;
    private String dplanenddate;
    private String dapplyinvesttime;
    private String forigininvest;
    private String fnotamount;
    private String dreturnmoney;
    private String deffdate;
    private String successImg;
    private String successTitle;
    private String successUrl;

    public String getSuccessTitle() {
        return successTitle;
    }

    public void setSuccessTitle(String successTitle) {
        this.successTitle = successTitle;
    }

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    public String getFrepayrate() {
        String f=frepayrate;
        // Only a value that GeneralUtils.isNotNullOrZeroLenght accepts is scaled; otherwise the
        // raw field, possibly null, is returned. For a stored "0.5", the product 50.0 becomes the
        // text "50.0" by string concatenation before it is formatted.
        if(GeneralUtils.isNotNullOrZeroLenght(f)){
            try {
                f= MoneyUtil.getFormatData(Double.parseDouble(f)*100+"");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    public void setFrepayrate(String frepayrate) {
        this.frepayrate = frepayrate;
    }

    public String getDplanenddate() {
        return dplanenddate;
    }

    public void setDplanenddate(String dplanenddate) {
        this.dplanenddate = dplanenddate;
    }

    public String getDapplyinvesttime() {
        return dapplyinvesttime;
    }

    public void setDapplyinvesttime(String dapplyinvesttime) {
        this.dapplyinvesttime = dapplyinvesttime;
    }

    public String getForigininvest() {
        return forigininvest;
    }

    public void setForigininvest(String forigininvest) {
        this.forigininvest = forigininvest;
    }

    public String getFnotamount() {
        // Unlike getFrepayrate, this passes the field to the formatter with no null or blank check
        // and no scaling.
        return MoneyUtil.getFormatData(fnotamount);
    }

    public void setFnotamount(String fnotamount) {
        this.fnotamount = fnotamount;
    }

    public String getDreturnmoney() {
        return dreturnmoney;
    }

    public void setDreturnmoney(String dreturnmoney) {
        this.dreturnmoney = dreturnmoney;
    }

    public String getDeffdate() {
        return deffdate;
    }

    public void setDeffdate(String deffdate) {
        this.deffdate = deffdate;
    }

    public String getSuccessImg() {
        return successImg;
    }

    public void setSuccessImg(String successImg) {
        this.successImg = successImg;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }
}
