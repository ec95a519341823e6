/*
 * Empty serializable row type; CatalogFragment appends one after the catalog's last item.
 */
package app.dalnoria.skincare.adapter.item;

import java.io.Serializable;

public class RateItem implements Serializable {
}
