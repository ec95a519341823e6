/*
 * Holds one skincare and the shops' offers for it, and lets the catalog stamp the category and
 * super category the skincare belongs to. Only those two fields have setters; every other field is
 * only read here. The boolean property flags are read one by one, and each set flag can back a
 * badge.
 */
package app.dalnoria.skincare.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A skincare product with its properties and the shops' offers. category and superCategory are
 * stamped by the catalog, not sent by the backend.
 */
public class Skincare implements Serializable {
    private int id;
    private String name;
    private String description;
    private String image;
    /**
     * Each flag starts as false, so a flag absent from the input stays false rather than
     * undefined.
     */
    private boolean crueltyFree = false;
    private boolean organic = false;
    private boolean parabenFree = false;
    private boolean nonGmo = false;
    private boolean vegan = false;
    private boolean fragranceFree = false;
    private boolean newProduct = false;
    /**
     * Starts as an empty list rather than null, so a skincare with no offers can be iterated at
     * once. getProducts hands out this same list object, so changes made through it change the
     * skincare.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Stays null until the catalog stamps it through setCategory; the same holds for
     * superCategory.
     */
    private String category;
    private String superCategory;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public boolean isCrueltyFree() {
        return crueltyFree;
    }

    public boolean isOrganic() {
        return organic;
    }

    public boolean isParabenFree() {
        return parabenFree;
    }

    public boolean isNonGmo() {
        return nonGmo;
    }

    public boolean isVegan() {
        return vegan;
    }

    public boolean isFragranceFree() {
        return fragranceFree;
    }

    public boolean isNewProduct() {
        return newProduct;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSuperCategory() {
        return superCategory;
    }

    public void setSuperCategory(String superCategory) {
        this.superCategory = superCategory;
    }
}
