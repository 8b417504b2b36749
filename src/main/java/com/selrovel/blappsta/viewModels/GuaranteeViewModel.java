/*
 * Holds the warranty screen's state and builds its read-only guarantee form. buildSequence is the
 * only logic here. It turns the vehicle's guarantee data and the localized texts in Language into
 * a one-section VehicleSequence stored in sequence. Every row comes from createItem, so all rows
 * share the same read-only shape. The other fields are plain state that the screen sets and reads.
 */
package com.selrovel.blappsta.viewModels;

import android.text.TextUtils;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.VehicleSequence;

import java.util.ArrayList;

/**
 * State of the vehicle warranty screen: the vehicle, the profile JSON being edited with its saved
 * baseline, and the form shown for the warranty type.
 */
public class GuaranteeViewModel extends ViewModel {
    public String title;
    public String vehicleId;
    public Vehicle vehicle;
    public FormularItemType deliveryInfo;
    public JsonObject currentJson;
    public JsonObject originalJson;
    public JsonObject vehicleJson;
    public long remainingDays;
    public VehicleSequence sequence;

    /**
     * Builds the read-only car guarantee form: begin, end, duration and a row that opens the
     * guarantee product information.
     */
    public void buildSequence(Language language, Vehicle vehicle) {
        // Without guarantee data, sequence keeps its previous value (null on the first call), so
        // callers must check it. language is used without a null check once guarantee data exists.
        if (vehicle == null || vehicle.getCargarantie() == null) {
            return;
        }
        // A fresh sequence replaces any earlier one, so calling again rebuilds the form rather
        // than appending to it.
        sequence = new VehicleSequence();
        ArrayList<Item> items = new ArrayList<>();
        sequence.setItems(items);
        // All rows go into one section, the single Item in the list.
        Item section = new Item();
        items.add(section);
        ArrayList<SectionItem> sectionItems = new ArrayList<>();
        section.setSectionItems(sectionItems);

        // Dates pass through as the guarantee returns them; nothing here parses or formats them.
        sectionItems.add(createItem(language.getOtherGuranteeStarting(), FormularItemType.DATEPICKER, "garanteeBegin", vehicle.getCargarantie().getGaranteeBegin()));
        sectionItems.add(createItem(language.getOtherGuranteeEnding(), FormularItemType.DATEPICKER, "garanteeEnd", vehicle.getCargarantie().getGaranteeEnd()));

        String duration = vehicle.getCargarantie().getGaranteeDuration();
        // TextUtils.isEmpty covers both null and "". In either case the duration row is left out
        // and the form has three rows instead of four.
        if (!TextUtils.isEmpty(duration)) {
            // Only the exact string "1" picks the singular text. Any other value, for example
            // "24", replaces every "##" in the plural template with "24". Because the match is on
            // the string, "01" takes the plural.
            String durationText = duration.equals("1") ? language.getGuaranteeMonth() : language.getGuaranteeMonths().replace("##", duration);
            sectionItems.add(createItem(language.getCarGuranteeDuration(), FormularItemType.SINGLELABEL, "garanteeDuration", durationText));
        }

        // This row carries no value; only its type sets it apart.
        sectionItems.add(createItem(language.getCarGurantieViewTitle(), FormularItemType.GUARANTEEINFORMATION, "garanteeInformation", null));
    }

    /**
     * Every row is read-only with an empty placeholder; only the label, type, key and value vary.
     */
    private static SectionItem createItem(String label, FormularItemType type, String key, String value) {
        SectionItem item = new SectionItem();
        item.setLabel(label);
        item.setPlaceholder("");
        item.setInternalItemType(type);
        item.setItemKey(key);
        item.setEditable(false);
        item.setValue(value);
        return item;
    }
}
