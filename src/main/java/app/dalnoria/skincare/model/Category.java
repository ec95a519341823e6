/*
 * Serializable holder pairing a category label with the list of Skincare entries that belong to
 * it, read and written through getters and setters.
 */
package app.dalnoria.skincare.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {
    private String category;
    /**
     * Starts empty, so the getter returns a non-null list unless a setter passes null.
     */
    private List<Skincare> skincares = new ArrayList<>();

    public List<Skincare> getSkincares() {
        return skincares;
    }

    public void setSkincares(List<Skincare> skincares) {
        this.skincares = skincares;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
