/*
 * Holds the projectTypeList by reference; the getter returns that same list, so edits made through
 * it change this object's contents.
 */
package com.zenrario.frbao.bean.investment;

import java.util.List;

public class TypeListResult {

    private List<TypeListProject> projectTypeList;

    public List<TypeListProject> getProjectTypeList() {
        return projectTypeList;
    }

    public void setProjectTypeList(List<TypeListProject> projectTypeList) {
        this.projectTypeList = projectTypeList;
    }
}
