package app.dalnoria.skincare.adapter.item;

import java.io.Serializable;

/**
 * Catalog header of a super category; hide tells whether its rows are collapsed.
 */
public class SuperCategoryItem implements Serializable {
    private String name;
    private boolean hide;

    public SuperCategoryItem(String name, boolean hide) {
        this.name = name;
        this.hide = hide;
    }

    public String getName() {
        return name;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
