/*
 * Downloads a file from a URL through SGCheckEnvironment, shows its progress in a status-bar
 * notification, and opens the installer on the finished file. init stores the parameters, builds
 * the notification layout and a main-looper Handler, registers listeners on an SGUpdateHandler,
 * and then starts the download. Each listener turns its event into a Message with the status in
 * arg1 and the percent in arg2, so all RemoteViews and notification changes run on the main
 * thread. mRemoteViews and mIntent are built once and then reused by every later message,
 * including the finished one.
 */
package com.zentavo.mobile.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.log.SGLog;

import java.io.File;
import java.util.Date;

public class SGVersionUpdateAct
{
    /**
     * Status codes carried in Message.arg1 from the listener callbacks to the handler built in
     * createHandler.
     */
    private static final int STATUS_DOWNLOADING       = 1;
    private static final int STATUS_DOWNLOAD_FINISHED = 2;
    private static final int STATUS_DOWNLOAD_STOP     = -1;

    private NotificationManager mNotifyManager;
    private String              mUrl                  = null;
    private String              mPath                 = null;
    private String              mName                 = null;
    /**
     * Expected size as passed to init; 0 means the total is unknown and makes updateProgressText
     * use the format without a total.
     */
    private long                mSize;
    /**
     * An estimate taken from mSize and the latest percent, not a count of bytes read.
     */
    private long                mReciveLength;
    private Context             mApplicationContext;
    private Notification        mNotification         = new Notification();
    private RemoteViews         mRemoteViews;
    private int                 mNotifyId;
    private int                 mStartId;
    private Intent              mIntent;
    private SGUpdateHandler     mUpdateHandler;
    private Handler             mHandler;
    private Service             mService;
    /**
     * Id returned by SGCheckEnvironment.startUpdate; every callback compares its session id with
     * this value, so events from other downloads are ignored.
     */
    private int                 mUpdateTaskId;

    /**
     * 开始更新
     * @param urlStr 目标url地址
     * @param path sdcard路径
     * @param name app应用名称，如：拍拍.apk
     * @param size app应用大小
     * @param notifyId 表示一个通知消息的id
     * @param startId ---stop方法参数
     * @param service 当前service
     * @return 返回此次连接的id
     */
    public int init( String urlStr, String path, String name, int size, int notifyId, int startId, Service service )
    {
        // Returns -1 without changing any field when the URL is null or empty; otherwise returns
        // the task id from startUpdate.
        int result = -1;
        if ( TextUtils.isEmpty( urlStr ) )
            return result;
        mUrl = urlStr;
        mPath = path;
        mName = name;
        mSize = size;
        mApplicationContext = service.getApplicationContext();
        mNotifyId = notifyId;
        mStartId = startId;
        mService = service;
        mNotifyManager = (NotificationManager) mApplicationContext.getSystemService( Context.NOTIFICATION_SERVICE );
        // Clears any notification already posted under this id before the new download posts its
        // own.
        mNotifyManager.cancel( notifyId );
        // mName is set before this call because the title text includes it.
        createRemoteViews( mApplicationContext );
        // The handler must exist before init and startUpdate run, because sendMessage uses
        // mHandler at once.
        createHandler();
        init();
        return startUpdate();
    }

    private int startUpdate()
    {
        mUpdateTaskId = SGCheckEnvironment.getInstance().startUpdate( mUrl, mPath, false, null, mUpdateHandler,
                mApplicationContext );
        SGLog.d( "WdVersionUpdateAct", "startUpdate sessionId:" + mUpdateTaskId );
        // The first 0% message, once handled, builds mIntent and the notification that later
        // progress messages update.
        sendMessage( STATUS_DOWNLOADING, 0 );
        return mUpdateTaskId;
    }

