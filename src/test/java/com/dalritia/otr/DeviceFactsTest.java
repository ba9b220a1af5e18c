/*
 * Checks the static device queries after a normal start. The default screen is expected to count
 * as a phone, and a screen whose smallest width is 600dp as a tablet.
 */
package com.dalritia.otr;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest
{
	@Test
	public void phoneIsNoTabletAndTheAppFactsComeFromTheDevice() throws Exception
	{
		MainActivity activity = App.start();
		// The id and the locale are set after start and before the getters run. The assertions
		// therefore expect each getter to read them at call time.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		Locale.setDefault(Locale.US);

		assertFalse(MainActivity.DeviceIsTablet());
		assertEquals("1.0", GameActivity.getVersionName());
		assertEquals("en_US", GameActivity.getLocaleLanguage());
		assertEquals("a1b2c3", MainActivity.getAndroidId());
	}

	/**
	 * The qualifier sets the smallest screen width to 600dp for this test only.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void screenOf600dpIsATablet() throws Exception
	{
		App.start();

		assertTrue(MainActivity.DeviceIsTablet());
	}
}
