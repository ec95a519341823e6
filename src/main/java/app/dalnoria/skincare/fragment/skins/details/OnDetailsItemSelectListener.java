/*
 * Callbacks through which a details dialog reports each selection change or reset upward.
 */
package app.dalnoria.skincare.fragment.skins.details;

import app.dalnoria.skincare.model.DetailsItem;

public interface OnDetailsItemSelectListener {
    void onDetailsItemSelect(int detailsType, DetailsItem detailsItem);
    void onResetItemSelect(int detailsType);
}
