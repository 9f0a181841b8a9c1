/*
 * Response whose result is a ResultBean holding status values, amounts and an
 * ExperienceDetailBean, beside whatever BaseResponse carries. Everything is stored as given.
 * isLogin and isInvested are Strings rather than booleans, so callers compare their text, and null
 * in any field passes straight through.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class ExperienceDetailResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Declared static so it can be instantiated without an enclosing ExperienceDetailResponse
     * instance.
     */
    public static class ResultBean {

        private String isLogin;
        private String isInvested;
        /**
         * May be null when absent; callers reading the rate through its getFyearincomerate receive
         * the value already multiplied by 100.
         */
        private ExperienceDetailBean tyjProjectDetail;
        private String registerTyjAmount;
        private String useAbleAmount;
        private String useAbleEgid;

        public String getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }

        public String getRegisterTyjAmount() {
            return registerTyjAmount;
        }

        public void setRegisterTyjAmount(String registerTyjAmount) {
            this.registerTyjAmount = registerTyjAmount;
        }

        public String getIsInvested() {
            return isInvested;
        }

        public void setIsInvested(String isInvested) {
            this.isInvested = isInvested;
        }

        public ExperienceDetailBean getTyjProjectDetail() {
            return tyjProjectDetail;
        }

        public String getUseAbleAmount() {
            return useAbleAmount;
        }

        public void setUseAbleAmount(String useAbleAmount) {
            this.useAbleAmount = useAbleAmount;
        }

        public String getUseAbleEgid() {
            return useAbleEgid;
        }

        public void setUseAbleEgid(String useAbleEgid) {
            this.useAbleEgid = useAbleEgid;
        }

        public void setTyjProjectDetail(ExperienceDetailBean tyjProjectDetail) {
            this.tyjProjectDetail = tyjProjectDetail;
        }
    }
}
