/*
 * Saved skincare list kept as Gson JSON under the key "skincares" in the private SharedPreferences
 * file of that name. load reads the string and hands it to fromJson. add and remove change the
 * in-memory list and call save at once, so each change is written immediately.
 */
package app.dalnoria.skincare.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserSkincares implements Serializable {
    private List<Skincare> skincares = new ArrayList<>();

    public static UserSkincares load(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("skincares", Context.MODE_PRIVATE);
        String skincaresJson = sharedPreferences.getString("skincares", "");
        return fromJson(skincaresJson);
    }

    /**
     * Ignores null arguments and any skincare whose id is already present, so the list holds at
     * most one entry per id and save runs only when something was added.
     */
    public void add(Context context, Skincare skincare) {
        if (skincare != null && context != null) {
            boolean isContains = false;
            for (Skincare savedSkincare : skincares) {
                if (savedSkincare.getId() == skincare.getId()) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                skincares.add(skincare);
                save(context);
            }
        }
    }

    /**
     * Deletes only the first entry with a matching id, then saves and returns. An unknown id or a
     * null argument leaves both the list and storage unchanged.
     */
    public void remove(Context context, Skincare skincare) {
        if (skincare != null && context != null) {
            for (int i = 0; i < skincares.size(); i++) {
                if (skincares.get(i).getId() == skincare.getId()) {
                    skincares.remove(i);
                    save(context);
                    return;
                }
            }
        }
    }

    public void save(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("skincares", Context.MODE_PRIVATE);
        String json = toJsonString();
        sharedPreferences.edit().putString("skincares", json).apply();
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public static UserSkincares fromJson(String skincaresJson) {
        try {
            UserSkincares skincares = new Gson().fromJson(skincaresJson, UserSkincares.class);
            if (skincares == null) skincares = new UserSkincares();
            // JSON whose skincares field is null would leave the list null, so it is replaced here
            // to let add and remove iterate over it.
            if (skincares.skincares == null) skincares.skincares = new ArrayList<>();
            return skincares;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UserSkincares();
    }
}
