/*
 * Each constant carries a fixed integer id from 1 to 4, exposed through getId rather than through
 * the ordinal.
 */
package com.nortator.games.sdk.core.code;

/**
 * 防重复调用的接口标识
 */
public enum Code {
    /**
     * onAppCreate
     */
    ID_1(1),
    /**
     * coreInit
     */
    ID_2(2),
    /**
     * exit
     */
    ID_3(3),
    /**
     * setAppConfig
     */
    ID_4(4);

    private final int id;

    Code(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
