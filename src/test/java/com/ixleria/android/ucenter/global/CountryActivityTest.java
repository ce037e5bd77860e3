/*
 * Starts the account backend, opens CountryActivity, waits until its list of countries has rows,
 * then taps the first row. It checks that the activity returns result code 10011 with the picked
 * Country under the extra "key_country". The first row is expected to carry country code 86.
 */
package com.ixleria.android.ucenter.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.ucenter.model.Country;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The country-code picker lists the phone countries of /ci/init and returns the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    @Before
    public void setUp() throws Exception {
        AccountBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void picksACountry() throws Exception {
        final CountryActivity activity = Robolectric.buildActivity(CountryActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_area);
        // The list fills asynchronously, so the test polls until the adapter reports at least one
        // row, and only then checks that the network-error view stayed hidden.
        AccountBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_net_error).getVisibility());
        list.getChildAt(0).performClick();
        assertEquals(10011, shadowOf(activity).getResultCode());
        Country country = (Country) shadowOf(activity).getResultIntent().getSerializableExtra("key_country");
        assertNotNull(country);
        assertEquals("86", country.getCountryCode());
    }
}
