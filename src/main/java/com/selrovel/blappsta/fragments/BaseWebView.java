/*
 * Shows a web page or HTML snippet in a styled WebView and hands PDFs to the system download
 * manager. initView styles the toolbar, adds the optional page menu, shows the loading overlay and
 * assigns webView, which loadPage needs. loadPage downloads PDF URLs, passes URLs the linking
 * utilities accept and leaves, or installs a CustomWebViewClient reporting back here and loads url
 * or html. downloadPdf and downloadReceiver share downloadId and downloadRetried: the receiver
 * reacts only to the stored download, opens or reports it, and leaves the screen unless the PDF
 * came from a link inside the page.
 */
package com.selrovel.blappsta.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.DownloadUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.utils.CustomWebViewClient;
import com.selrovel.blappsta.utils.CustomWebViewLinkingUtils;
import com.selrovel.blappsta.viewModels.RootWebViewModel;

import java.util.regex.Pattern;

/**
 * Base for web screens. It loads webViewModel.url or html, downloads PDF links instead of rendering
 * them, and can offer a toolbar menu for history, reload, copy, share and open in browser.
 */
public abstract class BaseWebView extends MainActivityToolbarFragment implements IFragment, CustomWebViewClient.OnPageFinishedListener, CustomWebViewClient.OnPDFLinkClickedListener, CustomWebViewClient.OnNavigateBackListener {
	
	/**
	 * Obtained in onCreateView; supplies url, html, title, item and showMenu to initView and
	 * loadPage.
	 */
	public RootWebViewModel webViewModel;
	public WebView webView;
	/**
	 * Id of the latest enqueued download; a new enqueue overwrites it, and the receiver then
	 * ignores completions of the earlier one.
	 */
	public long downloadId;
	/**
	 * Stays false when the screen's own URL is a PDF, so finishing that download leaves the
	 * screen; openPdf sets it for links clicked inside a page, where the page stays open.
	 */
	public boolean downloadRetried = false;

	/**
	 * The page URL serves as both the clip label and its text.
	 */
	public static void copyUrlToClipboard(BaseWebView baseWebView) {
		((ClipboardManager) baseWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(baseWebView.webView.getUrl(), baseWebView.webView.getUrl()));
	}

	@Override
	public void onClick(View view) {
	}
	
	/**
	 * Called by CustomWebViewClient with the page title; it also ends the loading overlay that
	 * initView showed.
	 */
	@Override
	public void onPageTitle(String str) {
		setTitle(str);
		hideLoadingOverlay();
	}

	@Override
	public boolean isNavigationBarVisible() {
		return false;
	}

	/**
	 * Reached from the client or its linking utilities when a PDF link is clicked; setting
	 * downloadRetried first keeps this screen open once the download is handled.
	 */
	@Override
	public void openPdf(String str) {
		downloadRetried = true;
		downloadPdf(str);
	}

	/**
	 * Three cases: a file not yet on the device is enqueued and the receiver later ends the
	 * overlay; one already there is deleted and fetched again when the network is up; offline, the
	 * local copy is opened directly.
	 */
	public final void downloadPdf(String str) {
		showLoadingOverlay();
		if (!DownloadUtils.hasDownloadedFile(getContext(), str)) {
			DownloadUtils.registerDownloadReceiver(getActivity(), this.downloadReceiver);
			this.downloadId = DownloadUtils.enqueueDownload(getActivity(), DownloadUtils.getFileName(str), this.viewModel.getLanguage().getAndroidAlertPDFDownloadDownloading(), str);
			return;
		}
		// Download the file again when online, otherwise open the copy already on the device
		if (InputCheckUtils.isNetworkAvailable(getContext())) {
			DownloadUtils.deleteDownloadedFile(getContext(), str);
			DownloadUtils.registerDownloadReceiver(getActivity(), this.downloadReceiver);
			this.downloadId = DownloadUtils.enqueueDownload(getActivity(), DownloadUtils.getFileName(str), this.viewModel.getLanguage().getAndroidAlertPDFDownloadDownloading(), str);
			return;
		} else if (!DownloadUtils.openFile(getActivity(), str, "application/pdf")) {
			// No app could open the file, so the user is asked to install a PDF viewer.
			InputCheckUtils.showMessage(getContext(), this.viewModel.getLanguage().getAndroidAlertPDFDownloadInstallPDFViewer());
		}
		// Only the offline path reaches here. For example, a screen opened on a PDF URL already
		// downloaded, with no network, opens the copy and then navigates back because
		// downloadRetried is still false.
		if (!this.downloadRetried) {
			navigateBack();
		}
		hideLoadingOverlay();
	}

