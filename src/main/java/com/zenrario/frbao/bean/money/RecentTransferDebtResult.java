/*
 * Collects the figures shown when a debt is offered for transfer, namely amounts, ratios, day
 * counts, current and original rates, and record and project ids, together with a list of
 * RecentTransferDebtBean entries. Every scalar is a String that is set and read unchanged, so
 * parsing and any checks on amounts are left to callers. The list is typed as ArrayList, so
 * setDebtlist accepts only that concrete type.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentTransferDebtResult implements Serializable{

    /**
     * Debt amount as text; no relation to fmintransferamount, debtaddmoney or debtmultiple is
     * enforced, so a minimum above this amount is stored as given.
     */
    private String debtamount;
    /**
     * Charge ratio as unparsed text; this class does not fix whether it is a fraction or a
     * percentage.
     */
    private String chargeratio;
    /**
     * Record number, held apart from sinvestrecordid; the two are set independently and nothing
     * here keeps them consistent.
     */
    private String sinvestrecordno;
    private String receiveinterest;
    /**
     * The day counts are Strings, so comparing them as text puts "10" before "9"; parse them
     * before any arithmetic or comparison.
     */
    private String isurplusdays;
    private String iinvestterm;
    private String iinvesteddays;
    private String frepayrate;
    private String notinterest;
    private String ilistdays;
    private String fmintransferamount;
    private String debtaddmoney;
    private String debtmultiple;
    /**
     * Original rate, kept alongside frepayrate; neither is derived from the other here.
     */
    private String foriginrepayrate;
    private String sinvestrecordid;
    private String sinvestprojectid;

    /**
     * Returned by reference from getDebtlist, so a caller that modifies the list changes this
     * result's list; it is null until setDebtlist runs.
     */
    private ArrayList<RecentTransferDebtBean> debtlist;

    public String getFmintransferamount() {
        return fmintransferamount;
    }

    public void setFmintransferamount(String fmintransferamount) {
        this.fmintransferamount = fmintransferamount;
    }
    public String getDebtaddmoney() {
        return debtaddmoney;
    }

    public void setDebtaddmoney(String debtaddmoney) {
        this.debtaddmoney = debtaddmoney;
    }

    public String getDebtmultiple() {
        return debtmultiple;
    }

    public void setDebtmultiple(String debtmultiple) {
        this.debtmultiple = debtmultiple;
    }
    public String getForiginrepayrate() {
        return foriginrepayrate;
    }

    public void setForiginrepayrate(String foriginrepayrate) {
        this.foriginrepayrate = foriginrepayrate;
    }

    public String getSinvestrecordid() {
        return sinvestrecordid;
    }
    public String getSinvestprojectid() { return sinvestprojectid; }

    public void setSinvestprojectid(String sinvestprojectid) { this.sinvestprojectid=sinvestprojectid; }

    public void setSinvestrecordid(String sinvestrecordid) {
        this.sinvestrecordid = sinvestrecordid;
    }

    public String getIlistdays() {
        return ilistdays;
    }

    public void setIlistdays(String ilistdays) {
        this.ilistdays = ilistdays;
    }
    public String getNotinterest() {
        return notinterest;
    }

    public void setNotinterest(String notinterest) {
        this.notinterest = notinterest;
    }

    public String getFrepayrate() {
        return frepayrate;
    }

    public void setFrepayrate(String frepayrate) {
        this.frepayrate = frepayrate;
    }

    public String getIinvesteddays() {
        return iinvesteddays;
    }

    public void setIinvesteddays(String iinvesteddays) {
        this.iinvesteddays = iinvesteddays;
    }

    public String getIinvestterm() {
        return iinvestterm;
    }

    public void setIinvestterm(String iinvestterm) {
        this.iinvestterm = iinvestterm;
    }

    public String getIsurplusdays() {
        return isurplusdays;
    }

    public void setIsurplusdays(String isurplusdays) {
        this.isurplusdays = isurplusdays;
    }

    public String getReceiveinterest() {
        return receiveinterest;
    }

    public void setReceiveinterest(String receiveinterest) {
        this.receiveinterest = receiveinterest;
    }

    public String getSinvestrecordno() {
        return sinvestrecordno;
    }

    public void setSinvestrecordno(String sinvestrecordno) {
        this.sinvestrecordno = sinvestrecordno;
    }

    public String getChargeratio() {
        return chargeratio;
    }

    public void setChargeratio(String chargeratio) {
        this.chargeratio = chargeratio;
    }

    public String getDebtamount() {
        return debtamount;
    }

    public void setDebtamount(String debtamount) {
        this.debtamount = debtamount;
    }

    public ArrayList<RecentTransferDebtBean> getDebtlist() {
        return debtlist;
    }

    public void setDebtlist(ArrayList<RecentTransferDebtBean> debtlist) {
        this.debtlist = debtlist;
    }
}
