/*
 * Tracks five chronic disease flags for a user, with the TYPE constants 1 to 5 serving as ids for
 * reading and writing a flag by number through isSelectedById and setSelectedById. isUsed is true
 * when any flag is set; for example, only diabets set gives true.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public class ChronicDiseases implements Serializable {

    /**
     * Ids used by the by-id methods; each maps to exactly one boolean field.
     */
    public static int TYPE_ALLERGY = 1;
    public static int TYPE_DIABETS = 2;
    public static int TYPE_GASTROINTESTINAL = 3;
    public static int TYPE_ONCOLOGICAL = 4;
    public static int TYPE_DERMATOLOGICAL = 5;

    private boolean allergy = false;
    private boolean diabets = false;
    private boolean gastrointestinal = false;
    private boolean oncological = false;
    private boolean dermatological = false;

    public boolean isUsed() {
        return allergy || diabets || gastrointestinal || oncological || dermatological;
    }

    public boolean isAllergy() {
        return allergy;
    }

    public void setAllergy(boolean allergy) {
        this.allergy = allergy;
    }

    public boolean isDiabets() {
        return diabets;
    }

    public void setDiabets(boolean diabets) {
        this.diabets = diabets;
    }

    public boolean isGastrointestinal() {
        return gastrointestinal;
    }

    public void setGastrointestinal(boolean gastrointestinal) {
        this.gastrointestinal = gastrointestinal;
    }

    public boolean isOncological() {
        return oncological;
    }

    public void setOncological(boolean oncological) {
        this.oncological = oncological;
    }

    public boolean isDermatological() {
        return dermatological;
    }

    public void setDermatological(boolean dermatological) {
        this.dermatological = dermatological;
    }

    /**
     * Checks the ids from highest to lowest, though the order has no effect since they are
     * distinct. An id matching none of them returns false.
     */
    public boolean isSelectedById(int id) {
        if (id == TYPE_DERMATOLOGICAL) {
            return dermatological;
        } else if (id == TYPE_ONCOLOGICAL) {
            return oncological;
        } else if (id == TYPE_GASTROINTESTINAL) {
            return gastrointestinal;
        } else if (id == TYPE_DIABETS) {
            return diabets;
        } else if (id == TYPE_ALLERGY) {
            return allergy;
        }
        return false;

    }

    /**
     * Sets the single field whose id matches. An unknown id such as 0 is ignored, and the caller
     * gets no signal that nothing changed.
     */
    public void setSelectedById(int id, boolean isSelected) {
        if (id == TYPE_ALLERGY) {
            allergy = isSelected;
        } else if (id == TYPE_DIABETS) {
            diabets = isSelected;
        } else if (id == TYPE_GASTROINTESTINAL) {
            gastrointestinal = isSelected;
        } else if (id == TYPE_ONCOLOGICAL) {
            oncological = isSelected;
        } else if (id == TYPE_DERMATOLOGICAL) {
            dermatological = isSelected;
        }
    }
}
