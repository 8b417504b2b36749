/*
 * Holds a flat set of display strings, one private String field per key, with a getter for each
 * that returns the field unchanged. No constructor or setter assigns anything, so every value is
 * null until something fills the fields by reflection, for example Gson mapping JSON keys onto
 * field names. The getters add no fallback, formatting or lookup, so a key missing from the source
 * reaches callers as null. Unlike the types built on JsonParcelable, this class does not implement
 * Parcelable, so it cannot be put into an Intent or Bundle as a Parcelable by itself.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * The dealer's texts for every screen, loaded from the backend (one key per text).
 */
public class Language {
    /**
     * Field names double as the wire keys for reflective mapping: with Gson's default naming a
     * JSON key must match exactly, case and underscores included, so a key "AlertDisablePushText"
     * would leave this field null. Renaming any field changes which key fills it, so every name
     * below has to stay exactly as written.
     */
    private String alertDisablePushText;
    /**
     * The enable-push title, text and two button labels are four independent keys; nothing checks
     * that they arrive together, so any subset of them may be null while the rest are set.
     */
    private String alertEnablePushNo;
    private String alertEnablePushText;
    private String alertEnablePushTitle;
    private String alertEnablePushYes;
    /**
     * A standalone key: unlike the alerts around it, no _ok or _cancel field is declared for it.
     */
    private String alertNoAppointmentAvailable;
    /**
     * The base text and its _cancel and _ok labels are three separate fields; nothing here derives
     * the suffixed keys from the base name, so each must be present in the source under its own
     * exact spelling.
     */
    private String alertUserNameAndEmailMissing;
    private String alertUserNameAndEmailMissing_cancel;
    private String alertUserNameAndEmailMissing_ok;
    /**
     * The capital N after the underscore is part of the key; with literal name matching, a source
     * key alert_noLocationForTheWidget would not fill this field.
     */
    private String alert_NoLocationForTheWidget;
    /**
     * Fields follow the ASCII order of their names, with capitals sorting before the underscore,
     * which is why this button label sits apart from alert_text_for_app_update; declaration order
     * has no effect on reflective mapping.
     */
    private String alert_button_text_for_app_update;
    /**
     * Title plus ok and cancel labels; no body-text key is declared in this group, so the title is
     * the only message text it carries.
     */
    private String alert_callPhone_cancel;
    private String alert_callPhone_ok;
    private String alert_callPhone_title;
    /**
     * alert_connect_app holds the message and its two siblings the button labels; each of the
     * three is matched and filled on its own.
     */
    private String alert_connect_app;
    private String alert_connect_app_cancel;
    private String alert_connect_app_ok;
    private String alert_text_for_app_update;
    /**
     * These three keys carry the android prefix in camelCase, while the AR and permission keys
     * below use android_ with an underscore; both styles must be kept as they are for their keys
     * to match.
     */
    private String androidAlertPDFDownloadDownloading;
    private String androidAlertPDFDownloadDownloadingError;
    private String androidAlertPDFDownloadInstallPDFViewer;
    /**
     * Five android_ar_ texts stored as plain Strings; no placeholder substitution happens here, so
     * any markers inside a text reach the caller untouched.
     */
    private String android_ar_failedSession;
    private String android_ar_install;
    private String android_ar_noSupport;
    private String android_ar_update;
    private String android_ar_updateApp;
    /**
     * The three android_needs keys are separate from the general permissionIsMissingAlertTitle and
     * permissionIsMissingAlertText further down; neither family falls back to the other.
     */
    private String android_needsCameraPermission;
    private String android_needsLeastVersion;
    private String android_needsStoragePermission;
    /**
     * The no-verified-mail alert has three button keys here (Cancel, OK, Refresh), while the
     * no-mail alert's buttons are appointment_Alert_NoMail_Cancel and appointment_Alert_NoMail_OK
     * further down; the two naming styles are distinct keys and both must be supplied.
     */
    private String appointmentAlertNoMail;
    private String appointmentAlertNoVerifiedmail;
    private String appointmentAlertNoVerifiedmailCancel;
    private String appointmentAlertNoVerifiedmailOK;
    private String appointmentAlertNoVerifiedmailRefresh;
    private String appointmentAlertVehicleNotSupported;
    private String appointmentNoService;
    private String appointmentOperationTitle;
    private String appointment_Alert_NoMail_Cancel;
    private String appointment_Alert_NoMail_OK;
    /**
     * The three ar_ keys are a separate family from the android_ar_ keys above; a source that
     * sends only one family leaves the other null.
     */
    private String ar_description;
    private String ar_nextButton;
    private String ar_title;
    /**
     * A general label; the dialog-specific _cancel keys elsewhere are separate fields and none of
     * their getters falls back to this one.
     */
    private String cancel;
    /**
     * The guarantee keys use several spellings side by side (Garantee, Gurantee, Gurantie,
     * Guarantee); each is a distinct key, so moving any field to another spelling stops it from
     * being filled.
     */
    private String carGarantee;
    private String carGaranteeManufacturerGuranteeEnding;
    private String carGaranteeTypeManufacturer;
    private String carGuranteeDuration;
    /**
     * Most carGurantie keys come in pairs, one plain and one with a 60 suffix; each member is its
     * own field, and nothing here chooses between them, so the caller decides which form to read.
     */
    private String carGurantieGarantieumfangCellText;
    private String carGurantieGarantieumfangCellText60;
    private String carGurantieGarantieumfangCellTitle;
    private String carGurantieGarantieumfangCellTitle60;
    private String carGurantieInformationCellText;
    private String carGurantieInformationCellText60;
    /**
     * KostenerstattungCellText has no 60 twin while its title has one, and Laufzeit and Vetragsart
     * have titles only, in both forms; a caller cannot ask for a form that is not declared.
     */
    private String carGurantieKostenerstattungCellText;
    private String carGurantieKostenerstattungCellTitle;
    private String carGurantieKostenerstattungCellTitle60;
    private String carGurantieLaufzeitCellTitle;
    private String carGurantieLaufzeitCellTitle60;
    private String carGurantiePreisCellText;
    private String carGurantiePreisCellText60;
    private String carGurantiePreisCellTitle;
    private String carGurantiePreisCellTitle60;
    private String carGurantieVetragsartCellTitle;
    private String carGurantieVetragsartCellTitle60;
    /**
     * The view's title and button label sit at the end of the carGurantie group only because of
     * name ordering; they are ordinary independent keys.
     */
    private String carGurantieViewButtonTitle;
    private String carGurantieViewTitle;
    /**
     * The car-profile save prompt has a title and the Yes and Discard labels but no subtitle key,
     * unlike the search-filter and user-profile prompts further down, which declare one.
     */
    private String carProfileAlertSaveChangesDiscard;
    private String carProfileAlertSaveChangesTitle;
    private String carProfileAlertSaveChangesYes;
    /**
     * chatGroupsIdNotFound and chatGroupsLocationNotFound are camelCase keys outside the chat_
     * underscore family that follows; each is filled only by its own exact name.
     */
    private String chatGroupsIdNotFound;
    private String chatGroupsLocationNotFound;
    private String chat_canNotBeOpened;
    private String chat_chooseContact;
    private String chat_chooseLocation;
    private String chat_contactListView_title;
    private String chat_contactPerson;
    private String chat_conversationsView_title;
    private String chat_location;
    private String chat_noconversations;
    /**
     * chat_startNewConversation and chat_startconversation differ in casing and the word New; they
     * are two fields and two keys, so the one a screen reads has to be picked deliberately.
     */
    private String chat_startNewConversation;
    private String chat_startconversation;
    private String chat_yourConversations;
    /**
     * confirmAppointmentMessage has its own _cancel and _ok labels, while
     * confirmDeleteImageMessage declares no button fields; the general cancel and delete keys
     * exist separately and are not linked to it here.
     */
    private String confirmAppointmentMessage;
    private String confirmAppointmentMessage_cancel;
    private String confirmAppointmentMessage_ok;
    private String confirmDeleteImageMessage;
    /**
     * Seven connectYourApp keys, including one with the _transferYourData suffix on the title; the
     * suffixed title is a separate key, not a variant picked by this class.
     */
    private String connectYourAppButtonTitle;
    private String connectYourAppInputHint;
    private String connectYourAppSendEmailFailure;
    private String connectYourAppSendEmailSuccess;
    private String connectYourAppTitle;
    private String connectYourAppTitle_transferYourData;
    private String connectYourAppValidEmail;
    /**
     * Stored as received; nothing here appends or formats the copied value.
     */
    private String copiedToClipboard;
    /**
     * The failed alert has two button pairs, failed_ok/failed_cancel and
     * failed_chat_ok/failed_chat_cancel, plus failed_chattext_default; to this class they are five
     * unrelated fields, so showing the right pair is up to the screen.
     */
    private String data_synchronization_failed_cancel;
    private String data_synchronization_failed_chat_cancel;
    private String data_synchronization_failed_chat_ok;
    private String data_synchronization_failed_chattext_default;
    private String data_synchronization_failed_ok;
    private String data_synchronization_failed_text;
    private String data_synchronization_failed_title;
    /**
     * The info alert and the success title and text complete the data_synchronization group; the
     * toolbar_data_synchronization key further down is a separate field.
     */
    private String data_synchronization_info_alert_text;
    private String data_synchronization_success_text;
    private String data_synchronization_success_title;
    /**
     * A field named delete is legal because delete is not a Java keyword; its getter is getDelete.
     */
    private String delete;
    /**
     * The dialog_connect family spans 34 keys across the code_lost, customer, later, newrequest,
     * nocustomer, scan_code, scanlogin and verifymail branches; the class imposes no structure, so
     * a branch's keys are found only by their shared prefix.
     */
    private String dialog_connect_code_lost_button;
    private String dialog_connect_code_lost_title;
    /**
     * The firstname, lastname and phone hints, incomplete_data and text form the accountlinking
     * keys; the buttons for it are dialog_connect_customer_button_accountlinking and the separate
     * dialog_connect_customer_button_request_accountlinking.
     */
    private String dialog_connect_customer_accountlinking_firstname_hint;
    private String dialog_connect_customer_accountlinking_incomplete_data;
    private String dialog_connect_customer_accountlinking_lastname_hint;
    private String dialog_connect_customer_accountlinking_phone_hint;
    private String dialog_connect_customer_accountlinking_text;
    private String dialog_connect_customer_button;
    private String dialog_connect_customer_button_accountlinking;
    private String dialog_connect_customer_button_no;
    private String dialog_connect_customer_button_register;
    private String dialog_connect_customer_button_request_accountlinking;
    private String dialog_connect_customer_button_yes;
    /**
     * One of three chattext_default keys, with the others under data_synchronization_failed and
     * smartLoyalty_Alert_NoCustomer; each is independent, so changing one in the source leaves the
     * others as they were.
     */
    private String dialog_connect_customer_chattext_default;
    private String dialog_connect_customer_code_button;
    private String dialog_connect_customer_code_text;
    /**
     * Three separate email hints exist, under customer, nocustomer and verifymail; none is shared
     * between branches.
     */
    private String dialog_connect_customer_email_hint;
    private String dialog_connect_customer_text;
    private String dialog_connect_later_button;
    private String dialog_connect_later_title;
    private String dialog_connect_newrequest_button;
    private String dialog_connect_newrequest_text;
    private String dialog_connect_nocustomer_button;
    private String dialog_connect_nocustomer_email_hint;
    private String dialog_connect_nocustomer_text;
    /**
     * scan_code_invalid is a different key from the three scanlogin keys below; the underscore
     * inside scan_code is part of the name.
     */
    private String dialog_connect_scan_code_invalid;
    private String dialog_connect_scanlogin_cancel;
    private String dialog_connect_scanlogin_login;
    private String dialog_connect_scanlogin_text;
    private String dialog_connect_text;
    private String dialog_connect_title;
    private String dialog_connect_verifymail_button;
    private String dialog_connect_verifymail_email_hint;
    private String dialog_connect_verifymail_text;
    /**
     * The two documentsInvoicesOverview titles and the four documents_ texts are separate keys
     * even though both start with documents.
     */
    private String documentsInvoicesOverview_documents_title;
    private String documentsInvoicesOverview_invoices_title;
    private String documents_personal_text;
    private String documents_personal_title;
    private String documents_vehiclespecific_text;
    private String documents_vehiclespecific_title;
    /**
     * emailVerificationStatus_Title, with capital T, is one key; each state (notverified, unknown,
     * verifiedNoDMS, verifiedWithDMS, verified) then has its own lowercase _title, _toptext and
     * _bottomtext, and only notverified and verifiedNoDMS declare a _buttontext.
     */
    private String emailVerificationStatus_Title;
    private String emailVerificationStatus_notverified_bottomtext;
    private String emailVerificationStatus_notverified_buttontext;
    private String emailVerificationStatus_notverified_title;
    private String emailVerificationStatus_notverified_toptext;
    private String emailVerificationStatus_unknown_bottomtext;
    private String emailVerificationStatus_unknown_title;
    private String emailVerificationStatus_unknown_toptext;
    private String emailVerificationStatus_verifiedNoDMS_bottomtext;
    private String emailVerificationStatus_verifiedNoDMS_buttontext;
    private String emailVerificationStatus_verifiedNoDMS_title;
    private String emailVerificationStatus_verifiedNoDMS_toptext;
    private String emailVerificationStatus_verifiedWithDMS_bottomtext;
    private String emailVerificationStatus_verifiedWithDMS_title;
    private String emailVerificationStatus_verifiedWithDMS_toptext;
    private String emailVerificationStatus_verified_bottomtext;
    private String emailVerificationStatus_verified_title;
    private String emailVerificationStatus_verified_toptext;
    /**
     * A single general error text; no other key falls back to it inside this class.
     */
    private String errorOccurred;
    /**
     * Four filter keys; filterDialogDecline is separate from the general cancel key and from the
     * searchFilter save prompt further down.
     */
    private String filterAcceptButtonTitle;
    private String filterDeleteFilterButtonTitle;
    private String filterDialogDecline;
    private String filterTitle;
    /**
     * The mixed casing, capital F and underscores included, is part of the key.
     */
    private String fourPlus_FillOutBirthday_title;
    /**
     * get_picture_from_gallery, picture_choice_title and take_a_picture belong together by wording
     * but sit apart because of name ordering; each is filled independently.
     */
    private String get_picture_from_gallery;
    /**
     * Singular and plural units are separate keys; this class does no pluralisation, so choosing
     * between guaranteeDay and guaranteeDays for a given count happens outside it.
     */
    private String guaranteeDay;
    private String guaranteeDays;
    private String guaranteeMonth;
    private String guaranteeMonths;
    /**
     * guaranteeViewNotificationAllow and inspectionViewNotificationAllow are a parallel pair, one
     * per view, and neither defaults to the other.
     */
    private String guaranteeViewNotificationAllow;
    /**
     * The trailing 1 is part of the key; no key ending in 2 is declared.
     */
    private String guranteeScreenTitle1;
    private String hits;
    /**
     * Stored as received; nothing here adds a separator or the text that follows the prefix.
     */
    private String imageCopyrightPrefix;
    /**
     * Both inquery keys keep that spelling; inqueryformular_requiredfield is separate from
     * serviceAppoinment_extraoptions_requiredfield further down.
     */
    private String inqueryChatMessageSent;
    private String inqueryformular_requiredfield;
    private String inspectionViewNotificationAllow;
    /**
     * The keyfinder list title and the three tutorial keys are separate from shortcut_keyfinder
     * and shortcut_keyfinder_long further down.
     */
    private String keyfinderListviewTitle;
    private String keyfinderTutorialButton;
    private String keyfinderTutorialText;
    private String keyfinderTutorialTitle;
    /**
     * A single status text with no companion key for the loading state.
     */
    private String listviewLoadingMoreDataCompleted;
    /**
     * Title, text and one ok label; no logout cancel key is declared, so a second button would
     * have to take its label from elsewhere.
     */
    private String logout_ok;
    private String logout_text;
    private String logout_title;
    private String noInvoicesFound;
    /**
     * The no-vehicle alert has text, Ok and Cancel keys, with Ok and Cancel in camelCase rather
     * than the _ok/_cancel suffix used elsewhere.
     */
    private String noVehicleAlert;
    private String noVehicleAlertCancel;
    private String noVehicleAlertOk;
    /**
     * Fifteen notificationCenter keys: the guarantee has three states (GoingToRunout,
     * IsAlreadyRunout, IsRunningOutToday), while the HU inspection and the plain inspection have
     * only the first two each.
     */
    private String notificationCenterAccountAppConnectionFailed;
    private String notificationCenterAccountAppConnectionSuccess;
    private String notificationCenterConnectYourApp;
    /**
     * The three SectionHeader keys (Profile, SystemInfo, Vehicle) are separate headings, one key
     * each.
     */
    private String notificationCenterSectionHeaderProfile;
    private String notificationCenterSectionHeaderSystemInfo;
    private String notificationCenterSectionHeaderVehicle;
    private String notificationCenterUpdateApp;
    private String notificationCenterVehicleGuaranteeGoingToRunout;
    private String notificationCenterVehicleGuaranteeIsAlreadyRunout;
    private String notificationCenterVehicleGuaranteeIsRunningOutToday;
    private String notificationCenterVehicleHuInspectionGoingToRunout;
    private String notificationCenterVehicleHuInspectionIsAlreadyRunout;
    private String notificationCenterVehicleInspectionGoingToRunout;
    private String notificationCenterVehicleInspectionIsAlreadyRunout;
    private String notificationCenterVerifyUserProfileEmail;
    /**
     * notificationsViewnoCategories keeps its lowercase n after View; with literal matching the
     * key must be spelled the same way.
     */
    private String notificationsViewTitle;
    private String notificationsViewnoCategories;
    private String notifications_noNotifications;
    /**
     * A single close-button label for onboarding; no other onboarding key is declared.
     */
    private String onboarding_closebtn;
    /**
     * otherGuranteeEnding and otherGuranteeStarting form a start/end pair separate from
     * carGaranteeManufacturerGuranteeEnding.
     */
    private String otherGuranteeEnding;
    private String otherGuranteeStarting;
    /**
     * The generic permission title and text are separate from the three android_needs keys above.
     */
    private String permissionIsMissingAlertText;
    private String permissionIsMissingAlertTitle;
    /**
     * The title for the picture choice is one key; its two options are get_picture_from_gallery
     * and take_a_picture.
     */
    private String picture_choice_title;
    /**
     * Two profile_ texts, separate from the userProfile and userprofile keys further down.
     */
    private String profile_pleasecompleteprofile;
    private String profile_welcome;
    /**
     * The search-filter save prompt declares a title, a subtitle and the Yes and Discard labels,
     * one key each.
     */
    private String searchFilterAlertSaveChanges;
    private String searchFilterAlertSaveChangesDiscard;
    private String searchFilterAlertSaveChangesSubtitle;
    private String searchFilterAlertSaveChangesYes;
    /**
     * Separate from the hits key above; nothing here picks between them.
     */
    private String searchNoResult;
    /**
     * Twenty-one serviceAppoinment keys; serviceAppoinment_nextButton and
     * serviceAppoinment_appointments_nextButton are two different keys, and
     * testdriveAppoinment_appointments_nextButton further down is a third.
     */
    private String serviceAppoinmentTitle;
    private String serviceAppoinment_appointments_nextButton;
    private String serviceAppoinment_appointments_sectionheader_title;
    private String serviceAppoinment_appointments_title;
    private String serviceAppoinment_chooseAppointment;
    private String serviceAppoinment_extraoptions_requiredfield;
    private String serviceAppoinment_extraoptions_title;
    private String serviceAppoinment_filloutallinputs;
    private String serviceAppoinment_header_garageofyourchoice;
    private String serviceAppoinment_header_informationaboutyourvehicle;
    private String serviceAppoinment_nextButton;
    private String serviceAppoinment_operations_header;
    /**
     * Mileage, office and vehicle each have a placeholder key here and a title key below; the two
     * halves of a pair are filled independently.
     */
    private String serviceAppoinment_placeholder_mileage;
    private String serviceAppoinment_placeholder_office;
    private String serviceAppoinment_placeholder_vehicle;
    private String serviceAppoinment_registered_finishButton;
    private String serviceAppoinment_registered_title;
    private String serviceAppoinment_title_mileage;
    private String serviceAppoinment_title_office;
    private String serviceAppoinment_title_vehicle;
    private String serviceAppoinment_yourdata;
    /**
     * A single share label.
     */
    private String shareNow;
    /**
     * The short and long keyfinder shortcut texts are two keys; _long is a separate field, not a
     * longer form built from the first.
     */
    private String shortcut_keyfinder;
    private String shortcut_keyfinder_long;
    /**
     * Eight camelCase smartLoyalty keys come first, then eight smartLoyalty_Alert_NoCustomer keys
     * in the underscore style.
     */
    private String smartLoyaltyCouponsNoDebitCard;
    private String smartLoyaltyPoints;
    private String smartLoyaltyRegisterViewTitle;
    private String smartLoyaltyViewTitle;
    private String smartLoyaltyYourActivities;
    private String smartLoyaltyYourDebitCard;
    private String smartLoyaltyYourDebitCardNumber;
    private String smartLoyaltyYourPoints;
    /**
     * The NoCustomer alert has two button pairs, _ok/_cancel and _Chat_ok/_Chat_cancel, plus
     * _Chat_Sent_ok; the capitals in Chat and Sent are part of the keys.
     */
    private String smartLoyalty_Alert_NoCustomer;
    private String smartLoyalty_Alert_NoCustomer_Chat;
    private String smartLoyalty_Alert_NoCustomer_Chat_Sent_ok;
    private String smartLoyalty_Alert_NoCustomer_Chat_cancel;
    private String smartLoyalty_Alert_NoCustomer_Chat_ok;
    private String smartLoyalty_Alert_NoCustomer_cancel;
    private String smartLoyalty_Alert_NoCustomer_chattext_default;
    private String smartLoyalty_Alert_NoCustomer_ok;
    private String take_a_picture;
    /**
     * The only testdriveAppoinment key; no testdrive title or other step keys are declared.
     */
    private String testdriveAppoinment_appointments_nextButton;
    /**
     * Separate from the data_synchronization alert keys above.
     */
    private String toolbar_data_synchronization;
    /**
     * This key spells Loyality, unlike the smartLoyalty keys above; it must keep that spelling for
     * its source key to match.
     */
    private String unknownResponseFromSmartLoyalityServer;
    /**
     * The user-profile prompt has a title, a subtitle, Yes and Discard labels, and separate
     * SaveError and SaveSuccess texts.
     */
    private String userProfileAlertSaveChanges;
    private String userProfileAlertSaveChangesDiscard;
    private String userProfileAlertSaveChangesSubtitle;
    private String userProfileAlertSaveChangesYes;
    private String userProfileAlertSaveError;
    private String userProfileAlertSaveSuccess;
    /**
     * userprofile_save and userprofile_title use a lowercase p and are separate keys from the
     * userProfile ones above.
     */
    private String userprofile_save;
    private String userprofile_title;
    /**
     * Vehicle-detail keys come in pairs, one for the HU inspection and one for the plain
     * inspection, for the button, the date label and the next-date text.
     */
    private String vehicleDetailButtonHUInspectionAppointment;
    private String vehicleDetailButtonInspectionAppointment;
    private String vehicleDetailHUDateLabel;
    private String vehicleDetailInspectionDateLabel;
    private String vehicleDetailNextHuInspection;
    private String vehicleDetailNextInspection;
    /**
     * Separate from userprofile_save; each save label has its own key.
     */
    private String vehicle_save;
    /**
     * Four verificationMailV2 keys; the V2 is part of every key.
     */
    private String verificationMailV2Needed;
    private String verificationMailV2NeededAlreadySend;
    private String verificationMailV2Needed_cancel;
    private String verificationMailV2SendButton;
    /**
     * Twenty-one videoChat keys split into appointment, appointments and overview groups; the
     * singular appointment and plural appointments prefixes are distinct keys.
     */
    private String videoChat_appointment_appointment_sent_failed;
    private String videoChat_appointment_appointment_sent_successfully;
    private String videoChat_appointment_button;
    private String videoChat_appointment_hint_notes;
    private String videoChat_appointment_rowtitle_date;
    private String videoChat_appointment_rowtitle_name;
    private String videoChat_appointment_rowtitle_time;
    private String videoChat_appointment_sectiontitle_data;
    private String videoChat_appointment_sectiontitle_notes;
    private String videoChat_appointment_title;
    private String videoChat_appointments_button;
    private String videoChat_appointments_selection_required;
    private String videoChat_appointments_title;
    /**
     * The overview alert has two texts (noUserAvailable and notOpen) that share the same cancel
     * and getappoinment button keys in this class.
     */
    private String videoChat_overview_alert_cancel_button;
    private String videoChat_overview_alert_getappoinment_button;
    private String videoChat_overview_alert_noUserAvailable_text;
    private String videoChat_overview_alert_notOpen_text;
    private String videoChat_overview_appointment_button;
    private String videoChat_overview_appointment_text;
    private String videoChat_overview_startchat_button;
    private String videoChat_overview_startchat_text;

