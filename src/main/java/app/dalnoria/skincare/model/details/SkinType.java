/*
 * Skin type choice in which each constant holds a string value and a numeric type from 1 to 5,
 * with getById mapping a type back to its constant.
 */
package app.dalnoria.skincare.model.details;

import java.io.Serializable;

public enum SkinType implements Serializable {

    normal("normal", 1),
    dry("dry", 2),
    oily("oily", 3),
    combination("combination", 4),
    none("none", 5);

    private String value;
    private int type;

    SkinType(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches 1 to 4. Both 5, which is none's own type, and any unknown id fall through to none.
     */
    public static SkinType getById(int id) {
        if(id == SkinType.combination.type) {
            return SkinType.combination;
        } else if(id == SkinType.normal.type) {
            return SkinType.normal;
        } else if(id == SkinType.oily.type) {
            return SkinType.oily;
        } else if(id == SkinType.dry.type) {
            return dry;
        }

        return SkinType.none;
    }
}
