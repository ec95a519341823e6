/*
 * Each constant carries a short code string, which getValue returns.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public enum Nation implements Serializable {
    EUROPE("w"),
    AFRIKA("b"),
    ASIA("a"),
    NONE("");

    private String value;

    Nation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
