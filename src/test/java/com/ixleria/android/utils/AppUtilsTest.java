/*
 * Installs the app's own package into Robolectric's package manager with a chosen certificate and
 * checks that AppUtils.getAppSignatureHash returns that Signature's hashCode. It then reinstalls
 * with a different certificate and checks that the result changes.
 */
package com.ixleria.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void signatureHashIsTheHashOfTheInstalledPackagesCertificate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
        Signature certificate = new Signature(new byte[]{0x30, 0x13, 0x5a, 0x7f, 0x01});
        info.signatures = new Signature[]{certificate};
        shadowOf(pm).installPackage(info);

        assertEquals(certificate.hashCode(), AppUtils.getAppSignatureHash(app));

        // The second certificate differs only in its last byte. Reinstalling replaces the package
        // info that getAppSignatureHash reads, so the returned hash must no longer match the
        // first.
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x13, 0x5a, 0x7f, 0x02})};
        shadowOf(pm).installPackage(info);
        assertNotEquals(certificate.hashCode(), AppUtils.getAppSignatureHash(app));
    }
}
