/*
 * Holds one int fixed at construction, and getUrl returns it unchanged.
 */
package models;

/**
 * A bundled background picture; its url is the drawable resource id.
 */
public class Background {
    private int url;

    public Background(int url) {
        this.url = url;
    }

    public int getUrl() {
        return url;
    }
}
