package com.lannedor.test;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lannedor.zovdapp.dayarticlefm.backpress.BackPressHelper;

import java.io.IOException;

/**
 * Plays a file from external storage on a SurfaceView. It finishes when playback ends, on an
 * unhandled error, or when the surface is tapped.
 */
public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
{
  private SurfaceHolder mSurfaceHolder;
  private MediaPlayer mediaPlayer;
  private FrameLayout rootLayout;
  private SurfaceView surfaceView;
  // Set once the player is being prepared; a recreated surface is only attached to it.
  private boolean prepareStarted;
  
  public void onBackPressed()
  {
    BackPressHelper.onBackPressed(this);
  }
  
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    Log.v("Play Over:::", "onComletion called");
    finish();
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.rootLayout = new FrameLayout(this);
    this.mediaPlayer = new MediaPlayer();
    this.surfaceView = new SurfaceView(this);
    // -2 is WRAP_CONTENT. The real size is set in onPrepared from the video's dimensions.
    this.rootLayout.addView(this.surfaceView, new FrameLayout.LayoutParams(-2, -2));
    setContentView(this.rootLayout);
    // Draws the surface above the window, including over any other views in rootLayout.
    this.surfaceView.setZOrderOnTop(true);
    this.mediaPlayer.release();
    this.mediaPlayer = new MediaPlayer();
    this.mSurfaceHolder = this.surfaceView.getHolder();
    this.mSurfaceHolder.addCallback(this);
    // 3 is SURFACE_TYPE_PUSH_BUFFERS, which video output needs on older platform versions.
    this.mSurfaceHolder.setType(3);
    // Only this third MediaPlayer is kept; the two before it are released. The listeners and the
    // data source apply to it alone.
    this.mediaPlayer.release();
    this.mediaPlayer = new MediaPlayer();
    this.mediaPlayer.setOnCompletionListener(this);
    this.mediaPlayer.setOnErrorListener(this);
    this.mediaPlayer.setOnInfoListener(this);
    this.mediaPlayer.setOnPreparedListener(this);
    this.mediaPlayer.setOnSeekCompleteListener(this);
    this.mediaPlayer.setOnVideoSizeChangedListener(this);
    Log.v("Begin:::", "surfaceDestroyed called");
    // A source that can't be set is logged and closes the screen, as an error in playback does.
    String str = Environment.getExternalStorageDirectory().getPath() + "/AppBox/images" + "/sgz.jpg";
    try
    {
      this.mediaPlayer.setDataSource(str);
      Log.v("Next:::", "surfaceDestroyed called");
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
      finish();
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      finish();
    }
    this.surfaceView.setOnClickListener(new FinishButtonClickListener(this));
  }
  
  protected void onDestroy()
  {
    this.mediaPlayer.release();
    super.onDestroy();
  }
  
  public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    Log.v("Play Error:::", "onError called");
    switch (paramInt1) {
    case 1:
      Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
      break;
    case 100:
      Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
      break;
    default:
      break;
    }
    // Returning false makes MediaPlayer call onCompletion, which finishes the activity.
    return false;
  }
  
  public boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    return false;
  }
  
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    // Sizes the surface to the video's pixel dimensions at a 10px offset, then starts playback.
    FrameLayout.LayoutParams surfaceViewParams = new FrameLayout.LayoutParams(paramMediaPlayer.getVideoWidth(), paramMediaPlayer.getVideoHeight());
    surfaceViewParams.leftMargin = 10;
    surfaceViewParams.topMargin = 10;
    this.surfaceView.setLayoutParams(surfaceViewParams);
    paramMediaPlayer.start();
  }
  
  public void onSeekComplete(MediaPlayer paramMediaPlayer)
  {
    Log.v("Seek Completion", "onSeekComplete called");
  }
  
  public void onVideoSizeChanged(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    Log.v("Video Size Change", "onVideoSizeChanged called");
  }
  
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
    Log.v("Surface Change:::", "surfaceChanged called");
  }
  
  /**
   * Preparation waits for the surface, so the display is attached before playback can start.
   */
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    this.mediaPlayer.setDisplay(paramSurfaceHolder);
    if (!this.prepareStarted) {
      this.prepareStarted = true;
      this.mediaPlayer.prepareAsync();
    }
  }
  
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    Log.v("Surface Destory:::", "surfaceDestroyed called");
  }
}
