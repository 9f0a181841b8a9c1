/*
 * Holds the InvestmentProjects list by reference: the getter returns the stored list itself, or
 * null if it was never set.
 */
package com.zenrario.frbao.bean.investment;

import java.util.List;

public class InvestmentResult {
    private List<InvestmentProjects> projects;

    public List<InvestmentProjects> getProjects() {
        return projects;
    }

    public void setProjects(List<InvestmentProjects> projects) {
        this.projects = projects;
    }
}
