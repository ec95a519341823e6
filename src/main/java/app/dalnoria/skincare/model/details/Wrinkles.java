/*
 * Records which of eight face and neck zones have wrinkles as independent boolean flags, so any
 * mix can be marked at once. Flags are written either through the named setters or by numeric id
 * through setSelectedById, which maps each TYPE_ constant to one flag. isUsed reports whether any
 * zone is marked. SkincaresRequest copies each flag into its own request field, with
 * onChinAndAroundEyes becoming chinWrinkles.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public class Wrinkles implements Serializable {

    /**
     * Ids 1 to 8 are accepted by setSelectedById, one per flag.
     */
    public static final int TYPE_ON_FOREHEAD = 1;
    public static final int TYPE_BETWEEN_EYEBROWS = 2;
    public static final int TYPE_AROUND_EYES = 3;
    public static final int TYPE_UNDER_EYES = 4;
    public static final int TYPE_NASOLABIAL = 5;
    public static final int TYPE_ON_CHIN_AND_AROUND_EYES = 6;
    public static final int TYPE_ON_CHEEKS = 7;
    public static final int TYPE_ON_NECK = 8;

    /**
     * All eight flags start false, which means no zone is marked on a new object.
     */
    private boolean onForehead;
    private boolean betweenEyebrows;
    private boolean aroundEyes;
    private boolean underEyes;
    private boolean nasolabial;
    private boolean onChinAndAroundEyes;
    private boolean onCheeks;
    private boolean onNeck;

    /**
     * True when at least one of the eight flags is set; a new object returns false because boolean
     * fields start false.
     */
    public boolean isUsed(){
        return onForehead || betweenEyebrows || aroundEyes || underEyes || nasolabial || onChinAndAroundEyes || onCheeks || onNeck;
    }

    public boolean isOnForehead() {
        return onForehead;
    }

    public void setOnForehead( boolean onForehead ) {
        this.onForehead = onForehead;
    }

    public boolean isBetweenEyebrows() {
        return betweenEyebrows;
    }

    public void setBetweenEyebrows( boolean betweenEyebrows ) {
        this.betweenEyebrows = betweenEyebrows;
    }

    public boolean isAroundEyes() {
        return aroundEyes;
    }

    public void setAroundEyes( boolean aroundEyes ) {
        this.aroundEyes = aroundEyes;
    }

    public boolean isUnderEyes() {
        return underEyes;
    }

    public void setUnderEyes( boolean underEyes ) {
        this.underEyes = underEyes;
    }

    public boolean isNasolabial() {
        return nasolabial;
    }

    public void setNasolabial( boolean nasolabial ) {
        this.nasolabial = nasolabial;
    }

    public boolean isOnChinAndAroundEyes() {
        return onChinAndAroundEyes;
    }

    public void setOnChinAndAroundEyes( boolean onChinAndAroundEyes ) {
        this.onChinAndAroundEyes = onChinAndAroundEyes;
    }

    public boolean isOnCheeks() {
        return onCheeks;
    }

    public void setOnCheeks( boolean onCheeks ) {
        this.onCheeks = onCheeks;
    }

    public boolean isOnNeck() {
        return onNeck;
    }

    public void setOnNeck( boolean onNeck ) {
        this.onNeck = onNeck;
    }

    /**
     * Compares id against each TYPE_ constant in turn and writes value to the matching flag only.
     * An id that matches no constant, such as 0 or 9, changes nothing and raises no error. For
     * example, setSelectedById(5, true) sets nasolabial and leaves the other seven flags as they
     * were; a later setSelectedById(5, false) clears it again.
     */
    public void setSelectedById( int id, boolean value ) {

        if( id == TYPE_ON_NECK ) {
            onNeck = value;
        }else if( id == TYPE_ON_CHEEKS ) {
            onCheeks = value;
        }else if( id == TYPE_ON_CHIN_AND_AROUND_EYES ) {
            onChinAndAroundEyes = value;
        }else if( id == TYPE_NASOLABIAL ) {
            nasolabial = value;
        }else if( id == TYPE_UNDER_EYES ) {
            underEyes = value;
        }else if( id == TYPE_AROUND_EYES ) {
            aroundEyes = value;
        }else if( id == TYPE_BETWEEN_EYEBROWS ){
            betweenEyebrows = value;
        }else if( id == TYPE_ON_FOREHEAD ){
            onForehead = value;
        }
    }

}
