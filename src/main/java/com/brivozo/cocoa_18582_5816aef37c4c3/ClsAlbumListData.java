/*
 * Holds one album row for the album list: a title, a folder path, a file path, a file count and a
 * thumbnail id. Each value is set and read one field at a time, and a field that is never set
 * stays null.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

// 앨범 목록 한 줄 데이터 (ActAlbumList -> ClsAlbumListAdapter)
public class ClsAlbumListData {
    private String title;
    private Long thumbnailUri;
    private String path;
    private String filePath;
    /**
     * This is a boxed Long, so getListFileCnt returns null until setListFileCnt is called, and
     * unboxing that null into a long throws.
     */
    private Long listFileCnt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnailUri(Long thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getListFileCnt() {
        return listFileCnt;
    }

    public void setListFileCnt(Long listFileCnt) {
        this.listFileCnt = listFileCnt;
    }
}
