/*
 * Hands out long-lived query objects to four host types (EMBaseFragment, EMBaseItemsManager,
 * IEMRXPresenter and NavigationDaemonBase) through read-only extension properties. Each getter
 * reads its query kind's `sharedQueries` index with a fixed key string naming the host type. If
 * the entry is missing, or is not of the expected query class, it creates a new query typed with
 * that host, stores it, then reads the entry back with a cast. The key names the type, not the
 * object, so every instance of a host type shares one query per kind. No setup call or order is
 * needed, because the first read creates the entry.
 */
package com.solbeno.oenoflow.comms.extensions

import com.cyrovel.queries.AccountNotificationSettingsQuery
import com.cyrovel.queries.AccountNotificationSettingsQuerySingletonIndex
import com.cyrovel.queries.CompanyQuery
import com.cyrovel.queries.CompanyQuerySingletonIndex
import com.cyrovel.queries.DocumentsQuery
import com.cyrovel.queries.DocumentsQuerySingletonIndex
import com.cyrovel.queries.FormQuery
import com.cyrovel.queries.FormQuerySingletonIndex
import com.cyrovel.queries.MachineQuery
import com.cyrovel.queries.MachineQuerySingletonIndex
import com.cyrovel.queries.MaintenanceDashboardQuery
import com.cyrovel.queries.MaintenanceDashboardQuerySingletonIndex
import com.cyrovel.queries.NotificationQuery
import com.cyrovel.queries.NotificationQuerySingletonIndex
import com.cyrovel.queries.ServiceLogQuery
import com.cyrovel.queries.ServiceLogQuerySingletonIndex
import com.cyrovel.queries.SessionQuery
import com.cyrovel.queries.SessionQuerySingletonIndex
import com.cyrovel.queries.SiteQuery
import com.cyrovel.queries.SiteQuerySingletonIndex
import com.cyrovel.queries.UtilityCostQuery
import com.cyrovel.queries.UtilityCostQuerySingletonIndex

