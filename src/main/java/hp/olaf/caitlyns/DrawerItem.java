/*
 * Holds one navigation drawer entry: its label text and its icon drawable resource id.
 */
package hp.olaf.caitlyns;

public final class DrawerItem {

    public String label;
    public int iconRes;

    public DrawerItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
