/*
 * Holds one remote audio entry that Gson fills from the JSON keys named in the annotations, plus
 * an isplay flag used only on the screen. Of the parsed fields, the list adapter in this package
 * reads audio_url; it streams that URL in the row's player and downloads it on selection. The
 * adapter reads and writes isplay to mark the single row whose select button shows.
 */
package com.evreza.vifie.audiolist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioModel {
    /**
     * A key missing from the response leaves its field at the Java default: 0 for the ints and
     * null for the strings.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("audio_id")
    @Expose
    private int audio_id;

    @SerializedName("audio_cat_id")
    @Expose
    private int audio_cat_id;
    @SerializedName("audio_title")
    @Expose
    private String audio_title;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The adapter names the downloaded file after this URL's last path segment, so two URLs ending
     * in the same name save to the same file.
     */
    @SerializedName("audio_url")
    @Expose
    private String audio_url;
    @SerializedName("user_id")
    @Expose
    private int user_id;
    @SerializedName("audioFavouriteCount")
    @Expose
    private int audioFavouriteCount;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("userProfile")
    @Expose
    private String userProfile;
    @SerializedName("audio_name")
    @Expose
    private String audio_name;
    /**
     * Has no annotation, defaults to false on a new model, and is written by the adapter's play
     * handler, which leaves at most one model in the list set to true.
     */
    private boolean isplay;

    /**
     * Read on every bind to decide whether the row's select button is visible.
     */
    public boolean isIsplay() {
        return isplay;
    }

    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAudio_cat_id() {
        return audio_cat_id;
    }

    public void setAudio_cat_id(int audio_cat_id) {
        this.audio_cat_id = audio_cat_id;
    }


    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }


    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }



    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public int getAudioFavouriteCount() {
        return audioFavouriteCount;
    }

    public void setAudioFavouriteCount(int audioFavouriteCount) {
        this.audioFavouriteCount = audioFavouriteCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public int getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(int audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
