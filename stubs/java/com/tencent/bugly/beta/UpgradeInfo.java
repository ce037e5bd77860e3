// Stand-in for Tencent Bugly's UpgradeInfo (com.tencent.bugly:crashreport_upgrade): a new version
// offered by the upgrade service. Never made here, since no upgrade service is there.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String newFeature;
    public int versionCode;
    public String versionName;
}
