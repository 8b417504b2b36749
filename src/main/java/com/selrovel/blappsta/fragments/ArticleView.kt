/*
 * Shows one article from the backend: its header images, date, title and HTML body, plus PDF links
 * opened through the system download manager. onCreateView creates articleViewModel, and
 * onViewCreated then depends on it. onViewCreated reads the article identity from the fragment
 * arguments into articleViewModel, binds and colors the views, then calls loadArticle. loadArticle
 * requests the article model; its success callback fills the header and gallery and then calls
 * loadHtml, which puts the body into the WebView. The articleLoaded and htmlLoaded flags decide
 * when the swipe-refresh spinner stops. openPdf enqueues downloads whose id is kept in downloadId
 * so that downloadReceiver can open the finished file; the receiver is registered in onResume and
 * unregistered in onPause.
 */
package com.selrovel.blappsta.fragments

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.helpers.AppUtils

import com.blappsta.ernstauto.R
import com.selrovel.androidutils.ColorUtils
import com.selrovel.androidutils.DateUtils
import com.selrovel.androidutils.DownloadUtils
import com.selrovel.androidutils.IndefinitePagerIndicator
import com.selrovel.androidutils.ImageLoadListener
import com.selrovel.androidutils.InputCheckUtils
import com.selrovel.blappsta.NH_Application
import com.selrovel.blappsta.adapters.ImageAdapter
import com.selrovel.blappsta.adapters.utils.ImagesAdapterItem
import com.selrovel.blappsta.models.WebViewDelivery
import com.selrovel.blappsta.utils.CustomWebViewClient
import com.selrovel.blappsta.utils.ItemClickSupport
import com.selrovel.blappsta.utils.NHToolbar
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints
import com.selrovel.blappsta.viewModels.ArticleViewModel
import com.selrovel.blappsta_backend_sdk.data.BackendApi
import com.selrovel.blappsta_backend_sdk.data.`BackendApi$15`
import com.selrovel.blappsta_backend_sdk.data.`BackendApi$16`
import com.selrovel.blappsta_backend_sdk.data.Callback
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils
import com.selrovel.blappsta_backend_sdk.data.models.Article
import com.selrovel.blappsta_backend_sdk.data.models.Language
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel
import com.selrovel.blappsta_backend_sdk.data.models.enums.CellFormat
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean

import java.util.ArrayList

/**
 * A fragment that shows a list with the images and all the content of an article.
 */
class ArticleView : MainActivityToolbarFragment(), IFragment, CustomWebViewClient.OnPageFinishedListener, CustomWebViewClient.OnPDFLinkClickedListener {

    /**
     * articleViewModel holds this screen's article state. The inherited viewModel supplies the settings,
     * colors and language used throughout.
     */
    lateinit var articleViewModel: ArticleViewModel
    /**
     * These views are bound in onViewCreated. Reading any of them before that, or after the early
     * return when no article id is known, throws because a lateinit property is still unset.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var headerLayout: ConstraintLayout
    lateinit var imagesRecyclerView: RecyclerView
    lateinit var imageView: ImageView
    lateinit var dateTextView: TextView
    lateinit var titleTextView: TextView
    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    lateinit var imageAdapter: ImageAdapter
    lateinit var pagerIndicator: IndefinitePagerIndicator

    /**
     * The download manager is used to download and open the pdf directly in the app.
     */
    var downloadId: Long = 0

    /**
     * Checks when article and html is loaded because it is loaded sepereted.
     */
    var articleLoaded: Boolean = false
    /**
     * Both flags are reset at the start of each loadArticle. The spinner is turned off only in
     * loadHtml's callbacks, and only when articleLoaded is already true.
     */
    var htmlLoaded: Boolean = false

    /**
     * OnClickListener to the share button in the toolbar.
     */
    val rightNavigationListener = object : NHToolbar.OnRightNavigationButtonClickedListener {

        // This listener is attached to the toolbar only from the article success callback, so it
        // fires only once an article has been loaded.
        override fun onClick(v: View?) {
            shareArticle()
        }
    }

