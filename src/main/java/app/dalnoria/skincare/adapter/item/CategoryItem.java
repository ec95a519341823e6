package app.dalnoria.skincare.adapter.item;

import java.io.Serializable;

/**
 * Catalog row that names a category.
 */
public class CategoryItem implements Serializable {
    private String name;

    public CategoryItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
