/*
 * Serializable holder for one open-platform login: an access token, a domain user id and name, and
 * an int platform code, each with a plain getter and setter.
 */
package cn.ixleria.type;

import java.io.Serializable;

public class OpenPlatFormInfo implements Serializable {
    /**
     * The four key constants are spelled exactly like the four fields below, so keys built from
     * them line up with those field names.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String DOMAIN_UID = "domain_uid";
    public static final String DOMAIN_UNAME = "domain_uname";
    public static final String PLATFORM = "platform";

    private static final long serialVersionUID = 1L;
    private String access_token;
    private String domain_uid;
    private String domain_uname;
    private int platform;

    public String getAccess_token() {
        return access_token;
    }

    /**
     * Reads the domain_uname field; its matching setter is setDomain_uname.
     */
    public String getDomain_uame() {
        return domain_uname;
    }

    public String getDomain_uid() {
        return domain_uid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setDomain_uid(String domain_uid) {
        this.domain_uid = domain_uid;
    }

    public void setDomain_uname(String domain_uname) {
        this.domain_uname = domain_uname;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

}
