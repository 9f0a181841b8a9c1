/*
 * Wraps one EnergyDetail under projectDetail; getProjectDetail returns null until setProjectDetail
 * is called.
 */
package com.zenrario.frbao.bean.investment;

public class EnergyResult {

    private EnergyDetail projectDetail;

    public EnergyDetail getProjectDetail() {
        return projectDetail;
    }

    public void setProjectDetail(EnergyDetail projectDetail) {
        this.projectDetail = projectDetail;
    }
}
