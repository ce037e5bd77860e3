/*
 * Ranks proxy servers by the reply time that each one's SpeedTestClient measures. initParams
 * prepares the user parameters, including a client type, and the payload. startTests builds and
 * then starts one client per server map, and execute stores each reported time in the matching
 * map. The first report sorts the list and notifies the callback without logging it; once every
 * server has reported, the list is sorted again and all clients are stopped.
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

public class ProxySpeedTester
  implements SpeedTestCallback
{
  private final int sampleCount = 1;
  private HashMap<String, String> userParams;
  private final int intervalSeconds = 5;
  private int finishedCount = 0;
  private SpeedTestCallback callback;
  /**
   * This is the caller's own list: it is reordered in place, and its maps gain averageSpeed
   * entries.
   */
  private List<Map<String, String>> serverList;
  private String testPayload = "";
  private List<SpeedTestClient> testers;
  private final int warmupCount = 1;

  public ProxySpeedTester(SpeedTestCallback callback)
  {
    this.callback = callback;
  }

  public void initParams()
  {
    this.userParams = new HashMap();
    this.userParams.put("ClassID", "99");
    this.userParams.put("UserID", "0");
    this.userParams.put("UserDBID", "1");
    this.userParams.put("UserName", "name");
    this.userParams.put("UserType", "0");
    // The media tester's map does not have this entry.
    this.userParams.put("ClientType", "3");
    for (int i = 0; ; i++)
    {
      if (i >= 128)
        return;
      this.testPayload = (this.testPayload + "1");
    }
  }

  public void startTests(List<Map<String, String>> servers)
  {
    // Resetting the count lets the first and the last report of a new run be detected again.
    this.finishedCount = 0;
    this.serverList = servers;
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
      // The payload rides in the client's testId slot and is sent as the TestSpeed argument, while
      // keepAlive stays at its default of true.
      SpeedTestClient tester = new SpeedTestClient(ip, port, this.testPayload, "proxyTest", connectArgs, PlayerConfig.proxyAppName, this);
      tester.configure(1, 5);
      this.testers.add(tester);
    }
  }

  /**
   * Unlike the other two testers, this one does not log the sorted order; only the notice goes
   * out.
   */
  private void reportSorted()
  {
    SpeedComparator comparator = new SpeedComparator();
    Collections.sort(this.serverList, comparator);
    Object[] notifyArgs = { "proxyTestOver" };
    this.callback.execute(notifyArgs);
  }

  @Override
  public synchronized void execute(Object[] result)
  {
    this.finishedCount = (1 + this.finishedCount);
    Logger.logInfo(this.finishedCount + "/" + this.serverList.size() + " -> " + result[2]);
    String ip = (String)result[0];
    String port = (String)result[1];
    // result[2] is the client's average in milliseconds, or 1000000.0 when its timer ran out
    // first.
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
    // With two servers, the notice follows the first report and all clients stop after the second.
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
