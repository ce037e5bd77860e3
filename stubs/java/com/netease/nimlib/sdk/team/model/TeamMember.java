// Stand-in for NetEase IM (NIM) SDK's TeamMember (com.netease.nimlib): one member of an IM group.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface TeamMember extends Serializable {
    String getTid();

    String getAccount();
}
