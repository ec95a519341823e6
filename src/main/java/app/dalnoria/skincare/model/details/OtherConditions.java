/*
 * Two condition flags with ids 1 and 2, read and written by number through isSelectedById and
 * setSelectedById. isUsed is true when either flag is set.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public class OtherConditions implements Serializable {

    public static int TYPE_HORMONAL_CONTRACEPTIVES = 1;
    public static int TYPE_PREGNANCY = 2;

    private boolean hormonalContraceptives = false;
    private boolean pregnancy = false;

    public boolean isUsed() {
        return hormonalContraceptives || pregnancy;
    }

    public boolean isHormonalContraceptives() {
        return hormonalContraceptives;
    }

    public void setHormonalContraceptives(boolean hormonalContraceptives) {
        this.hormonalContraceptives = hormonalContraceptives;
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(boolean pregnancy) {
        this.pregnancy = pregnancy;
    }

    /**
     * Any id other than 1 or 2 reads as false.
     */
    public boolean isSelectedById(int id) {
        if (id == TYPE_HORMONAL_CONTRACEPTIVES) {
            return hormonalContraceptives;
        } else if (id == TYPE_PREGNANCY) {
            return pregnancy;
        }
        return false;

    }

    /**
     * Writes the flag matching the id; for example, setSelectedById(2, true) sets pregnancy. Other
     * ids leave both flags unchanged.
     */
    public void setSelectedById(int id, boolean isSelected) {
        if (id == TYPE_PREGNANCY) {
            pregnancy = isSelected;
        } else if (id == TYPE_HORMONAL_CONTRACEPTIVES) {
            hormonalContraceptives = isSelected;
        }
    }
}
