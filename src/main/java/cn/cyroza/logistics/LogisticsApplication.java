/*
 * Sets up the application. It publishes itself through a static accessor, registers for push
 * delivery only in the main process, sends push SDK logging to the app log, and opens the
 * push-message database lazily. getInstance returns null until onCreate has run, and
 * getPushMessageDb builds its store from that instance, so neither is usable before onCreate.
 */
package cn.cyroza.logistics;

import android.app.ActivityManager;
import android.app.Application;

import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.net.DebugHelper;

import com.lidroid.xutils.DbUtils;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class LogisticsApplication extends Application
{
  private static LogisticsApplication instance = null;
  private DbUtils pushMessageDb;
  public boolean pushEnabled = true;

  public static LogisticsApplication getInstance()
  {
    return instance;
  }

  /**
   * A process is main when its pid matches this one and its name equals the package name.
   * Secondary processes of the same package carry other names, so they return false.
   */
  private boolean isMainProcess()
  {
    List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)getSystemService("activity")).getRunningAppProcesses();
    String packageName = getPackageName();
    int pid = android.os.Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : processes)
    {
      if ((info.pid == pid) && (packageName.equals(info.processName)))
        return true;
    }
    return false;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Set first so that anything started below, and any later getInstance caller, sees a non-null
    // instance.
    instance = this;
    if (isMainProcess())
    {
      MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }
    // The logger is installed in every process, not only the main one where registration happens.
    Logger.setLogger(this, new MiPushLogger(this));
    if (EnvData.isDebug)
      DebugHelper.getInstance().init(getApplicationContext());
  }

  public DbUtils getPushMessageDb()
  {
    // The store is created on the first call and then reused. Debug output and transactions are
    // configured only at that creation.
    if (this.pushMessageDb == null)
    {
      this.pushMessageDb = DbUtils.create(instance);
      this.pushMessageDb.configDebug(true);
      this.pushMessageDb.configAllowTransaction(true);
    }
    return this.pushMessageDb;
  }
}
