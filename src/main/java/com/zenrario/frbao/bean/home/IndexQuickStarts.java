/*
 * String holder for one entry in IndexResult's quickstarts list. It carries the same title, type,
 * icon, event and link fields as ExtendQuick but has no color, order number or remark. The two are
 * separate types, so converting between them means copying field by field.
 */
package com.zenrario.frbao.bean.home;

public class IndexQuickStarts {
    private String sguid;
    private String sentertitle;// 标题
    /**
     * The type code is kept as text, so compare it with equals: "1" and "01" differ.
     */
    private String ientertype;// 入口类型
    private String siconpath;// 入口图标
    private String iappevent;// 应用事件
    private String slinkurl;//连接

    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    public String getSentertitle() {
        return sentertitle;
    }

    public void setSentertitle(String sentertitle) {
        this.sentertitle = sentertitle;
    }

    public String getIentertype() {
        return ientertype;
    }

    public void setIentertype(String ientertype) {
        this.ientertype = ientertype;
    }

    public String getSiconpath() {
        return siconpath;
    }

    public void setSiconpath(String siconpath) {
        this.siconpath = siconpath;
    }

    public String getIappevent() {
        return iappevent;
    }

    public void setIappevent(String iappevent) {
        this.iappevent = iappevent;
    }

    public String getSlinkurl() {
        return slinkurl;
    }

    public void setSlinkurl(String slinkurl) {
        this.slinkurl = slinkurl;
    }
}
