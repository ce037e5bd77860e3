package com.ixleria.android.chuguo;

import com.ixleria.android.mycourse.BackendScreenTest;

import org.junit.Before;

import java.lang.reflect.Field;

/** A study-abroad screen test: the app's study-abroad service is made again for the shared backend. */
public abstract class ChuGuoScreenTest extends BackendScreenTest {

    @Before
    public void dropChuGuoService() throws Exception {
        Field service = ChuGuoApi.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, null);
    }
}
