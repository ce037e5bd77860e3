/*
 * Times a reply round trip to every media server in a list, using one SpeedTestClient per entry,
 * and ranks the list by the results. initParams must run before startTests, which builds every
 * client and only then starts them. Each client reports back through execute, which writes the
 * result into the matching server map. On the first report the list is sorted and the owner's
 * callback is told; on the last, the list is sorted again and all clients are stopped.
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

public class MediaSpeedTester
  implements SpeedTestCallback
{
  private final int sampleCount = 1;
  private HashMap<String, String> userParams;
  private final int intervalSeconds = 5;
  private int finishedCount = 0;
  private SpeedTestCallback callback;
  /**
   * This is the caller's list itself, so sorting and the averageSpeed values written by execute
   * change the caller's own maps and order.
   */
  private List<Map<String, String>> serverList;
  private String testPayload = "";
  private List<SpeedTestClient> testers;
  private final int warmupCount = 1;

  public MediaSpeedTester(SpeedTestCallback callback)
  {
    this.callback = callback;
  }

  /**
   * Without this call every client gets a null parameter map and an empty payload. The payload is
   * never cleared, so a second call makes it 206 characters long.
   */
  public void initParams()
  {
    this.userParams = new HashMap();
    this.userParams.put("ClassID", "99");
    this.userParams.put("UserID", "0");
    this.userParams.put("UserDBID", "1");
    this.userParams.put("UserName", "name");
    this.userParams.put("UserType", "0");
    for (int i = 0; ; i++)
    {
      if (i >= 103)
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
        // Clients start only after all are built, so a non-numeric port makes configure throw and
        // aborts the run before any connection opens.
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
      SpeedTestClient tester = new SpeedTestClient(ip, port, this.testPayload, "MGTest", connectArgs, PlayerConfig.mediaAppName, this);
      // This has to come before configure, which hands keepAlive to setSwfVerification when it
      // creates the RTMPT client.
      tester.setKeepAlive(false);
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
        Object[] notifyArgs = { "mediaTestOver" };
        this.callback.execute(notifyArgs);
        return;
      }
      Map<String, String> server = serverIterator.next();
      Logger.logInfo("mg speed " + (String)server.get("ip") + ":" + (String)server.get("port") + "  " + (String)server.get("averageSpeed"));
    }
  }

  /**
   * Each client's finish calls this, from its reply handling or its timer thread; it is
   * synchronized so that simultaneous reports cannot lose a count.
   */
  @Override
  public synchronized void execute(Object[] result)
  {
    this.finishedCount = (1 + this.finishedCount);
    Logger.logInfo(this.finishedCount + "/" + this.serverList.size() + " -> " + result[2]);
    String ip = (String)result[0];
    String port = (String)result[1];
    // result[2] arrives as a Double of milliseconds, so 240.0 is stored as "240.0"; a client that
    // timed out reports 1000000.0.
    double speed = Double.parseDouble((String.valueOf(result[2])));
    Iterator<Map<String, String>> serverIterator = this.serverList.iterator();
    while (serverIterator.hasNext())
    {
      Map<String, String> server = serverIterator.next();
      String serverIp = server.get("ip");
      String serverPort = server.get("port");
      if ((!serverIp.equals(ip)) || (!serverPort.equals(port)))
        continue;
      server.put("averageSpeed", String.valueOf(speed));
      break;
    }
    // the first result already reports a ranking, the last one ends all tests
    if (this.finishedCount == 1)
      reportSorted();
    if (this.finishedCount >= this.serverList.size())
      finishAll();
    Logger.logInfo("media call back..................");
  }

  /**
   * No notice goes to the callback here, and stopping covers every client, including those that
   * already reported.
   */
  private void finishAll()
  {
    SpeedComparator comparator = new SpeedComparator();
    Collections.sort(this.serverList, comparator);
    stopTests();
  }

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
