/*
 * Indoor climate choice with a string value and a numeric type for each constant; getById turns a
 * type number back into a constant.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public enum IndoorClimate implements Serializable {
    none("none", 1),
    heating("heating", 2),
    airConditioning("airConditioning", 3);

    private String value;
    private int type;

    IndoorClimate(String value, int type) {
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
     * Only 2 and 3 are matched. Both 1 and any unknown id, such as 7, fall back to none.
     */
    public static IndoorClimate getById(int id) {
        if (id == IndoorClimate.heating.type) {
            return IndoorClimate.heating;
        } else if (id == IndoorClimate.airConditioning.type) {
            return IndoorClimate.airConditioning;
        }
        return IndoorClimate.none;
    }
}
