package app.dalnoria.skincare.model;

import java.io.Serializable;

/**
 * One choice in a details group: an id within its group, a name, an icon resource and whether it
 * is selected. value is a number shown on the tile, and childs a nested group opened from it.
 */
public class DetailsItem implements Serializable {
    private int id;
    private String name;
    private int image;
    private boolean selected = false;
    private int value = 0;
    private DetailsDialogData childs;

    public DetailsItem(int id, String name, int image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public DetailsItem(int id, String name, int image, boolean selected) {
        this(id, name, image);
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public DetailsDialogData getChilds() {
        return childs;
    }

    public void setChilds(DetailsDialogData childs) {
        this.childs = childs;
    }
}