//region Platform QueryExtensions
//region EMBaseFragment
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.machineQuery: MachineQuery.AppMachineQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (MachineQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? MachineQuery.AppMachineQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    // Runs only when the safe cast above yielded null, meaning no entry exists or it is of another
    // class. The type argument is erased at runtime, so `as?` checks only the class. For example,
    // the first fragment to read machineQuery finds nothing, creates and stores an instance here.
    // A second fragment then finds that entry and skips this line.
    MachineQuerySingletonIndex.sharedQueries["EMBaseFragment"] = MachineQuery.AppMachineQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    // Reads the index again instead of keeping the new object in a local, so the caller gets
    // whatever the entry holds now. The cast cannot verify the EMBaseFragment type argument
    // because of erasure. It only asserts it.
    return MachineQuerySingletonIndex.sharedQueries["EMBaseFragment"] as MachineQuery.AppMachineQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Repeats the machineQuery sequence of lookup, create-if-absent and re-read, this time on
 * SessionQuerySingletonIndex with the same "EMBaseFragment" key.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.sessionQuery: SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (SessionQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    SessionQuerySingletonIndex.sharedQueries["EMBaseFragment"] = SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    // Repeated reads return the same object, so any state kept inside this session query is seen
    // by every EMBaseFragment that uses the property.
    return SessionQuerySingletonIndex.sharedQueries["EMBaseFragment"] as SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Company lookup for fragments. The key names the host type and not a fragment instance, so two
 * fragments alive at once read and share one company query.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.companyQuery: CompanyQuery.AppCompanyQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (CompanyQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? CompanyQuery.AppCompanyQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    CompanyQuerySingletonIndex.sharedQueries["EMBaseFragment"] = CompanyQuery.AppCompanyQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    return CompanyQuerySingletonIndex.sharedQueries["EMBaseFragment"] as CompanyQuery.AppCompanyQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Site lookup for fragments. This getter only ever returns what the index holds under the key, so
 * code that wants its own separate site query cannot get one through it.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.siteQuery: SiteQuery.AppSiteQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (SiteQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? SiteQuery.AppSiteQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    SiteQuerySingletonIndex.sharedQueries["EMBaseFragment"] = SiteQuery.AppSiteQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    // Returns through the unchecked cast. If some other code stores an AppSiteQuery under
    // "EMBaseFragment" with a different type argument, the class check above accepts it and it is
    // returned unchanged.
    return SiteQuerySingletonIndex.sharedQueries["EMBaseFragment"] as SiteQuery.AppSiteQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Notification query for fragments. EMBaseItemsManager also exposes this kind under its own key,
 * so the notification index ends up with two separate instances.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.notificationQuery: NotificationQuery.AppNotificationQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (NotificationQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? NotificationQuery.AppNotificationQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    NotificationQuerySingletonIndex.sharedQueries["EMBaseFragment"] = NotificationQuery.AppNotificationQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    return NotificationQuerySingletonIndex.sharedQueries["EMBaseFragment"] as NotificationQuery.AppNotificationQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Form query for fragments. IEMRXPresenter and EMBaseItemsManager each get their own form entry
 * under their own key, so up to three form queries exist, one per host type.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.formQuery: FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (FormQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    FormQuerySingletonIndex.sharedQueries["EMBaseFragment"] = FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    return FormQuerySingletonIndex.sharedQueries["EMBaseFragment"] as FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Utility cost query. Only the fragment and items-manager hosts receive this property, so code
 * typed as NavigationDaemonBase or IEMRXPresenter has no such extension in scope from here.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.utilityCostQuery: UtilityCostQuery.AppUtilityCostQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (UtilityCostQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? UtilityCostQuery.AppUtilityCostQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    UtilityCostQuerySingletonIndex.sharedQueries["EMBaseFragment"] = UtilityCostQuery.AppUtilityCostQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    return UtilityCostQuerySingletonIndex.sharedQueries["EMBaseFragment"] as UtilityCostQuery.AppUtilityCostQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Documents query for fragments. EMBaseItemsManager gets a matching property that keeps its
 * instance under "EMBaseItemsManager" in the same index.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.documentsQuery: DocumentsQuery.AppDocumentsQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (DocumentsQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? DocumentsQuery.AppDocumentsQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    DocumentsQuerySingletonIndex.sharedQueries["EMBaseFragment"] = DocumentsQuery.AppDocumentsQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    return DocumentsQuerySingletonIndex.sharedQueries["EMBaseFragment"] as DocumentsQuery.AppDocumentsQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Account notification settings query. Besides machine, session, company and site, this is the one
 * kind NavigationDaemonBase also receives.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.accountNotificationSettingsQuery: AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (AccountNotificationSettingsQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    AccountNotificationSettingsQuerySingletonIndex.sharedQueries["EMBaseFragment"] = AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    // The type name appears three times in this getter, in the check, the creation and this cast.
    // Changing the generic argument in one place without the others makes the cast assert a type
    // the stored object was not created with.
    return AccountNotificationSettingsQuerySingletonIndex.sharedQueries["EMBaseFragment"] as AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
/**
 * Maintenance dashboard query, the last of the ten fragment properties. The items manager gets
 * these ten kinds plus serviceLogQuery.
 */
val com.fenlavo.emobakotlin.fragments.base.EMBaseFragment.maintenanceDashboardQuery: MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>
    get() { if (MaintenanceDashboardQuerySingletonIndex.sharedQueries["EMBaseFragment"] as? MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> == null) {
    MaintenanceDashboardQuerySingletonIndex.sharedQueries["EMBaseFragment"] = MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment>() }
    // Extension properties resolve on the static type, so a subclass of EMBaseFragment reaches
    // this same getter and the same "EMBaseFragment" key. It therefore shares this instance with
    // every other fragment.
    return MaintenanceDashboardQuerySingletonIndex.sharedQueries["EMBaseFragment"] as MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<com.fenlavo.emobakotlin.fragments.base.EMBaseFragment> }
//endregion
//region EMBaseItemsManager
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.machineQuery: MachineQuery.AppMachineQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (MachineQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? MachineQuery.AppMachineQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    // Creates the machine query for EMBaseItemsManager on first read. Its entry sits beside the
    // fragment's entry in the same index, so a fragment and an items manager never share a machine
    // query through these getters.
    MachineQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = MachineQuery.AppMachineQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    // Same re-read and unchecked cast as the fragment getters, now asserting the
    // EMBaseItemsManager type argument.
    return MachineQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as MachineQuery.AppMachineQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
/**
 * Session query for items managers. Session is the only kind exposed to all four host types, and
 * each host type gets its own instance.
 */
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.sessionQuery: SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (SessionQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    SessionQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return SessionQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
/**
 * Company query for items managers. It is created lazily, so no company entry exists under this
 * key until some items manager first reads the property.
 */
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.companyQuery: CompanyQuery.AppCompanyQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (CompanyQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? CompanyQuery.AppCompanyQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    CompanyQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = CompanyQuery.AppCompanyQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return CompanyQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as CompanyQuery.AppCompanyQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.siteQuery: SiteQuery.AppSiteQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (SiteQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? SiteQuery.AppSiteQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    SiteQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = SiteQuery.AppSiteQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return SiteQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as SiteQuery.AppSiteQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.notificationQuery: NotificationQuery.AppNotificationQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (NotificationQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? NotificationQuery.AppNotificationQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    NotificationQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = NotificationQuery.AppNotificationQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return NotificationQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as NotificationQuery.AppNotificationQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.formQuery: FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (FormQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    FormQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return FormQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
/**
 * Utility cost query for items managers, held apart from the fragment's utility cost instance by
 * its key.
 */
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.utilityCostQuery: UtilityCostQuery.AppUtilityCostQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (UtilityCostQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? UtilityCostQuery.AppUtilityCostQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    UtilityCostQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = UtilityCostQuery.AppUtilityCostQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return UtilityCostQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as UtilityCostQuery.AppUtilityCostQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
/**
 * Documents query for items managers. The entry under this key is replaced only when the safe cast
 * finds something other than an AppDocumentsQuery stored there.
 */
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.documentsQuery: DocumentsQuery.AppDocumentsQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (DocumentsQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? DocumentsQuery.AppDocumentsQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    DocumentsQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = DocumentsQuery.AppDocumentsQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return DocumentsQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as DocumentsQuery.AppDocumentsQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
/**
 * Service log query. This kind is declared only for EMBaseItemsManager, so this getter writes at
 * most the single "EMBaseItemsManager" entry in ServiceLogQuerySingletonIndex.
 */
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.serviceLogQuery: ServiceLogQuery.AppServiceLogQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (ServiceLogQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? ServiceLogQuery.AppServiceLogQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    // Runs on the first read from any items manager. Every later read finds the stored instance
    // and skips creation.
    ServiceLogQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = ServiceLogQuery.AppServiceLogQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return ServiceLogQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as ServiceLogQuery.AppServiceLogQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
/**
 * Account notification settings query for items managers. It follows the same check, create and
 * re-read steps, keyed "EMBaseItemsManager".
 */
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.accountNotificationSettingsQuery: AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (AccountNotificationSettingsQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    AccountNotificationSettingsQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    return AccountNotificationSettingsQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
/**
 * Maintenance dashboard query for items managers, the last of the eleven properties for this host.
 */
val com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager.maintenanceDashboardQuery: MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>
    get() { if (MaintenanceDashboardQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as? MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> == null) {
    MaintenanceDashboardQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] = MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager>() }
    // Any caller holding the returned object shares it with all other items managers, because the
    // cast returns the stored instance itself.
    return MaintenanceDashboardQuerySingletonIndex.sharedQueries["EMBaseItemsManager"] as MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager> }
//endregion
//region IEMRXPresenter
val com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter.sessionQuery: SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter>
    get() { if (SessionQuerySingletonIndex.sharedQueries["IEMRXPresenter"] as? SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter> == null) {
    // Creates the session query for IEMRXPresenter. Presenters get only session and form queries
    // from these getters.
    SessionQuerySingletonIndex.sharedQueries["IEMRXPresenter"] = SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter>() }
    return SessionQuerySingletonIndex.sharedQueries["IEMRXPresenter"] as SessionQuery.AppSessionQuery<com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter> }
/**
 * Form query for presenters. It is kept separate from the fragment and items-manager form queries
 * because the key is "IEMRXPresenter".
 */
val com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter.formQuery: FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter>
    get() { if (FormQuerySingletonIndex.sharedQueries["IEMRXPresenter"] as? FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter> == null) {
    FormQuerySingletonIndex.sharedQueries["IEMRXPresenter"] = FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter>() }
    // Because extension properties dispatch statically, every type that is an IEMRXPresenter
    // reaches this getter and shares the single "IEMRXPresenter" form entry.
    return FormQuerySingletonIndex.sharedQueries["IEMRXPresenter"] as FormQuery.AppFormQuery<com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter> }
//endregion
//region NavigationDaemonBase
val com.solbeno.oenoflow.daemons.NavigationDaemonBase.machineQuery: MachineQuery.AppMachineQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>
    get() { if (MachineQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as? MachineQuery.AppMachineQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> == null) {
    // Creates the machine query for NavigationDaemonBase on first read. It is a third machine
    // entry, alongside those kept under "EMBaseFragment" and "EMBaseItemsManager".
    MachineQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] = MachineQuery.AppMachineQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>() }
    return MachineQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as MachineQuery.AppMachineQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> }
/**
 * Session query for NavigationDaemonBase, stored under its own key like the other three hosts'
 * session queries.
 */
val com.solbeno.oenoflow.daemons.NavigationDaemonBase.sessionQuery: SessionQuery.AppSessionQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>
    get() { if (SessionQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as? SessionQuery.AppSessionQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> == null) {
    SessionQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] = SessionQuery.AppSessionQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>() }
    return SessionQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as SessionQuery.AppSessionQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> }
/**
 * Company query for NavigationDaemonBase. Creation happens only on the first read, through the
 * same null check as the other getters.
 */
val com.solbeno.oenoflow.daemons.NavigationDaemonBase.companyQuery: CompanyQuery.AppCompanyQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>
    get() { if (CompanyQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as? CompanyQuery.AppCompanyQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> == null) {
    CompanyQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] = CompanyQuery.AppCompanyQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>() }
    return CompanyQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as CompanyQuery.AppCompanyQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> }
/**
 * Site query for NavigationDaemonBase. All subclasses reached through this getter share the one
 * "NavigationDaemonBase" site entry.
 */
val com.solbeno.oenoflow.daemons.NavigationDaemonBase.siteQuery: SiteQuery.AppSiteQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>
    get() { if (SiteQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as? SiteQuery.AppSiteQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> == null) {
    SiteQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] = SiteQuery.AppSiteQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>() }
    return SiteQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as SiteQuery.AppSiteQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> }
/**
 * Account notification settings query, the fifth and last property for NavigationDaemonBase.
 */
val com.solbeno.oenoflow.daemons.NavigationDaemonBase.accountNotificationSettingsQuery: AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>
    get() { if (AccountNotificationSettingsQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> == null) {
    AccountNotificationSettingsQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] = AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase>() }
    // Returns the stored instance through the cast. As elsewhere, the NavigationDaemonBase type
    // argument is asserted and not checked at runtime.
    return AccountNotificationSettingsQuerySingletonIndex.sharedQueries["NavigationDaemonBase"] as AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<com.solbeno.oenoflow.daemons.NavigationDaemonBase> }
//endregion
//endregion
