package com.zenrario.frbao.bean.money;

/**
 * 已投资体验金的详情(tyjInvestRecordDetail.do)，与体验项目详情同一结构；
 * 单独一个类名，以便按请求标签区分两种回复。
 */
public class ExperiencedDetailResponse extends ExperienceDetailResponse {
}
