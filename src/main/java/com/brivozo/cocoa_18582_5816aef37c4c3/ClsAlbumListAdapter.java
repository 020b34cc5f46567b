/*
 * Lists the device's photo albums, one row per ClsAlbumListData, each with a thumbnail, a title
 * and a file count, and opens ActAlbumListSub for the album that is tapped. The constructor
 * configures the global Universal Image Loader instance and the display options, which getView
 * then uses to load each thumbnail. Rows reuse their child views through a holder stored in the
 * view's tag. A tap passes the album path under the "listPath" key, which
 * ActAlbumListSub.getAlbumList reads to query that album's images.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.List;

import volley.DnLruBitmapCache;

public class ClsAlbumListAdapter extends BaseAdapter {
    private Activity                    albumListAdapterAct             = null;     // Activity
    private LayoutInflater              inflater                        = null;     // LayoutInflater
    private List<ClsAlbumListData>      listDatas                       = null;     // ListData

    private DnLruBitmapCache            dnLruBitmapCache                = null;     // 이미지를 메모리 캐시로 유지 및 관리를 위한 Object
    private ClsCommon                   clsCommon                       = null;     // 클래스 공통 모듈

    private DisplayImageOptions         options                         = null;     // 이미지 로더 옵션 설정 변수

    /**
     * The null checks always pass in a new instance, so each field is set once from the arguments.
     */
    public ClsAlbumListAdapter(Activity ctx, List<ClsAlbumListData> listDatas) {
        try {
            if(albumListAdapterAct == null) {
                this.albumListAdapterAct    = ctx;
            }

            if(this.listDatas == null) {
                this.listDatas              = listDatas;
            }

            if(dnLruBitmapCache == null) {
                dnLruBitmapCache    = new DnLruBitmapCache();
            }

            if(clsCommon == null) {
                clsCommon       = new ClsCommon(albumListAdapterAct);
            }

            if(inflater == null) {
                inflater = (LayoutInflater) albumListAdapterAct.getSystemService(albumListAdapterAct.LAYOUT_INFLATER_SERVICE);
            }

            // Each construction calls init on the global ImageLoader with this configuration:
            // loads run at lowered thread priority and newest request first, memory keeps one size
            // per image, and disk-cache files are named by MD5.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(albumListAdapterAct)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                    .build();

            ImageLoader.getInstance().init(configuration);

            // Shows the loading placeholder until the image arrives, caches results in memory and
            // on disk, and takes EXIF orientation into account.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.album_loding_img)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .build();
        } catch(NullPointerException e) {
            Toast.makeText(albumListAdapterAct, "ActAlbumList onCreate NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(albumListAdapterAct, "ActAlbumList onCreate Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change if listDatas is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            viewHolder holder = null;

            // A new row inflates the layout and stores its child views in a holder tag; a recycled
            // row reads the holder back instead of calling findViewById again.
            if(convertView == null) {
                convertView     = inflater.inflate(R.layout.act_album_list_item, null);

                holder          = new viewHolder();
                holder.albumListBtn     = (LinearLayout) convertView.findViewById(R.id.album_list_btn);
                holder.thumbNail        = (ImageView) convertView.findViewById(R.id.album_list_img);
                holder.title            = (TextView) convertView.findViewById(R.id.album_list_subject);
                holder.albumListCnt     = (TextView) convertView.findViewById(R.id.album_list_cnt);

                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            ClsAlbumListData data = listDatas.get(position);

            final String    listPath    = data.getPath();
            String          filePath    = data.getFilePath();

            // Loads the thumbnail asynchronously from the album's file path with the options set
            // in the constructor.
            ImageLoader.getInstance().displayImage(filePath, holder.thumbNail, options);

            holder.title.setText(data.getTitle());
            // getListFileCnt returns an object, so toString is called on it; a null count ends in
            // the null-pointer toast.
            holder.albumListCnt.setText(data.getListFileCnt().toString());

            // A fresh listener is set on each bind, so a recycled row opens the album for its
            // current position.
            holder.albumListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    HashMap<String, String> datas = new HashMap<>();
                    // The key must match the extra name that ActAlbumListSub.getAlbumList reads.
                    datas.put("listPath", listPath);    // 앨범 title

                    clsCommon.moveActivityDatas(albumListAdapterAct, ActAlbumListSub.class, datas);
                    // The slide-in animation is applied right after the activity is started and
                    // pairs with the slide-out that the sub screen's finish applies.
                    albumListAdapterAct.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_hold);
                }
            });
        } catch(NullPointerException e) {
            Toast.makeText(albumListAdapterAct, "ActAlbumList onCreate NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(albumListAdapterAct, "ActAlbumList onCreate Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }

    /**
     * Holds a row's child views so getView looks them up only once per inflated row.
     */
    private class viewHolder {
        LinearLayout        albumListBtn        = null;     // 뷰 전체 영역
        ImageView           thumbNail           = null;     // 앨범 썸네일
        TextView            title               = null;     // 앨범 타이틀
        TextView            albumListCnt        = null;     // 앨범 수량
    }
}
