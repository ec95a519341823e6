/*
 * Records which of five habits a user has, each as a boolean. The TYPE constants 1 to 5 are the
 * ids used by isSelectedById and setSelectedById, so a selection screen can read and write a flag
 * by numeric id instead of through the named accessors. isUsed tells whether any flag is set.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public class BadHabits implements Serializable {

    /**
     * Ids for the by-id methods; an id outside 1 to 5 matches no flag.
     */
    public static int TYPE_ALCOHOL = 1;
    public static int TYPE_SMOKING = 2;
    public static int TYPE_SWEETS = 3;
    public static int TYPE_MILK_PRODUCTS = 4;
    public static int TYPE_JUNK_FOOD = 5;

    private boolean alcohol = false;
    private boolean smoking = false;
    private boolean sweets = false;
    private boolean milkProducts = false;
    private boolean junkFood = false;

    public boolean isUsed() {
        return alcohol || smoking || sweets || milkProducts || junkFood;
    }

    public boolean isAlcohol() {
        return alcohol;
    }

    public void setAlcohol(boolean alcohol) {
        this.alcohol = alcohol;
    }

    public boolean isSmoking() {
        return smoking;
    }

    public void setSmoking(boolean smoking) {
        this.smoking = smoking;
    }

    public boolean isSweets() {
        return sweets;
    }

    public void setSweets(boolean sweets) {
        this.sweets = sweets;
    }

    public boolean isMilkProducts() {
        return milkProducts;
    }

    public void setMilkProducts(boolean milkProducts) {
        this.milkProducts = milkProducts;
    }

    public boolean isJunkFood() {
        return junkFood;
    }

    public void setJunkFood(boolean junkFood) {
        this.junkFood = junkFood;
    }

    /**
     * Unknown ids return false, the same as an unset flag; for example, isSelectedById(9) gives
     * false.
     */
    public boolean isSelectedById(int id) {
        if (id == TYPE_JUNK_FOOD) {
            return junkFood;
        } else if (id == TYPE_MILK_PRODUCTS) {
            return milkProducts;
        } else if (id == TYPE_SWEETS) {
            return sweets;
        } else if (id == TYPE_SMOKING) {
            return smoking;
        } else if (id == TYPE_ALCOHOL) {
            return alcohol;
        }
        return false;

    }

    /**
     * The ids are distinct, so at most one branch below matches. For example, setSelectedById(3,
     * true) sets sweets only, and an unknown id changes nothing.
     */
    public void setSelectedById(int id, boolean isSelected) {
        if (id == TYPE_JUNK_FOOD) {
            junkFood = isSelected;
        } else if (id == TYPE_MILK_PRODUCTS) {
            milkProducts = isSelected;
        }
        if (id == TYPE_SWEETS) {
            sweets = isSelected;
        }
        if (id == TYPE_SMOKING) {
            smoking = isSelected;
        }
        if (id == TYPE_ALCOHOL) {
            alcohol = isSelected;
        }
    }
}
