/*
 * Product filter flags stored as one Gson JSON string under the key "filter" in the private
 * SharedPreferences file of the same name. load rebuilds a filter from that string and save writes
 * the current flags back, so a changed filter is only persisted once save is called. isFeatures
 * and isUsed report whether any flag is set.
 */
package app.dalnoria.skincare.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

public class SkincareFilter implements Serializable {
    private boolean cruelty = false;
    private boolean organic = false;
    private boolean parabenFree = false;
    private boolean nonGMO = false;
    private boolean vegan = false;
    private boolean fragranceFree = false;
    private boolean onlyNew = false;

    /**
     * Falls back to a new all-false filter when the key is absent or empty, when Gson yields null,
     * or when reading or parsing throws.
     */
    public static SkincareFilter load(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("filter", Context.MODE_PRIVATE);
            String filterJson = sharedPreferences.getString("filter", null);
            if (filterJson != null && filterJson.length() > 0) {
                SkincareFilter preferencesPOJO = new Gson().fromJson(filterJson, SkincareFilter.class);
                if (preferencesPOJO != null) {
                    return preferencesPOJO;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SkincareFilter();
    }

    public void save(Context context) {
        // The JSON is built before the null check, and with a null context nothing is written.
        // apply stores the edit asynchronously.
        String filterJson = new Gson().toJson(this);
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("filter", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("filter", filterJson).apply();
        }
    }

    public boolean isOnlyNew() {
        return onlyNew;
    }

    public void setOnlyNew(boolean onlyNew) {
        this.onlyNew = onlyNew;
    }

    public boolean isCruelty() {
        return cruelty;
    }

    public void setCruelty(boolean cruelty) {
        this.cruelty = cruelty;
    }

    public boolean isOrganic() {
        return organic;
    }

    public void setOrganic(boolean organic) {
        this.organic = organic;
    }

    public boolean isParabenFree() {
        return parabenFree;
    }

    public void setParabenFree(boolean parabenFree) {
        this.parabenFree = parabenFree;
    }

    public boolean isNonGMO() {
        return nonGMO;
    }

    public void setNonGMO(boolean nonGMO) {
        this.nonGMO = nonGMO;
    }

    public boolean isVegan() {
        return vegan;
    }

    public boolean isFragranceFree() {
        return fragranceFree;
    }

    public void setFragranceFree(boolean fragranceFree) {
        this.fragranceFree = fragranceFree;
    }

    public void setVegan(boolean vegan) {
        this.vegan = vegan;
    }

    /**
     * True when any feature flag is set. Unlike isUsed, it leaves out onlyNew, so a filter with
     * only onlyNew set gives false here and true from isUsed.
     */
    public boolean isFeatures() {
        return cruelty || organic || parabenFree || nonGMO || vegan || fragranceFree;
    }

    public boolean isUsed() {
        return cruelty || organic || parabenFree || nonGMO || vegan || fragranceFree || onlyNew;
    }

}
