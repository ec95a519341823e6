/*
 * Pairs a super category name with its categories. The list starts empty rather than null, and
 * getCategories returns that same list, so callers can iterate or add to it at once.
 */
package app.dalnoria.skincare.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups categories under a super category name.
 */
public class SuperCategory implements Serializable {
    private String superCategory;
    private List<Category> categories = new ArrayList<>();

    public String getSuperCategory() {
        return superCategory;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
