/*
 * Gson model for one preset entry in the online JSON list, with one field per JSON key named in
 * @SerializedName. Numeric keys map to boxed Integer, so a key that is missing or null in the JSON
 * leaves the field null rather than 0. The description is a nested Drum_Description object, and
 * padsInfo is a list of Drum_PadsInfo entries. @Expose only matters if the Gson instance is built
 * to exclude fields without it. Every accessor reads or writes its field directly, with no checks
 * or conversion.
 */
package com.lanbedex.electrodrumpad.drummodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Drum_Myarray {

    /**
     * Callers that unbox id, or any other Integer field, into an int get a NullPointerException
     * when the key was absent.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Holds whatever number the JSON gives; this class does no sorting itself.
     */
    @SerializedName("orderBy")
    @Expose
    private Integer orderBy;
    @SerializedName("version")
    @Expose
    private Integer version;
    @SerializedName("audioPreview")
    @Expose
    private String audioPreview;
    @SerializedName("videoPreview")
    @Expose
    private String videoPreview;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("sidechainLevel")
    @Expose
    private Integer sidechainLevel;
    @SerializedName("sidechainAttack")
    @Expose
    private Integer sidechainAttack;
    @SerializedName("sidechainRelease")
    @Expose
    private Integer sidechainRelease;
    @SerializedName("popular")
    @Expose
    private Integer popular;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("coverImage")
    @Expose
    private String coverImage;
    @SerializedName("path")
    @Expose
    private String path;
    /**
     * Parsed as a nested JSON object; it stays null when the key is absent.
     */
    @SerializedName("description")
    @Expose
    private Drum_Description description;
    /**
     * Stays null, not empty, when "padsInfo" is missing, so callers must check for null before
     * iterating.
     */
    @SerializedName("padsInfo")
    @Expose
    private List<Drum_PadsInfo> padsInfo = null;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;

    /**
     * Boxed like the other numeric fields, so a preset with no "price" key reads as null, not 0.
     */
    @SerializedName("price")
    @Expose
    private Integer price;

    @SerializedName("paidPresetId")
    @Expose
    private Integer paidPresetId;

    /**
     * Kept as an Integer exactly as sent in the JSON, not converted to a boolean.
     */
    @SerializedName("allowTryForFree")
    @Expose
    private Integer allowTryForFree;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getAudioPreview() {
        return audioPreview;
    }

    public void setAudioPreview(String audioPreview) {
        this.audioPreview = audioPreview;
    }

    public String getVideoPreview() {
        return videoPreview;
    }

    public void setVideoPreview(String videoPreview) {
        this.videoPreview = videoPreview;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getSidechainLevel() {
        return sidechainLevel;
    }

    public void setSidechainLevel(Integer sidechainLevel) {
        this.sidechainLevel = sidechainLevel;
    }

    public Integer getSidechainAttack() {
        return sidechainAttack;
    }

    public void setSidechainAttack(Integer sidechainAttack) {
        this.sidechainAttack = sidechainAttack;
    }

    public Integer getSidechainRelease() {
        return sidechainRelease;
    }

    public void setSidechainRelease(Integer sidechainRelease) {
        this.sidechainRelease = sidechainRelease;
    }

    public Integer getPopular() {
        return popular;
    }

    public void setPopular(Integer popular) {
        this.popular = popular;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Drum_Description getDescription() {
        return description;
    }

    public void setDescription(Drum_Description description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public List<Drum_PadsInfo> getPadsInfo() {
        return padsInfo;
    }

    /**
     * Stores the given reference without copying; later changes to that list affect this model.
     */
    public void setPadsInfo(List<Drum_PadsInfo> padsInfo) {
        this.padsInfo = padsInfo;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }


    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getAllowTryForFree() {
        return allowTryForFree;
    }

    public void setAllowTryForFree(Integer allowTryForFree) {
        this.allowTryForFree = allowTryForFree;
    }

    public Integer getPaidPresetId() {
        return paidPresetId;
    }

    public void setPaidPresetId(Integer paidPresetId) {
        this.paidPresetId = paidPresetId;
    }

}
