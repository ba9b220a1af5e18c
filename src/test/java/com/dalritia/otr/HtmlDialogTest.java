/*
 * Checks that `showHtmlDialog` shows an `HtmlDialog` whose `WebView` was asked to load the given
 * url.
 */
package com.dalritia.otr;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlDialogTest
{
	@Test
	public void showHtmlDialogShowsThePageAtTheUrl() throws Exception
	{
		App.start();

		MainActivity.showHtmlDialog("https://example.com/news.html");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof HtmlDialog);
		assertTrue(dialog.isShowing());
		// `HtmlDialog` passes its `WebView` straight to setContentView, so it is the first child
		// of the content frame.
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// The shadow records the last url given to `loadUrl`. No page is fetched.
		assertEquals("https://example.com/news.html", shadowOf(page).getLastLoadedUrl());
	}
}
