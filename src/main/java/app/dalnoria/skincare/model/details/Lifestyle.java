/*
 * Lifestyle choice pairing each constant with a string value and a numeric type, with getById
 * mapping a type back to a constant.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public enum Lifestyle implements Serializable {
    none("none", 1),
    active("active", 2),
    passive("passive", 3);

    private String value;
    private int type;

    Lifestyle(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns active for 2 and passive for 3; every other id, including 1, yields none.
     */
    public static Lifestyle getById(int id) {
        if (id == Lifestyle.active.type) {
            return Lifestyle.active;
        } else if (id == Lifestyle.passive.type) {
            return Lifestyle.passive;
        }
        return Lifestyle.none;
    }
}
