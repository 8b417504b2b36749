/*
 * Collects one colour group object per screen. Each group is a ColorsScreen subclass, so every
 * group offers the shared toolbar, background, list and button colours plus its own extras.
 * Nothing in the class assigns the fields, so a group missing from the loaded data stays null and
 * its getter returns null; callers must check before reading a colour. The getters return the
 * stored objects themselves, not copies. Each getter is named after its field, keeping odd
 * spellings such as Appoinment, Inquery and Chatview.
 */
package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * The app's colours, one group per screen.
 */
public class Colors {
    /**
     * The fields are listed alphabetically by screen name, which makes a missing or doubled group
     * easy to spot when adding one.
     */
    private ColorsArticleView colorsArticleView;
    /**
     * CarGuarantee and CarGuaranteeInformation are two separate groups. The second adds nothing to
     * ColorsScreen but still carries its own values.
     */
    private ColorsCarGuarantee colorsCarGuarantee;
    private ColorsCarGuaranteeInformation colorsCarGuaranteeInformation;
    private ColorsCategoryView colorsCategoryView;
    private ColorsChatview colorsChatview;
    private ColorsConnectDialog colorsConnectDialog;
    private ColorsConnectYourApp colorsConnectYourApp;
    /**
     * The invoices overview with tabs and the plain documents view are distinct groups, as are
     * InvoiceDetailView and InvoicesView below.
     */
    private ColorsDocumentsInvoicesOverview colorsDocumentsInvoicesOverview;
    private ColorsDocumentsView colorsDocumentsView;
    private ColorsEMailVerificationStatus colorsEMailVerificationStatus;
    private ColorsInqueryForm colorsInqueryForm;
    private ColorsInspection colorsInspection;
    private ColorsInvoiceDetailView colorsInvoiceDetailView;
    private ColorsInvoicesView colorsInvoicesView;
    private ColorsKeyfinderTutorialView colorsKeyfinderTutorialView;
    private ColorsNotifications colorsNotifications;
    private ColorsOnboardingView colorsOnboardingView;
    private ColorsProfile colorsProfile;
    private ColorsSearchFilter colorsSearchFilter;
    private ColorsSearchView colorsSearchView;
    /**
     * These are six service appointment groups, each an empty ColorsScreen subclass. They carry
     * only the shared colours, yet each can hold different values.
     */
    private ColorsServiceAppoinmentAppointments colorsServiceAppoinmentAppointments;
    private ColorsServiceAppoinmentExtraOptions colorsServiceAppoinmentExtraOptions;
    private ColorsServiceAppoinmentOperations colorsServiceAppoinmentOperations;
    private ColorsServiceAppoinmentRegistered colorsServiceAppoinmentRegistered;
    private ColorsServiceAppoinmentRequiredFields colorsServiceAppoinmentRequiredFields;
    private ColorsServiceAppoinmentVehicleChoice colorsServiceAppoinmentVehicleChoice;
    /**
     * The SmartLoyalty detail and register groups are also empty subclasses that hold only the
     * shared colours.
     */
    private ColorsSmartLoyaltyDetailView colorsSmartLoyaltyDetailView;
    private ColorsSmartLoyaltyRegisterView colorsSmartLoyaltyRegisterView;
    /**
     * StartView adds grid, page indicator, teaser and alert icon colours on top of the shared
     * ones.
     */
    private ColorsStartView colorsStartView;
    /**
     * The singular StoredTireDetailView sits beside the plural StoredTiresView, and both names
     * must be used exactly as spelled.
     */
    private ColorsStoredTireDetailView colorsStoredTireDetailView;
    private ColorsStoredTiresView colorsStoredTiresView;
    /**
     * VideoChatAppointmentView and VideoChatAppointmentsView differ by one letter, singular and
     * plural, and are separate groups.
     */
    private ColorsVideoChatAppointmentView colorsVideoChatAppointmentView;
    private ColorsVideoChatAppointmentsView colorsVideoChatAppointmentsView;
    private ColorsVideoChatView colorsVideoChatView;
    private ColorsWebView colorsWebView;

