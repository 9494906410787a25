/*
 * Lists the form categories, each with a short code, and maps an ordinal or a code back to its
 * constant, falling back to WINS when nothing matches.
 */
package com.telvatia.model;

public enum FormType {

    WINS("W"),
    DRAWS("D"),
    LOSSES("L"),
    GOALS_SCORED("GS"),
    GOALS_CONCEDED("GC");

    public static FormType get(int ordinal) {

        for (FormType type : values()) {
            if (type.ordinal() == ordinal) {
                return type;
            }
        }

        return getDefault();
    }

    public static FormType get(String code) {

        for (FormType type : values()) {
            // A null code matches nothing here, so it also yields WINS.
            if (type.getCode().equals(code)) {
                return type;
            }
        }

        return getDefault();
    }

    public static FormType getDefault() {
        return WINS;
    }

    private final String code;

    FormType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
