/*
 * Plays a file from external storage on a SurfaceView inside a FrameLayout root, and closes the
 * screen when playback ends or fails or the surface is tapped. onCreate builds the views, makes
 * this activity every player listener and sets the data source. Preparation waits for
 * surfaceCreated, so the player has a display before it starts. onPrepared then sizes the surface
 * to the video and starts playback. onDestroy releases the player.
 */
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

public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
{
  private SurfaceHolder mSurfaceHolder;
  /**
   * Owned by this activity from onCreate until onDestroy releases it.
   */
  private MediaPlayer mediaPlayer;
  private FrameLayout rootLayout;
  private SurfaceView surfaceView;
  // Set once the player is being prepared; a recreated surface is only attached to it.
  private boolean prepareStarted;
  
  public void onBackPressed()
  {
    BackPressHelper.onBackPressed(this);
  }
  
  public void onCompletion(MediaPlayer mp)
  {
    Log.v("Play Over:::", "onComletion called");
    // Also reached after a playback error, because onError returns false.
    finish();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.rootLayout = new FrameLayout(this);
    this.mediaPlayer = new MediaPlayer();
    this.surfaceView = new SurfaceView(this);
    // The real size is set in onPrepared from the video's dimensions.
    this.rootLayout.addView(this.surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    setContentView(this.rootLayout);
    // Places the surface above the activity's window, so it is drawn over the window's other
    // content.
    this.surfaceView.setZOrderOnTop(true);
    this.mediaPlayer.release();
    this.mediaPlayer = new MediaPlayer();
    this.mSurfaceHolder = this.surfaceView.getHolder();
    this.mSurfaceHolder.addCallback(this);
    // Video output needs push buffers on older platform versions.
    this.mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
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
    try
    {
      this.mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getPath() + "/AppBox/images" + "/sgz.jpg");
      Log.v("Next:::", "surfaceDestroyed called");
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      finish();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      finish();
    }
    // A tap on the surface closes the screen.
    this.surfaceView.setOnClickListener(new FinishButtonClickListener(this));
  }
  
  protected void onDestroy()
  {
    // After release the player must not be used again.
    this.mediaPlayer.release();
    super.onDestroy();
  }
  
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    Log.v("Play Error:::", "onError called");
    switch (what) {
    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
      Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
      break;
    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
      Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
      break;
    default:
      break;
    }
    // Returning false tells MediaPlayer the error was not handled, so it calls onCompletion, which
    // finishes the activity.
    return false;
  }
  
  public boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    // Info events are ignored.
    return false;
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return super.onKeyDown(keyCode, event);
  }
  
  public void onPrepared(MediaPlayer mp)
  {
    // The surface takes the video's pixel size. For example, a 640x360 video gives a 640x360 view
    // offset 10 pixels from the top-left corner.
    FrameLayout.LayoutParams surfaceViewParams = new FrameLayout.LayoutParams(mp.getVideoWidth(), mp.getVideoHeight());
    surfaceViewParams.leftMargin = 10;
    surfaceViewParams.topMargin = 10;
    this.surfaceView.setLayoutParams(surfaceViewParams);
    // Playback starts only here, after asynchronous preparation has finished.
    mp.start();
  }
  
  public void onSeekComplete(MediaPlayer mp)
  {
    Log.v("Seek Completion", "onSeekComplete called");
  }
  
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
  {
    Log.v("Video Size Change", "onVideoSizeChanged called");
  }
  
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    Log.v("Surface Change:::", "surfaceChanged called");
  }
  
  public void surfaceCreated(SurfaceHolder holder)
  {
    // The display is set before the first prepareAsync so video output has a surface; on later
    // recreations only the display is replaced.
    this.mediaPlayer.setDisplay(holder);
    if (!this.prepareStarted) {
      this.prepareStarted = true;
      // prepareAsync returns at once; onPrepared is called when the player is ready.
      this.mediaPlayer.prepareAsync();
    }
  }
  
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    Log.v("Surface Destory:::", "surfaceDestroyed called");
  }
}
