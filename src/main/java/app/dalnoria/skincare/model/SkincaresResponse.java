/*
 * Serializable response holding a list of SuperCategory entries under the name selection.
 */
package app.dalnoria.skincare.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkincaresResponse implements Serializable {
    /**
     * Starts empty, so a fresh object returns a non-null list.
     */
    private List<SuperCategory> selection = new ArrayList<>();

    public List<SuperCategory> getSelection() {
        return selection;
    }

    public void setSelection(List<SuperCategory> selection) {
        this.selection = selection;
    }
}
