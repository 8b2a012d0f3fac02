/*
 * Forwards push SDK log lines to AppLog at debug level under one fixed tag. The two-argument form
 * drops the throwable and logs only the message.
 */
package cn.cyroza.logistics;

import cn.cyroza.logistics.net.AppLog;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

class MiPushLogger
  implements LoggerInterface
{
  final LogisticsApplication application;

  MiPushLogger(LogisticsApplication application)
  {
    this.application = application;
  }

  @Override
  public void log(String content)
  {
    AppLog.debug("cn.cyroza.logistics.mipush", content);
  }

  @Override
  public void log(String content, Throwable throwable)
  {
    AppLog.debug("cn.cyroza.logistics.mipush", content);
  }
}
