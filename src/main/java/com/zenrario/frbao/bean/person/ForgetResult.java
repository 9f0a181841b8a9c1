/*
 * Holds the member id, authentication flag and real name returned during password recovery as
 * plain strings, with no checks; any field never set reads back as null.
 */
package com.zenrario.frbao.bean.person;

public class ForgetResult {
    private String memberId;
    private String bisauthenticate;
    private String sname;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getBisauthenticate() {
        return bisauthenticate;
    }

    public void setBisauthenticate(String bisauthenticate) {
        this.bisauthenticate = bisauthenticate;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
