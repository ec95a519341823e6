package app.dalnoria.skincare.adapter.item;

import java.io.Serializable;

/**
 * Property badge of a skincare: its label and icon resource.
 */
public class SkincarePropertyItem implements Serializable {
    private String name;
    private int image;

    public SkincarePropertyItem(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
