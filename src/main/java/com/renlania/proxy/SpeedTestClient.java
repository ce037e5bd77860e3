/*
 * Opens an RTMPT connection to one server, times round trips of TestSpeed calls and hands the
 * average to a SpeedTestCallback. configure must run before start, and start connects and arms a
 * timeout timer. Each server reply arrives in resultReceived and drives onReply, which either
 * sends the next call or finishes. If the timer fires first, finish reports the default value
 * instead. Both paths take this object's lock and check testing, so one start yields at most one
 * report.
 */
package com.renlania.proxy;

import com.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.client.net.rtmpt.RTMPTClient;
import org.red5.server.api.service.IPendingServiceCall;
import org.red5.server.api.service.IPendingServiceCallback;

public class SpeedTestClient
  implements IPendingServiceCallback
{
  private boolean testing = false;
  private boolean keepAlive = true;
  private String ip;
  private String port;
  private int sampleCount;
  private Object[] callbackArgs;
  private long lastSampleTime;
  private int intervalSeconds;
  private String testId;
  private String testName;
  private int sentCount = 0;
  /**
   * This value is reported unchanged when the timeout wins, because only a completed sample run
   * overwrites it.
   */
  private double averageSpeed = 1000000.0D;
  private SpeedTestCallback callback;
  private RTMPTClient rtmpClient;
  private String appName;
  private List<Long> speedSamples;
  private Map<String, Object> connectParams = null;
  private Timer timer;

  public SpeedTestClient(String ip, String port, String testId, String testName, Object[] callbackArgs, String appName, SpeedTestCallback callback)
  {
    this.ip = ip;
    this.port = port;
    this.testName = testName;
    this.testId = testId;
    this.callbackArgs = callbackArgs;
    this.callback = callback;
    this.appName = appName;
  }

  /**
   * Creates a fresh RTMPT client and empties the samples, reading keepAlive at this point; a
   * non-numeric or null port throws NumberFormatException.
   */
  public void configure(int sampleCount, int intervalSeconds)
  {
    this.sampleCount = sampleCount;
    this.intervalSeconds = intervalSeconds;
    this.rtmpClient = new RTMPTClient();
    this.rtmpClient.setSwfVerification(this.keepAlive);
    this.speedSamples = new ArrayList<Long>();
    this.connectParams = this.rtmpClient.makeDefaultConnectionParams(this.ip, Integer.parseInt(this.port), this.appName);
  }

  public void start()
  {
    if (this.rtmpClient != null)
    {
      try
      {
        // Set before connecting so that the connect reply already passes the testing check in
        // onReply.
        this.testing = true;
        this.rtmpClient.connect(this.ip, Integer.parseInt(this.port), this.connectParams, this, null);
        this.timer = new Timer();
        // With intervalSeconds set to 5, the first firing comes after 5000 ms.
        this.timer.schedule(new SpeedTimerTask(), 1000L * this.intervalSeconds, 1000L * this.intervalSeconds);
      }
      catch (Exception exception)
      {
        // a failed connection simply produces no result
      }
    }
  }

  @Override
  public void resultReceived(IPendingServiceCall call)
  {
    // After stop() has nulled the client, late replies are dropped here.
    if ((this.timer != null) && (this.rtmpClient != null))
    {
      String method = call.getServiceMethodName();
      if ("connect".equals(method))
        onReply();
      else if ("TestSpeed".equals(method))
        onReply();
    }
  }

  // measures the round trip of each TestSpeed call and reports the average once all samples are in
  private synchronized void onReply()
  {
    if (!this.testing)
      return;
    // With sampleCount 1, the connect reply sends TestSpeed; its reply adds one sample, say 240
    // ms, and the average becomes 240.0.
    if (this.sentCount != 0)
      this.speedSamples.add(Long.valueOf(new Date().getTime() - this.lastSampleTime));
    if (this.sentCount < this.sampleCount)
    {
      this.sentCount = (1 + this.sentCount);
      Object[] invokeArgs = { this.testId };
      this.rtmpClient.invoke("TestSpeed", invokeArgs, this);
      this.lastSampleTime = new Date().getTime();
    }
    else
    {
      this.testing = false;
      this.rtmpClient.disconnect();
      long total = 0;
      Iterator<Long> sampleIterator = this.speedSamples.iterator();
      while (sampleIterator.hasNext())
        total = sampleIterator.next().longValue() + total;
      this.averageSpeed = (1.0D * total / (1.0D * this.sampleCount));
      finish();
    }
  }

  private void finish()
  {
    // finish does not disconnect, so after a timeout the connection stays open until stop().
    cancelTimer(this.timer);
    this.testing = false;
    if (this.callback != null)
    {
        Object[] resultArgs = {this.ip, this.port, this.averageSpeed};
        this.callback.execute(resultArgs);
    }
  }

  public void setKeepAlive(boolean keepAlive)
  {
    this.keepAlive = keepAlive;
  }

  public void cancelTimer(Timer timer)
  {
    if (timer != null)
       timer.cancel();
  }

  /**
   * After this, start does nothing until configure builds a new client.
   */
  public void stop()
  {
    cancelTimer(this.timer);
    if (this.rtmpClient != null)
    {
      this.rtmpClient.disconnect();
      this.rtmpClient = null;
    }
  }

  public class SpeedTimerTask extends TimerTask
  {
    public SpeedTimerTask()
    {
    }

    @Override
    public void run()
    {
      Logger.logInfo("TestSpeedTimerTask:" + SpeedTestClient.this.averageSpeed);
      // Cancelling here keeps the repeating schedule from firing a second time.
      SpeedTestClient.this.cancelTimer(SpeedTestClient.this.timer);
      synchronized (SpeedTestClient.this)
      {
        if (SpeedTestClient.this.testing)
            SpeedTestClient.this.finish();
      }
    }
  }
}
