/*
 * Immutable value describing one place picked from the list: its id, image URL, name, address and
 * distance, which is 0 when the reply gave none.
 */
package su.elreza.android.social.ui.vk.event;

public class EventVKPlace {
    public final int placeId;
    public final String placeImage;
    public final String placeName;
    public final String placeAddress;
    public final int distance;

    public EventVKPlace(int placeId, String placeImage, String placeName, String placeAddress, int distance) {
        this.placeId = placeId;
        this.placeImage = placeImage;
        this.placeName = placeName;
        this.placeAddress = placeAddress;
        this.distance = distance;
    }
}
