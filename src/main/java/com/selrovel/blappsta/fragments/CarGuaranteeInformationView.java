/*
 * Fragment that shows a vehicle's guarantee details as a read-only form. onCreateView obtains a
 * GuaranteeInformationViewModel. onViewCreated then copies the vehicle, remaining-day value and
 * title from the arguments into that view model and colours the toolbar and backgrounds from the
 * settings. It next builds a VehicleSequence of LABELLONG section items whose labels and values
 * come from the Language and the vehicle's guarantee, using the "60" texts when
 * InputCheckUtils.isGuarantee60 is true. Finally it renders one FormularSectionHeader per Item
 * plus one view per section item into contentLayout.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.models.GuaranteeInformationDelivery;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.GuaranteeInformationViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.VehicleSequence;

import java.util.ArrayList;

public class CarGuaranteeInformationView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Assigned in onViewCreated from R.id.linearLayout_content; it stays null until then.
     */
    public LinearLayout contentLayout;

    /**
     * Passed to analytics as the screen class name in onResume.
     */
    public final String tag = CarGuaranteeInformationView.class.getSimpleName();
    /**
     * Obtained with ViewModelProvider(this), so it outlives a recreated view and keeps vehicle,
     * guaranteeValue, title and sequence between onViewCreated calls.
     */
    public GuaranteeInformationViewModel guaranteeViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.guarantee_information_view, container, false);
        // Uses the same string as getScreenName and the analytics screen name.
        rootView.setTag("MyVehWarrantyInformationView");
        setHasOptionsMenu(false);

        // Must be created here, before onViewCreated runs, because onViewCreated dereferences
        // guaranteeViewModel without a null check.
        this.guaranteeViewModel = new ViewModelProvider(this).get(GuaranteeInformationViewModel.class);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getMainActivity is checked because the analytics call goes through the activity.
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("MyVehWarrantyInformationView", tag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read into a new view model only; a recreated view reuses the title,
        // vehicle and guaranteeValue the ViewModel kept.
        if (guaranteeViewModel.vehicle == null) {
            Bundle args = getArguments();

            if (args != null) {
                // remainingDays becomes guaranteeValue, which later decides between the standard
                // and the "60" texts.
                GuaranteeInformationDelivery params = args.getParcelable("guarantee_params");
                guaranteeViewModel.vehicle = params.vehicle;
                guaranteeViewModel.guaranteeValue = params.remainingDays;
                guaranteeViewModel.title = args.getString("guarantee_params_title");
            }
        }

        // viewModel is the inherited field that supplies settings and language; it is separate
        // from guaranteeViewModel.
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors()
                .getColorsCarGuaranteeInformation().getColorToolbarBackground());
        this.toolbar.setColors(viewModel.getSettings().getColors().getColorsCarGuaranteeInformation());
        AppUtils.setSyncToolbarTitle(viewModel, this.toolbar);

        // A non-empty title from the arguments wins; a null or empty title falls back to the
        // language's default guarantee title.
        if (!TextUtils.isEmpty(guaranteeViewModel.title)) {
            setTitle(guaranteeViewModel.title);
        } else {
            setTitle(viewModel.getLanguage().getCarGurantieViewTitle());
        }

        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors()
                .getColorsCarGuaranteeInformation().getColorActivityindicator()));

        showLoadingOverlay();
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors()
                .getColorsCarGuaranteeInformation().getColorBackground()));

        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings()
                .getColors().getColorsCarGuaranteeInformation().getColorListBackground()));

        hideLoadingOverlay();

        final Language language = viewModel.getLanguage();


        // Clears any existing children so the rows built below are the only content.
        contentLayout.removeAllViews();

        // Build the guarantee sequence for the selected vehicle
        final Vehicle vehicle = guaranteeViewModel.vehicle;
        final long guaranteeValue = guaranteeViewModel.guaranteeValue;
        // With no vehicle, no new sequence is built, and the loop below renders whatever sequence
        // the view model already holds, or nothing.
        if (vehicle != null) {
            // A fresh sequence replaces any earlier one, so rows are rebuilt from current language
            // texts on each view creation.
            guaranteeViewModel.sequence = new VehicleSequence();
            ArrayList<Item> items = new ArrayList<>();
            guaranteeViewModel.sequence.setItems(items);
            Item item = new Item();
            items.add(item);
            // Raw list because it is shared with configureSectionItem, which takes the same list
            // each time.
            ArrayList sectionItems = new ArrayList<>();
            item.setSectionItems(sectionItems);
            SectionItem informationItem = new SectionItem();
            informationItem.setLabel("");
            informationItem.setPlaceholder("");
            // Each configureSectionItem call receives the previous row and returns the object used
            // as the next row, so the rows are chained in order: information, contract type,
            // reimbursement, scope, duration, price.
            SectionItem contractTypeItem = AppUtils.configureSectionItem(informationItem,
                    FormularItemType.LABELLONG, false, sectionItems, informationItem);
            contractTypeItem.setPlaceholder("");
            SectionItem reimbursementItem = AppUtils.configureSectionItem(contractTypeItem,
                    FormularItemType.LABELLONG, false, sectionItems, contractTypeItem);
            reimbursementItem.setPlaceholder("");
            SectionItem scopeItem = AppUtils.configureSectionItem(reimbursementItem,
                    FormularItemType.LABELLONG, false, sectionItems, reimbursementItem);
            scopeItem.setPlaceholder("");
            SectionItem durationItem = AppUtils.configureSectionItem(scopeItem,
                    FormularItemType.LABELLONG, false, sectionItems, scopeItem);
            durationItem.setPlaceholder("");
            // The price row is typed as SectionItemBase, and its type, editability and list entry
            // are also set explicitly below.
            SectionItemBase priceItem = AppUtils.configureSectionItem(durationItem,
                    FormularItemType.LABELLONG, false, sectionItems, durationItem);
            priceItem.setPlaceholder("");
            priceItem.setInternalItemType(FormularItemType.LABELLONG);
            priceItem.setEditable(false);
            sectionItems.add(priceItem);

            // The check uses both the remaining-day value and the vehicle to choose between the
            // "60" and the standard set of labels and values.
            if (InputCheckUtils.isGuarantee60(guaranteeValue, vehicle)) {
                contractTypeItem.setLabel(language.getCarGurantieVetragsartCellTitle60());
                reimbursementItem.setLabel(language.getCarGurantieKostenerstattungCellTitle60());
                scopeItem.setLabel(language.getCarGurantieGarantieumfangCellTitle60());
                durationItem.setLabel(language.getCarGurantieLaufzeitCellTitle60());
                priceItem.setLabel(language.getCarGurantiePreisCellTitle60());
                informationItem.setValue(language.getCarGurantieInformationCellText60());
                // In this branch, both contract type and reimbursement come from the vehicle's
                // guarantee data.
                contractTypeItem.setValue(vehicle.getCargarantie().getGaranteeProductTitle60());
                reimbursementItem.setValue(vehicle.getCargarantie().getGaranteeReimbursement60());
                scopeItem.setValue(language.getCarGurantieGarantieumfangCellText60());
                String garanteeDuration60 = vehicle.getCargarantie().getGaranteeDuration60();
                // A duration of exactly "1" uses the singular text; any other value replaces "##"
                // in the plural template, e.g. "24" with "## months" gives "24 months". "01" would
                // take the plural path. When TextUtils.isEmpty reports true, the row stays empty.
                durationItem.setValue(!TextUtils.isEmpty(garanteeDuration60)
                        ? garanteeDuration60.equals("1") ? language.getGuaranteeMonth()
                        : language.getGuaranteeMonths().replace("##", garanteeDuration60) : "");
                priceItem.setValue(language.getCarGurantiePreisCellText60());
            } else {
                contractTypeItem.setLabel(language.getCarGurantieVetragsartCellTitle());
                reimbursementItem.setLabel(language.getCarGurantieKostenerstattungCellTitle());
                scopeItem.setLabel(language.getCarGurantieGarantieumfangCellTitle());
                durationItem.setLabel(language.getCarGurantieLaufzeitCellTitle());
                priceItem.setLabel(language.getCarGurantiePreisCellTitle());
                informationItem.setValue(language.getCarGurantieInformationCellText());
                contractTypeItem.setValue(vehicle.getCargarantie().getGaranteeProductTitle());
                // Unlike the "60" branch, the reimbursement text here comes from the language
                // rather than the vehicle.
                reimbursementItem.setValue(language.getCarGurantieKostenerstattungCellText());
                scopeItem.setValue(language.getCarGurantieGarantieumfangCellText());
                // The same duration rule applies here: "1" gives the singular text, any other
                // non-empty value fills "##" in the plural template, and an empty value leaves the
                // row blank.
                String garanteeDuration = vehicle.getCargarantie().getGaranteeDuration();
                durationItem.setValue(!TextUtils.isEmpty(garanteeDuration)
                        ? garanteeDuration.equals("1") ? language.getGuaranteeMonth()
                        : language.getGuaranteeMonths().replace("##", garanteeDuration) : "");
                priceItem.setValue(language.getCarGurantiePreisCellText());
            }
        }

        // Guards against a missing sequence, for example when no vehicle was given, and against a
        // sequence with no items.
        if (guaranteeViewModel.sequence != null && guaranteeViewModel.sequence.getItems() != null
                && guaranteeViewModel.sequence.getItems().size() > 0) {
            for (Item parentItem : guaranteeViewModel.sequence.getItems()) {

                // One header is added per Item, ahead of that item's rows.
                final FormularSectionHeader sectionHeader = new FormularSectionHeader(getContext(), viewModel.getSettings(), parentItem);
                sectionHeader.setTag("");
                contentLayout.addView(sectionHeader);

                if (parentItem.getSectionItems() != null && parentItem.getSectionItems().size() > 0) {

                    for (SectionItem sectionItem : parentItem.getSectionItems()) {
                        // The view kind follows each row's internal item type. This fragment is
                        // passed as the listener, and a null result is skipped rather than added.
                        View v = InputCheckUtils.createFormularItemView(sectionItem.getInternalItemType(), null, sectionItem, null,
                                this, getContext(), getChildFragmentManager(), viewModel.getSettings(), viewModel.getLanguage());
                        if (v != null) {
                            contentLayout.addView(v);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isTabBarVisible() {
        // The tab bar stays visible on this screen, while the navigation bar below is hidden.
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemSelected(String value, FormularItemType type) {

    }

    @Override
    public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {

    }

    @Override
    public void onItemDeleted(String value, FormularItemType type) {
        // Hides the soft keyboard for the hosting activity when a delete callback arrives.
        InputCheckUtils.hideKeyboard(getActivity());
    }


    @Override
    public String getScreenName() {
        // Matches the root view tag and the name logged in onResume.
        return "MyVehWarrantyInformationView";
    }


}
