/*
 * Plain holder that pairs a full image and a top image, each with its own numeric id and URL,
 * along with a string id and a category id. It has no logic beyond getters and setters.
 */
package com.veltetro.fun.data;

public class GalleryImage {
    private String id;

    /**
     * The full and top pairs are independent; setting one leaves the other untouched.
     */
    private long full_img_id;
    private String full_img_url;

    private long top_img_id;
    private String top_img_url;

    private String cate_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getFull_img_url() {
        return full_img_url;
    }

    public void setFull_img_url(String full_img_url) {
        this.full_img_url = full_img_url;
    }

    public String getTop_img_url() {
        return top_img_url;
    }

    public void setTop_img_url(String top_img_url) {
        this.top_img_url = top_img_url;
    }

    public long getFull_img_id() {
        return full_img_id;
    }

    public void setFull_img_id(long full_img_id) {
        this.full_img_id = full_img_id;
    }

    public long getTop_img_id() {
        return top_img_id;
    }

    public void setTop_img_id(long top_img_id) {
        this.top_img_id = top_img_id;
    }
}
