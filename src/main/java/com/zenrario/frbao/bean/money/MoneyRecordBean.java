/*
 * Holds one entry of MoneyRecordResult's fundSerialList: state, date, isourcereceipttype, and
 * receive and pay amounts, all as text and Serializable.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.main.money.MoneyUtil;

import java.io.Serializable;

public class MoneyRecordBean implements Serializable {
    private String state;
    private String ddate;
    private String isourcereceipttype;
    private String freceivefamount;
    private String fpayfamount;
    
    public String getFpayfamount() {
		return fpayfamount;
	}

	public void etFpayfamount(String fpayfamount) {
		this.fpayfamount = fpayfamount;
	}

	public String getDdate() {
    	// A null or whitespace-only ddate yields "". Any other value goes through
    	// MoneyUtil.getDateString, so the getter returns the converted date while the field keeps
    	// the raw text from setDdate. For example, "  " trims to "" and returns "".
    	if (ddate!=null&&!ddate.trim().equals("")) {
			return MoneyUtil.getDateString(ddate);
		}else {
			return "";
		}
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    public String getIsourcereceipttype() {
        return isourcereceipttype;
    }

    public void setIsourcereceipttype(String isourcereceipttype) {
        this.isourcereceipttype = isourcereceipttype;
    }

    public String getFreceivefamount() {
        return freceivefamount;
    }

    public void setFreceivefamount(String freceivefamount) {
        this.freceivefamount = freceivefamount;
    }

   
}
