/*
 * Three constants named by one-letter codes, each returning that same code from getValue.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public enum SkinTone implements Serializable {
    i("i"),
    d("d"),
    m("m");

    private String value;

    SkinTone(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
