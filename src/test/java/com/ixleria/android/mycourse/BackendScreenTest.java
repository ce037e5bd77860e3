package com.ixleria.android.mycourse;

import com.ixleria.android.course.CourseTab;

import org.junit.After;
import org.junit.Before;

/** A screen test on the run's shared backend: the app points at it first, and the opened screens close after. */
public abstract class BackendScreenTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }
}
