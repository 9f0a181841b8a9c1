/*
 * Pairs a list position with the IndexProjects entry at that position, and extends BaseResponse.
 * The constructor fills both values through the setters and accepts a null bean.
 */
package com.zenrario.frbao.bean.home;

import com.zenrario.frbao.bean.BaseResponse;

public class HomeItemEvent extends BaseResponse {

    private int position;
    private IndexProjects indexProject;

    public HomeItemEvent(int position, IndexProjects bean) {
        this.setPosition(position);
        this.setIndexProject(bean);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public IndexProjects getIndexProject() {
        return indexProject;
    }

    public void setIndexProject(IndexProjects indexProject) {
        this.indexProject = indexProject;
    }
}
