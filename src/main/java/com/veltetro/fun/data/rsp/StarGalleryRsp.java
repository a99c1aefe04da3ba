/*
 * Pairs a list of GalleryCate with a list of GalleryImage; both start null.
 */
package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.GalleryCate;
import com.veltetro.fun.data.GalleryImage;

import java.util.List;

/**
 * Desc: 默认图片的分类和列表
 */
public class StarGalleryRsp {
    public List<GalleryCate> cates;
    public List<GalleryImage> images;
}