    private void init()
    {
        mUpdateHandler = new SGUpdateHandler();
        mUpdateHandler.setCallBackListener( new SGUpdateHandler.SuccesCallback()
        {
            @Override
            public void callback( int sessionId, int requestId )
            {
                // A matching success shows the finished state at 100% and then releases the
                // connection through stopUpdate.
                if ( sessionId == mUpdateTaskId )
                {
                    sendMessage( STATUS_DOWNLOAD_FINISHED, 100 );
                    stopUpdate();
                }
            }
        } );
        mUpdateHandler.setCallBackListener( new SGUpdateHandler.HttpCreateConnectionCallback()
        {
            @Override
            public void callback( int sessionID, int response )
            {
                // A non-zero connection response for this task posts the stop status, which
                // removes the notification.
                if ( response != 0 && sessionID == mUpdateTaskId )
                {
                    sendMessage( STATUS_DOWNLOAD_STOP, 0 );
                }
            }
        } );
        mUpdateHandler.setCallBackListener( new SGUpdateHandler.ExceptionCallback()
        {
            @Override
            public void callback( int sessionID, int error, Exception connectException )
            {
                // Only a non-zero error for this task cancels the notification; other sessions'
                // errors are ignored.
                if ( sessionID == mUpdateTaskId && error != 0 )
                {
                    sendMessage( STATUS_DOWNLOAD_STOP, 0 );
                }
            }
        } );
        mUpdateHandler.setCallBackListener( new SGUpdateHandler.OnlyPercentCallback()
        {
            @Override
            public void callback( int sessionID, int percent )
            {
                SGLog.d( "OnlyPercentCallback: " + percent );
                if ( sessionID == mUpdateTaskId )
                {
                    sendMessage( STATUS_DOWNLOADING, percent );
                }
            }
        } );
    }

