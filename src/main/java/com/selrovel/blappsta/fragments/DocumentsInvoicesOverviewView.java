/*
 * Screen that shows documents and invoices as two tabs of a ViewPager linked to a TabLayout.
 * onViewCreated reads the title and ItemRoot arguments and styles the toolbar and tabs from the
 * DocumentsInvoicesOverview color set. It also finds the pager and tab layout and adds
 * DocumentsInvoicesOverviewView$1 to record the chosen page. onStart then builds new DocumentsView
 * and InvoicesView pages with hidden toolbars and a new adapter, restores the recorded page and
 * connects the tabs. It relies on onViewCreated, which the fragment lifecycle runs earlier, having
 * set viewPager and tabLayout.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.tabs.TabLayout;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.viewModels.DocumentsInvoicesOverviewViewModel;

import java.util.ArrayList;
import java.util.List;

public class DocumentsInvoicesOverviewView extends MainActivityToolbarFragment implements IFragment {

    public final String TAG = DocumentsInvoicesOverviewView.class.getSimpleName();

    /**
     * Fragment-scoped through ViewModelProvider(this); it keeps selectedTab across a configuration
     * change, and onStart uses that value to restore the page.
     */
    public DocumentsInvoicesOverviewViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel appData;




    // ---------------------------------------
    // PAGE WIRING
    // ---------------------------------------

    @Override
    public boolean isTabBarVisible() {
        return true;
    }
    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }
    @Override
    public String getScreenName() {
        return "DocumentsInvoicesOverviewView";
    }



    // ---------------------------------------
    // OVERRIDES
    // ---------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Set after super.onCreateView; every later step reads the language and colours through
        // appData.
        appData = super.viewModel;

        // make a new xml
        View v = inflater.inflate(R.layout.documents_invoices_overview_view, container, false);
        v.setTag("DocumentsInvoicesOverviewView");

        // TOOLBAR
        setHasOptionsMenu(false);

        // PRESENTER
        viewModel = new ViewModelProvider(this).get(DocumentsInvoicesOverviewViewModel.class);

        // return
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();

        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("DocumentsInvoicesOverviewView", TAG);
        }
    }
    @Override
    public void onClick(View view) {

    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    /* VIEWPAGER==============> */

    public ViewPager viewPager;
    /**
     * Both are found in onViewCreated and used in onStart.
     */
    public TabLayout tabLayout;

    /**
     * Adapter for the documents and invoices pages
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: index i of both describes the same page. getCount counts fragments only,
         * so a fragment added without a title makes getPageTitle fail for that index.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            // With this behaviour only the current page reaches RESUMED; the others stop at
            // STARTED.
            super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child fragment manager holds no
            // page for that position yet. An existing page from an earlier onStart is reused
            // instead of the new instance.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        ViewPager viewpager = viewPager;

        // Both pages get a null first argument and their tab title. Their own toolbars are hidden,
        // so only this screen's toolbar shows.
        MainActivityToolbarFragment frag1 = (MainActivityToolbarFragment) DocumentsView.newInstance(null, appData.getLanguage().getDocumentsInvoicesOverview_documents_title());
        frag1.setToolbarHidden(true);
        MainActivityToolbarFragment frag2 = (MainActivityToolbarFragment) InvoicesView.newInstance(null, appData.getLanguage().getDocumentsInvoicesOverview_invoices_title());
        frag2.setToolbarHidden(true);

        // A new adapter is built on each onStart; the child fragment manager ties the pages to
        // this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        String title = appData.getLanguage().getDocumentsInvoicesOverview_documents_title();
        // Documents is page 0 and invoices is page 1; selectedTab from the view model indexes into
        // this order.
        adapter.fragments.add(frag1);
        adapter.titles.add(title);

        title = appData.getLanguage().getDocumentsInvoicesOverview_invoices_title();
        adapter.fragments.add(frag2);
        adapter.titles.add(title);


        // 1 - set adapter
        viewpager.setAdapter(adapter);
        // 2 - set selection
        viewpager.setCurrentItem(viewModel.selectedTab);

        // Called after the adapter and current item are set, so the tabs take the adapter's page
        // titles and mark the current page. With selectedTab 1, the invoices tab starts selected.
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // GET PASSED VALUES
        // check arguments (we get it as new instance)
        viewModel.title = null;
        // Arguments are read on every creation, so the title cleared above comes back after a
        // restore.
        Bundle params = getArguments();
        if (params != null) {
            // In this class, itemRoot is used only below as a title fallback.
            viewModel.itemRoot = params.getParcelable("documentsinvoices_params");
            viewModel.title = params.getString("documentsinvoices_title");
        }
        // colors
        ColorUtils.setStatusBarColor(getActivity(), appData.getSettings().getColors().getColorsDocumentsInvoicesOverview().getColorToolbarBackground());
        toolbar.setColors(appData.getSettings().getColors().getColorsDocumentsInvoicesOverview());
        NHToolbar tb = toolbar;
        AppUtils.setSyncToolbarTitle(appData, tb);
        // title
        if (!TextUtils.isEmpty(viewModel.title)) {
            setTitle(viewModel.title);
        }
        else if (viewModel.itemRoot != null) {
            // Title order: the non-empty argument title, then the item's title; with neither,
            // setTitle is not called.
            setTitle(viewModel.itemRoot.getTitle());
        }
        this.setIndicatorTint(ColorUtils.parseColor(appData.getSettings().getColors().getColorsDocumentsInvoicesOverview().getColorActivityindicator()));

        // colors
        view.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsDocumentsInvoicesOverview().getColorBackground()));


        /* VIEWPAGER==============> */
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // colors
        tabLayout.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsDocumentsInvoicesOverview().getColorTabsBackground()));
        // The first colour is for unselected tabs, the second for the selected one.
        tabLayout.setTabTextColors(ColorUtils.parseColor(appData.getSettings().getColors().getColorsDocumentsInvoicesOverview().getColorTabsUnselectedTab()), ColorUtils.parseColor(appData.getSettings().getColors().getColorsDocumentsInvoicesOverview().getColorTabsSelectedTab()));
        tabLayout.setSelectedTabIndicatorColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsDocumentsInvoicesOverview().getColorTabsSelectedTabIndicator()));
        // VIEWPAGER INDEX EVENT
        viewPager.addOnPageChangeListener(new DocumentsInvoicesOverviewView$1(this));

    }



}
