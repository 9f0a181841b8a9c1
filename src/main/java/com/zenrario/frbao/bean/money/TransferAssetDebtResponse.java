/*
 * Carries, on top of BaseResponse, the detail shown when a member applies to sell an asset or
 * debt. The nested AssetTransferDebtDetail holds amounts, rates, project and package codes, ids,
 * hold days and dates. Every field is a String that is stored and returned unchanged. Unlike
 * MyInvestBean, the unlock date and the original project type get no formatting and no
 * empty-string fallback here.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 资产转让,债权转让,申请售出时显示数据
 */
public class TransferAssetDebtResponse extends BaseResponse {

    public AssetTransferDebtDetail getResult() {
        return result;
    }

    public void setResult(AssetTransferDebtDetail result) {
        this.result = result;
    }

    /**
     * Null until setResult runs; getResult returns it as it is.
     */
    private AssetTransferDebtDetail result;

    /**
     * Being a static nested class, it can be created without an outer TransferAssetDebtResponse
     * instance; unlike MyInvestBean, it does not implement Serializable.
     */
    public static class AssetTransferDebtDetail{

        private String sinvestprojectid;
        /**
         * No relation among amount, wasteamount, notamount and fcexchangeamount is computed or
         * checked here; each is set on its own.
         */
        private String amount;
        private String wasteamount;
        private String notamount;
        private String fcexchangeamount;
        /**
         * Invest amount and origininvest are separate fields, and neither is derived from the
         * other.
         */
        private String finvestamount;
        private String repayrate;
        private String origininvest;
        private String sprojectname;
        private String sprojectno;
        private String iprojecttype;
        private String ioriginalprojecttype;
        private String irepaymethod;
        private String ipackagetype;
        private String ipackagestatus;
        /**
         * Record id, held apart from sinvestrecordno; both are set independently and nothing keeps
         * them in step.
         */
        private String sinvestrecordid;
        private String iholddays;
        /**
         * Dates are kept as the text received, with no parsing or time zone handling.
         */
        private String effdate;
        private String applyinvestdate;
        private String dunlockdate;
        private String sinvestrecordno;

        public String getApplyinvestdate() {
            return applyinvestdate;
        }

        public void setApplyinvestdate(String applyinvestdate) {
            this.applyinvestdate = applyinvestdate;
        }

        /**
         * Returns the raw value, null included, whereas MyInvestBean returns an empty string when
         * its helper rejects the value; code that copies between the two must allow for null here.
         */
        public String getIoriginalprojecttype() {
            return ioriginalprojecttype;
        }

        public void setIoriginalprojecttype(String ioriginalprojecttype) {
            this.ioriginalprojecttype = ioriginalprojecttype;
        }

        public String getIprojecttype() {
            return iprojecttype;
        }

        public void setIprojecttype(String iprojecttype) {
            this.iprojecttype = iprojecttype;
        }

        public String getFcexchangeamount() {
            return fcexchangeamount;
        }

        public void setFcexchangeamount(String fcexchangeamount) {
            this.fcexchangeamount = fcexchangeamount;
        }

        public String getFinvestamount() {
            return finvestamount;
        }

        public void setFinvestamount(String finvestamount) {
            this.finvestamount = finvestamount;
        }

        public String getSinvestrecordid() {
            return sinvestrecordid;
        }

        public void setSinvestrecordid(String sinvestrecordid) {
            this.sinvestrecordid = sinvestrecordid;
        }

        public String getIpackagetype() {
            return ipackagetype;
        }

        public void setIpackagetype(String ipackagetype) {
            this.ipackagetype = ipackagetype;
        }

        public String getSinvestrecordno() {
            return sinvestrecordno;
        }

        public void setSinvestrecordno(String sinvestrecordno) {
            this.sinvestrecordno = sinvestrecordno;
        }

        public String getIpackagestatus() {
            return ipackagestatus;
        }

        public void setIpackagestatus(String ipackagestatus) {
            this.ipackagestatus = ipackagestatus;
        }

        /**
         * Returns the raw text, while MyInvestBean routes its unlock date through
         * MoneyUtil.formatDateString, so copying a value from here does not format it.
         */
        public String getDunlockdate() {
            return dunlockdate;
        }

        public void setDunlockdate(String dunlockdate) {
            this.dunlockdate = dunlockdate;
        }

        /**
         * Rate returned as stored, with no percent scaling.
         */
        public String getRepayrate() {
            return repayrate;
        }

        public void setRepayrate(String repayrate) {
            this.repayrate = repayrate;
        }

        public String getSprojectname() {
            return sprojectname;
        }

        public void setSprojectname(String sprojectname) {
            this.sprojectname = sprojectname;
        }

        public String getWasteamount() {
            return wasteamount;
        }

        public void setWasteamount(String wasteamount) {
            this.wasteamount = wasteamount;
        }

        public String getNotamount() {
            return notamount;
        }

        public void setNotamount(String notamount) {
            this.notamount = notamount;
        }

        public String getIrepaymethod() {
            return irepaymethod;
        }

        public void setIrepaymethod(String irepaymethod) {
            this.irepaymethod = irepaymethod;
        }

        public String getSinvestprojectid() {
            return sinvestprojectid;
        }

        public void setSinvestprojectid(String sinvestprojectid) {
            this.sinvestprojectid = sinvestprojectid;
        }

        /**
         * 申请售出债权的有投投资金额
         *
         * @return
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSprojectno() {
            return sprojectno;
        }

        public void setSprojectno(String sprojectno) {
            this.sprojectno = sprojectno;
        }

        public String getOrigininvest() {
            return origininvest;
        }

        public void setOrigininvest(String origininvest) {
            this.origininvest = origininvest;
        }

        public String getIholddays() {
            return iholddays;
        }

        public void setIholddays(String iholddays) {
            this.iholddays = iholddays;
        }

        public String getEffdate() {
            return effdate;
        }

        public void setEffdate(String effdate) {
            this.effdate = effdate;
        }
    }
}
