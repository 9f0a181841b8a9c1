/*
 * Describes one message in the user's message list: its id, read flag, send time, title and body,
 * all as strings. Serializable lets a message be written out whole. Nothing is validated on set.
 */
package com.zenrario.frbao.bean.person;

import java.io.Serializable;

/**
 * 信息
 */
public class MessageBean implements Serializable{
    /**
     * 信息guid
     */
    private String sguid;
    /**
     * 是否已读 0-未读 1-已读
     */
    private String bisread;
    /**
     * 发布日期
     */
    private String dsenddatetime;
    /**
     * 信息标题
     */
    private String stitle;
    /**
     * 信息内容
     */
    private String scontext;

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    /**
     * Only 0 and 1 are documented, so other values need an explicit decision by the caller.
     */
    public String getBisread() {
        return bisread;
    }

    public void setBisread(String bisread) {
        this.bisread = bisread;
    }

    /**
     * The send time stays an unparsed string, so sorting by it compares text, not time.
     */
    public String getDsenddatetime() {
        return dsenddatetime;
    }

    public void setDsenddatetime(String dsenddatetime) {
        this.dsenddatetime = dsenddatetime;
    }

    public String getStitle() {
        return stitle;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }

    public String getScontext() {
        return scontext;
    }

    public void setScontext(String scontext) {
        this.scontext = scontext;
    }
}
