/*
 * Lists fixed integer identifiers, one per constant; getId returns the number given at
 * declaration, for example 1001 for ID_1.
 */
package com.nortator.games.sdk.account.code;

/**
 * 账号接口的防重复点击标识，每个对外接口一个
 */
public enum Code {
    ID_1(1001),
    ID_2(1002),
    ID_3(1003),
    ID_4(1004),
    ID_5(1005),
    ID_6(1006),
    ID_7(1007),
    ID_8(1008),
    ID_9(1009),
    ID_10(1010),
    ID_11(1011),
    ID_12(1012),
    ID_13(1013),
    ID_14(1014),
    ID_16(1016);

    private final int id;

    Code(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
