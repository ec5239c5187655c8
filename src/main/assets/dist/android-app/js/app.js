// Queries and services of the app bundle: what the Kotlin side calls as
// global.EMJSAppBridge.<service>.<function>(...) and observes as global.EMJSAppBridge.<query>.<prop>.
// Data comes from the REST API (window.API_BASEPATH) and the sign-in service (window.WEB_BASE_URL/auth).
(function (window) {
  "use strict";
  var B = window.EMJSBridge, http = B.http;
  function v(initial, options) { return new B.Value(initial, options); }
  var enc = encodeURIComponent;

  var CURRENCIES = ["AUD", "CAD", "EUR", "GBP", "NZD", "USD", "ZAR"];
  var UTILITY_TYPES = ["electric", "coldWater", "hotWater", "wineValue", "chemCaustic", "chemH2O2", "chemAcid", "chemSpecialCleaner"];
  var FALLBACK_LOCALE = "en-US";

  // ------------------------------------------------------------------ queries
  var sessionQuery = {
    isLoading: v(false), lastError: v(undefined, { distinct: false }), localeChanges: v(FALLBACK_LOCALE),
    localeMessages: v(undefined, { distinct: false }), isLoggedIn: v(false), company: v(null), site: v(null),
    userRole: v(null), userName: v(null), userEmail: v(null), isPallUser: v(false)
  };
  var formQuery = { events: v(undefined, { distinct: false }) };
  var companyQuery = { hasLoadedFirstCompanies: v(false), isLoading: v(false), companyList: v([]), activeCompany: v(null) };
  var siteQuery = {
    hasLoadedFirstSites: v(false), isLoading: v(false), siteList: v([]), activeSite: v(null, { distinct: false }),
    settingsOptions: v({ currency: CURRENCIES, electric: ["kWh"], volume: ["gal", "hL"] })
  };
  var machineQuery = {
    hasLoadedFirstMachines: v(false), isLoading: v(false), machineList: v([]), machines: v([]), firstMachine: v(null),
    activeMachine: v(null), status: v(null), productionStep: v(null), virtualHMI: v(null), maintenance: v(null),
    warranty: v(null), lastUpdated: v(""), pauseMachineOperationStatus: v(null)
  };
  var notificationQuery = { isLoading: v(false), notificationsList: v([]), machineNotifications: v([]) };
  var documentsQuery = { activeDocument: v(null), activeDocumentContentUrl: v(null), machineDocuments: v([]), machineManual: v(null), machineSpareParts: v(null) };
  var serviceLogQuery = { isLoading: v(false), serviceLogs: v([]) };
  var maintenanceDashboardQuery = { isLoading: v(false), maintenanceDashboard: v(null), maintenancePumps: v([]), maintenanceSensors: v([]), maintenanceValves: v([]) };
  var optimizationQuery = {
    isLoading: v(false), period: v("1W"), operatingCostPeriod: v("1W"), autopilotSavingPeriod: v("1W"), units: v(null),
    volumeCostSeries: v([]), siteVolumeCostSeries: v([]), autopilotSavingSeries: v([]), siteAutopilotSavingSeries: v([])
  };
  var utilityCostQuery = { isLoading: v(false), utilityCostList: v([]), utilities: v([]) };
  var accountNotificationSettingsQuery = {
    isLoading: v(false), accountNotificationSettings: v(null), notificationPushEnabled: v(false), notificationSMSNumber: v(""),
    notificationTypeSettings: v([]), activeNotificationTypeSettings: v(null), isPushDeviceRegistered: v(false)
  };

  // ------------------------------------------------------------------ state and helpers
  var state = {
    user: null, companies: [], companyId: null, sites: [], siteId: null, machineList: [], machineId: null, details: {},
    companyNotifications: [], siteFilter: null, documents: [], notificationSettings: null, notificationTypes: [],
    pushDevice: null, openNotificationId: null, polls: {}, requests: {}
  };
  function messages() { return sessionQuery.localeMessages.value || {}; }

  /** Reports a failed call on sessionQuery.lastError and returns it as an EMJSError. */
  function fail(err) {
    var error = B.toEMJSError(err, messages());
    console.log("api error: " + error.name + " " + error.message);
    sessionQuery.lastError.next(error);
    if (err && err.status === 401 && sessionQuery.isLoggedIn.value) endSession();
    return error;
  }
  /** Runs a call, counting it on the query's isLoading; failures go to lastError. */
  function load(query, promiseFn) {
    query.loads = (query.loads || 0) + 1;
    query.isLoading.next(true);
    var p;
    try { p = Promise.resolve(promiseFn()); } catch (e) { p = Promise.reject(e); }
    return p.then(null, function (err) { fail(err); }).then(function (r) {
      if (--query.loads === 0) query.isLoading.next(false);
      return r;
    });
  }
  /** Runs a form submission: events pending, then success or error (with the EMJSError). */
  function form(formId, query, promiseFn) {
    formEvent(formId, "pending", null, true);
    return load(query, function () {
      return Promise.resolve().then(promiseFn).then(function () { formEvent(formId, "success", null, true); },
        function (err) { formEvent(formId, "error", fail(err), true); });
    });
  }
  function formEvent(formId, status, error, submitted) {
    formQuery.events.next({ formId: formId, status: status, error: error || null, submitted: !!submitted });
  }
  /** Keeps only the answer to the latest request of a kind (older answers arriving late are dropped). */
  function latest(kind, promise) {
    var n = state.requests[kind] = (state.requests[kind] || 0) + 1;
    return promise.then(function (r) { if (state.requests[kind] !== n) throw { stale: true }; return r; });
  }
  function ignoreStale(err) { if (!(err && err.stale)) throw err; }
  /** Repeats a call: every interval ms, or from initial towards max ms (doubling while the value stays the same). */
  function poll(name, call, initial, max) {
    stopPoll(name);
    var entry = state.polls[name] = { delay: Math.max(1000, Number(initial) || 15000), last: undefined };
    var tick = function () {
      Promise.resolve(call()).then(function (value) {
        if (state.polls[name] !== entry) return;
        var json = JSON.stringify(value, function (k, x) { return k === "lastUpdateTime" ? undefined : x; });
        if (max) entry.delay = json === entry.last ? Math.min(entry.delay * 2, Math.max(entry.delay, Number(max))) : Math.max(1000, Number(initial) || 15000);
        entry.last = json;
        entry.timer = setTimeout(tick, entry.delay);
      });
    };
    tick();
  }
  function stopPoll(name) {
    var entry = state.polls[name];
    if (entry && entry.timer) clearTimeout(entry.timer);
    delete state.polls[name];
  }
  function byId(list, id) { for (var i = 0; i < (list || []).length; i++) if (list[i].id === id) return list[i]; return null; }
  function groupByDay(notifications) {
    var groups = {};
    notifications.slice().sort(function (a, b) { return a.eventTime < b.eventTime ? 1 : -1; }).forEach(function (n) {
      var key = String(n.eventTime).slice(0, 10);
      (groups[key] = groups[key] || []).push(n);
    });
    return Object.keys(groups).sort().reverse().map(function (k) { return { key: k, items: groups[k] }; });
  }
  function companyId(id) { return id || state.companyId; }

  // ------------------------------------------------------------------ session and account
  function localeMessagesFor(code) {
    var all = window.EMJSLocales || {};
    return Object.assign({}, all[FALLBACK_LOCALE] || {}, all[code] || {});
  }
  function applyUser(user) {
    state.user = user;
    sessionQuery.userEmail.next(user.email);
    sessionQuery.userName.next([user.firstName, user.lastName].filter(Boolean).join(" "));
    sessionQuery.userRole.next(user.role);
    sessionQuery.isPallUser.next(!!user.isPallUser);
    if (user.role !== "Admin" && user.companyId && !state.companyId) sessionQuery.company.next(user.companyId);
    sessionQuery.isLoggedIn.next(true);
  }
  /** Forgets the signed-in user and everything loaded for them. */
  function endSession() {
    Object.keys(state.polls).forEach(stopPoll);
    clearTimeout(idle.timer);
    idle.timer = null;
    http.saveTokens(null);
    resetSelections();
    state.user = null;
    state.companies = [];
    companyQuery.companyList.next([]);
    companyQuery.hasLoadedFirstCompanies.next(false);
    state.notificationSettings = null;
    sessionQuery.userRole.next(null);
    sessionQuery.userName.next(null);
    sessionQuery.userEmail.next(null);
    sessionQuery.isPallUser.next(false);
    sessionQuery.company.next(null);
    sessionQuery.isLoggedIn.next(false);
  }
  function resetSelections() {
    companyService.selectCompany(null);
    state.openNotificationId = null;
    documentsQuery.activeDocument.next(null);
    documentsQuery.activeDocumentContentUrl.next(null);
  }

  var idle = { timer: null, ms: 30 * 60 * 1000 };
  function armIdleTimeout() {
    clearTimeout(idle.timer);
    idle.timer = setTimeout(function () { idle.timer = null; sessionService.logout(); }, idle.ms);
  }
  function touch() { if (idle.timer) armIdleTimeout(); }

  var sessionService = {
    resetUI: function () { resetSelections(); },
    setLocale: function (locale) {
      var code = String(locale || FALLBACK_LOCALE);
      sessionQuery.localeChanges.next(code);
      sessionQuery.localeMessages.next(localeMessagesFor(code));
    },
    login: function (username, password) {
      return form("login", sessionQuery, function () {
        return http.signIn("InitiateAuth", { AuthFlow: "USER_PASSWORD_AUTH", AuthParameters: { USERNAME: String(username).trim(), PASSWORD: password } })
          .then(function (r) { http.saveTokens(r.AuthenticationResult); return http.get("/users/me"); })
          .then(applyUser, function (err) { http.saveTokens(null); throw err; });
      });
    },
    logout: function () {
      var tokens = http.tokens;
      endSession();
      if (tokens) return http.signIn("GlobalSignOut", { AccessToken: tokens.AccessToken }).then(null, function () { /* already signed out */ });
    },
    startIdleTimeout: armIdleTimeout,
    /** At start: a session kept from an earlier run is resumed if the API still accepts it. */
    restore: function () {
      if (!http.loadTokens()) return Promise.resolve();
      return http.get("/users/me").then(applyUser, function () { http.saveTokens(null); });
    }
  };

  var accountService = {
    changePassword: function (currentPassword, newPassword) {
      return form("changePassword", sessionQuery, function () {
        if (!http.tokens) throw new B.AppError("Not signed in", "NotAuthorizedException", "NotAuthorizedException");
        return http.signIn("ChangePassword", { AccessToken: http.tokens.AccessToken, PreviousPassword: currentPassword, ProposedPassword: newPassword });
      });
    },
    forgotPassword: function (email) {
      return form("forgotPassword", sessionQuery, function () { return http.signIn("ForgotPassword", { Username: String(email).trim() }); });
    },
    resetPassword: function (email, code, password) {
      return form("resetPassword", sessionQuery, function () {
        return http.signIn("ConfirmForgotPassword", { Username: String(email).trim(), ConfirmationCode: String(code).trim(), Password: password });
      });
    }
  };

  var formService = {
    setPending: function (formId) { formEvent(formId, "pending", null, true); },
    setSuccess: function (formId) { formEvent(formId, "success", null, true); },
    setError: function (formId, error) { formEvent(formId, "error", error || null, true); },
    // AccountFormId.id gives "manageUtilityCosts" where the form events use "manageUtilityCost"
    resetForm: function (formId) { formEvent(formId === "manageUtilityCosts" ? "manageUtilityCost" : formId, "initial", null, false); }
  };

  // ------------------------------------------------------------------ companies and sites
  function emitCompanies() {
    companyQuery.companyList.next(state.companies.slice());
    var active = byId(state.companies, state.companyId);
    if (active) companyQuery.activeCompany.next(active);
  }
  function upsertCompany(c) {
    var i = state.companies.findIndex(function (x) { return x.id === c.id; });
    if (i >= 0) state.companies[i] = c; else state.companies.push(c);
  }
  var companyService = {
    getCompanies: function () {
      return load(companyQuery, function () {
        return http.get("/companies").then(function (list) {
          state.companies = list.sort(function (a, b) { return a.name.localeCompare(b.name); });
          emitCompanies();
          companyQuery.hasLoadedFirstCompanies.next(true);
        });
      });
    },
    getCompany: function (id) {
      if (!companyId(id)) return;
      return load(companyQuery, function () {
        return http.get("/companies/" + enc(companyId(id))).then(function (c) { upsertCompany(c); emitCompanies(); });
      });
    },
    selectCompany: function (id) {
      id = id || null;
      if (id !== state.companyId) {
        state.companyId = id;
        Object.keys(state.polls).forEach(stopPoll);
        state.sites = [];
        state.machineList = [];
        state.details = {};
        state.companyNotifications = [];
        siteService.selectSite(null);
        siteQuery.siteList.next([]);
        siteQuery.hasLoadedFirstSites.next(false);
        machineQuery.hasLoadedFirstMachines.next(false);
        notificationQuery.notificationsList.next([]);
        emitMachines();
      }
      sessionQuery.company.next(id || (state.user && state.user.role !== "Admin" ? state.user.companyId : null));
      if (!id) { companyQuery.activeCompany.next(null); return; }
      var known = byId(state.companies, id);
      if (known) companyQuery.activeCompany.next(known); else return companyService.getCompany(id);
    },
    setFavorite: function (id, favorite) {
      if (!companyId(id)) return;
      return load(companyQuery, function () {
        return http.put("/companies/" + enc(companyId(id)) + "/favorite", { favorite: !!favorite }).then(function (c) { upsertCompany(c); emitCompanies(); });
      });
    }
  };

  function emitActiveSite(always) {
    var site = byId(state.sites, state.siteId);
    if (!site) return;
    if (always || JSON.stringify(site) !== siteQuery.activeSite.json) siteQuery.activeSite.next(site);
  }
  function refreshSites(id) {
    return http.get("/companies/" + enc(id) + "/sites").then(function (sites) {
      if (id !== state.companyId && state.companyId) return;
      state.sites = sites;
      siteQuery.siteList.next(sites);
      siteQuery.hasLoadedFirstSites.next(true);
      emitActiveSite(false);
      emitMachines();
    });
  }
  var siteService = {
    getSites: function (id) {
      id = companyId(id);
      if (!id) return;
      load(siteQuery, function () { return refreshSites(id); });
      return machineService.getMachines(id);
    },
    selectSite: function (id) {
      state.siteId = id || null;
      sessionQuery.site.next(state.siteId);
      if (!state.siteId) siteQuery.activeSite.next(null);
      else if (byId(state.sites, state.siteId)) emitActiveSite(true);
      else if (state.companyId && !siteQuery.isLoading.value) load(siteQuery, function () { return refreshSites(state.companyId); });
      emitMachines();
    },
    saveSite: function (cid, siteId, currency, electricUnit, volumeUnit) {
      cid = companyId(cid);
      return load(siteQuery, function () {
        return http.put("/companies/" + enc(cid) + "/sites/" + enc(siteId), { currency: currency, electricUnit: electricUnit, volumeUnit: volumeUnit })
          .then(function () { return refreshSites(cid); });
      });
    }
  };

  // ------------------------------------------------------------------ machines
  /** A machine as the app shows it: the API machine with what has been loaded about it. */
  function fullMachine(m) {
    var d = state.details[m.id] || {};
    var site = byId(state.sites, m.siteId);
    return Object.assign({}, m, {
      autoPilot: !!m.autoPilot, pausedStatus: !!m.pausedStatus, blockPause: !!m.blockPause, alerts: m.alerts || [],
      virtualHMI: d.virtualHMI || null, status: d.status || null, productionStep: d.productionStep || null,
      maintenance: d.maintenance || null, notifications: d.notifications || null, warranty: d.warranty || null,
      siteName: site ? site.name : null
    });
  }
  function emitMachines() {
    var all = state.machineList.map(fullMachine);
    var visible = all.filter(function (m) { return !state.siteId || m.siteId === state.siteId; });
    var groups = [];
    state.sites.forEach(function (site) {
      var items = visible.filter(function (m) { return m.siteId === site.id; });
      if (items.length) groups.push({ key: site, items: items });
    });
    machineQuery.machineList.next(all);
    machineQuery.machines.next(groups);
    machineQuery.firstMachine.next(visible[0] || null);
    var active = byId(all, state.machineId);
    machineQuery.activeMachine.next(active);
    var d = (active && state.details[active.id]) || {};
    ["status", "productionStep", "virtualHMI", "maintenance", "warranty"].forEach(function (k) { machineQuery[k].next(d[k] || null); });
  }
  function detail(id, key, path) {
    return function () {
      return http.get("/machines/" + enc(id) + path).then(function (value) {
        (state.details[id] = state.details[id] || {})[key] = value;
        if (key === "status" || key === "virtualHMI") machineQuery.lastUpdated.next(new Date().toISOString());
        emitMachines();
        return value;
      });
    };
  }
  function machineId(id) { return id || state.machineId; }
  var machineService = {
    getMachines: function (id) {
      id = companyId(id);
      if (!id) return;
      return load(machineQuery, function () {
        return http.get("/companies/" + enc(id) + "/machines").then(function (list) {
          if (id !== state.companyId && state.companyId) return list;
          state.machineList = list;
          machineQuery.lastUpdated.next(new Date().toISOString());
          emitMachines();
          machineQuery.hasLoadedFirstMachines.next(true);
          return list;
        });
      });
    },
    pollMachines: function (id, interval) { poll("machines", function () { return machineService.getMachines(id); }, interval); },
    endMachinesPoll: function () { stopPoll("machines"); },
    getMachineStatus: function (id) { if (machineId(id)) return load(machineQuery, detail(machineId(id), "status", "/status")); },
    pollMachineStatus: function (id, initial, max) { poll("status", function () { return machineService.getMachineStatus(id); }, initial, max); },
    endMachineStatusPoll: function () { stopPoll("status"); },
    getMachineProductionStep: function (id) { if (machineId(id)) return load(machineQuery, detail(machineId(id), "productionStep", "/production-step")); },
    getMachineVirtualHMI: function (id) { if (machineId(id)) return load(machineQuery, detail(machineId(id), "virtualHMI", "/hmi")); },
    pollMachineVirtualHMI: function (id, initial, max) { poll("hmi", function () { return machineService.getMachineVirtualHMI(id); }, initial, max); },
    endMachineVirtualHMIPoll: function () { stopPoll("hmi"); },
    getMachineMaintenance: function (id) { if (machineId(id)) return load(machineQuery, detail(machineId(id), "maintenance", "/maintenance")); },
    getMachineLifeWarranty: function (id) { if (machineId(id)) return load(machineQuery, detail(machineId(id), "warranty", "/warranty")); },
    pauseMachine: function (id) {
      id = machineId(id);
      if (!id) return;
      var report = function (r) {
        machineQuery.pauseMachineOperationStatus.next(Object.assign({ machineId: id }, r));
        return r;
      };
      return load(machineQuery, function () {
        return http.post("/machines/" + enc(id) + "/pause-requests").then(report).then(function (r) {
          var started = Date.now();
          var follow = function () {
            return new Promise(function (resolve) { setTimeout(resolve, 1000); })
              .then(function () { return http.get("/machines/" + enc(id) + "/pause-requests/" + enc(r.requestId)); })
              .then(function (next) {
                if (next.requestStatus === "Sent" || next.requestStatus === "Accepted") {
                  if (Date.now() - started > 60000) return report({ requestStatus: "Timeout", requestId: r.requestId, lastModified: new Date().toISOString() });
                  report(next);
                  return follow();
                }
                report(next);
                if (next.requestStatus === "Completed") return Promise.all([machineService.getMachines(state.companyId), machineService.getMachineStatus(id)]);
              });
          };
          if (r.requestStatus === "Sent" || r.requestStatus === "Accepted") return follow();
        }, function (err) { report({ requestStatus: "Failed", message: B.toEMJSError(err, messages()).message }); throw err; });
      });
    },
    selectMachine: function (id) {
      state.machineId = id || null;
      if (state.machineId && !byId(state.machineList, state.machineId) && state.companyId) machineService.getMachines(state.companyId);
      emitMachines();
    }
  };

  // ------------------------------------------------------------------ notifications
  function emitCompanyNotifications() {
    notificationQuery.notificationsList.next(groupByDay(state.companyNotifications.filter(function (n) { return !state.siteFilter || n.siteId === state.siteFilter; })));
  }
  var notificationService = {
    getCompanyNotifications: function (id) {
      id = companyId(id);
      if (!id) return;
      return load(notificationQuery, function () {
        return http.get("/companies/" + enc(id) + "/notifications").then(function (list) {
          state.companyNotifications = list;
          emitCompanyNotifications();
          return list;
        });
      });
    },
    pollCompanyNotifications: function (id, interval) { poll("notifications", function () { return notificationService.getCompanyNotifications(id); }, interval); },
    endCompanyNotificationsPoll: function () { stopPoll("notifications"); },
    getMachineNotifications: function (id) {
      id = machineId(id);
      if (!id) return;
      return load(notificationQuery, function () {
        return latest("machineNotifications", http.get("/machines/" + enc(id) + "/notifications")).then(function (list) {
          (state.details[id] = state.details[id] || {}).notifications = list;
          notificationQuery.machineNotifications.next(groupByDay(list));
          emitMachines();
        }, ignoreStale);
      });
    },
    openNotificationDetails: function (id) { state.openNotificationId = id; },
    closeNotificationDetails: function () { state.openNotificationId = null; },
    dismissNotification: function (id) {
      return load(notificationQuery, function () {
        return http.post("/notifications/" + enc(id) + "/dismiss").then(function (n) { return refreshAfterDismiss(n.machineId); });
      });
    },
    dismissAllMachineNotifications: function (notifications, id) {
      id = machineId(id);
      return form("dismissAllNotifications", notificationQuery, function () {
        var ids = (notifications || []).filter(function (n) { return n.dismissable && !n.isDismissed; }).map(function (n) { return n.id; });
        return http.post("/machines/" + enc(id) + "/notifications/dismiss", { ids: ids }).then(function () { return refreshAfterDismiss(id); });
      });
    },
    setSiteFilter: function (siteId) { state.siteFilter = siteId || null; emitCompanyNotifications(); }
  };
  function refreshAfterDismiss(id) {
    var calls = [notificationService.getMachineNotifications(id)];
    if (state.companyId) calls.push(notificationService.getCompanyNotifications(state.companyId), machineService.getMachines(state.companyId));
    return Promise.all(calls);
  }

  // ------------------------------------------------------------------ documents
  function documentsPath(id) { return "/machines/" + enc(machineId(id)) + "/documents"; }
  var documentsService = {
    getMachineDocuments: function (id) {
      if (!machineId(id)) return;
      return latest("documents", http.get(documentsPath(id))).then(function (docs) {
        state.documents = docs;
        documentsQuery.machineDocuments.next(docs);
        var first = function (type) { return docs.filter(function (d) { return d.type === type; })[0] || null; };
        documentsQuery.machineManual.next(first("UserManual"));
        documentsQuery.machineSpareParts.next(first("SparePart"));
      }).then(null, function (err) { if (!(err && err.stale)) fail(err); });
    },
    getDocumentContentUrl: function (id, documentId, download) {
      return http.get(documentsPath(id) + "/" + enc(documentId) + "/content-url" + (download ? "?download=true" : ""))
        .then(function (url) { documentsQuery.activeDocumentContentUrl.next(url); return url; }, fail);
    },
    downloadFile: function (id, documentId, name) {
      return documentsService.getDocumentContentUrl(id, documentId, true).then(function (url) {
        if (url && name) documentsQuery.activeDocumentContentUrl.next(Object.assign({}, url, { name: name }));
      });
    },
    uploadDocument: function (id, file, useremail) {
      file = file || {};
      return http.post(documentsPath(id), { type: file.type, filename: file.filename || file.name, content: file.content, useremail: useremail })
        .then(function () { return documentsService.getMachineDocuments(id); }, fail);
    },
    removeDocument: function (id, documentId) {
      return http.del(documentsPath(id) + "/" + enc(documentId)).then(function () { return documentsService.getMachineDocuments(id); }, fail);
    },
    selectDocument: function (id) { documentsQuery.activeDocument.next(byId(state.documents, id)); }
  };

  // ------------------------------------------------------------------ service logs
  function logsPath(id) { return "/machines/" + enc(machineId(id)) + "/service-logs"; }
  var serviceLogService = {
    getServiceLogs: function (id) {
      if (!machineId(id)) return;
      return load(serviceLogQuery, function () {
        return latest("serviceLogs", http.get(logsPath(id))).then(function (logs) {
          // the maker's staff may change any log, others only their own (ServiceLog.isEditable)
          logs.forEach(function (l) { l.isEditable = !!state.user && (state.user.isPallUser || l.createdBy === state.user.email); });
          serviceLogQuery.serviceLogs.next(logs.sort(function (a, b) { return (b.modifiedTime || b.createdTime) > (a.modifiedTime || a.createdTime) ? 1 : -1; }));
        }, ignoreStale);
      });
    },
    saveServiceLog: function (id, serviceLogId, serviceLog) {
      return form("manageServiceLogs", serviceLogQuery, function () {
        return http.put(logsPath(id) + "/" + enc(serviceLogId || (serviceLog && serviceLog.id)), { category: serviceLog.category, text: serviceLog.text })
          .then(function () { return serviceLogService.getServiceLogs(id); });
      });
    },
    createServiceLog: function (id, serviceLog) {
      return form("manageServiceLogs", serviceLogQuery, function () {
        return http.post(logsPath(id), { category: serviceLog.category, text: serviceLog.text }).then(function () { return serviceLogService.getServiceLogs(id); });
      });
    },
    removeServiceLog: function (id, serviceLog) {
      return form("manageServiceLogs", serviceLogQuery, function () {
        return http.del(logsPath(id) + "/" + enc(serviceLog.id)).then(function () { return serviceLogService.getServiceLogs(id); });
      });
    }
  };

  // ------------------------------------------------------------------ maintenance dashboard
  var maintenanceDashboardService = {
    getMaintenanceDashboardInfo: function (id) {
      if (!machineId(id)) return;
      return load(maintenanceDashboardQuery, function () {
        return latest("dashboard", http.get("/machines/" + enc(machineId(id)) + "/maintenance-dashboard")).then(function (d) {
          var now = Date.now();
          var pumps = (d.pumps || []).map(function (p) { return Object.assign({}, p, { hasIssue: p.hoursSinceLastService >= p.maxHoursBeforeNextService }); });
          var valves = (d.valves || []).map(function (x) { return Object.assign({}, x, { hasIssue: x.cyclesSinceLastService >= x.maxCyclesBeforeNextService }); });
          var sensors = (d.sensors || []).map(function (s) { return Object.assign({}, s, { hasIssue: !!s.nextCalibrationDue && new Date(s.nextCalibrationDue).getTime() < now }); });
          var issues = function (list) { return list.filter(function (x) { return x.hasIssue; }).length; };
          maintenanceDashboardQuery.maintenancePumps.next(pumps);
          maintenanceDashboardQuery.maintenanceSensors.next(sensors);
          maintenanceDashboardQuery.maintenanceValves.next(valves);
          maintenanceDashboardQuery.maintenanceDashboard.next({
            sensors: sensors, valves: valves, pumps: pumps,
            pumpIssueCount: issues(pumps), sensorIssueCount: issues(sensors), valveIssueCount: issues(valves)
          });
        }, ignoreStale);
      });
    }
  };

  // ------------------------------------------------------------------ optimization
  function volumeCosts(result, scope) {
    return result.data.map(function (item) {
      return {
        id: [scope.siteId, scope.machineId, scope.periodGrouping, item.period].join(":"), type: "Volume", scope: scope,
        period: item.period, volume: item.volume || 0,
        cost: { electricity: item.electricity, water: item.water, chems: item.chems, wineLoss: item.wineLoss, normalizedCost: item.normalizedCost }
      };
    });
  }
  function savings(result, scope) {
    var side = function (item, prefix) {
      return { period: item.period, electricity: item[prefix + "Electricity"], water: item[prefix + "Water"], chems: item[prefix + "Chems"], wineLoss: item[prefix + "WineLoss"] };
    };
    return result.data.map(function (item) {
      return {
        id: [scope.siteId, scope.machineId, scope.periodGrouping, item.period].join(":"), type: "Autopilot", scope: scope,
        period: item.period, manual: side(item, "manual"), autopilot: side(item, "autopilot")
      };
    });
  }
  /** Loads costs of one kind into a series; results is one result or a list of per-site results. */
  function costSeries(kind, path, series, toSeries, machine, grouping) {
    return load(optimizationQuery, function () {
      return latest(kind, http.get(path)).then(function (results) {
        var list = [].concat(results), out = [];
        list.forEach(function (r) {
          out = out.concat(toSeries(r, { periodGrouping: grouping.value, machineId: machine || "", siteId: r.siteId || "" }));
        });
        if (list[0]) optimizationQuery.units.next({ volumeUnit: list[0].volumeUnit, currency: list[0].currency });
        series.next(out);
      }, ignoreStale);
    });
  }
  var O = optimizationQuery;
  var optimizationService = {
    getCompanyOperatingCosts: function (cid, period) {
      return costSeries("siteCosts", "/companies/" + enc(companyId(cid)) + "/operating-costs?period=" + enc(period), O.siteVolumeCostSeries, volumeCosts, "", O.operatingCostPeriod);
    },
    getSiteOperatingCosts: function (cid, siteId, period) {
      return costSeries("siteCosts", "/companies/" + enc(companyId(cid)) + "/sites/" + enc(siteId || state.siteId) + "/operating-costs?period=" + enc(period), O.siteVolumeCostSeries, volumeCosts, "", O.operatingCostPeriod);
    },
    getMachineOperatingCosts: function (siteId, id, period) {
      return costSeries("costs", "/sites/" + enc(siteId || state.siteId) + "/machines/" + enc(machineId(id)) + "/operating-costs?period=" + enc(period), O.volumeCostSeries, volumeCosts, machineId(id), O.operatingCostPeriod);
    },
    getCompanyAutopilotSavings: function (cid, period) {
      return costSeries("siteSavings", "/companies/" + enc(companyId(cid)) + "/autopilot-savings?period=" + enc(period), O.siteAutopilotSavingSeries, savings, "", O.autopilotSavingPeriod);
    },
    getSiteAutopilotSavings: function (cid, siteId, period) {
      return costSeries("siteSavings", "/companies/" + enc(companyId(cid)) + "/sites/" + enc(siteId || state.siteId) + "/autopilot-savings?period=" + enc(period), O.siteAutopilotSavingSeries, savings, "", O.autopilotSavingPeriod);
    },
    getMachineAutopilotSavings: function (siteId, id, period) {
      return costSeries("savings", "/sites/" + enc(siteId || state.siteId) + "/machines/" + enc(machineId(id)) + "/autopilot-savings?period=" + enc(period), O.autopilotSavingSeries, savings, machineId(id), O.autopilotSavingPeriod);
    },
    setOperatingCostPeriodGrouping: function (period) { O.operatingCostPeriod.next(period); },
    setAutopilotSavingPeriodGrouping: function (period) { O.autopilotSavingPeriod.next(period); },
    setPeriod: function (period) { O.period.next(period); }
  };

  // ------------------------------------------------------------------ utility costs
  function costsPath(cid, siteId) { return "/companies/" + enc(companyId(cid)) + "/sites/" + enc(siteId || state.siteId) + "/utility-costs"; }
  var utilityCostService = {
    getUtilityCosts: function (cid, siteId) {
      return load(utilityCostQuery, function () {
        return latest("utilityCosts", http.get(costsPath(cid, siteId))).then(function (u) {
          siteQuery.settingsOptions.next({ currency: CURRENCIES, electric: u.electricUnit, volume: u.volumeUnit });
          utilityCostQuery.utilityCostList.next(u.cost);
          utilityCostQuery.utilities.next(u.cost.slice().sort(function (a, b) {
            return UTILITY_TYPES.indexOf(a.type) - UTILITY_TYPES.indexOf(b.type) || (a.tierMinimum || 0) - (b.tierMinimum || 0);
          }));
        }, ignoreStale);
      });
    },
    saveUtilityCost: function (cid, siteId, item) {
      return form("manageUtilityCost", utilityCostQuery, function () {
        var body = { type: item.type, cost: item.cost, tierMinimum: item.tierMinimum, tierMaximum: item.tierMaximum };
        var call = item.id ? http.put(costsPath(cid, siteId) + "/" + enc(item.id), body) : http.post(costsPath(cid, siteId), body);
        return call.then(function () { return utilityCostService.getUtilityCosts(cid, siteId); });
      });
    },
    removeUtilityCost: function (cid, siteId, itemId) {
      return form("manageUtilityCost", utilityCostQuery, function () {
        return http.del(costsPath(cid, siteId) + "/" + enc(itemId)).then(function () { return utilityCostService.getUtilityCosts(cid, siteId); });
      });
    }
  };

  // ------------------------------------------------------------------ account notification settings
  var A = accountNotificationSettingsQuery;
  function applySettings(settings) {
    state.notificationSettings = settings;
    A.accountNotificationSettings.next(settings);
    A.notificationPushEnabled.next(!!settings.pushEnabled);
    A.notificationSMSNumber.next(settings.smsNumber || "");
    emitPushRegistration();
  }
  function emitPushRegistration() {
    var s = state.notificationSettings, d = state.pushDevice;
    A.isPushDeviceRegistered.next(!!(s && d && s.pushEnabled && (s.deviceRegistrations || []).some(function (r) { return r.deviceUuid === d.deviceUuid; })));
  }
  function applyType(setting) {
    state.notificationTypes = state.notificationTypes.filter(function (t) { return t.notificationType !== setting.notificationType; }).concat([setting]);
    A.notificationTypeSettings.next(state.notificationTypes.slice());
    var active = A.activeNotificationTypeSettings.value;
    if (active && active.notificationType === setting.notificationType) A.activeNotificationTypeSettings.next(setting);
  }
  function testNotification(formId, method, destination) {
    return form(formId, A, function () { return http.post("/users/me/test-notifications", { method: method, destination: destination }); });
  }
  var accountNotificationSettingsService = {
    getAccountNotificationSettings: function () {
      return load(A, function () {
        return http.get("/users/me/notification-settings").then(function (r) {
          state.notificationTypes = r.types;
          applySettings(r.settings);
          A.notificationTypeSettings.next(r.types);
          return r;
        });
      });
    },
    setAccountNotificationSettings: function (settings) {
      return form("manageAccountNotificationSettings", A, function () {
        return http.put("/users/me/notification-settings", { smsNumber: settings.smsNumber, pushEnabled: settings.pushEnabled })
          .then(applySettings).then(accountNotificationSettingsService.getAccountNotificationSettings);
      });
    },
    getAccountNotificationTypeSettingByType: function (type) {
      var pick = function () {
        var found = state.notificationTypes.filter(function (t) { return t.notificationType === type; })[0];
        if (found) A.activeNotificationTypeSettings.next(found);
      };
      if (state.notificationTypes.length) pick(); else return accountNotificationSettingsService.getAccountNotificationSettings().then(pick);
    },
    saveAccountNotificationTypeSettings: function (setting) {
      return form("manageAccountNotificationSettings", A, function () {
        return http.put("/users/me/notification-settings/types/" + enc(setting.notificationType), setting).then(applyType);
      });
    },
    sendTestEmailNotification: function (email) { return testNotification("sendTestEmailForms", "email", email); },
    sendTestSMSNotification: function (phoneNumber) { return testNotification("sendTestSMSForms", "sms", phoneNumber); },
    sendTestPushNotification: function () { return testNotification("sendTestPushNotificationForms", "push"); },
    setPushDevice: function (deviceUuid, deviceType) { state.pushDevice = { deviceUuid: deviceUuid, deviceType: deviceType }; emitPushRegistration(); },
    registerPushDevice: function () {
      if (!state.pushDevice) return;
      return load(A, function () { return http.post("/users/me/push-devices", state.pushDevice).then(applySettings); });
    },
    unregisterPushDevice: function () {
      if (!state.pushDevice) return;
      return load(A, function () { return http.del("/users/me/push-devices/" + enc(state.pushDevice.deviceUuid)).then(applySettings); });
    }
  };

  // ------------------------------------------------------------------ the bridge object
  /** The bridge's copy of a service: its functions are fire-and-forget, they return at once and never throw into the caller. */
  function services(service) {
    var bridged = {};
    Object.keys(service).forEach(function (name) {
      var fn = service[name];
      bridged[name] = function () {
        touch();
        try {
          var result = fn.apply(service, arguments);
          if (result && typeof result.then === "function") result.then(null, function (err) { console.log(name + " failed: " + (err && err.message || err)); });
        } catch (err) {
          console.log(name + " threw: " + err + "\n" + err.stack);
        }
      };
    });
    return bridged;
  }

  window.EMJSApp = {
    queries: {
      sessionQuery: sessionQuery, formQuery: formQuery, companyQuery: companyQuery, siteQuery: siteQuery, machineQuery: machineQuery,
      notificationQuery: notificationQuery, documentsQuery: documentsQuery, serviceLogQuery: serviceLogQuery,
      maintenanceDashboardQuery: maintenanceDashboardQuery, optimizationQuery: optimizationQuery, utilityCostQuery: utilityCostQuery,
      accountNotificationSettingsQuery: accountNotificationSettingsQuery
    },
    services: {
      sessionService: services(sessionService), accountService: services(accountService), formService: services(formService),
      companyService: services(companyService), siteService: services(siteService), machineService: services(machineService),
      notificationService: services(notificationService), documentsService: services(documentsService),
      serviceLogService: services(serviceLogService), maintenanceDashboardService: services(maintenanceDashboardService),
      optimizationService: services(optimizationService), utilityCostService: services(utilityCostService),
      accountNotificationSettingsService: services(accountNotificationSettingsService)
    },
    start: function () {
      sessionService.setLocale(FALLBACK_LOCALE);
      return sessionService.restore();
    }
  };
})(window);