    private void stopUpdate()
    {
        try
        {
            // Any exception from releasing the connection is printed and not passed on.
            SGCheckEnvironment.getInstance().clearUrlConnection( mUpdateTaskId, mUpdateHandler );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private RemoteViews createRemoteViews( Context context )
    {
        // Built once, so each progress update changes the same view that the notification holds.
        if ( mRemoteViews == null )
        {
            mRemoteViews = new RemoteViews( context.getPackageName(), SGR.layout.sg_version_update );
            mRemoteViews.setTextViewText( SGR.id.sg_title, CommonFunctionUtils.getAppName( context )
                    + context.getString( SGR.string.sg_version_update_loading, mName == null ? "" : mName ) );
            mRemoteViews.setViewVisibility( SGR.id.sg_progress_tip, View.GONE );
            mRemoteViews.setProgressBar( SGR.id.sg_version_update, 100, 0, false );
            long time = System.currentTimeMillis();
            Date date = new Date( time );
            String datestr;
            // Shows the time of day if the timestamp falls today, otherwise the date, both in the
            // device's locale format.
            if ( DateUtils.isToday( time ) )
            {
                datestr = DateFormat.getTimeFormat( context ).format( date );
            }
            else
            {
                datestr = DateFormat.getDateFormat( context ).format( date );
            }
            mRemoteViews.setTextViewText( SGR.id.sg_time, datestr );
        }
        return mRemoteViews;
    }

    /**
     * status goes in arg1 and precent, a value from 0 to 100, in arg2.
     */
    private void sendMessage( int status, int precent )
    {
        Message msg = mHandler.obtainMessage();
        msg.arg1 = status;
        msg.arg2 = precent;
        mHandler.sendMessage( msg );
    }

    private void updateProgress()
    {
        // The first call only builds the intent, PendingIntent and notification; the progress text
        // is set from the second call on, so the tip stays hidden for the first message.
        if ( mIntent == null )
        {
            mIntent = new Intent( mApplicationContext, SGVersionUpdateNotify.class );
            mIntent.setAction( "android.intent.sg.sns.commplatform.versionupdate.notify" );
            mIntent.putExtra( "nd2snsNotifyId", mNotifyId );
            mIntent.putExtra( "nd2snsSessionid", mUpdateTaskId );
            mIntent.putExtra( "nd2downfinishFlag", false );
            mIntent.putExtra( "nd2startId", mStartId );
            // Request code mNotifyId with FLAG_UPDATE_CURRENT means a later getBroadcast with the
            // same id replaces the extras, which the finished branch uses.
            mNotification.contentIntent = PendingIntent.getBroadcast( mApplicationContext, mNotifyId, mIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT );
            mNotification.contentView = mRemoteViews;
            mNotification.icon = SGR.drawable.sg_bbs_logo;
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        else
        {
            SGLog.d( "updateProgress else" );
            updateProgressText( mApplicationContext );
        }

    }

    private void updateProgressText( Context context )
    {
        String progress;
        // With an unknown size only the received amount is shown; otherwise received and total are
        // formatted into one string.
        if ( mSize == 0 )
        {
            progress = String.format( context.getString( SGR.string.sg_version_download_progress_2 ),
                    SGUpdateTextHelp.getDownloadPercent( mReciveLength ) );
        }
        else
        {
            progress = String.format( context.getString( SGR.string.sg_version_download_progress ),
                    SGUpdateTextHelp.getDownloadPercent( mReciveLength ), SGUpdateTextHelp.getDownloadPercent( mSize ) );
        }

        // The tip, hidden when the views are created, is shown once the first progress text
        // exists.
        mRemoteViews.setViewVisibility( SGR.id.sg_progress_tip, View.VISIBLE );
        mRemoteViews.setTextViewText( SGR.id.sg_progress_tip, progress );
    }

    private Handler createHandler()
    {
        mHandler = new Handler( Looper.getMainLooper() )
        {
            @Override
            public void handleMessage( Message msg )
            {
                super.handleMessage( msg );
                int status = msg.arg1;
                if ( status == STATUS_DOWNLOADING )
                {
                    // Example: mSize 2,000,000 and percent 45 give 900,000; mSize is a long, so
                    // the product does not overflow an int.
                    mReciveLength = mSize * msg.arg2 / 100;
                    createRemoteViews( mApplicationContext );
                    mRemoteViews.setProgressBar( SGR.id.sg_version_update, 100, msg.arg2, false );
                    updateProgress();
                    // When SGCheckEnvironment holds no connection for this task, the notification
                    // is removed instead of posted again, so a late progress message does not
                    // bring it back.
                    if(SGCheckEnvironment.getInstance().getURLConnection( mUpdateTaskId ) == null)
                    	mNotifyManager.cancel( mNotifyId );
                    else
                    	mNotifyManager.notify( mNotifyId, mNotification );
                }
                else if ( status == STATUS_DOWNLOAD_STOP )
                {
                    mNotifyManager.cancel( mNotifyId );
                }
                else if ( status == STATUS_DOWNLOAD_FINISHED )
                {
                    // The running notification is removed first, then posted again with the
                    // finished title and the new content intent.
                    mNotifyManager.cancel( mNotifyId );
                    mRemoteViews.setTextViewText( SGR.id.sg_title,
                            CommonFunctionUtils.getAppName( mApplicationContext )
                                    + mApplicationContext.getString( SGR.string.sg_version_update_loaded,
                                            mName == null ? "" : mName ) );
                    mRemoteViews.setProgressBar( SGR.id.sg_version_update, 100, 100, false );
                    mRemoteViews.setViewVisibility( SGR.id.sg_progress_tip, View.GONE );
                    // Reuses the intent built by the first downloading message; the extras now
                    // mark the download finished and add the file path.
                    mIntent.putExtra( "nd2snsNotifyId", mNotifyId );
                    mIntent.putExtra( "nd2snsSessionid", mUpdateTaskId );
                    mIntent.putExtra( "nd2downfinishFlag", true );
                    mIntent.putExtra( "nd2startId", mStartId );
                    mIntent.putExtra( "nd2appFilePath", SGCheckEnvironment.getInstance()
                            .getFilePath( mUpdateTaskId ) );
                    mNotification.contentIntent = PendingIntent.getBroadcast( mApplicationContext, mNotifyId, mIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT );
                    mNotification.icon = SGR.drawable.sg_bbs_logo;
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotifyManager.notify( mNotifyId, mNotification );
                    // The file path is read again from SGCheckEnvironment for the task and passed
                    // to the installer.
                    File file = new File( SGCheckEnvironment.getInstance().getFilePath( mUpdateTaskId ) );
                    CommonFunctionUtils.install( file, mApplicationContext );
                }
            }
        };
        return mHandler;
    }

}