	public void initView(View view) {
		if (this.toolbar.getOverflowIcon() != null) {
			this.toolbar.getOverflowIcon().setColorFilter(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsWebView().getColorToolbarIconRight()), PorterDuff.Mode.SRC_IN);
		}
		if (this.webViewModel.showMenu) {
			this.toolbar.inflateMenu(R.menu.webview);
			Menu menu = this.toolbar.getMenu();
			// setOptionalIconsVisible makes the overflow entries show their icons; it exists only
			// on the MenuBuilder implementation, hence the type check.
			if (menu instanceof MenuBuilder) {
				((MenuBuilder) menu).setOptionalIconsVisible(true);
			}
			this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == R.id.backward) {
						// A history step is taken only when the WebView has an entry in that
						// direction.
						if (webView != null && webView.canGoBack()) {
							webView.goBack();
						}
					} else if (item.getItemId() == R.id.forward) {
						if (webView != null && webView.canGoForward()) {
							webView.goForward();
						}
					} else if (item.getItemId() == R.id.refresh) {
						if (webView != null) {
							webView.reload();
						}
					} else if (item.getItemId() == R.id.copylink) {
						copyUrlToClipboard(BaseWebView.this);
					} else if (item.getItemId() == R.id.share) {
						shareUrl(BaseWebView.this);
					} else if (item.getItemId() == R.id.openinbrowser) {
						String url = webView.getUrl();
						if (getMainActivity() != null) {
							getMainActivity().openUri(url);
						}
					}
					return false;
				}
			});
		}
		ColorUtils.setStatusBarColor(getActivity(), this.viewModel.getSettings().getColors().getColorsWebView().getColorToolbarBackground());
		this.toolbar.setColors(this.viewModel.getSettings().getColors().getColorsWebView());
		AppUtils.setSyncToolbarTitle(this.viewModel, this.toolbar);
		setTitle(this.webViewModel.title);
		// Colours come from the web-view palette except the activity indicator and the WebView
		// background, which use the article-view palette.
		setIndicatorTint(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsArticleView().getColorActivityindicator()));
		showLoadingOverlay();
		view.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsWebView().getColorBackground()));
		// The menu actions and loadPage use this field, so it has to be set before either runs.
		this.webView = view.findViewById(R.id.webview);
		this.webView.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsArticleView().getColorWebviewBackground()));
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);
	}

	public void loadPage() {
		String appId = getNhApplication().appId;
		// itemId stays empty when there is no item or its id is empty, and is passed to the
		// linking code either way.
		String itemId = "";
		if (!(this.webViewModel.item == null || TextUtils.isEmpty(this.webViewModel.item.getId()))) {
			itemId = this.webViewModel.item.getId();
		}
		if (this.webViewModel.url != null) {
			CustomWebViewLinkingUtils linkingUtils = new CustomWebViewLinkingUtils(appId, getMainActivity(), this.viewModel.getLanguage(), false, itemId);
			Pattern pdfPattern = Pattern.compile("^.*\\.([pP][dD][fF])\\??.*");
			// PDF links are downloaded instead of being shown in the web view
			if (pdfPattern.matcher(this.webViewModel.url).matches()) {
				downloadPdf(this.webViewModel.url);
				return;
			}
			// When the linking utilities accept the URL on the call with true, the screen is left
			// first and the URL is then handled again with false; the WebView is not set up in
			// that case.
			if (linkingUtils.handleUrl(this.webViewModel.url, true)) {
				navigateBack();
				linkingUtils.handleUrl(this.webViewModel.url, false);
				return;
			}
		}
		CustomWebViewClient client = new CustomWebViewClient(appId, getMainActivity(), this.viewModel.getLanguage(), false, itemId);
		client.pageFinishedListener = this;
		client.pdfLinkListener = this;
		// Listeners go on both the client and its linking utilities, so PDF and back requests from
		// either one end up in this fragment.
		client.linkingUtils.pdfLinkListener = this;
		client.navigateBackListener = this;
		client.linkingUtils.navigateBackListener = this;
		this.webView.setWebViewClient(client);
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// url takes precedence over html; with neither set nothing is loaded.
		if (this.webViewModel.url != null) {
			this.webView.loadUrl(this.webViewModel.url);
		} else if (this.webViewModel.html != null) {
			// With a null base URL the HTML is loaded under about:blank, so relative links have no
			// real page to resolve against.
			this.webView.loadDataWithBaseURL(null, this.webViewModel.html, "text/html", "utf-8", null);
		}
	}

	@Override
	public boolean isTabBarVisible() {
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.info, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		super.onCreateView(layoutInflater, viewGroup, bundle);
		View inflate = layoutInflater.inflate(R.layout.webview_view, viewGroup, false);
		inflate.setTag("RootWebView");
		setHasOptionsMenu(false);
		// Scoped to this fragment, so the same model comes back after a configuration change.
		this.webViewModel = new ViewModelProvider(this).get(RootWebViewModel.class);
		return inflate;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() != null) {
			// Paired with the registration in onResume, so the receiver only gets broadcasts while
			// this screen is resumed.
			getActivity().unregisterReceiver(this.downloadReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DownloadUtils.registerDownloadReceiver(getActivity(), this.downloadReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public String getScreenName() {
		return "RootWebView";
	}
	
	public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A missing extra gives -1, and broadcasts for other downloads are ignored.
			long longExtra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (BaseWebView.this.downloadId != longExtra) {
				return;
			}
			DownloadManager downloadManager = (DownloadManager) BaseWebView.this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
			// Looks up only the download whose id arrived, which at this point equals downloadId.
			Cursor query = downloadManager.query(new DownloadManager.Query().setFilterById(longExtra));
			// No row means the download is gone, which is reported as a download error.
			if (!query.moveToFirst()) {
				InputCheckUtils.showMessage(BaseWebView.this.getContext(), BaseWebView.this.viewModel.getLanguage().getAndroidAlertPDFDownloadDownloadingError());
				if (!BaseWebView.this.downloadRetried) {
					BaseWebView.this.navigateBack();
				}
			} else if (query.getInt(query.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
				String localUri = query.getString(query.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (!DownloadUtils.openFile(BaseWebView.this.getActivity(), localUri, "application/pdf")) {
					InputCheckUtils.showMessage(BaseWebView.this.getContext(), BaseWebView.this.viewModel.getLanguage().getAndroidAlertPDFDownloadInstallPDFViewer());
				}
				if (!BaseWebView.this.downloadRetried) {
					BaseWebView.this.navigateBack();
				}
			} else {
				InputCheckUtils.showMessage(BaseWebView.this.getContext(), BaseWebView.this.viewModel.getLanguage().getAndroidAlertPDFDownloadDownloadingError());
				if (!BaseWebView.this.downloadRetried) {
					BaseWebView.this.navigateBack();
				}
			}
			// Every branch ends here, so the cursor is closed and the overlay ends whatever the
			// outcome.
			query.close();
			BaseWebView.this.hideLoadingOverlay();
		}
	};

	/**
	 * Sends the page title as subject and the URL as text to an app the user picks;
	 * FLAG_ACTIVITY_NEW_DOCUMENT lets the target open as its own entry in recents.
	 */
	public static void shareUrl(BaseWebView baseWebView) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		intent.putExtra(Intent.EXTRA_SUBJECT, baseWebView.webView.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, baseWebView.webView.getUrl());
		baseWebView.startActivity(Intent.createChooser(intent, baseWebView.viewModel.getLanguage().getShareNow()));
	}
}
