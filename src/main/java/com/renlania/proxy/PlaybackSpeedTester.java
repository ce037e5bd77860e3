/*
 * Runs the same ranking procedure as the media tester, against playback servers. initParams builds
 * the payload, and startTests creates and then starts one SpeedTestClient per server map. execute
 * records each reported time in the matching map. The first report sorts the list, logs it and
 * notifies the callback; the last report sorts again and stops every client.
 */
package com.renlania.proxy;

import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.SpeedComparator;
import com.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlaybackSpeedTester
  implements SpeedTestCallback
{
  private final int sampleCount = 1;
  private HashMap<String, String> userParams;
  private final int intervalSeconds = 5;
  private int finishedCount = 0;
  private SpeedTestCallback callback;
  private List<Map<String, String>> serverList;
  private String testPayload = "";
  private List<SpeedTestClient> testers;
  private final int warmupCount = 1;

  public PlaybackSpeedTester(SpeedTestCallback callback)
  {
    this.callback = callback;
  }

  /**
   * Only the payload is built, 128 characters long, and the parameter map stays empty. Each
   * repeated call lengthens the payload by another 128.
   */
  public void initParams()
  {
    this.userParams = new HashMap();
    for (int i = 0; ; i++)
    {
      if (i >= 128)
        return;
      this.testPayload = (this.testPayload + "1");
    }
  }

  public void startTests(List<Map<String, String>> servers)
  {
    this.serverList = servers;
    this.finishedCount = 0;
    this.testers = new ArrayList<SpeedTestClient>();
    Iterator<Map<String, String>> serverIterator = servers.iterator();
    while(true)
    {
      if (!serverIterator.hasNext())
      {
        Logger.logInfo("test size:" + servers.size());
        Iterator<SpeedTestClient> testerIterator = this.testers.iterator();
        while (testerIterator.hasNext())
        {
          SpeedTestClient startingTester = testerIterator.next();
          startingTester.start();
        }
        return;
      }
      Map<String, String> server = serverIterator.next();
      String ip = server.get("ip");
      String port = server.get("port");
      Object[] connectArgs = { this.userParams };
      // There is no setKeepAlive call here, so the client keeps its default of true, which
      // configure passes to setSwfVerification.
      SpeedTestClient tester = new SpeedTestClient(ip, port, this.testPayload, "playbackTest", connectArgs, PlayerConfig.playbackAppName, this);
      tester.configure(1, 5);
      this.testers.add(tester);
    }
  }

  private void reportSorted()
  {
    SpeedComparator comparator = new SpeedComparator();
    Collections.sort(this.serverList, comparator);
    Iterator<Map<String, String>> serverIterator = this.serverList.iterator();
    while (true)
    {
      if (!serverIterator.hasNext())
      {
        // ProxySpeedTester sends the same notice string, and it is the array's only element.
        Object[] notifyArgs = { "proxyTestOver" };
        this.callback.execute(notifyArgs);
        return;
      }
      Map<String, String> server = serverIterator.next();
      Logger.logInfo("proxy sort reault:" + (String)server.get("ip") + ":" + (String)server.get("port") + "  " + (String)server.get("averageSpeed"));
    }
  }

  @Override
  public synchronized void execute(Object[] result)
  {
    this.finishedCount = (1 + this.finishedCount);
    Logger.logInfo(this.finishedCount + "/" + this.serverList.size());
    String ip = (String)result[0];
    String port = (String)result[1];
    // A timed-out client reports its initial 1000000.0, which is stored like any other value and
    // sorted with the rest.
    double speed = Double.parseDouble((String.valueOf(result[2])));
    Iterator<Map<String, String>> serverIterator = this.serverList.iterator();
    while (serverIterator.hasNext())
    {
      Map<String, String> server = serverIterator.next();
      String serverIp = server.get("ip");
      String serverPort = server.get("port");
      // Both ip and port must match, and a report that matches no entry still advances
      // finishedCount.
      if ((!serverIp.equals(ip)) || (!serverPort.equals(port)))
        continue;
      server.put("averageSpeed", String.valueOf(speed));
      break;
    }
    // the first result already reports a ranking, the last one ends all tests
    if (this.finishedCount == 1)
      reportSorted();
    // With one server, the single report both notifies and finishes; with four, the notice goes
    // out on the first report and the clients stop on the fourth.
    if (this.finishedCount >= this.serverList.size())
      finishAll();
    Logger.logInfo("proxy call back..................");
  }

  private void finishAll()
  {
    SpeedComparator comparator = new SpeedComparator();
    Collections.sort(this.serverList, comparator);
    stopTests();
  }

  /**
   * Does nothing when startTests has never run and testers is still null.
   */
  public void stopTests()
  {
    if (this.testers != null)
    {
      Iterator<SpeedTestClient> testerIterator = this.testers.iterator();
      while (true)
      {
        if (!testerIterator.hasNext())
          return;
        SpeedTestClient tester = testerIterator.next();
        tester.stop();
      }
    }
  }
}
