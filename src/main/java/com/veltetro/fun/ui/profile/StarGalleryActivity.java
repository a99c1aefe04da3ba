/*
 * Shows a horizontal row of gallery categories above a vertical image list and returns the id of
 * the image the user confirms. onCreate sets the layout and configures both lists. loadData then
 * fetches the categories and an initial image set and selects the first category; tapping a
 * category fetches that category's images. The images field mirrors the image adapter's data, so a
 * position returned by the full-screen browser maps back through it to the image id returned with
 * RESULT_OK.
 */
package com.veltetro.fun.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.data.GalleryCate;
import com.veltetro.fun.data.GalleryImage;
import com.veltetro.fun.data.rsp.StarGalleryRsp;
import com.veltetro.fun.ui.profile.adapter.GallaryIndexAdapter;
import com.veltetro.fun.ui.profile.adapter.StarGallaryAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MISImageBrowserActivity;
import me.nereo.multi_image_selector.bean.MISImageBean;

public class StarGalleryActivity extends CCActivity {

  @BindView(R.id.back)
  ImageView back;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_div_line)
  View toolbarDivLine;
  @BindView(R.id.gallery_index)
  RecyclerView categoryList;
  @BindView(R.id.gallery_grid)
  RecyclerView galleryGrid;

  GallaryIndexAdapter cateAdapter;
  StarGallaryAdapter imageAdapter;
  /**
   * At most one category carries the selected flag. This stays null until loadData receives a
   * non-empty category list or the user taps a category.
   */
  GalleryCate selectedCate;

  /**
   * Copy of the last image list received, indexed by the same positions the browser returns. Each
   * successful load replaces its contents rather than adding to them.
   */
  private List<GalleryImage> images = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before setupLists, because setupLists configures the bound
    // RecyclerViews.
    setContentView(R.layout.ac_star_gallery);
    setupLists();
  }


  void setupLists() {
    cateAdapter = new GallaryIndexAdapter(this);
    // The old flag is cleared before the new one is set, so only one category stays highlighted.
    // Tapping the already selected category clears and resets the same flag and reloads its
    // images. The whole adapter is refreshed because two rows can change.
    cateAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener<GalleryCate>() {
      @Override
      public void onItemClick(int position, GalleryCate entity) {
        if (selectedCate != null) {
          selectedCate.setSelected(false);
        }
        selectedCate = entity;
        selectedCate.setSelected(true);
        cateAdapter.notifyDataSetChanged();
        loadImages(entity);
      }
    });
    categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    categoryList.setAdapter(cateAdapter);

    imageAdapter = new StarGallaryAdapter(this);
    imageAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener<GalleryImage>() {
      @Override
      public void onItemClick(int position, GalleryImage entity) {
        // The row position is passed through as the browser index. It lines up with images because
        // both were filled from the same response. With no selected category, the browser title is
        // an empty string.
        openImageBrowser(position, selectedCate != null ? selectedCate.getName() : "");
      }
    });
    galleryGrid.setLayoutManager(new LinearLayoutManager(this));
    galleryGrid.setAdapter(imageAdapter);

    // The first request starts only after both adapters and their listeners exist, because its
    // callback writes into them.
    loadData();
  }

  private void loadImages(GalleryCate entity) {
    // The request runs on the io scheduler and its result arrives on the main thread, where
    // adapter updates are allowed. The loading indicator is shown at start and hidden at finish. A
    // response with null data leaves the current images in place; non-null data with no images
    // empties the images copy.
    addDisposable(CCApplication.getInstance().getApiInterface().getStarGalleryByCate(entity.getCate_id())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribeWith(new ResponseObserver<CommonRsp<StarGalleryRsp>>(){
          @Override
          protected void onStart() {
            super.onStart();
            showLoading();
          }
          @Override
          public void onSuccess(CommonRsp<StarGalleryRsp> o) {
            if (o.getData() != null) {
              images.clear();
              if (AppUtils.isCollectionNotEmpty(o.getData().images)) {
                images.addAll(o.getData().images);
              }
              imageAdapter.setImages(o.getData().images);
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            hideLoading();
          }
        }));
  }

  private void loadData() {
    addDisposable(CCApplication.getInstance().getApiInterface().getStarGallery()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribeWith(new ResponseObserver<CommonRsp<StarGalleryRsp>>(){
          @Override
          protected void onStart() {
            super.onStart();
            showLoading();
          }
          @Override
          public void onSuccess(CommonRsp<StarGalleryRsp> o) {
            if (o.getData() != null) {
              if (AppUtils.isCollectionNotEmpty(o.getData().cates)) {
                // The first category becomes selected only when the list is non-empty. With an
                // empty or null list, selectedCate keeps its previous value.
                selectedCate = o.getData().cates.get(0);
                selectedCate.setSelected(true);
              }

              // Both adapters receive the response lists as they are, including null. Only the
              // local images copy is guarded by the emptiness check.
              cateAdapter.setGalleries(o.getData().cates);
              images.clear();
              if (AppUtils.isCollectionNotEmpty(o.getData().images)) {
                images.addAll(o.getData().images);
              }
              imageAdapter.setImages(o.getData().images);
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            hideLoading();
          }
        }));
  }

  @OnClick(R.id.back)
  public void onViewClicked() {
    finish();
  }

  /**
   * Converts each image into a browser bean that holds only its top image url, in the same order,
   * so a returned index still matches images. onActivityResult checks for request code 1.
   */
  void openImageBrowser(int index, String title) {
    Intent startIntent = new Intent(this, MISImageBrowserActivity.class);

    ArrayList<MISImageBean> imgs = new ArrayList<>();
    if (images != null) {
      for (GalleryImage img : images) {
        MISImageBean bean = new MISImageBean();
        bean.path = img.getTop_img_url();
        imgs.add(bean);
      }
    }
    startIntent.putExtra("title_pre", title);
    //显示选择按钮
    startIntent.putExtra("btmSelectBtnShow", true);
    //是否是多选
    startIntent.putExtra("select_mode", false);
    //图片地址集合
    startIntent.putExtra("media", imgs);
    //默认选择的图片索引
    startIntent.putExtra("position", index);

    startActivityForResult(startIntent, 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a confirmed result from this browser request is handled, and select_position defaults
    // to -1 when absent. Example: with 3 images, position 2 returns the top image id of images[2]
    // and closes the activity; -1 or 3 fails the bounds check and the activity stays open.
    if (resultCode == RESULT_OK && requestCode == 1) {
      int selectedImg = data.getIntExtra("select_position", -1);
      AppLog.debug("selectedImg:" + selectedImg);
      if (selectedImg >= 0 && selectedImg < images.size()) {
        GalleryImage img = images.get(selectedImg);
        Intent result = new Intent();
        result.putExtra("img_id", img.getTop_img_id());
        setResult(RESULT_OK, result);
        finish();
      }
    }
  }
}