    /**
     * The one-line getters follow the same order as the fields. Each returns its field as is, or
     * null when that group was not supplied.
     */
    public ColorsArticleView getColorsArticleView() { return colorsArticleView; }
    public ColorsCarGuarantee getColorsCarGuarantee() { return colorsCarGuarantee; }
    public ColorsCarGuaranteeInformation getColorsCarGuaranteeInformation() { return colorsCarGuaranteeInformation; }
    public ColorsCategoryView getColorsCategoryView() { return colorsCategoryView; }
    public ColorsChatview getColorsChatview() { return colorsChatview; }
    public ColorsConnectDialog getColorsConnectDialog() { return colorsConnectDialog; }
    public ColorsConnectYourApp getColorsConnectYourApp() { return colorsConnectYourApp; }
    public ColorsDocumentsInvoicesOverview getColorsDocumentsInvoicesOverview() { return colorsDocumentsInvoicesOverview; }
    public ColorsDocumentsView getColorsDocumentsView() { return colorsDocumentsView; }
    public ColorsEMailVerificationStatus getColorsEMailVerificationStatus() { return colorsEMailVerificationStatus; }
    public ColorsInqueryForm getColorsInqueryForm() { return colorsInqueryForm; }
    public ColorsInspection getColorsInspection() { return colorsInspection; }
    public ColorsInvoiceDetailView getColorsInvoiceDetailView() { return colorsInvoiceDetailView; }
    public ColorsInvoicesView getColorsInvoicesView() { return colorsInvoicesView; }
    public ColorsKeyfinderTutorialView getColorsKeyfinderTutorialView() { return colorsKeyfinderTutorialView; }
    public ColorsNotifications getColorsNotifications() { return colorsNotifications; }
    public ColorsOnboardingView getColorsOnboardingView() { return colorsOnboardingView; }
    public ColorsProfile getColorsProfile() { return colorsProfile; }
    public ColorsSearchFilter getColorsSearchFilter() { return colorsSearchFilter; }
    public ColorsSearchView getColorsSearchView() { return colorsSearchView; }
    public ColorsServiceAppoinmentAppointments getColorsServiceAppoinmentAppointments() { return colorsServiceAppoinmentAppointments; }
    public ColorsServiceAppoinmentExtraOptions getColorsServiceAppoinmentExtraOptions() { return colorsServiceAppoinmentExtraOptions; }
    public ColorsServiceAppoinmentOperations getColorsServiceAppoinmentOperations() { return colorsServiceAppoinmentOperations; }
    public ColorsServiceAppoinmentRegistered getColorsServiceAppoinmentRegistered() { return colorsServiceAppoinmentRegistered; }
    public ColorsServiceAppoinmentRequiredFields getColorsServiceAppoinmentRequiredFields() { return colorsServiceAppoinmentRequiredFields; }
    public ColorsServiceAppoinmentVehicleChoice getColorsServiceAppoinmentVehicleChoice() { return colorsServiceAppoinmentVehicleChoice; }
    public ColorsSmartLoyaltyDetailView getColorsSmartLoyaltyDetailView() { return colorsSmartLoyaltyDetailView; }
    public ColorsSmartLoyaltyRegisterView getColorsSmartLoyaltyRegisterView() { return colorsSmartLoyaltyRegisterView; }
    public ColorsStartView getColorsStartView() { return colorsStartView; }
    public ColorsStoredTireDetailView getColorsStoredTireDetailView() { return colorsStoredTireDetailView; }
    public ColorsStoredTiresView getColorsStoredTiresView() { return colorsStoredTiresView; }
    public ColorsVideoChatAppointmentView getColorsVideoChatAppointmentView() { return colorsVideoChatAppointmentView; }
    public ColorsVideoChatAppointmentsView getColorsVideoChatAppointmentsView() { return colorsVideoChatAppointmentsView; }
    public ColorsVideoChatView getColorsVideoChatView() { return colorsVideoChatView; }
    public ColorsWebView getColorsWebView() { return colorsWebView; }
}
