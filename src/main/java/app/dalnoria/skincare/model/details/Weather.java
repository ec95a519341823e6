package app.dalnoria.skincare.model.details;

import java.io.Serializable;

/**
 * Each constant carries a distinct type, the id of its item in the weather dialog.
 */
public enum Weather implements Serializable {
    none(1),
    sunny(2),
    rainy(3),
    cold(4);

    private int type;

    Weather(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
