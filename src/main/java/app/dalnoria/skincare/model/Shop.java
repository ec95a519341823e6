package app.dalnoria.skincare.model;

import java.io.Serializable;

/**
 * A shop that sells products; logo is an image URL.
 */
public class Shop implements Serializable {
    private int id;
    private String name;
    private String logo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
