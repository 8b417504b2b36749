/*
 * Shows the notification list inside MainActivity. The screen is styled from the shared settings
 * colors, and the title comes from the NotificationsView_title argument or falls back to the
 * localized default. A loading overlay is shown until the observer first receives a value. Values
 * from the activity view model's notificationsLiveData are copied into notificationList, which is
 * handed to the adapter and refilled in place. A tap logs an analytics event and then chooses a
 * switchToFragment target from the notification type and payload, marking some deliveries as read
 * in preferences first.
 */
package com.selrovel.blappsta.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.adapters.NotificationsAdapter;
import com.selrovel.blappsta.models.GuaranteeDelivery;
import com.selrovel.blappsta.models.InspectionDelivery;
import com.selrovel.blappsta.models.Notification;
import com.selrovel.blappsta.models.NotificationDelivery;
import com.selrovel.blappsta.models.Notifications;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.viewModels.NotificationsViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationsView extends MainActivityToolbarFragment implements IFragment{

    /**
     * Passed as the second argument to logScreenView in onResume.
     */
    public final String tag = NotificationsView.class.getSimpleName();
    public NotificationsViewModel notificationsViewModel;
    public NotificationsAdapter adapter;
    public TextView noItemsView;
    /**
     * One instance lives for the whole fragment and is only cleared and refilled. The adapter
     * receives this same object, and the click handler indexes it by position.
     */
    public List<Notification> notificationList = new ArrayList<>();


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
        return "NotificationsView";
        }


@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        }


@Override
    public View onCreateView(final LayoutInflater inflater,
final ViewGroup container, final Bundle savedInstanceState) {
        // Must run first because it assigns viewModel, which buildNotifications below
        // dereferences.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.notifications_view, container, false);
        rootView.setTag("NotificationsView");
        setHasOptionsMenu(false);

        // Scoped to this fragment, unlike viewModel, so the title it holds belongs to this screen
        // only.
        notificationsViewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);

        viewModel.buildNotifications(getContext());

        return rootView;
        }

        @Override
        public void onResume() {
        super.onResume();
        if (getMainActivity() != null)
                getMainActivity().analytics.logScreenView("NotificationsView", tag);
        }


@Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        }


@Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset before reading the arguments, because the view model outlives the view and could
        // otherwise keep a title from an earlier run when the arguments carry none.
        notificationsViewModel.title = null;

        final Bundle args = getArguments();

        if (args != null) {
                notificationsViewModel.title = args.getString("NotificationsView_title");
        }

        /*
         * Toolbar: change status bar color
         */
        ColorUtils.setStatusBarColor(getActivity(),
        viewModel.getSettings().getColors().getColorsNotifications().getColorToolbarBackground());

        /* toolbar: colors */
        toolbar.setColors(viewModel.getSettings().getColors().getColorsNotifications());

        /* toolbar: title */
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

        // A null or empty argument title falls back to the localized default. For example,
        // arguments without NotificationsView_title show getNotificationsViewTitle().
        if (!TextUtils.isEmpty(notificationsViewModel.title))
                this.setTitle(notificationsViewModel.title);
                else
                this.setTitle(viewModel.getLanguage().getNotificationsViewTitle());
        this.setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors()
                .getColorsNotifications().getColorActivityindicator()));

                // Stays visible until onNotificationsChanged hides it.
                this.showLoadingOverlay();

        /* background settings */
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors()
                .getColorsNotifications().getColorBackground()));

        // Get reference to the RecyclerView of the layout
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings()
        .getColors().getColorsNotifications().getColorListBackground()));
        // A vertical grid with one column, which lays items out as a plain list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new NotificationsAdapter(getActivity(),
        notificationList, viewModel.getSettings(), viewModel.getLanguage());
        recyclerView.setAdapter(adapter);
        // Click routing is checked in this order: guarantee or inspection types with a delivery
        // payload, then any other delivery payload, then alerts with a String payload. Everything
        // else opens its type with no arguments.
        ItemClickSupport.addTo(recyclerView).onItemClickListener =
        new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (getMainActivity() != null)
                                getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.NOTIFICATION_CENTER_USED);

                        // A guarantee notification opens the guarantee screen. The
                        // GuaranteeDelivery it passes is built from the payload's vehicle and its
                        // id, with the notification's extra as the delivery info.
                        if ((notificationList.get(position).type == ItemType.CARGARANTIE) &&
                                (notificationList.get(position).payload instanceof NotificationDelivery)) {
                                final NotificationDelivery delivery =
                                (NotificationDelivery) notificationList.get(position).payload;
                                final GuaranteeDelivery guaranteeDelivery = new GuaranteeDelivery();
                                guaranteeDelivery.vehicle = delivery.vehicle;
                                guaranteeDelivery.title = viewModel.getLanguage().getGuranteeScreenTitle1();
                                guaranteeDelivery.vehicleId = delivery.vehicle.getId();
                                guaranteeDelivery.deliveryInfo = notificationList.get(position).extra;
                            getMainActivity()
                                        .switchToFragment(ItemType.CARGARANTIE, null, guaranteeDelivery, null);
                        }
                        else if ((notificationList.get(position).type == ItemType.INSPECTION) &&
                                (notificationList.get(position).payload instanceof NotificationDelivery)) {
                                final NotificationDelivery delivery =
                                (NotificationDelivery) notificationList.get(position).payload;
                                // Mirrors the guarantee case, except that extra becomes the
                                // inspection type and the target is INSPECTION. The title uses the
                                // same language string.
                                final InspectionDelivery inspectionDelivery = new InspectionDelivery();
                                inspectionDelivery.vehicle = delivery.vehicle;
                                inspectionDelivery.title = viewModel.getLanguage().getGuranteeScreenTitle1();
                                inspectionDelivery.vehicleId = delivery.vehicle.getId();
                                inspectionDelivery.inspectionType = notificationList.get(position).extra;
                            getMainActivity()
                                        .switchToFragment(ItemType.INSPECTION, null, inspectionDelivery, null);
                        }
                        // We check if there is an item inside an extended delivery object
                        // In case the item is available this is used as the arguments for
                        // switchToFragment.
                        else if (notificationList.get(position).payload instanceof NotificationDelivery) {
                                final Notification notification = notificationList.get(position);
                                final NotificationDelivery delivery = (NotificationDelivery) notification.payload;

                                // Both notificationId and target must be non-empty. Otherwise the
                                // else below opens the type with no arguments and nothing is
                                // marked read.
                                if (!TextUtils.isEmpty(delivery.notificationId) && !TextUtils.isEmpty(delivery.target)) {
                                        // Marks the in-memory item read; the id is also stored in
                                        // preferences below.
                                        notification.read = true;

                                        Context context = getContext();
                                        String key = delivery.notificationId;
                                        Set<String> readSet = PreferenceUtils.getStringSet(context, "notificationReadList");
                                        // The id is added to a new copy of the stored set, not to
                                        // the returned set, and the copy is written back under the
                                        // same key. Adding an id that is already present leaves
                                        // the set unchanged.
                                        Set<String> newReadSet = new HashSet<>(readSet);
                                        newReadSet.add(key);
                                        PreferenceUtils.putStringSet(context, "notificationReadList", newReadSet);

                                getMainActivity()
                                                .switchToFragment(notificationList.get(position).type, null, delivery.target, null);
                                }
                        else
                        getMainActivity().switchToFragment(notificationList.get(position).type, null, null, null);
                        }
                        else if ((notificationList.get(position).type == ItemType.ALERT) &&
                        (notificationList.get(position).payload instanceof String)) {
                        // A String payload on an alert is passed on unchanged as the alert's
                        // content.
                        getMainActivity()
                                        .switchToFragment(notificationList.get(position).type, null, notificationList.get(position).payload, null);
                        }
                        else
                        getMainActivity().switchToFragment(notificationList.get(position).type, null, null, null);
                        }
                        };


        noItemsView = (TextView) view.findViewById(R.id.textView_noItems);
        noItemsView.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsNotifications().getColorNoResultText()));
        noItemsView.setVisibility(View.GONE);
        noItemsView.setText(viewModel.getLanguage().getNotifications_noNotifications());

        // Created here when nothing else has created it. It is seeded with a new Notifications so
        // that the observer is called once the view lifecycle is started, which also hides the
        // loading overlay.
        if (viewModel.notificationsLiveData == null) {
                viewModel.notificationsLiveData = new MutableLiveData<>();
                viewModel.notificationsLiveData.setValue(new Notifications());
        }

        // Tied to the view lifecycle, so observation ends when the view is destroyed and is set up
        // again when the view is recreated.
        viewModel.notificationsLiveData.observe(getViewLifecycleOwner(), this::onNotificationsChanged);
    }

    /**
     * Replaces the contents of notificationList without replacing the list itself, then refreshes
     * the adapter. The no-items text is shown only for an empty result: 3 items hide it and 0
     * items show it. The overlay is hidden on every update.
     */
    public void onNotificationsChanged(Notifications notifications) {
        notificationList.clear();
        notificationList.addAll(notifications.items);
        adapter.notifyDataSetChanged();

        if (notificationList != null && notificationList.size() > 0)
                noItemsView.setVisibility(View.GONE);
        else
                noItemsView.setVisibility(View.VISIBLE);

        hideLoadingOverlay();
    }
}