    /**
     * Each getter returns its field as it is, with no copy, default or trimming; a key that was
     * missing comes back as null, so callers must handle null. Strings are immutable, so handing
     * out the reference cannot change this instance.
     */
    public String getAlertDisablePushText() { return alertDisablePushText; }
    public String getAlertEnablePushNo() { return alertEnablePushNo; }
    public String getAlertEnablePushText() { return alertEnablePushText; }
    public String getAlertEnablePushTitle() { return alertEnablePushTitle; }
    public String getAlertEnablePushYes() { return alertEnablePushYes; }
    public String getAlertNoAppointmentAvailable() { return alertNoAppointmentAvailable; }
    public String getAlertUserNameAndEmailMissing() { return alertUserNameAndEmailMissing; }
    /**
     * Getter names are the field name with only the first letter upper-cased and underscores kept;
     * for example alertUserNameAndEmailMissing_cancel is read by
     * getAlertUserNameAndEmailMissing_cancel.
     */
    public String getAlertUserNameAndEmailMissing_cancel() { return alertUserNameAndEmailMissing_cancel; }
    public String getAlertUserNameAndEmailMissing_ok() { return alertUserNameAndEmailMissing_ok; }
    public String getAlert_NoLocationForTheWidget() { return alert_NoLocationForTheWidget; }
    public String getAlert_button_text_for_app_update() { return alert_button_text_for_app_update; }
    public String getAlert_callPhone_cancel() { return alert_callPhone_cancel; }
    public String getAlert_callPhone_ok() { return alert_callPhone_ok; }
    public String getAlert_callPhone_title() { return alert_callPhone_title; }
    public String getAlert_connect_app() { return alert_connect_app; }
    public String getAlert_connect_app_cancel() { return alert_connect_app_cancel; }
    public String getAlert_connect_app_ok() { return alert_connect_app_ok; }
    public String getAlert_text_for_app_update() { return alert_text_for_app_update; }
    public String getAndroidAlertPDFDownloadDownloading() { return androidAlertPDFDownloadDownloading; }
    public String getAndroidAlertPDFDownloadDownloadingError() { return androidAlertPDFDownloadDownloadingError; }
    public String getAndroidAlertPDFDownloadInstallPDFViewer() { return androidAlertPDFDownloadInstallPDFViewer; }
    /**
     * Nothing here synchronises; if one thread fills an instance and another reads it through
     * these getters, the instance has to be handed over with a proper happens-before link, or the
     * reader may still see null.
     */
    public String getAndroid_ar_failedSession() { return android_ar_failedSession; }
    public String getAndroid_ar_install() { return android_ar_install; }
    public String getAndroid_ar_noSupport() { return android_ar_noSupport; }
    public String getAndroid_ar_update() { return android_ar_update; }
    public String getAndroid_ar_updateApp() { return android_ar_updateApp; }
    public String getAndroid_needsCameraPermission() { return android_needsCameraPermission; }
    public String getAndroid_needsLeastVersion() { return android_needsLeastVersion; }
    public String getAndroid_needsStoragePermission() { return android_needsStoragePermission; }
    public String getAppointmentAlertNoMail() { return appointmentAlertNoMail; }
    public String getAppointmentAlertNoVerifiedmail() { return appointmentAlertNoVerifiedmail; }
    public String getAppointmentAlertNoVerifiedmailCancel() { return appointmentAlertNoVerifiedmailCancel; }
    public String getAppointmentAlertNoVerifiedmailOK() { return appointmentAlertNoVerifiedmailOK; }
    public String getAppointmentAlertNoVerifiedmailRefresh() { return appointmentAlertNoVerifiedmailRefresh; }
    public String getAppointmentAlertVehicleNotSupported() { return appointmentAlertVehicleNotSupported; }
    public String getAppointmentNoService() { return appointmentNoService; }
    public String getAppointmentOperationTitle() { return appointmentOperationTitle; }
    public String getAppointment_Alert_NoMail_Cancel() { return appointment_Alert_NoMail_Cancel; }
    public String getAppointment_Alert_NoMail_OK() { return appointment_Alert_NoMail_OK; }
    public String getAr_description() { return ar_description; }
    public String getAr_nextButton() { return ar_nextButton; }
    public String getAr_title() { return ar_title; }
    /**
     * Returns only the general cancel label; dialog-specific cancel keys are read through their
     * own getters and never fall back to this one.
     */
    public String getCancel() { return cancel; }
    public String getCarGarantee() { return carGarantee; }
    public String getCarGaranteeManufacturerGuranteeEnding() { return carGaranteeManufacturerGuranteeEnding; }
    public String getCarGaranteeTypeManufacturer() { return carGaranteeTypeManufacturer; }
    public String getCarGuranteeDuration() { return carGuranteeDuration; }
    public String getCarGurantieGarantieumfangCellText() { return carGurantieGarantieumfangCellText; }
    /**
     * The 60-suffixed getters read their own fields only; if the 60 key is missing the result is
     * null, even when the plain twin is set.
     */
    public String getCarGurantieGarantieumfangCellText60() { return carGurantieGarantieumfangCellText60; }
    public String getCarGurantieGarantieumfangCellTitle() { return carGurantieGarantieumfangCellTitle; }
    public String getCarGurantieGarantieumfangCellTitle60() { return carGurantieGarantieumfangCellTitle60; }
    public String getCarGurantieInformationCellText() { return carGurantieInformationCellText; }
    public String getCarGurantieInformationCellText60() { return carGurantieInformationCellText60; }
    public String getCarGurantieKostenerstattungCellText() { return carGurantieKostenerstattungCellText; }
    public String getCarGurantieKostenerstattungCellTitle() { return carGurantieKostenerstattungCellTitle; }
    public String getCarGurantieKostenerstattungCellTitle60() { return carGurantieKostenerstattungCellTitle60; }
    public String getCarGurantieLaufzeitCellTitle() { return carGurantieLaufzeitCellTitle; }
    public String getCarGurantieLaufzeitCellTitle60() { return carGurantieLaufzeitCellTitle60; }
    public String getCarGurantiePreisCellText() { return carGurantiePreisCellText; }
    public String getCarGurantiePreisCellText60() { return carGurantiePreisCellText60; }
    public String getCarGurantiePreisCellTitle() { return carGurantiePreisCellTitle; }
    public String getCarGurantiePreisCellTitle60() { return carGurantiePreisCellTitle60; }
    public String getCarGurantieVetragsartCellTitle() { return carGurantieVetragsartCellTitle; }
    public String getCarGurantieVetragsartCellTitle60() { return carGurantieVetragsartCellTitle60; }
    public String getCarGurantieViewButtonTitle() { return carGurantieViewButtonTitle; }
    public String getCarGurantieViewTitle() { return carGurantieViewTitle; }
    public String getCarProfileAlertSaveChangesDiscard() { return carProfileAlertSaveChangesDiscard; }
    public String getCarProfileAlertSaveChangesTitle() { return carProfileAlertSaveChangesTitle; }
    public String getCarProfileAlertSaveChangesYes() { return carProfileAlertSaveChangesYes; }
    public String getChatGroupsIdNotFound() { return chatGroupsIdNotFound; }
    public String getChatGroupsLocationNotFound() { return chatGroupsLocationNotFound; }
    public String getChat_canNotBeOpened() { return chat_canNotBeOpened; }
    public String getChat_chooseContact() { return chat_chooseContact; }
    public String getChat_chooseLocation() { return chat_chooseLocation; }
    public String getChat_contactListView_title() { return chat_contactListView_title; }
    public String getChat_contactPerson() { return chat_contactPerson; }
    public String getChat_conversationsView_title() { return chat_conversationsView_title; }
    public String getChat_location() { return chat_location; }
    public String getChat_noconversations() { return chat_noconversations; }
    public String getChat_startNewConversation() { return chat_startNewConversation; }
    public String getChat_startconversation() { return chat_startconversation; }
    public String getChat_yourConversations() { return chat_yourConversations; }
    public String getConfirmAppointmentMessage() { return confirmAppointmentMessage; }
    public String getConfirmAppointmentMessage_cancel() { return confirmAppointmentMessage_cancel; }
    public String getConfirmAppointmentMessage_ok() { return confirmAppointmentMessage_ok; }
    public String getConfirmDeleteImageMessage() { return confirmDeleteImageMessage; }
    public String getConnectYourAppButtonTitle() { return connectYourAppButtonTitle; }
    public String getConnectYourAppInputHint() { return connectYourAppInputHint; }
    public String getConnectYourAppSendEmailFailure() { return connectYourAppSendEmailFailure; }
    public String getConnectYourAppSendEmailSuccess() { return connectYourAppSendEmailSuccess; }
    public String getConnectYourAppTitle() { return connectYourAppTitle; }
    public String getConnectYourAppTitle_transferYourData() { return connectYourAppTitle_transferYourData; }
    public String getConnectYourAppValidEmail() { return connectYourAppValidEmail; }
    public String getCopiedToClipboard() { return copiedToClipboard; }
    public String getData_synchronization_failed_cancel() { return data_synchronization_failed_cancel; }
    public String getData_synchronization_failed_chat_cancel() { return data_synchronization_failed_chat_cancel; }
    public String getData_synchronization_failed_chat_ok() { return data_synchronization_failed_chat_ok; }
    public String getData_synchronization_failed_chattext_default() { return data_synchronization_failed_chattext_default; }
    public String getData_synchronization_failed_ok() { return data_synchronization_failed_ok; }
    public String getData_synchronization_failed_text() { return data_synchronization_failed_text; }
    public String getData_synchronization_failed_title() { return data_synchronization_failed_title; }
    public String getData_synchronization_info_alert_text() { return data_synchronization_info_alert_text; }
    public String getData_synchronization_success_text() { return data_synchronization_success_text; }
    public String getData_synchronization_success_title() { return data_synchronization_success_title; }
    /**
     * Returns the delete label; no getter pairs it with confirmDeleteImageMessage.
     */
    public String getDelete() { return delete; }
    public String getDialog_connect_code_lost_button() { return dialog_connect_code_lost_button; }
    public String getDialog_connect_code_lost_title() { return dialog_connect_code_lost_title; }
    public String getDialog_connect_customer_accountlinking_firstname_hint() { return dialog_connect_customer_accountlinking_firstname_hint; }
    public String getDialog_connect_customer_accountlinking_incomplete_data() { return dialog_connect_customer_accountlinking_incomplete_data; }
    public String getDialog_connect_customer_accountlinking_lastname_hint() { return dialog_connect_customer_accountlinking_lastname_hint; }
    public String getDialog_connect_customer_accountlinking_phone_hint() { return dialog_connect_customer_accountlinking_phone_hint; }
    public String getDialog_connect_customer_accountlinking_text() { return dialog_connect_customer_accountlinking_text; }
    public String getDialog_connect_customer_button() { return dialog_connect_customer_button; }
    public String getDialog_connect_customer_button_accountlinking() { return dialog_connect_customer_button_accountlinking; }
    public String getDialog_connect_customer_button_no() { return dialog_connect_customer_button_no; }
    public String getDialog_connect_customer_button_register() { return dialog_connect_customer_button_register; }
    public String getDialog_connect_customer_button_request_accountlinking() { return dialog_connect_customer_button_request_accountlinking; }
    public String getDialog_connect_customer_button_yes() { return dialog_connect_customer_button_yes; }
    public String getDialog_connect_customer_chattext_default() { return dialog_connect_customer_chattext_default; }
    public String getDialog_connect_customer_code_button() { return dialog_connect_customer_code_button; }
    public String getDialog_connect_customer_code_text() { return dialog_connect_customer_code_text; }
    public String getDialog_connect_customer_email_hint() { return dialog_connect_customer_email_hint; }
    public String getDialog_connect_customer_text() { return dialog_connect_customer_text; }
    public String getDialog_connect_later_button() { return dialog_connect_later_button; }
    public String getDialog_connect_later_title() { return dialog_connect_later_title; }
    public String getDialog_connect_newrequest_button() { return dialog_connect_newrequest_button; }
    public String getDialog_connect_newrequest_text() { return dialog_connect_newrequest_text; }
    public String getDialog_connect_nocustomer_button() { return dialog_connect_nocustomer_button; }
    public String getDialog_connect_nocustomer_email_hint() { return dialog_connect_nocustomer_email_hint; }
    public String getDialog_connect_nocustomer_text() { return dialog_connect_nocustomer_text; }
    public String getDialog_connect_scan_code_invalid() { return dialog_connect_scan_code_invalid; }
    public String getDialog_connect_scanlogin_cancel() { return dialog_connect_scanlogin_cancel; }
    public String getDialog_connect_scanlogin_login() { return dialog_connect_scanlogin_login; }
    public String getDialog_connect_scanlogin_text() { return dialog_connect_scanlogin_text; }
    public String getDialog_connect_text() { return dialog_connect_text; }
    public String getDialog_connect_title() { return dialog_connect_title; }
    public String getDialog_connect_verifymail_button() { return dialog_connect_verifymail_button; }
    public String getDialog_connect_verifymail_email_hint() { return dialog_connect_verifymail_email_hint; }
    public String getDialog_connect_verifymail_text() { return dialog_connect_verifymail_text; }
    public String getDocumentsInvoicesOverview_documents_title() { return documentsInvoicesOverview_documents_title; }
    public String getDocumentsInvoicesOverview_invoices_title() { return documentsInvoicesOverview_invoices_title; }
    public String getDocuments_personal_text() { return documents_personal_text; }
    public String getDocuments_personal_title() { return documents_personal_title; }
    public String getDocuments_vehiclespecific_text() { return documents_vehiclespecific_text; }
    public String getDocuments_vehiclespecific_title() { return documents_vehiclespecific_title; }
    /**
     * Returns the shared heading; each status state's own title is read through its _title getter
     * below.
     */
    public String getEmailVerificationStatus_Title() { return emailVerificationStatus_Title; }
    public String getEmailVerificationStatus_notverified_bottomtext() { return emailVerificationStatus_notverified_bottomtext; }
    /**
     * Only the notverified and verifiedNoDMS states have a buttontext getter; no such getter
     * exists for the other states.
     */
    public String getEmailVerificationStatus_notverified_buttontext() { return emailVerificationStatus_notverified_buttontext; }
    public String getEmailVerificationStatus_notverified_title() { return emailVerificationStatus_notverified_title; }
    public String getEmailVerificationStatus_notverified_toptext() { return emailVerificationStatus_notverified_toptext; }
    public String getEmailVerificationStatus_unknown_bottomtext() { return emailVerificationStatus_unknown_bottomtext; }
    public String getEmailVerificationStatus_unknown_title() { return emailVerificationStatus_unknown_title; }
    public String getEmailVerificationStatus_unknown_toptext() { return emailVerificationStatus_unknown_toptext; }
    public String getEmailVerificationStatus_verifiedNoDMS_bottomtext() { return emailVerificationStatus_verifiedNoDMS_bottomtext; }
    public String getEmailVerificationStatus_verifiedNoDMS_buttontext() { return emailVerificationStatus_verifiedNoDMS_buttontext; }
    public String getEmailVerificationStatus_verifiedNoDMS_title() { return emailVerificationStatus_verifiedNoDMS_title; }
    public String getEmailVerificationStatus_verifiedNoDMS_toptext() { return emailVerificationStatus_verifiedNoDMS_toptext; }
    public String getEmailVerificationStatus_verifiedWithDMS_bottomtext() { return emailVerificationStatus_verifiedWithDMS_bottomtext; }
    public String getEmailVerificationStatus_verifiedWithDMS_title() { return emailVerificationStatus_verifiedWithDMS_title; }
    public String getEmailVerificationStatus_verifiedWithDMS_toptext() { return emailVerificationStatus_verifiedWithDMS_toptext; }
    public String getEmailVerificationStatus_verified_bottomtext() { return emailVerificationStatus_verified_bottomtext; }
    public String getEmailVerificationStatus_verified_title() { return emailVerificationStatus_verified_title; }
    public String getEmailVerificationStatus_verified_toptext() { return emailVerificationStatus_verified_toptext; }
    public String getErrorOccurred() { return errorOccurred; }
    public String getFilterAcceptButtonTitle() { return filterAcceptButtonTitle; }
    public String getFilterDeleteFilterButtonTitle() { return filterDeleteFilterButtonTitle; }
    public String getFilterDialogDecline() { return filterDialogDecline; }
    public String getFilterTitle() { return filterTitle; }
    public String getFourPlus_FillOutBirthday_title() { return fourPlus_FillOutBirthday_title; }
    /**
     * Because the field itself begins with get_, the getter name repeats it:
     * get_picture_from_gallery is read by getGet_picture_from_gallery.
     */
    public String getGet_picture_from_gallery() { return get_picture_from_gallery; }
    /**
     * The four unit getters return fixed words only; the count shown next to them comes from
     * elsewhere.
     */
    public String getGuaranteeDay() { return guaranteeDay; }
    public String getGuaranteeDays() { return guaranteeDays; }
    public String getGuaranteeMonth() { return guaranteeMonth; }
    public String getGuaranteeMonths() { return guaranteeMonths; }
    public String getGuaranteeViewNotificationAllow() { return guaranteeViewNotificationAllow; }
    public String getGuranteeScreenTitle1() { return guranteeScreenTitle1; }
    public String getHits() { return hits; }
    public String getImageCopyrightPrefix() { return imageCopyrightPrefix; }
    public String getInqueryChatMessageSent() { return inqueryChatMessageSent; }
    public String getInqueryformular_requiredfield() { return inqueryformular_requiredfield; }
    public String getInspectionViewNotificationAllow() { return inspectionViewNotificationAllow; }
    public String getKeyfinderListviewTitle() { return keyfinderListviewTitle; }
    public String getKeyfinderTutorialButton() { return keyfinderTutorialButton; }
    public String getKeyfinderTutorialText() { return keyfinderTutorialText; }
    public String getKeyfinderTutorialTitle() { return keyfinderTutorialTitle; }
    public String getListviewLoadingMoreDataCompleted() { return listviewLoadingMoreDataCompleted; }
    public String getLogout_ok() { return logout_ok; }
    public String getLogout_text() { return logout_text; }
    public String getLogout_title() { return logout_title; }
    public String getNoInvoicesFound() { return noInvoicesFound; }
    public String getNoVehicleAlert() { return noVehicleAlert; }
    public String getNoVehicleAlertCancel() { return noVehicleAlertCancel; }
    public String getNoVehicleAlertOk() { return noVehicleAlertOk; }
    /**
     * Each notificationCenter getter maps to exactly one field; there is no lookup by state, so a
     * caller picks the getter that matches the condition it has determined.
     */
    public String getNotificationCenterAccountAppConnectionFailed() { return notificationCenterAccountAppConnectionFailed; }
    public String getNotificationCenterAccountAppConnectionSuccess() { return notificationCenterAccountAppConnectionSuccess; }
    public String getNotificationCenterConnectYourApp() { return notificationCenterConnectYourApp; }
    public String getNotificationCenterSectionHeaderProfile() { return notificationCenterSectionHeaderProfile; }
    public String getNotificationCenterSectionHeaderSystemInfo() { return notificationCenterSectionHeaderSystemInfo; }
    public String getNotificationCenterSectionHeaderVehicle() { return notificationCenterSectionHeaderVehicle; }
    public String getNotificationCenterUpdateApp() { return notificationCenterUpdateApp; }
    public String getNotificationCenterVehicleGuaranteeGoingToRunout() { return notificationCenterVehicleGuaranteeGoingToRunout; }
    public String getNotificationCenterVehicleGuaranteeIsAlreadyRunout() { return notificationCenterVehicleGuaranteeIsAlreadyRunout; }
    public String getNotificationCenterVehicleGuaranteeIsRunningOutToday() { return notificationCenterVehicleGuaranteeIsRunningOutToday; }
    public String getNotificationCenterVehicleHuInspectionGoingToRunout() { return notificationCenterVehicleHuInspectionGoingToRunout; }
    public String getNotificationCenterVehicleHuInspectionIsAlreadyRunout() { return notificationCenterVehicleHuInspectionIsAlreadyRunout; }
    public String getNotificationCenterVehicleInspectionGoingToRunout() { return notificationCenterVehicleInspectionGoingToRunout; }
    public String getNotificationCenterVehicleInspectionIsAlreadyRunout() { return notificationCenterVehicleInspectionIsAlreadyRunout; }
    public String getNotificationCenterVerifyUserProfileEmail() { return notificationCenterVerifyUserProfileEmail; }
    public String getNotificationsViewTitle() { return notificationsViewTitle; }
    public String getNotificationsViewnoCategories() { return notificationsViewnoCategories; }
    public String getNotifications_noNotifications() { return notifications_noNotifications; }
    public String getOnboarding_closebtn() { return onboarding_closebtn; }
    public String getOtherGuranteeEnding() { return otherGuranteeEnding; }
    public String getOtherGuranteeStarting() { return otherGuranteeStarting; }
    public String getPermissionIsMissingAlertText() { return permissionIsMissingAlertText; }
    public String getPermissionIsMissingAlertTitle() { return permissionIsMissingAlertTitle; }
    public String getPicture_choice_title() { return picture_choice_title; }
    public String getProfile_pleasecompleteprofile() { return profile_pleasecompleteprofile; }
    public String getProfile_welcome() { return profile_welcome; }
    public String getSearchFilterAlertSaveChanges() { return searchFilterAlertSaveChanges; }
    public String getSearchFilterAlertSaveChangesDiscard() { return searchFilterAlertSaveChangesDiscard; }
    public String getSearchFilterAlertSaveChangesSubtitle() { return searchFilterAlertSaveChangesSubtitle; }
    public String getSearchFilterAlertSaveChangesYes() { return searchFilterAlertSaveChangesYes; }
    public String getSearchNoResult() { return searchNoResult; }
    /**
     * getServiceAppoinmentTitle and the serviceAppoinment_ getters keep the key's spelling in
     * their names, so searching for Appointment will not find them.
     */
    public String getServiceAppoinmentTitle() { return serviceAppoinmentTitle; }
    public String getServiceAppoinment_appointments_nextButton() { return serviceAppoinment_appointments_nextButton; }
    public String getServiceAppoinment_appointments_sectionheader_title() { return serviceAppoinment_appointments_sectionheader_title; }
    public String getServiceAppoinment_appointments_title() { return serviceAppoinment_appointments_title; }
    public String getServiceAppoinment_chooseAppointment() { return serviceAppoinment_chooseAppointment; }
    public String getServiceAppoinment_extraoptions_requiredfield() { return serviceAppoinment_extraoptions_requiredfield; }
    public String getServiceAppoinment_extraoptions_title() { return serviceAppoinment_extraoptions_title; }
    public String getServiceAppoinment_filloutallinputs() { return serviceAppoinment_filloutallinputs; }
    public String getServiceAppoinment_header_garageofyourchoice() { return serviceAppoinment_header_garageofyourchoice; }
    public String getServiceAppoinment_header_informationaboutyourvehicle() { return serviceAppoinment_header_informationaboutyourvehicle; }
    public String getServiceAppoinment_nextButton() { return serviceAppoinment_nextButton; }
    public String getServiceAppoinment_operations_header() { return serviceAppoinment_operations_header; }
    public String getServiceAppoinment_placeholder_mileage() { return serviceAppoinment_placeholder_mileage; }
    public String getServiceAppoinment_placeholder_office() { return serviceAppoinment_placeholder_office; }
    public String getServiceAppoinment_placeholder_vehicle() { return serviceAppoinment_placeholder_vehicle; }
    public String getServiceAppoinment_registered_finishButton() { return serviceAppoinment_registered_finishButton; }
    public String getServiceAppoinment_registered_title() { return serviceAppoinment_registered_title; }
    public String getServiceAppoinment_title_mileage() { return serviceAppoinment_title_mileage; }
    public String getServiceAppoinment_title_office() { return serviceAppoinment_title_office; }
    public String getServiceAppoinment_title_vehicle() { return serviceAppoinment_title_vehicle; }
    public String getServiceAppoinment_yourdata() { return serviceAppoinment_yourdata; }
    public String getShareNow() { return shareNow; }
    public String getShortcut_keyfinder() { return shortcut_keyfinder; }
    public String getShortcut_keyfinder_long() { return shortcut_keyfinder_long; }
    /**
     * The smartLoyalty getters return display texts only; no point values or card numbers are held
     * here.
     */
    public String getSmartLoyaltyCouponsNoDebitCard() { return smartLoyaltyCouponsNoDebitCard; }
    public String getSmartLoyaltyPoints() { return smartLoyaltyPoints; }
    public String getSmartLoyaltyRegisterViewTitle() { return smartLoyaltyRegisterViewTitle; }
    public String getSmartLoyaltyViewTitle() { return smartLoyaltyViewTitle; }
    public String getSmartLoyaltyYourActivities() { return smartLoyaltyYourActivities; }
    public String getSmartLoyaltyYourDebitCard() { return smartLoyaltyYourDebitCard; }
    public String getSmartLoyaltyYourDebitCardNumber() { return smartLoyaltyYourDebitCardNumber; }
    public String getSmartLoyaltyYourPoints() { return smartLoyaltyYourPoints; }
    public String getSmartLoyalty_Alert_NoCustomer() { return smartLoyalty_Alert_NoCustomer; }
    public String getSmartLoyalty_Alert_NoCustomer_Chat() { return smartLoyalty_Alert_NoCustomer_Chat; }
    public String getSmartLoyalty_Alert_NoCustomer_Chat_Sent_ok() { return smartLoyalty_Alert_NoCustomer_Chat_Sent_ok; }
    public String getSmartLoyalty_Alert_NoCustomer_Chat_cancel() { return smartLoyalty_Alert_NoCustomer_Chat_cancel; }
    public String getSmartLoyalty_Alert_NoCustomer_Chat_ok() { return smartLoyalty_Alert_NoCustomer_Chat_ok; }
    public String getSmartLoyalty_Alert_NoCustomer_cancel() { return smartLoyalty_Alert_NoCustomer_cancel; }
    public String getSmartLoyalty_Alert_NoCustomer_chattext_default() { return smartLoyalty_Alert_NoCustomer_chattext_default; }
    public String getSmartLoyalty_Alert_NoCustomer_ok() { return smartLoyalty_Alert_NoCustomer_ok; }
    public String getTake_a_picture() { return take_a_picture; }
    public String getTestdriveAppoinment_appointments_nextButton() { return testdriveAppoinment_appointments_nextButton; }
    public String getToolbar_data_synchronization() { return toolbar_data_synchronization; }
    /**
     * The getter name keeps the Loyality spelling from its field.
     */
    public String getUnknownResponseFromSmartLoyalityServer() { return unknownResponseFromSmartLoyalityServer; }
    /**
     * Each save-prompt getter reads one field; the prompt's parts can be null independently.
     */
    public String getUserProfileAlertSaveChanges() { return userProfileAlertSaveChanges; }
    public String getUserProfileAlertSaveChangesDiscard() { return userProfileAlertSaveChangesDiscard; }
    public String getUserProfileAlertSaveChangesSubtitle() { return userProfileAlertSaveChangesSubtitle; }
    public String getUserProfileAlertSaveChangesYes() { return userProfileAlertSaveChangesYes; }
    public String getUserProfileAlertSaveError() { return userProfileAlertSaveError; }
    public String getUserProfileAlertSaveSuccess() { return userProfileAlertSaveSuccess; }
    public String getUserprofile_save() { return userprofile_save; }
    public String getUserprofile_title() { return userprofile_title; }
    public String getVehicleDetailButtonHUInspectionAppointment() { return vehicleDetailButtonHUInspectionAppointment; }
    public String getVehicleDetailButtonInspectionAppointment() { return vehicleDetailButtonInspectionAppointment; }
    public String getVehicleDetailHUDateLabel() { return vehicleDetailHUDateLabel; }
    public String getVehicleDetailInspectionDateLabel() { return vehicleDetailInspectionDateLabel; }
    public String getVehicleDetailNextHuInspection() { return vehicleDetailNextHuInspection; }
    public String getVehicleDetailNextInspection() { return vehicleDetailNextInspection; }
    public String getVehicle_save() { return vehicle_save; }
    public String getVerificationMailV2Needed() { return verificationMailV2Needed; }
    public String getVerificationMailV2NeededAlreadySend() { return verificationMailV2NeededAlreadySend; }
    public String getVerificationMailV2Needed_cancel() { return verificationMailV2Needed_cancel; }
    public String getVerificationMailV2SendButton() { return verificationMailV2SendButton; }
    /**
     * The sent_failed and sent_successfully getters read two independent fields; nothing here
     * decides which result text applies.
     */
    public String getVideoChat_appointment_appointment_sent_failed() { return videoChat_appointment_appointment_sent_failed; }
    public String getVideoChat_appointment_appointment_sent_successfully() { return videoChat_appointment_appointment_sent_successfully; }
    public String getVideoChat_appointment_button() { return videoChat_appointment_button; }
    public String getVideoChat_appointment_hint_notes() { return videoChat_appointment_hint_notes; }
    public String getVideoChat_appointment_rowtitle_date() { return videoChat_appointment_rowtitle_date; }
    public String getVideoChat_appointment_rowtitle_name() { return videoChat_appointment_rowtitle_name; }
    public String getVideoChat_appointment_rowtitle_time() { return videoChat_appointment_rowtitle_time; }
    public String getVideoChat_appointment_sectiontitle_data() { return videoChat_appointment_sectiontitle_data; }
    public String getVideoChat_appointment_sectiontitle_notes() { return videoChat_appointment_sectiontitle_notes; }
    public String getVideoChat_appointment_title() { return videoChat_appointment_title; }
    public String getVideoChat_appointments_button() { return videoChat_appointments_button; }
    public String getVideoChat_appointments_selection_required() { return videoChat_appointments_selection_required; }
    public String getVideoChat_appointments_title() { return videoChat_appointments_title; }
    /**
     * The overview alert's button getters return the same labels whichever alert text is shown
     * with them.
     */
    public String getVideoChat_overview_alert_cancel_button() { return videoChat_overview_alert_cancel_button; }
    public String getVideoChat_overview_alert_getappoinment_button() { return videoChat_overview_alert_getappoinment_button; }
    public String getVideoChat_overview_alert_noUserAvailable_text() { return videoChat_overview_alert_noUserAvailable_text; }
    public String getVideoChat_overview_alert_notOpen_text() { return videoChat_overview_alert_notOpen_text; }
    public String getVideoChat_overview_appointment_button() { return videoChat_overview_appointment_button; }
    public String getVideoChat_overview_appointment_text() { return videoChat_overview_appointment_text; }
    public String getVideoChat_overview_startchat_button() { return videoChat_overview_startchat_button; }
    /**
     * Returns the last of the videoChat texts; like every getter here, it gives null when its key
     * was not present in the source.
     */
    public String getVideoChat_overview_startchat_text() { return videoChat_overview_startchat_text; }
}
