package app.dalnoria.skincare.model.details;

import java.io.Serializable;

/**
 * getValue returns the one-letter prefix of the face files, "m" or "w".
 */
public enum Sex implements Serializable {
    MAN("m"),
    WOMEN("w");

    private String value;

    Sex(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
