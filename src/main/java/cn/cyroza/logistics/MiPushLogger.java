package cn.cyroza.logistics;

import cn.cyroza.logistics.net.AppLog;

import com.xiaomi.a.a.c.a;

/**
 * Sends push SDK log output to AppLog.
 */
class MiPushLogger
  implements a
{
  final LogisticsApplication application;

  MiPushLogger(LogisticsApplication application)
  {
    this.application = application;
  }

  @Override
  public void a(String content)
  {
    AppLog.debug("cn.cyroza.logistics.mipush", content);
  }

  @Override
  public void a(String content, Throwable throwable)
  {
    // Logs only the message text under the same tag as the overload above.
    AppLog.debug("cn.cyroza.logistics.mipush", content);
  }
}
