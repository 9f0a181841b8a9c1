/*
 * Groups a list of ExtendQuick entries and a list of ExtendNotice entries. Both start null, and
 * the getters return the stored lists rather than copies.
 */
package com.zenrario.frbao.bean.home;

import java.util.List;

public class ExtendData {
    private List<ExtendQuick> extendquickstarts;
    private List<ExtendNotice> notices;

    public List<ExtendQuick> getExtendquickstarts() {
        return extendquickstarts;
    }

    public void setExtendquickstarts(List<ExtendQuick> extendquickstarts) {
        this.extendquickstarts = extendquickstarts;
    }

    public List<ExtendNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<ExtendNotice> notices) {
        this.notices = notices;
    }
}
