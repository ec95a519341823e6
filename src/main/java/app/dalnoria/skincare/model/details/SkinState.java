/*
 * Three skin state flags with ids 1 to 3, read and written by number through isSelectedById and
 * setSelectedById. The flags are independent, so more than one can be true at once, and isUsed
 * reports whether any of them is set.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public class SkinState implements Serializable {
    public static int TYPE_NORMAL = 1;
    public static int TYPE_SENSITIVE = 2;
    public static int TYPE_DEHYDRATED = 3;
    private boolean normal = false;
    private boolean sensitive = false;
    private boolean dehydrated = false;

    public boolean isUsed() {
        return normal || sensitive || dehydrated;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public boolean isDehydrated() {
        return dehydrated;
    }

    public void setDehydrated(boolean dehydrated) {
        this.dehydrated = dehydrated;
    }

    /**
     * Unknown ids read as false.
     */
    public boolean isSelectedById(int id) {
        if (id == TYPE_DEHYDRATED) {
            return dehydrated;
        } else if (id == TYPE_NORMAL) {
            return normal;
        } else if (id == TYPE_SENSITIVE) {
            return sensitive;
        }
        return false;

    }

    /**
     * Sets only the flag for the matching id; for example, setSelectedById(1, true) sets normal
     * without clearing the others. Unknown ids do nothing.
     */
    public void setSelectedById(int id, boolean isSelected) {
        if (id == TYPE_SENSITIVE) {
            sensitive = isSelected;
        } else if (id == TYPE_NORMAL) {
            normal = isSelected;
        } else if (id == TYPE_DEHYDRATED) {
            dehydrated = isSelected;
        }
    }
}
