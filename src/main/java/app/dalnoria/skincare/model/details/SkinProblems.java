/*
 * Skin problem selections made of six boolean flags plus a nested Wrinkles object, addressed by
 * the TYPE ids 1 to 7 through isSelectedById and setSelectedById. Wrinkles is handled as a group:
 * its selection is read from the nested object's own isUsed and written from the child items of
 * the given DetailsItem. Every other id maps straight to one flag, and isUsed combines them all.
 */
package app.dalnoria.skincare.model.details;

import app.dalnoria.skincare.model.DetailsItem;

import java.io.Serializable;

public class SkinProblems implements Serializable {
    /**
     * TYPE_WRINKLES refers to the nested Wrinkles object rather than to a boolean flag.
     */
    public static final int TYPE_WRINKLES = 1;
    public static final int TYPE_ROSACEA = 2;
    public static final int TYPE_BLACK_SPOTS = 3;
    public static final int TYPE_PIGMENTATION = 4;
    public static final int TYPE_POST_ACNE = 5;
    public static final int TYPE_CIRCLES_UNDER_EYES = 6;
    public static final int TYPE_ACNE = 7;

    /**
     * Created eagerly so that isUsed and the wrinkles branches can call it without a null check,
     * unless setWrinkles is given null.
     */
    private Wrinkles wrinkles = new Wrinkles();
    private boolean rosacea = false;
    private boolean acne = false;
    private boolean blackSpots = false;
    private boolean pigmentation = false;
    private boolean postAcne = false;
    private boolean circlesUnderEyes = false;

    public boolean isUsed() {
        return wrinkles.isUsed() || rosacea || acne || blackSpots || pigmentation || postAcne || circlesUnderEyes;
    }

    public Wrinkles getWrinkles() {
        return wrinkles;
    }

    public void setWrinkles(Wrinkles wrinkles) {
        this.wrinkles = wrinkles;
    }

    public boolean isRosacea() {
        return rosacea;
    }

    public void setRosacea(boolean rosacea) {
        this.rosacea = rosacea;
    }

    public boolean isAcne() {
        return acne;
    }

    public void setAcne(boolean acne) {
        this.acne = acne;
    }

    public boolean isBlackSpots() {
        return blackSpots;
    }

    public void setBlackSpots(boolean blackSpots) {
        this.blackSpots = blackSpots;
    }

    public boolean isPigmentation() {
        return pigmentation;
    }

    public void setPigmentation(boolean pigmentation) {
        this.pigmentation = pigmentation;
    }

    public boolean isPostAcne() {
        return postAcne;
    }

    public void setPostAcne(boolean postAcne) {
        this.postAcne = postAcne;
    }

    public boolean isCirclesUnderEyes() {
        return circlesUnderEyes;
    }

    public void setCirclesUnderEyes(boolean circlesUnderEyes) {
        this.circlesUnderEyes = circlesUnderEyes;
    }

    /**
     * For TYPE_WRINKLES the answer comes from the Wrinkles object's isUsed rather than from a
     * stored flag; unknown ids give false.
     */
    public boolean isSelectedById(int id) {
        if (id == TYPE_CIRCLES_UNDER_EYES) {
            return circlesUnderEyes;
        } else if (id == TYPE_POST_ACNE) {
            return postAcne;
        } else if (id == TYPE_PIGMENTATION) {
            return pigmentation;
        } else if (id == TYPE_BLACK_SPOTS) {
            return blackSpots;
        } else if (id == TYPE_ACNE) {
            return acne;
        } else if (id == TYPE_ROSACEA) {
            return rosacea;
        } else if (id == TYPE_WRINKLES) {
            return getWrinkles().isUsed();
        }
        return false;

    }

    /**
     * detailsItem is read only for TYPE_WRINKLES. In that case each child item's id and selected
     * state are forwarded to the Wrinkles object, and isSelected is not used. For other ids the
     * matching flag is set and detailsItem is ignored.
     */
    public void setSelectedById(int id, boolean isSelected, DetailsItem detailsItem) {
        if (id == TYPE_ROSACEA) {
            rosacea = isSelected;
        } else if (id == TYPE_ACNE) {
            acne = isSelected;
        } else if (id == TYPE_BLACK_SPOTS) {
            blackSpots = isSelected;
        } else if (id == TYPE_PIGMENTATION) {
            pigmentation = isSelected;
        } else if (id == TYPE_POST_ACNE) {
            postAcne = isSelected;
        } else if (id == TYPE_CIRCLES_UNDER_EYES) {
            circlesUnderEyes = isSelected;
        } else if (id == TYPE_WRINKLES) {
            // Skips the loop when the item has no children or the children carry no item list,
            // which leaves Wrinkles unchanged.
            if (detailsItem.getChilds() != null && detailsItem.getChilds().getItems() != null) {
                for (DetailsItem item : detailsItem.getChilds().getItems()) {
                    getWrinkles().setSelectedById(item.getId(), item.isSelected());
                }
            }
        }
    }
}
