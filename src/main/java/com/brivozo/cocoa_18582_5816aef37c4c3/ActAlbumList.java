/*
 * Lists the device's image albums on one screen. onCreate runs setLang, setAlbumList and setEvent
 * in that order once the layout is inflated. getAlbumList reads the MediaStore into a JSONArray
 * with one record per album, and setAlbumList turns each record into a ClsAlbumListData row for
 * ClsAlbumListAdapter. Every step catches its own exceptions and shows them as a toast, so a
 * failing step leaves the screen partly set up rather than crashing.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActAlbumList extends Activity
{
    /**
     * Filled by setLang, with one entry per key in its textId array.
     */
    private TextView[] setLangText = null;
    private ClsLang lang = null;
    private LinearLayout albumListCameraRollNavigationBar = null;
    private ImageView albumListCameraRollClose = null;
    private Context albumListCon = null;
    /**
     * Rows shown by the list. The adapter is built on this same list object, so rows are only ever
     * appended to it.
     */
    private List<ClsAlbumListData> albumDataList = new ArrayList<ClsAlbumListData>();
    private ListView listView = null;
    private ClsAlbumListAdapter adapter = null;
    private ClsCommon clsCommon = null;

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static Activity albumListAct;

    @Override protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );

        // A restored instance closes itself at once instead of rebuilding its state.
        if ( savedInstanceState != null )
        {
            finish ();
            return;
        }

        this.setContentView ( R.layout.act_album_list );

        try
        {
            // The null checks keep values already set, but on a new instance each field starts as
            // null, so each is assigned here.
            if ( albumListCon == null )
            {
                albumListCon = this;
            }

            if ( lang == null )
            {
                lang = new ClsLang ( albumListCon );
            }

            albumListAct = this;

            clsCommon = new ClsCommon ( albumListCon );

            initSetting ();
        }
        catch ( NullPointerException e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList onCreate NullPointerException => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
        catch ( Exception e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList onCreate Exception => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
    }

    /**
     * The exit animation must be set right after super.finish(). Passing 0 as the enter animation
     * means the screen underneath appears without animation.
     */
    @Override public void finish ()
    {
        super.finish ();

        overridePendingTransition ( 0 , R.anim.anim_slide_out_bottom );
    }

    private void initSetting ()
    {
        setLang ();

        setAlbumList ();

        setEvent ();
    }

    private void setEvent ()
    {
        try
        {
            ClsCommon clsCommon = new ClsCommon ( albumListCon );

            // The bar colour comes from app data "color_top_point" and falls back to "#ff0000"
            // when that value is empty. A string that Color.parseColor cannot read throws, and the
            // generic catch below reports it.
            String color_top_point = ( ! "" .contentEquals ( clsCommon.getAppDataByName ( "color_top_point" ) ) ) ? clsCommon.getAppDataByName ( "color_top_point" ) : "#ff0000";

            if ( albumListCameraRollNavigationBar == null )
            {
                albumListCameraRollNavigationBar = ( LinearLayout ) findViewById ( R.id.album_list_camera_roll_navigation_bar );
            }

            albumListCameraRollNavigationBar.setBackgroundColor ( Color.parseColor ( color_top_point ) );

            if ( albumListCameraRollClose == null )
            {
                albumListCameraRollClose = ( ImageView ) findViewById ( R.id.album_list_camera_roll_close );
            }

            // A multiply of white keeps each channel, and an add of white pushes red, green and
            // blue to 255. The close icon's background is drawn white while its alpha stays the
            // same.
            albumListCameraRollClose.getBackground ().setColorFilter ( new LightingColorFilter ( Color.parseColor ( "#ffffff" ) , Color.parseColor ( "#ffffff" ) ) );

            albumListCameraRollClose.setOnClickListener ( new View.OnClickListener ()
            {
                @Override public void onClick ( View v )
                {
                    // Closing goes through the overridden finish, so the slide-out animation
                    // plays.
                    finish ();
                }
            } );
        }
        catch ( NullPointerException e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList setEvent NullPointerException => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
        catch ( Exception e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList setEvent Exception => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
    }

    private void setAlbumList ()
    {
        try
        {
            // Returns null only when getAlbumList failed. In that case the list view is left
            // without an adapter.
            JSONArray albumList = getAlbumList ( albumListCon );

            if ( albumList != null )
            {
                for ( int i = 0; i < albumList.length (); i ++ )
                {
                    try
                    {
                        JSONObject albumListObj = albumList.getJSONObject ( i );

                        String albumTitle = albumListObj.getString ( "imageListName" );

                        // getAlbumList stores the id and the count as strings. JSONObject.getLong
                        // converts numeric strings, so a record is only dropped when the text is
                        // not a number.
                        Long thumbnailUri = albumListObj.getLong ( "imageLastID" );

                        String albumPath = albumListObj.getString ( "imageListPath" );

                        String filePath = albumListObj.getString ( "imageListFilePath" );

                        Long albumCount = albumListObj.getLong ( "imageListFileCnt" );

                        ClsAlbumListData albumData = new ClsAlbumListData ();

                        albumData.setTitle ( albumTitle );

                        albumData.setThumbnailUri ( thumbnailUri );

                        albumData.setPath ( albumPath );

                        albumData.setFilePath ( filePath );

                        albumData.setListFileCnt ( albumCount );

                        albumDataList.add ( albumData );
                    }
                    catch ( JSONException e )
                    {
                        e.printStackTrace ();
                    }
                }

                if ( listView == null )
                {
                    listView = ( ListView ) findViewById ( R.id.album_list );
                }

                if ( adapter == null )
                {
                    adapter = new ClsAlbumListAdapter ( this , albumDataList );
                }

                listView.setAdapter ( adapter );
            }
        }
        catch ( NullPointerException e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList setAlbumList NullPointerException => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
        catch ( Exception e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList setAlbumList Exception => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
    }

    /**
     * Returns an empty array when the media store has no images or returns no cursor, and returns
     * null after a toast when an exception is thrown.
     */
    public JSONArray getAlbumList ( Context con )
    {
        try
        {
            JSONArray getAlbumList = new JSONArray ();

            ContentResolver contentResolver = con.getContentResolver ();

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            String fileList [] = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

            // Only the bucket name of every external image is read here. Each image row brings its
            // bucket name again, so names repeat.
            Cursor cursor = contentResolver.query ( uri , fileList , null , null , null );

            ArrayList<String> albumName = new ArrayList<String> ();

            if ( cursor != null && cursor.getCount () > 0 )
            {
                cursor.moveToFirst ();

                while ( ! cursor.isAfterLast () )
                {
                    // Rows with a null or empty bucket name are ignored.
                    if ( cursor.getString ( 0 ) != null && ! "" .contentEquals ( cursor.getString ( 0 ) ) )
                    {
                        String albumNameText = cursor.getString ( 0 );

                        boolean albumNameTextYn = false;

                        // Names are compared without case, so "Camera" and "camera" count as one
                        // album and only the first spelling seen is queried.
                        for ( int i = 0; i < albumName.size (); i ++ )
                        {
                            if ( albumName.get ( i ).equalsIgnoreCase ( albumNameText ) )
                            {
                                albumName.add ( albumNameText );

                                albumNameTextYn = true;

                                break;
                            }
                        }

                        if ( albumNameTextYn )
                        {
                            cursor.moveToNext ();

                            continue;
                        }

                        albumName.add ( albumNameText );

                        // count(_id) gives the number of images in the bucket. max(date_taken) is
                        // part of the projection, but only columns 0, 1 and 2 are read below.
                        String fileLists [] = { MediaStore.Images.Media._ID , MediaStore.Images.Media.BUCKET_DISPLAY_NAME  , "count(" + MediaStore.Images.Media._ID + ")" , "max(" + MediaStore.Images.Media.DATE_TAKEN + ")" };

                        // Latest image of the album together with the album's image count
                        Cursor inCursor = contentResolver.query ( uri , fileLists , "lower(" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ")" + "=?" , new String[] { albumNameText.toLowerCase () } , MediaStore.Images.Media.DATE_TAKEN + " DESC LIMIT 1" );

                        if ( inCursor != null && inCursor.getCount () > 0 )
                        {
                            inCursor.moveToFirst ();

                            while ( ! inCursor.isAfterLast () )
                            {
                                try
                                {
                                    JSONObject record = new JSONObject ();

                                    // Both the path and the name are filled with the bucket name,
                                    // column 1.
                                    record.put ( "imageListPath" , inCursor.getString ( 1 ) );

                                    record.put ( "imageLastID" , inCursor.getString ( 0 ) );

                                    record.put ( "imageListName" , inCursor.getString ( 1 ) );

                                    // The file path is the content URI of the image whose id is in
                                    // column 0, for example EXTERNAL_CONTENT_URI with "/42"
                                    // appended for id 42.
                                    record.put ( "imageListFilePath" , Uri.withAppendedPath ( MediaStore.Images.Media.EXTERNAL_CONTENT_URI , inCursor.getString ( 0 ) ).toString () );

                                    record.put ( "imageListFileCnt" , inCursor.getString ( 2 ) );

                                    getAlbumList.put ( record );
                                }
                                catch ( JSONException e )
                                {
                                    e.printStackTrace ();
                                }

                                inCursor.moveToNext ();
                            }

                            // The inner cursor is only closed when it returned rows. A null cursor
                            // or an empty result adds no record for that album.
                            inCursor.close ();
                        }
                    }

                    cursor.moveToNext ();
                }

                cursor.close ();

                // The name list is local to this call, so clearing it only frees its contents.
                albumName.clear ();

            }
            else if ( cursor != null )
            {
                cursor.close ();
            }

            return getAlbumList;
        }
        catch ( NullPointerException e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList getAlbumList NullPointerException => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
        catch ( Exception e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList getAlbumList Exception => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }

        return null;
    }

    private void setLang ()
    {
        try
        {
            // Each key is used twice: as the name of a view id in the layout, and as the key
            // passed to lang.getLang. A new key needs both a matching view and a language entry.
            String[] textId =
            {
                "album_list_camera_roll"
            };

            setLangText = new TextView[ textId.length ];

            for ( int i = 0; i < textId.length; i++ )
            {
                // getIdentifier returns 0 for an unknown name. findViewById then gives null, the
                // setText call throws NullPointerException, and any later keys are left unset.
                setLangText[ i ] = ( TextView ) findViewById ( getResources ().getIdentifier ( textId[ i ] , "id" , albumListCon.getPackageName () ) );

                setLangText[ i ].setText ( lang.getLang ( textId[ i ] ) );
            }
        }
        catch ( NullPointerException e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList setLang NullPointerException => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
        catch ( Exception e )
        {
            Toast.makeText ( albumListCon , "ActAlbumList setLang Exception => " + e.getMessage () , Toast.LENGTH_SHORT ).show ();
        }
    }
}
