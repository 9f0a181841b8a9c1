/*
 * Stand-in for the payment SDK's transaction codes (com.zenbevio.secure.verify.TransCode) that the
 * first commit's verify tasks send.
 */
package com.zenbevio.secure.verify;

public final class TransCode {
    public static final String TRANS_VERIFY_IDCARD = "verify_idcard";
    public static final String TRANS_SIGNSPASSWD_SET = "signspasswd_set";
    public static final String TRANS_SIGNSPASSWD_VERIFY = "signspasswd_verify";
    public static final String TRANS_VERIFYCODE_SEND = "verifycode_send";
    public static final String TRANS_VERIFYCODE_CONFIRM = "verifycode_confirm";

    private TransCode() {
    }
}