    /**
     * Broadcast listener for PDF download
     */
    val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // When the extra is missing, the default of -1 is used, so this branch runs only for the
        // download id that openPdf last stored in downloadId. Broadcasts for other downloads are
        // ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            val referenceId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadId == referenceId) {
                // The query is filtered to the single matching id. An empty cursor, for example
                // when the download was removed, falls through to the generic download error
                // alert.
                val downloadManager = activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val cursor = downloadManager.query(DownloadManager.Query().setFilterById(referenceId))

                if (cursor.moveToFirst()) {

                    val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    // Any status other than successful, such as failed or still paused, is
                    // reported with the downloading error alert.
                    if (cursor.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {

                        val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

                        // Open the pdf file in a viewer.
                        if (!DownloadUtils.openFile(this@ArticleView.context, uriString, "application/pdf")) {
                            // openFile returning false is read as no app being able to show the
                            // PDF, so the user is asked to install a viewer.
                            InputCheckUtils.showAlert(this@ArticleView.context, viewModel.language.androidAlertPDFDownloadInstallPDFViewer)
                        }
                    } else {
                        InputCheckUtils.showAlert(this@ArticleView.context, viewModel.language.androidAlertPDFDownloadDownloadingError)
                    }
                } else {
                    InputCheckUtils.showAlert(this@ArticleView.context, viewModel.language.androidAlertPDFDownloadDownloadingError)
                }
                // Every branch for a matching id ends here. This hides the overlay that openPdf
                // showed before it enqueued the download.
                hideLoadingOverlay()
            }
        }
    }

    /**
     * TAG is also used as the root view's tag and in the screen-view analytics call.
     */
    override fun getScreenName(): String {
        return TAG
    }

    /**
     * The tab bar stays visible and the navigation bar is hidden while this article is shown.
     */
    override fun isTabBarVisible(): Boolean {
        return true
    }

    override fun isNavigationBarVisible(): Boolean {
        return false
    }

    /**
     * Because onCreateView calls setHasOptionsMenu(false), the framework does not call this method
     * for this fragment.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.article_view, container, false)
        root.tag = TAG
        setHasOptionsMenu(false)

        // ViewModelProvider(this) scopes the model to this fragment, so it survives configuration
        // changes. It must be created here, before onViewCreated reads the lateinit field.
        articleViewModel = ViewModelProvider(this).get(ArticleViewModel::class.java)

        return root
    }

    /**
     * This pairs with the registration in onResume. While the fragment is paused, a finished
     * download is not delivered to downloadReceiver.
     */
    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(downloadReceiver)
    }

    /**
     * The receiver is registered again each time the fragment becomes visible, so completions that
     * arrive while it is on screen reach downloadReceiver.
     */
    override fun onResume() {
        super.onResume()
        mainActivity?.analytics?.logScreenView(TAG, SIMPLE_TAG)
        DownloadUtils.registerDownloadReceiver(activity, downloadReceiver)
    }

    /**
     * Nothing is written to the bundle here. Article state survives configuration changes only
     * through articleViewModel.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is cleared on every view creation. After a configuration change the arguments
        // are not read again, so the title falls back to rootItem's title below. Example: an
        // article opened with ARG_ARTICLE_TITLE "A" and a root item titled "B" shows "A" first and
        // "B" after rotation, until the reload sets the loaded title.
        articleViewModel.articleTitle = null

        // Arguments are read on first creation and whenever articleViewModel holds no article (new, as
        // after the process was ended). ViewModelProvider(this) keeps articleViewModel across a
        // configuration change, so the values it already holds are reused. When web client params
        // are present, their articleId overrides the plain ARG_ARTICLE_ID.
        if (savedInstanceState == null || articleViewModel.rootItem == null && TextUtils.isEmpty(articleViewModel.articleId)) {
            val args = arguments
            if (args != null) {
                articleViewModel.rootItem = args.getParcelable(ARG_ITEM)
                articleViewModel.articleId = args.getString(ARG_ARTICLE_ID)
                articleViewModel.articleTitle = args.getString(ARG_ARTICLE_TITLE)

                if (args.getParcelable<Parcelable?>(ARG_WEB_CLIENT_PARAMS) != null) {
                    val wcp = args.getParcelable<WebViewDelivery>(ARG_WEB_CLIENT_PARAMS)
                    articleViewModel.articleId = wcp!!.id
                }
            }
        }

        // With neither a root item nor an id, nothing can be requested. The fragment stops before
        // binding views or showing the overlay, so the screen stays empty.
        if (articleViewModel.rootItem == null && TextUtils.isEmpty(articleViewModel.articleId)) return

        // The status bar and toolbar take the article-screen colors from the backend settings.
        ColorUtils.setStatusBarColor(activity, viewModel.settings.colors.colorsArticleView.colorToolbarBackground)
        toolbar.setColors(viewModel.settings.colors.colorsArticleView)

        AppUtils.setSyncToolbarTitle(viewModel, toolbar)

        // The title from the arguments is preferred. The root item's title is used only when that
        // title is empty.
        if (!TextUtils.isEmpty(articleViewModel.articleTitle)) {
            setTitle(articleViewModel.articleTitle)
        } else {
            if (articleViewModel.rootItem != null) setTitle(articleViewModel.rootItem!!.title)
        }

        setIndicatorTint(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorActivityindicator))
        // The overlay stays up until the article request calls back, with either success or
        // failure. Both callbacks hide it.
        showLoadingOverlay()

        // Firebase analytics selected content event.
        if (articleViewModel.rootItem != null && articleViewModel.rootItem!!.id != null && articleViewModel.rootItem!!.title != null) {
            // Only root items with both an id and a title are logged. Articles opened only by id
            // or by web client params produce no selected-content event.
            mainActivity!!.analytics.logItemEvent(AnalyticsTriggerPoints.FIREBASE_SELECTEDCONTENT, articleViewModel.rootItem!!.internalType, articleViewModel.rootItem!!.id, articleViewModel.rootItem!!.title)
        }

        // Setting all colors from backend.
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorBackground))

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeColors(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorActivityindicator))
        // A pull-to-refresh reloads the article with refresh set to true. The first load from
        // onViewCreated passes false.
        swipeRefreshLayout.setOnRefreshListener { refreshArticle(true) }

        headerLayout = view.findViewById(R.id.header_layout)
        headerLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorContentBackground))

        val nestedScrollView = view.findViewById<NestedScrollView>(R.id.scrollView)
        nestedScrollView.setBackgroundColor(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorContentBackground))

        imageView = view.findViewById(R.id.imageView)
        imageView.setBackgroundColor(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorImageBackground))
        // The root item's image is shown at once as a header. The success callback hides it when
        // the article has no gallery to display.
        if (articleViewModel.rootItem != null && !TextUtils.isEmpty(articleViewModel.rootItem!!.image)) InputCheckUtils.loadImage(this.context, articleViewModel.rootItem!!.image, imageView, null, ImageView.ScaleType.CENTER_CROP)

        // Image list and its adapter (swiping images)
        if (articleViewModel.imageItems == null) articleViewModel.imageItems = ArrayList<ImagesAdapterItem>()
        // The adapter is given articleViewModel.imageItems, the same list that the success
        // callback clears and refills before it calls notifyDataSetChanged.
        imageAdapter = ImageAdapter(this.context, articleViewModel.imageItems, viewModel.settings)
        imagesRecyclerView = view.findViewById(R.id.recyclerViewImages)
        imagesRecyclerView.adapter = imageAdapter // give it the adapter
        imagesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Snapping for page like scrolling.
        val snapHelper = PagerSnapHelper()
        // The PagerSnapHelper makes each horizontal swipe settle on a single image, like a pager.
        snapHelper.attachToRecyclerView(imagesRecyclerView)

        val imageClickListener = ItemClickSupport.addTo(imagesRecyclerView)
        imageClickListener.onItemClickListener = ArticleViewItemClickListener(this@ArticleView)

        dateTextView = view.findViewById(R.id.textViewDate)
        titleTextView = view.findViewById(R.id.textViewTitle)
        dateTextView.setTextColor(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorDateText))
        titleTextView.setTextColor(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorTitle))

        // Page indicator
        pagerIndicator = view.findViewById(R.id.recyclerview_pager_indicator)

        // c1 colors the selected dot and c2 colors all the other dots.
        val c1 = ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorPageindicator)
        val c2 = ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorPageindicatorSecondcolor)
        val selectedDotPaint = pagerIndicator.selectedDotPaint
        selectedDotPaint.style = Paint.Style.FILL
        selectedDotPaint.color = c1
        selectedDotPaint.isAntiAlias = true
        val dotPaint = pagerIndicator.dotPaint
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = c2
        dotPaint.isAntiAlias = true

        // Attach the indicator to the image list instead of a view pager.
        pagerIndicator.viewPager?.removeOnPageChangeListener(pagerIndicator)
        // The indicator is unhooked from any view pager and from its previous list scroll
        // listener. Then a fresh listener is added to imagesRecyclerView, so the dots follow the
        // image list.
        pagerIndicator.viewPager = null
        pagerIndicator.recyclerView?.removeOnScrollListener(pagerIndicator.internalRecyclerScrollListener as RecyclerView.OnScrollListener)
        pagerIndicator.recyclerView = imagesRecyclerView
        val scrollListener = pagerIndicator.InternalRecyclerScrollListener()
        pagerIndicator.internalRecyclerScrollListener = scrollListener
        pagerIndicator.recyclerView?.addOnScrollListener(scrollListener)

        // The dots stay invisible until a gallery with more than one image is loaded.
        pagerIndicator.setVisibility(View.INVISIBLE)

        // Sets the image ratio from the item size or the cell format.
        val rootItem = articleViewModel.rootItem
        // Explicit image dimensions win over the cell format. Example: imgWidth 1200 and imgHeight
        // 800 give the ratio "1200:800". A zero dimension falls back to 4:3 or 16:9 by cell
        // format, and any other format keeps the layout's own ratio. Without a root item, 16:9 is
        // used. applyImageRatio can later replace all of these with the loaded image's size.
        if (rootItem != null) {
            if (rootItem.imgHeight == 0 || rootItem.imgWidth == 0) {
                if (rootItem.internalCellFormat === CellFormat.FORMAT_4to3) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(headerLayout)
                    constraintSet.setDimensionRatio(R.id.imageView, "4:3")
                    constraintSet.setDimensionRatio(R.id.recyclerViewImages, "4:3")
                    constraintSet.applyTo(headerLayout)
                } else if (rootItem.internalCellFormat === CellFormat.FORMAT_16to9) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(headerLayout)
                    constraintSet.setDimensionRatio(R.id.imageView, "16:9")
                    constraintSet.setDimensionRatio(R.id.recyclerViewImages, "16:9")
                    constraintSet.applyTo(headerLayout)
                }
            } else {
                val ratio = "" + rootItem.imgWidth + ":" + rootItem.imgHeight
                val constraintSet = ConstraintSet()
                constraintSet.clone(headerLayout)
                constraintSet.setDimensionRatio(R.id.imageView, ratio)
                constraintSet.setDimensionRatio(R.id.recyclerViewImages, ratio)
                constraintSet.applyTo(headerLayout)
            }
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(headerLayout)
            constraintSet.setDimensionRatio(R.id.imageView, "16:9")
            constraintSet.setDimensionRatio(R.id.recyclerViewImages, "16:9")
            constraintSet.applyTo(headerLayout)
        }

        // The same base URL goes to the web client and, in loadHtml, to loadDataWithBaseURL, so
        // relative links in the HTML resolve against it.
        val basePath = nhApplication.baseUrl

        // WebView for the html.
        webView = view.findViewById(R.id.webview)
        webView.setBackgroundColor(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorWebviewBackground))
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        // The root item's id is preferred over articleId. The client gets "" when both are
        // empty.
        var articleId = ""
        if (articleViewModel.rootItem != null && !TextUtils.isEmpty(articleViewModel.rootItem!!.id)) {
            articleId = articleViewModel.rootItem!!.id
        } else if (!TextUtils.isEmpty(articleViewModel.articleId)) {
            articleId = articleViewModel.articleId
        }
        // The client reports page completion to onPageTitle and PDF links to openPdf. The PDF
        // listener is set both on the client and on its linkingUtils, so PDF links found by either
        // one reach this fragment.
        val webViewClient = CustomWebViewClient(basePath, mainActivity, viewModel.language, true, articleId)
        webViewClient.pageFinishedListener = this
        webViewClient.pdfLinkListener = this
        webViewClient.linkingUtils.pdfLinkListener = this
        webView.webViewClient = webViewClient

        val webSettings = webView.settings
        // The article HTML is allowed to run JavaScript and to use DOM storage.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true

        // Progressbar for loading webview.
        progressBar = view.findViewById(R.id.progress_bar_content)
        // indeterminateTintList exists only from API 21, so older devices keep the default spinner
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.indeterminateTintList = ColorStateList.valueOf(ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorContentActivityindicator))
        }
        // The spinner stays visible until onPageTitle hides it when the page has finished.
        progressBar.visibility = View.VISIBLE

        if (rootItem != null) {
            // The root item's title fills the header right away. The success callback replaces it
            // with the loaded article's title.
            titleTextView.text = rootItem.title
        }

        // Hidden until the article is loaded.
        imagesRecyclerView.visibility = View.GONE
        // The gallery and the date stay hidden until the article arrives. The date is shown then
        // only if the article does not hide it.
        dateTextView.visibility = View.GONE

        // Loads all the content from the backend in a callback.
        loadArticle(false)
    }

    /**
     * This relies on articleViewModel.article already being set. The share text joins title,
     * excerpt and share link with " - ", for example "T - E - L".
     */
    fun shareArticle() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.putExtra(Intent.EXTRA_SUBJECT, articleViewModel.articleTitle)
        intent.putExtra(Intent.EXTRA_TEXT, articleViewModel.article.title + " - " + articleViewModel.article.excerpt + " - " + articleViewModel.article.sharelink)
        // Starting share intent.
        startActivity(Intent.createChooser(intent, viewModel.language.shareNow))
    }

    /**
     * Loading from the backend article json by article id.
     */
    fun refreshArticle(reloadMethod: Boolean) {
        // The flag is passed on as the backend's refresh argument. Swipe-to-refresh passes true.
        loadArticle(reloadMethod)
    }

    /**
     * This is the first of the two sequential requests. The HTML is requested only from inside
     * this request's callbacks.
     */
    fun loadArticle(refresh: Boolean?) {
        // A null context means the fragment is not attached. Nothing is requested, and the loading
        // flags are left as they were.
        if (context == null) return

        var exParam: String? = null
        // A root item with an id overrides the stored articleId, and only then is its
        // extraRequestParam sent. For an article opened by id alone, exParam stays null.
        if (articleViewModel.rootItem != null && !TextUtils.isEmpty(articleViewModel.rootItem!!.id)) {
            articleViewModel.articleId = articleViewModel.rootItem!!.id
            exParam = articleViewModel.rootItem!!.extraRequestParam
        }

        // With no id, the request is skipped. The flags are not reset and no callback will hide
        // the overlay.
        if (TextUtils.isEmpty(articleViewModel.articleId)) {
            return
        }

        // Both flags are cleared before the request, so a refresh cannot end the spinner on the
        // previous load's state.
        articleLoaded = false
        htmlLoaded = false

        val backendApi: BackendApi = NH_Application.backendApi
        val id = articleViewModel.articleId
        // The id is passed twice, together with the "article" type and the optional extra
        // parameter. The callback is wrapped in BackendApi$15.
        backendApi.requestModel(refresh,
                backendApi.baseUrl,
                id,
                "article",
                id, exParam,
                null,
                `BackendApi$15`(backendApi, object : Callback<Any> {
                    override fun onSuccess(response: Any, fromCache: Boolean?) {
                        // The response is cast to Article, so a response of any other type throws
                        // here.
                        val article = response as Article
                        // The callback can arrive after the fragment was removed. Returning early
                        // avoids touching the toolbar, views and context that are no longer
                        // available.
                        if (!this@ArticleView.isAdded) {
                            return
                        }


                        articleLoaded = true
                        hideLoadingOverlay()

                        articleViewModel.articleTitle = article.title
                        // Storing the article here is what makes shareArticle safe to call once
                        // the share icon appears.
                        articleViewModel.article = article

                        setTitle(article.title)

                        // The share icon is added only after a successful load, so shareArticle
                        // never runs before articleViewModel.article has been set.
                        if (viewModel.settings.internalHideSharing != IntToBoolean.YES && !TextUtils.isEmpty(article.sharelink)) {
                            // The share icon appears only when sharing is not hidden in the
                            // settings and the article has a non-empty share link.
                            toolbar.setRightIcon(R.drawable.ic_share, ColorUtils.parseColor(viewModel.settings.colors.colorsArticleView.colorToolbarIconRight))
                            toolbar.setRightIconListener(rightNavigationListener)
                        }
                        // The publish date string is parsed and then formatted for display using
                        // the current context.
                        val date = DateUtils.formatDate(context, DateUtils.parseDateTime(context, article.postPublishedDatetime))
                        dateTextView.text = date

                        if (article.internalHideDate == IntToBoolean.YES) {
                            dateTextView.visibility = View.GONE
                        } else {
                            dateTextView.visibility = View.VISIBLE
                        }
                        titleTextView.text = article.title
                        // The gallery is used only when the article asks to show its feature image
                        // and has at least one original. Otherwise the header image, the list and
                        // the dots are all hidden.
                        if (article.internalShowFeatureImageInPost == IntToBoolean.YES && article.galleryOriginals != null && article.galleryOriginals.size > 0) {
                            val listener: ImageLoadListener = object : ImageLoadListener {
                                override fun onLoadStarted() {
                                }

                                override fun onImageLoaded(width: Int, height: Int) {
                                    // Each loaded image resizes the header to that image's own
                                    // dimensions through applyImageRatio.
                                    applyImageRatio(width, height)
                                }

                                override fun onLoadFailed() {
                                }
                            }
                            imageAdapter.imageLoadListener = listener
                            imagesRecyclerView.visibility = View.VISIBLE
                            // The shared list is cleared first, so a refresh replaces the images
                            // instead of adding them twice.
                            articleViewModel.imageItems.clear()
                            val imageItems = articleViewModel.imageItems
                            val language: Language = viewModel.language
                            val items = ArrayList<ImagesAdapterItem>()
                            for (index in 0 until article.galleryOriginals.size) {
                                if (index == 0) {
                                    // The first image gets the caption and the copyright.
                                    var imageCopyright = article.image_copyright
                                    if (!TextUtils.isEmpty(imageCopyright)) {
                                        imageCopyright = language.imageCopyrightPrefix + imageCopyright
                                    }
                                    val imageCaption = article.image_caption
                                    val url = article.galleryOriginals[index] as String
                                    val item = ImagesAdapterItem()
                                    item.url = url
                                    item.title = imageCaption
                                    item.subtitle = imageCopyright
                                    items.add(item)
                                } else {
                                    items.add(ImagesAdapterItem.fromUrl(article.galleryOriginals[index] as String))
                                }
                            }
                            imageItems.addAll(items)

                            // The adapter is notified once, after the whole list has been
                            // refilled. The HTML request starts after this if/else finishes.
                            imageAdapter.notifyDataSetChanged()
                            // The dots appear only for two or more images. A single image keeps
                            // them invisible.
                            if (article.galleryOriginals.size > 1) {
                                pagerIndicator.visibility = View.VISIBLE
                            } else {
                                pagerIndicator.visibility = View.INVISIBLE
                            }
                        } else {
                            imageView.visibility = View.GONE
                            imagesRecyclerView.visibility = View.GONE
                            pagerIndicator.visibility = View.INVISIBLE
                        }
                        // start html loading.
                        loadHtml(refresh)
                    }

                    // A failed article request still ends the overlay and marks the article as
                    // done, so the HTML callback can stop the spinner.
                    override fun onFailure(e: Callback.Error, errorData: RootBaseModel?) {
                        if (!this@ArticleView.isAdded) {
                            return
                        }
                        AppUtils.formatErrorMessage("failure: ", e, ">", errorData)

                        // NO_NEW_DATA leaves the current content as it is. Any other error still
                        // fetches the HTML, with refresh forced to true.
                        when (e) {
                            Callback.Error.NO_NEW_DATA -> {
                            }
                            else -> refreshHtml(this@ArticleView, true)
                        }

                        articleLoaded = true
                        hideLoadingOverlay()
                    }
                }))
    }

    /**
     * This uses the articleId that loadArticle last stored and does not derive it again. It is
     * reached only through loadArticle's callbacks or refreshHtml.
     */
    fun loadHtml(refresh: Boolean?) {
        if (context == null) return

        var exParam: String? = null
        // The extra parameter is sent only when the root item has a non-empty one.
        if (articleViewModel.rootItem != null && !TextUtils.isEmpty(articleViewModel.rootItem!!.extraRequestParam)) {
            exParam = articleViewModel.rootItem!!.extraRequestParam
        }

        val backendApi: BackendApi = NH_Application.backendApi
        val id = articleViewModel.articleId
        // The HTML body is requested with the HTML data type under "content". The id is passed in
        // two positions, and the callback is wrapped in BackendApi$16.
        backendApi.requestData(refresh,
                backendApi.baseUrl,
                id,
                NetworkUtils.DataType.HTML,
                "content",
                null,
                id,
                exParam,
                null,
                `BackendApi$16`(backendApi, object : Callback<Any> {
                    override fun onSuccess(response: Any, fromCache: Boolean?) {
                        // The response is cast to String, so a non-string response throws.
                        val html = response as String
                        if (!this@ArticleView.isAdded) return
                        val basePath = nhApplication.baseUrl
                        // The page is loaded with the backend base URL as its base, as UTF-8 HTML
                        // with no history URL.
                        webView.loadDataWithBaseURL(basePath, html, "text/html", "utf-8", null)
                        // Finish loading article.
                        htmlLoaded = true
                        // The spinner stops only if the article callback has already finished.
                        // Otherwise htmlLoaded is simply recorded as done.
                        if (articleLoaded) swipeRefreshLayout.isRefreshing = false
                        // For analytics
                        mainActivity?.analytics?.logTriggerEvent(AnalyticsTriggerPoints.POST_OPENED)
                    }

                    // On failure the WebView keeps whatever it showed before. The request still
                    // counts as finished, so the refresh spinner can stop.
                    override fun onFailure(e: Callback.Error, errorData: RootBaseModel?) {
                        if (!this@ArticleView.isAdded) {
                            return
                        }
                        AppUtils.formatErrorMessage("failure: ", e, ">", errorData)
                        // Finish loading article.
                        htmlLoaded = true
                        if (articleLoaded) swipeRefreshLayout.isRefreshing = false
                    }
                }))
    }

    /**
     * Sets the ratio for the image and the image list.
     */
    fun applyImageRatio(width: Int, height: Int) {
        // The height is capped at the width, so the header is never taller than it is wide.
        // Example: 800 by 1200 becomes "800:800", a square. A height of 0 or less leaves the ratio
        // unchanged.
        var height = height
        if (height > 0) {
            // The height is never larger than the width.
            if (height > width) {
                height = width
            }
            val ratio = "" + width + ":" + height
            val constraintSet = ConstraintSet()
            constraintSet.clone(headerLayout)
            constraintSet.setDimensionRatio(R.id.imageView, ratio)
            constraintSet.setDimensionRatio(R.id.recyclerViewImages, ratio)
            constraintSet.applyTo(headerLayout)
        }

        // The runnable is posted 300 ms later on the calling thread's looper, whatever the height
        // was.
        Handler().postDelayed(ArticleViewRunnable(this@ArticleView), 300)
    }

    /**
     * Implements [CustomWebViewClient.OnPageFinishedListener].
     */
    override fun onPageTitle(title: String) {
        // The isInitialized check avoids an UninitializedPropertyAccessException if the client
        // reports a finished page before onViewCreated has bound progressBar.
        if (this::progressBar.isInitialized) {
            progressBar.clearAnimation()
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Implements [CustomWebViewClient.OnPDFLinkClickedListener].
     */
    override fun openPdf(uri: String) {

        // Loading indicator of downloading.
        showLoadingOverlay()

        // There are three cases. If the file was never downloaded, it is enqueued. If it was
        // downloaded and the network is available, the old copy is deleted and fetched again. If
        // it was downloaded and the device is offline, uri is opened directly. In the first two
        // cases the overlay stays up until downloadReceiver sees the matching id.
        val downloadPath = uri

        if (!DownloadUtils.hasDownloadedFile(context, downloadPath)) {
            DownloadUtils.registerDownloadReceiver(activity, downloadReceiver)
            // The returned id is kept so that downloadReceiver reacts only to this download. A
            // later PDF click replaces it, so only the newest enqueued download is handled.
            downloadId = DownloadUtils.enqueueDownload(this.context, DownloadUtils.getFileName(downloadPath), viewModel.language.androidAlertPDFDownloadDownloading, uri)
        } else if (InputCheckUtils.isNetworkAvailable(context)) {
            // Delete the downloaded file and download it again.
            DownloadUtils.deleteDownloadedFile(context, downloadPath)
            DownloadUtils.registerDownloadReceiver(activity, downloadReceiver)
            downloadId = DownloadUtils.enqueueDownload(this.context, DownloadUtils.getFileName(downloadPath), viewModel.language.androidAlertPDFDownloadDownloading, uri)
        } else {
            if (!DownloadUtils.openFile(context, uri, "application/pdf")) {
                InputCheckUtils.showAlert(context, viewModel.language.androidAlertPDFDownloadInstallPDFViewer)
            }
            hideLoadingOverlay()
        }
    }

    /**
     * The fragment's click callback does nothing for this screen.
     */
    override fun onClick(v: View) {}

    /**
     * These keys name the fragment arguments read in onViewCreated. ARG_WEB_CLIENT_PARAMS wins
     * over ARG_ARTICLE_ID for the article id.
     */
    companion object {
        const val TAG = "ArticleView"
        const val ARG_ITEM = "article_params"
        const val ARG_ARTICLE_ID = "article_id"
        const val ARG_ARTICLE_TITLE = "article_title"
        const val ARG_WEB_CLIENT_PARAMS = "article_webclientparams"

        /**
         * SIMPLE_TAG is passed with TAG when the screen view is logged in onResume.
         */
        val SIMPLE_TAG: String = ArticleView::class.java.simpleName

        /**
         * Loads the Html.
         */
        fun refreshHtml(articleView: ArticleView, refresh: Boolean?) {
            // This is called from the article failure callback to fetch the HTML even though the
            // article request failed.
            articleView.loadHtml(refresh)
        }
    }
}
