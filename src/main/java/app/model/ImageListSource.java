/*
 * Adds a list of URLs to ImageSource; the constructor passes null as the thumbnail, so
 * getThumbnailUrl always returns null here.
 */
package app.model;

import java.util.List;

/**
 * A list of image URLs for MultiBitmapLoader, with the primary, secondary and tertiary URLs of an
 * ImageSource. It has no thumbnail.
 */
public class ImageListSource extends ImageSource {

    private List<String> imageUrls;

    public ImageListSource(List<String> imageUrls, String primaryImageUrl, String secondaryImageUrl,
                           String tertiaryImageUrl) {
        super(primaryImageUrl, null, secondaryImageUrl, tertiaryImageUrl);
        // The list is kept by reference, so later changes to it show through getImageUrls.
        this.imageUrls = imageUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
