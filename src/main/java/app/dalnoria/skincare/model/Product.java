package app.dalnoria.skincare.model;

import java.io.Serializable;

/**
 * One offer of a skincare: the shop, its price in dollars and the link to its page.
 */
public class Product implements Serializable {
    private String productId;
    private float price;
    private String link;
    private Shop shop;

    public String getProductId() {
        return productId;
    }

    public float getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public Shop getShop() {
        return shop;
    }
}
