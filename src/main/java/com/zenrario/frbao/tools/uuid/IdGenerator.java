package com.zenrario.frbao.tools.uuid;

/**
 * ID生成器接口
 */
interface IdGenerator {

    /**
     * 获取ID
     *
     * @return uid
     */
    long nextId();
}
