/*
 * Bundles four image URLs that are set once in the constructor and only read afterwards through
 * getters; nothing checks them, so null and empty values reach the loader as given.
 */
package app.model;

/**
 * The URLs of the images that BitmapLoader downloads. A null or empty URL is skipped.
 */
public class ImageSource {

    private String primaryImageUrl;
    private String thumbnailUrl;
    private String secondaryImageUrl;
    private String tertiaryImageUrl;

    /**
     * The argument order is primary, thumbnail, secondary, tertiary, unlike BitmapCallback's
     * primary, thumbnail, tertiary, secondary.
     */
    public ImageSource(String primaryImageUrl, String thumbnailUrl, String secondaryImageUrl,
                       String tertiaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.secondaryImageUrl = secondaryImageUrl;
        this.tertiaryImageUrl = tertiaryImageUrl;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSecondaryImageUrl() {
        return secondaryImageUrl;
    }

    public String getTertiaryImageUrl() {
        return tertiaryImageUrl;
    }
}
