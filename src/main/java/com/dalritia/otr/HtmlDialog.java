package com.dalritia.otr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at a url in a WebView and tells its listener when the page has loaded, when it
 * fails to load and when the dialog is cancelled.
 */
public class HtmlDialog extends Dialog
{
	public interface HtmlDialogListener
	{
		void onComplete();

		void onError();

		void onCancel();
	}

	private final String mUrl;
	private final HtmlDialogListener mListener;

	public HtmlDialog(Context context, String url, HtmlDialogListener listener)
	{
		super(context);
		mUrl = url;
		mListener = listener;
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				mListener.onCancel();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(getContext());
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				mListener.onComplete();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				mListener.onError();
			}
		});
		setContentView(webView);
		webView.loadUrl(mUrl);
	}
}
