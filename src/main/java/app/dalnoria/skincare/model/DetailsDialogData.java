/*
 * Serializable description of a details selection dialog: a numeric details type, a title, the
 * items to show and a show type. Items listed in notInMultiple are kept out of multiple selection,
 * and isMultiple checks this by id.
 */
package app.dalnoria.skincare.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailsDialogData implements Serializable {

    /**
     * Values meant for showType: 1 is single select, 2 is multiple select and 3 is a multiple
     * list.
     */
    public static int SHOW_TYPE_SINGLE_SELECT = 1;
    public static int SHOW_TYPE_MULTIPLE_SELECT = 2;
    public static int SHOW_TYPE_LIST_MULTIPLE = 3;

    private int detailsType;
    private String title;
    private int showType;

    private List<DetailsItem> items = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in this dialog
     * data.
     */
    public DetailsDialogData(int detailsType, String title, List<DetailsItem> items, int showType) {
        this.detailsType = detailsType;
        this.title = title;
        this.items = items;
        this.showType = showType;
    }

    /**
     * Scans notInMultiple for an equal id. A match returns false, while a null item or no match
     * returns true; for example, item id 4 with exclusions {2, 4} gives false.
     */
    public boolean isMultiple(DetailsItem item) {
        if (item == null) return true;
        for (DetailsItem it : notInMultiple) {
            if (it.getId() == item.getId()) return false;
        }
        return true;
    }

    private List<DetailsItem> notInMultiple = new ArrayList<>();

    public List<DetailsItem> getNotInMultiple() {
        return notInMultiple;
    }

    public void setNotInMultiple(List<DetailsItem> notInMultiple) {
        this.notInMultiple = notInMultiple;
    }

    public int getDetailsType() {
        return detailsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetailsType(int detailsType) {
        this.detailsType = detailsType;
    }

    public List<DetailsItem> getItems() {
        return items;
    }

    public void setItems(List<DetailsItem> items) {
        this.items = items;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
