/*
 * Maps tip codes to constants, and each constant shows the same code it is parsed from. get
 * returns NONE for null or empty codes and throws for any other unknown code; only NONE has an
 * empty code, so isNone matches NONE alone.
 */
package com.telvatia.model;

public enum Tip {

    ONE("1"),
    X("X"),
    TWO("2"),
    ONE_X("1X"),
    X_TWO("X2"),
    ONE_TWO("12"),
    NONE("");

    private final String code;
    private final String codeToShow;

    public static Tip get(String code) {
        if (code != null && !code.isEmpty()) {
            for (Tip tip : values()) {
                if (tip.getCode().equals(code)) {
                    return tip;
                }
            }
            throw new IllegalArgumentException("Invalid Tip code: " + code);
        }
        return NONE;
    }

    Tip(String code) {
        this(code, code);

    }

    Tip(String code, String codeToShow) {
        this.code = code;
        this.codeToShow = codeToShow;
    }

    public String getCode() {
        return code;
    }

    public String getCodeToShow() {
        return codeToShow;
    }

    public boolean isNone() {
        return code.isEmpty();
    }
}
