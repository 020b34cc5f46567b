/*
 * Shows a photo album as a list whose rows each hold up to three square thumbnails (left, center,
 * right), and lets the user tick images to build a numbered upload selection. getView binds each
 * row from a ClsAlbumListSubData, loads the thumbnails through the shared Universal Image Loader
 * instance and restores each checkbox from the per-row check map. A checkbox change goes through
 * checkedListener to setCheckList, which updates the check map, keeps the selection in tick order
 * in linked maps, renumbers the badges, enforces the upload limit and reports the selected count
 * to the hosting ActAlbumListSub. Every step catches its own exceptions and only shows a Toast, so
 * a failed step leaves later steps to run on partly set state.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClsAlbumListSubAdapter extends BaseAdapter {
    /**
     * Number of thumbnail columns across the screen; setImgSize divides the display width by it,
     * so with 3 each cell is a third of the screen wide.
     */
    public static int listGirdCnt = 3;
    /**
     * Holder of the row most recently bound or inflated; getView reassigns it on every call and
     * setImgLayout and all later binding steps read it, so it is only meaningful inside a single
     * getView call. Being static, it is shared across every adapter instance.
     */
    public static ClsAlbumListSubAdapter.viewHolder viewHolder;
    /**
     * Static lists that every adapter instance shares; getView appends the path of each left,
     * center or right image it binds, so the lists grow each time a row is redrawn.
     */
    public static ArrayList<String> leftImgArray = new ArrayList();
    public static ArrayList<String> centerImgArray = new ArrayList();
    public static ArrayList<String> rightImgArray = new ArrayList();
    public Activity albumListSubAdapterAct = null;
    /**
     * Taken from ActAlbumListSub's static field rather than the constructor argument; setCheckList
     * calls updateUploadCnt on it after every checkbox change.
     */
    private ActAlbumListSub albumListSubAct = null;
    private List<ClsAlbumListSubData> listSubDatas = null;
    private ClsCommon clsCommon = null;
    private DisplayImageOptions options = null;
    /**
     * Row position to a map of file id to checked flag; getView seeds all three ids of a row with
     * false the first time the row is bound, and setCheckList flips single entries.
     */
    private HashMap<Integer, HashMap<String, Boolean>> isCheckListArray = null;
    /**
     * File id to the badge frame that currently shows that image's selection number; setCheckList
     * toggles its visibility when the image is ticked or unticked.
     */
    private HashMap<String, FrameLayout> uploadCntBackList = null;
    /**
     * File id to the TextView inside the badge; setCheckList copies it into uploadCntLinkedList
     * when the image is selected, so the renumbering loop can write the label.
     */
    private HashMap<String, TextView> uploadCntList = null;
    /**
     * Selected file ids in the order they were ticked; this insertion order is what produces the
     * badge numbers 1, 2, 3 and so on.
     */
    private LinkedHashMap<String, TextView> uploadCntLinkedList = null;
    /**
     * Path and name for every image getView has bound, keyed by file id, so setCheckList can copy
     * them into the public selection maps when an image is ticked.
     */
    private LinkedHashMap<String, String> uploadCntLinkedListSourceFilePath = null;
    private LinkedHashMap<String, String> uploadCntLinkedListSourceFileName = null;
    /**
     * Public path and name maps that hold only the selected images, in tick order; they are filled
     * and emptied in step with uploadCntLinkedList.
     */
    public LinkedHashMap<String, String> uploadCntLinkedListImagePath = null;
    public LinkedHashMap<String, String> uploadCntLinkedListImageName = null;
    /**
     * File id to the number label last written for it, as a string; its size before and after a
     * change tells the renumbering loop whether an entry was removed.
     */
    private LinkedHashMap<String, String> uploadCnt = null;
    private int layoutSize = 0;
    /**
     * Upper limit on selected images; the constructor lowers it to 1 when the album type is
     * "join".
     */
    private int maxUploadCnt = 20;
    private ClsSetting setting = null;
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        // The tag on each checkbox is the map built in getView, with "pos" holding the row
        // position; the view id selects the column, and that column's file id from the row data is
        // passed to setCheckList.
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                HashMap checkBoxTag = (HashMap)buttonView.getTag();
                int pos = Integer.valueOf(checkBoxTag.get("pos").toString()).intValue();
                TextView cntTxtView = (TextView)checkBoxTag.get("albumListSubUploadCnt");
                ClsAlbumListSubData data = ClsAlbumListSubAdapter.this.listSubDatas.get(pos);
                switch (buttonView.getId()) {
                    case R.id.album_list_sub_item_check_center:
                        ClsAlbumListSubAdapter.this.setCheckList(Boolean.valueOf(isChecked), data.getCenterImageFileId(), pos, buttonView);
                        break;
                    case R.id.album_list_sub_item_check_left:
                        ClsAlbumListSubAdapter.this.setCheckList(Boolean.valueOf(isChecked), data.getLeftImageFileId(), pos, buttonView);
                        break;
                    case R.id.album_list_sub_item_check_right:
                        ClsAlbumListSubAdapter.this.setCheckList(Boolean.valueOf(isChecked), data.getRightImageFileId(), pos, buttonView);
                }
            } catch (NullPointerException e) {
                Toast.makeText(ClsAlbumListSubAdapter.this.albumListSubAdapterAct, "ActAlbumListSub OnCheckedChangeListener NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(ClsAlbumListSubAdapter.this.albumListSubAdapterAct, "ActAlbumListSub OnCheckedChangeListener Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sets up the adapter state, configures the image loader and builds the display options; if
     * anything throws, the remaining fields stay null and only a Toast is shown.
     */
    public ClsAlbumListSubAdapter(final Activity albumListSubActTmp, List<ClsAlbumListSubData> listSubDatasTmp) {
        try {
            if (this.setting == null) {
                this.setting = new ClsSetting(albumListSubActTmp);
            }
            // "join" albums allow a single selected image, so ticking a second one is undone in
            // setCheckList.
            if ("join".contentEquals(setting.getAlbumType())) {
                this.maxUploadCnt = 1;
            }

            this.albumListSubAdapterAct = albumListSubActTmp;
            if (this.listSubDatas == null) {
                this.listSubDatas = listSubDatasTmp;
            }
            if (this.clsCommon == null) {
                this.clsCommon = new ClsCommon(this.albumListSubAdapterAct);
            }
            // The hosting activity is read from a static field, so it must already be set before
            // this adapter is created, or updateUploadCnt calls will fail and only produce a
            // Toast.
            this.albumListSubAct = ActAlbumListSub.albumListSubAct;
            this.isCheckListArray = new HashMap();
            this.uploadCntBackList = new HashMap();
            this.uploadCntList = new HashMap();
            this.uploadCntLinkedList = new LinkedHashMap();
            this.uploadCntLinkedListSourceFilePath = new LinkedHashMap();
            this.uploadCntLinkedListSourceFileName = new LinkedHashMap();
            this.uploadCntLinkedListImagePath = new LinkedHashMap();
            this.uploadCntLinkedListImageName = new LinkedHashMap();
            this.uploadCnt = new LinkedHashMap();
            // LIFO order serves the most recently requested thumbnails first, which favours rows
            // that have just scrolled into view; the disk cache is capped at 52428800 bytes (50
            // MB) and file names are MD5 hashes of the image URI.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.albumListSubAdapterAct).threadPriority(3)
                    .threadPoolSize(9).denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheSize(52428800).build();

            // Re-initialises the process-wide ImageLoader singleton with this configuration each
            // time an adapter is constructed.
            ImageLoader.getInstance().init(config);
            // Must run before the options are built, because the pre-processor below scales every
            // bitmap to this size.
            this.layoutSize = setImgSize(listGirdCnt);

            // The later cacheInMemory(false) call replaces the earlier true, so images are cached
            // on disk only; IN_SAMPLE_INT downsamples by a whole-number factor while decoding, and
            // RGB_565 uses 2 bytes per pixel instead of 4.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.album_loding_img)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .cacheInMemory(false).considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .preProcessor(new BitmapProcessor() {
                        // Forces each decoded bitmap into a layoutSize square before display; for
                        // a 1080-pixel-wide screen and 3 columns, that is 360 by 360, regardless
                        // of the image's aspect ratio.
                        public Bitmap process(Bitmap bmp) {
                            return Bitmap.createScaledBitmap(bmp, layoutSize, layoutSize, true);
                        }
                    }).build();
        } catch(NullPointerException e) {
            Toast.makeText(this.albumListSubAdapterAct, "ActAlbumListSub ClsAlbumListSubAdapter NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(this.albumListSubAdapterAct, "ActAlbumListSub ClsAlbumListSubAdapter Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return this.listSubDatas.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.listSubDatas.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the display width divided by the column count, using integer division; for example,
     * 1080 / 3 gives 360, and a 1081-pixel screen also gives 360. If the metrics cannot be read,
     * it returns 1.
     */
    public int setImgSize(int listGirdCntTmp) {
        int imgWidth = 1;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            this.albumListSubAdapterAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
            imgWidth = dm.widthPixels / listGirdCntTmp;
        } catch(NullPointerException e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub setImgSize NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub setImgSize Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return imgWidth;
    }

    /**
     * Sizes the three cell backgrounds of the holder currently stored in viewHolder as imgWidth
     * squares, so it must be called only after getView has filled that holder.
     */
    public void setImgLayout(int imgWidth) {
        try {
            ViewGroup.LayoutParams params1 = this.viewHolder.albumListSubItemImgBackLeft.getLayoutParams();
            ViewGroup.LayoutParams params2 = this.viewHolder.albumListSubItemImgBackCenter.getLayoutParams();
            ViewGroup.LayoutParams params3 = this.viewHolder.albumListSubItemImgBackRight.getLayoutParams();
            params1.width = imgWidth;
            params1.height = imgWidth;
            params2.width = imgWidth;
            params2.height = imgWidth;
            params3.width = imgWidth;
            params3.height = imgWidth;
            this.viewHolder.albumListSubItemImgBackLeft.setLayoutParams(params1);
            this.viewHolder.albumListSubItemImgBackCenter.setLayoutParams(params2);
            this.viewHolder.albumListSubItemImgBackRight.setLayoutParams(params3);
        } catch(NullPointerException e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub setImgLayout NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub setImgLayout Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent) {
        ClsAlbumListSubData data = this.listSubDatas.get(pos);
        try {
            // Only freshly inflated rows get their views looked up and their cells resized;
            // recycled rows keep the sizes and holder set when they were first inflated.
            if (inView == null) {
                LayoutInflater inflater = (LayoutInflater) this.albumListSubAdapterAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.viewHolder = new ClsAlbumListSubAdapter.viewHolder();
                inView = inflater.inflate(R.layout.act_album_list_sub_item, parent, false);
                this.viewHolder.albumListSubItemImgBackLeft = (RelativeLayout) inView.findViewById(R.id.album_list_sub_item_img_back_left);
                this.viewHolder.albumListSubItemImgLeft = (ImageView) inView.findViewById(R.id.album_list_sub_item_img_left);
                this.viewHolder.albumListSubItemCheckLeft = (CheckBox) inView.findViewById(R.id.album_list_sub_item_check_left);
                this.viewHolder.albumListSubUploadCntBackLeft = (FrameLayout) inView.findViewById(R.id.album_list_sub_upload_cnt_back_left);
                this.viewHolder.albumListSubUploadCntLeft = (TextView) inView.findViewById(R.id.album_list_sub_upload_cnt_left);
                this.viewHolder.imageAwareLeft = new ImageViewAware(this.viewHolder.albumListSubItemImgLeft, false);
                this.viewHolder.albumListSubItemImgBackCenter = (RelativeLayout) inView.findViewById(R.id.album_list_sub_item_img_back_center);
                this.viewHolder.albumListSubItemImgCenter = (ImageView) inView.findViewById(R.id.album_list_sub_item_img_center);
                this.viewHolder.albumListSubItemCheckCenter = (CheckBox) inView.findViewById(R.id.album_list_sub_item_check_center);
                this.viewHolder.albumListSubUploadCntBackCenter = (FrameLayout) inView.findViewById(R.id.album_list_sub_upload_cnt_back_center);
                this.viewHolder.albumListSubUploadCntCenter = (TextView) inView.findViewById(R.id.album_list_sub_upload_cnt_center);
                this.viewHolder.imageAwareCenter = new ImageViewAware(this.viewHolder.albumListSubItemImgCenter, false);
                this.viewHolder.albumListSubItemImgBackRight = (RelativeLayout) inView.findViewById(R.id.album_list_sub_item_img_back_right);
                this.viewHolder.albumListSubItemImgRight = (ImageView) inView.findViewById(R.id.album_list_sub_item_img_right);
                this.viewHolder.albumListSubItemCheckRight = (CheckBox) inView.findViewById(R.id.album_list_sub_item_check_right);
                this.viewHolder.albumListSubUploadCntBackRight = (FrameLayout) inView.findViewById(R.id.album_list_sub_upload_cnt_back_right);
                this.viewHolder.albumListSubUploadCntRight = (TextView) inView.findViewById(R.id.album_list_sub_upload_cnt_right);
                this.viewHolder.imageAwareRight = new ImageViewAware(this.viewHolder.albumListSubItemImgRight, false);
                setImgLayout(this.layoutSize);
                inView.setTag(this.viewHolder);
            } else {
                // A recycled row brings back the holder stored in its tag, and the shared field is
                // pointed at it for the rest of this call.
                this.viewHolder = (ClsAlbumListSubAdapter.viewHolder)inView.getTag();
            }
        } catch(NullPointerException e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub getView NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub getView Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        try {
            // Check state is keyed by row position and survives recycling, so a row that scrolls
            // back shows the same ticks; ids are seeded even for columns with no image.
            if (!this.isCheckListArray.containsKey(pos)) {
                HashMap<String, Boolean> tmpHashMap = new HashMap();
                tmpHashMap.put(data.getLeftImageFileId(), false);
                tmpHashMap.put(data.getCenterImageFileId(), false);
                tmpHashMap.put(data.getRightImageFileId(), false);
                this.isCheckListArray.put(pos, tmpHashMap);
            }

            if (!this.uploadCntBackList.containsKey(pos)) {
                // Points each file id at the badge views of the holder now showing it, so
                // setCheckList updates the row that is actually on screen.
                this.uploadCntBackList.put(data.getLeftImageFileId(), this.viewHolder.albumListSubUploadCntBackLeft);
                this.uploadCntBackList.put(data.getCenterImageFileId(), this.viewHolder.albumListSubUploadCntBackCenter);
                this.uploadCntBackList.put(data.getRightImageFileId(), this.viewHolder.albumListSubUploadCntBackRight);
            }

            if (!this.uploadCntList.containsKey(pos)) {
                this.uploadCntList.put(data.getLeftImageFileId(), this.viewHolder.albumListSubUploadCntLeft);
                this.uploadCntList.put(data.getCenterImageFileId(), this.viewHolder.albumListSubUploadCntCenter);
                this.uploadCntList.put(data.getRightImageFileId(), this.viewHolder.albumListSubUploadCntRight);
            }

            // Remembers path and name for every bound image, including empty columns, so a later
            // tick can copy them into the public selection maps.
            this.uploadCntLinkedListSourceFilePath.put(data.getLeftImageFileId(), data.getLeftImageFilePath());
            this.uploadCntLinkedListSourceFilePath.put(data.getCenterImageFileId(), data.getCenterImageFilePath());
            this.uploadCntLinkedListSourceFilePath.put(data.getRightImageFileId(), data.getRightImageFilePath());
            this.uploadCntLinkedListSourceFileName.put(data.getLeftImageFileId(), data.getLeftImageName());
            this.uploadCntLinkedListSourceFileName.put(data.getCenterImageFileId(), data.getCenterImageName());
            this.uploadCntLinkedListSourceFileName.put(data.getRightImageFileId(), data.getRightImageName());
        } catch(NullPointerException e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub getView2 NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub getView2 Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        try {
            Boolean isChecked = false;
            // One tag map is created per row and shared by the row's three checkboxes; every
            // column writes the same "pos" value into it.
            HashMap<String, Boolean> isCheck = this.isCheckListArray.get(pos);
            HashMap<String, Object> posTag = new HashMap();
            // Each cell is hidden first and shown only when its path is non-empty, so a recycled
            // row never keeps a thumbnail from a row with fewer images, for example a last row of
            // two.
            this.viewHolder.albumListSubItemImgBackLeft.setVisibility(View.GONE);
            if (data.getLeftImageFilePath() != null && !"".contentEquals(data.getLeftImageFilePath())) {
                this.viewHolder.albumListSubItemImgBackLeft.setVisibility(View.VISIBLE);
                String leftImage = data.getLeftImageFilePath();
                posTag.put("pos", pos);
                posTag.put("albumListSubUploadCnt", this.viewHolder.albumListSubUploadCntLeft);
                ImageLoader.getInstance().displayImage(leftImage, this.viewHolder.albumListSubItemImgLeft, this.options);
                this.viewHolder.albumListSubItemCheckLeft.setOnCheckedChangeListener(null); // 바인딩 중에는 리스너가 불리지 않도록
                this.viewHolder.albumListSubItemCheckLeft.setTag(posTag);
                leftImgArray.add(leftImage);
                isChecked = isCheck.get(data.getLeftImageFileId());
                this.viewHolder.albumListSubItemCheckLeft.setChecked(isChecked);
                this.viewHolder.albumListSubItemCheckLeft.setOnCheckedChangeListener(this.checkedListener);
                // Rebinding shows the badge only for checked images and restores its number from
                // uploadCnt, so recycled badge views show the current selection order.
                this.uploadCntBackList.get(data.getLeftImageFileId()).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    this.viewHolder.albumListSubUploadCntLeft.setText(this.uploadCnt.get(data.getLeftImageFileId()));
                }
            }

            this.viewHolder.albumListSubItemImgBackCenter.setVisibility(View.GONE);
            if (data.getCenterImageFilePath() != null && !"".contentEquals(data.getCenterImageFilePath())) {
                this.viewHolder.albumListSubItemImgBackCenter.setVisibility(View.VISIBLE);
                String centerImage = data.getCenterImageFilePath();
                posTag.put("pos", pos);
                posTag.put("albumListSubUploadCnt", this.viewHolder.albumListSubUploadCntCenter);
                ImageLoader.getInstance().displayImage(centerImage, this.viewHolder.albumListSubItemImgCenter, this.options);
                this.viewHolder.albumListSubItemCheckCenter.setOnCheckedChangeListener(null); // 바인딩 중에는 리스너가 불리지 않도록
                this.viewHolder.albumListSubItemCheckCenter.setTag(posTag);
                centerImgArray.add(centerImage);
                isChecked = isCheck.get(data.getCenterImageFileId());
                this.viewHolder.albumListSubItemCheckCenter.setChecked(isChecked);
                this.viewHolder.albumListSubItemCheckCenter.setOnCheckedChangeListener(this.checkedListener);
                this.uploadCntBackList.get(data.getCenterImageFileId()).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    this.viewHolder.albumListSubUploadCntCenter.setText(this.uploadCnt.get(data.getCenterImageFileId()));
                }
            }

            this.viewHolder.albumListSubItemImgBackRight.setVisibility(View.GONE);
            if (data.getRightImageFilePath() != null && !"".contentEquals(data.getRightImageFilePath())) {
                this.viewHolder.albumListSubItemImgBackRight.setVisibility(View.VISIBLE);
                String rightImage = data.getRightImageFilePath();
                posTag.put("pos", pos);
                posTag.put("albumListSubUploadCnt", this.viewHolder.albumListSubUploadCntRight);
                ImageLoader.getInstance().displayImage(rightImage, this.viewHolder.albumListSubItemImgRight, this.options);
                this.viewHolder.albumListSubItemCheckRight.setOnCheckedChangeListener(null); // 바인딩 중에는 리스너가 불리지 않도록
                this.viewHolder.albumListSubItemCheckRight.setTag(posTag);
                rightImgArray.add(rightImage);
                isChecked = isCheck.get(data.getRightImageFileId());
                this.viewHolder.albumListSubItemCheckRight.setChecked(isChecked);
                this.viewHolder.albumListSubItemCheckRight.setOnCheckedChangeListener(this.checkedListener);
                this.uploadCntBackList.get(data.getRightImageFileId()).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    this.viewHolder.albumListSubUploadCntRight.setText(this.uploadCnt.get(data.getRightImageFileId()));
                }
            }
        } catch(NullPointerException e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub getView3 NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub getView3 Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return inView;
    }

    /**
     * Records one tick or untick, keeps the selection maps in tick order, renumbers badges and
     * enforces maxUploadCnt before passing the selected count to the activity. For example, if A,
     * B and C are labelled 1, 2 and 3 and B is unticked, uploadCnt shrinks from 3 to 2, so every
     * remaining label is rewritten and A becomes 1 and C becomes 2.
     */
    private void setCheckList(Boolean isCheckVal, String imgId, Integer pos, CompoundButton buttonViewTmp) {
        try {
            HashMap<String, Boolean> isCheck = this.isCheckListArray.get(pos);
            isCheck.put(imgId, isCheckVal);
            this.isCheckListArray.put(pos, isCheck);

            // In "join" albums this method leaves the badge as it is; getView still shows it for
            // checked images when the row is redrawn.
            if (!"join".contentEquals(setting.getAlbumType())) {
                this.uploadCntBackList.get(imgId).setVisibility(isCheckVal ? View.VISIBLE : View.GONE);
            }

            // Taken before any removal so the loop below can tell an untick (size drops) from a
            // tick (size unchanged, because new ids are added to uploadCnt only inside the loop).
            int beforeUploadCnt = this.uploadCnt.size();
            int afterUploadCnt = 0;
            int checkedCnt = 0;
            if (isCheckVal) {
                // A duplicate tick for an id already in the selection adds nothing, so its order
                // and number stay the same.
                if (!this.uploadCntLinkedList.containsKey(imgId)) {
                    this.uploadCntLinkedList.put(imgId, this.uploadCntList.get(imgId));
                    this.uploadCntLinkedListImagePath.put(imgId, this.uploadCntLinkedListSourceFilePath.get(imgId));
                    this.uploadCntLinkedListImageName.put(imgId, this.uploadCntLinkedListSourceFileName.get(imgId));
                }
            } else {
                this.uploadCntLinkedList.remove(imgId);
                this.uploadCnt.remove(imgId);
                this.uploadCntLinkedListImagePath.remove(imgId);
                this.uploadCntLinkedListImageName.remove(imgId);
                // Redraws the list so rows that are off the holder currently referenced also pick
                // up the new numbering from uploadCnt in getView.
                this.notifyDataSetChanged();
            }

            afterUploadCnt = this.uploadCnt.size();
            int cnt = 1;
            checkedCnt = this.uploadCntLinkedList.size();
            Iterator<Map.Entry<String, TextView>> iterator = this.uploadCntLinkedList.entrySet().iterator();

            // Renumber the selection order; labels are rewritten for new entries or after a removal
            while(iterator.hasNext()) {
                Map.Entry<String, TextView> uploadCntEntry = iterator.next();
                // On a tick, only the new id lacks a label, so it alone is written with the next
                // number; on an untick, every entry is rewritten to close the gap.
                if (!this.uploadCnt.containsKey(uploadCntEntry.getKey()) || beforeUploadCnt > afterUploadCnt) {
                    uploadCntEntry.getValue().setText(String.valueOf(cnt));
                }

                // Keeps uploadCnt in line with the tick order for every selected id, which getView
                // reads when it redraws a row.
                this.uploadCnt.put(uploadCntEntry.getKey(), String.valueOf(cnt));
                ++cnt;
            }

            // Runs after the loop, so the excess image has already been numbered and stored, and
            // this branch removes it again; with a limit of 20, the 21st tick is undone and the
            // count sent to the activity stays 20.
            if (checkedCnt > this.maxUploadCnt) {
                checkedCnt = this.maxUploadCnt;
                // The listener is still attached here, so unchecking the button calls
                // onCheckedChanged again, and a nested setCheckList with false removes the id,
                // relabels the rest and reports the count before this branch continues.
                buttonViewTmp.setChecked(false);
                this.uploadCntBackList.get(imgId).setVisibility(View.GONE);
                isCheck.put(imgId, false);
                if (this.uploadCntLinkedList.containsKey(imgId)) {
                    this.uploadCntLinkedList.remove(imgId);
                }
                this.uploadCnt.remove(imgId);
                this.uploadCntLinkedListImagePath.remove(imgId);
                this.uploadCntLinkedListImageName.remove(imgId);

                ClsLang tmpLang = new ClsLang(this.albumListSubAdapterAct);
                // The limit is shown as a number with the localized "max_upload_cnt" text
                // appended.
                this.clsCommon.showToast(this.albumListSubAdapterAct, this.maxUploadCnt + tmpLang.getLang("max_upload_cnt"));
            }

            // Reports the number of selected images, capped at maxUploadCnt, to the hosting
            // activity.
            this.albumListSubAct.updateUploadCnt(checkedCnt);
        } catch(NullPointerException e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub setCheckList NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(albumListSubAdapterAct, "ActAlbumListSub setCheckList Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the views of one inflated row, stored in the row's tag; each of the three columns has
     * a background cell, image, checkbox, number badge frame, badge text and an ImageViewAware
     * wrapper around the image.
     */
    private class viewHolder {
        RelativeLayout albumListSubItemImgBackLeft = null;
        ImageView albumListSubItemImgLeft = null;
        CheckBox albumListSubItemCheckLeft = null;
        FrameLayout albumListSubUploadCntBackLeft = null;
        TextView albumListSubUploadCntLeft = null;
        ImageAware imageAwareLeft = null;
        RelativeLayout albumListSubItemImgBackCenter = null;
        ImageView albumListSubItemImgCenter = null;
        CheckBox albumListSubItemCheckCenter = null;
        FrameLayout albumListSubUploadCntBackCenter = null;
        TextView albumListSubUploadCntCenter = null;
        ImageAware imageAwareCenter = null;
        RelativeLayout albumListSubItemImgBackRight = null;
        ImageView albumListSubItemImgRight = null;
        CheckBox albumListSubItemCheckRight = null;
        FrameLayout albumListSubUploadCntBackRight = null;
        TextView albumListSubUploadCntRight = null;
        ImageAware imageAwareRight = null;

        private viewHolder() {
        }
    }
}
