package com.zenrario.frbao.bean.person;

import java.io.Serializable;

/**
 * 是否同一张卡的检查结果
 */
public class CheckIsSameCardResult implements Serializable {

}
