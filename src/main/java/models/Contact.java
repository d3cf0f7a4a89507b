/*
 * A mutable bean filled field by field through setters. The strings start null and photoId starts
 * at 0 until set, and the tests build contacts from name and number alone.
 */
package models;

/**
 * One phone number of a contact, as read from the contacts provider.
 */
public class Contact {
    private String name;
    private String number;
    private String photoUri;
    private long photoId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }
}
