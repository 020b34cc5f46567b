/*
 * Holds three image slots (left, center and right), each as a name, a file path and a file id
 * string, with a plain getter and setter per field. Nothing is validated or derived, so any field
 * stays null until its setter is called.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

public class ClsAlbumListSubData {
    private String leftImageName;
    /**
     * The left path and id fields start with a capital letter, unlike the other fields; their
     * getters and setters are the only way the rest of the code reaches them.
     */
    private String LeftImageFilePath;
    private String LeftImageFileId;
    private String centerImageName;
    private String centerImageFilePath;
    private String centerImageFileId;
    private String rightImageName;
    private String rightImageFilePath;
    private String rightImageFileId;

    public String getLeftImageName() {
        return leftImageName;
    }

    public void setLeftImageName(String leftImageName) {
        this.leftImageName = leftImageName;
    }

    public String getLeftImageFilePath() {
        return LeftImageFilePath;
    }

    /**
     * No "this." is needed here because the parameter name differs from the field name only by the
     * case of its first letter.
     */
    public void setLeftImageFilePath(String leftImageFilePath) {
        LeftImageFilePath = leftImageFilePath;
    }

    public String getLeftImageFileId() {
        return LeftImageFileId;
    }

    public void setLeftImageFileId(String leftImageFileId) {
        LeftImageFileId = leftImageFileId;
    }

    public String getCenterImageName() {
        return centerImageName;
    }

    public void setCenterImageName(String centerImageName) {
        this.centerImageName = centerImageName;
    }

    public String getCenterImageFilePath() {
        return centerImageFilePath;
    }

    public void setCenterImageFilePath(String centerImageFilePath) {
        this.centerImageFilePath = centerImageFilePath;
    }

    public String getCenterImageFileId() {
        return centerImageFileId;
    }

    public void setCenterImageFileId(String centerImageFileId) {
        this.centerImageFileId = centerImageFileId;
    }

    public String getRightImageName() {
        return rightImageName;
    }

    public void setRightImageName(String rightImageName) {
        this.rightImageName = rightImageName;
    }

    public String getRightImageFilePath() {
        return rightImageFilePath;
    }

    public void setRightImageFilePath(String rightImageFilePath) {
        this.rightImageFilePath = rightImageFilePath;
    }

    public String getRightImageFileId() {
        return rightImageFileId;
    }

    public void setRightImageFileId(String rightImageFileId) {
        this.rightImageFileId = rightImageFileId;
    }
}
