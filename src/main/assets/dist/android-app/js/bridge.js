// Bridge framework of the app bundle: window.global, global.debugFlags, observable values, the
// post-message handler manager and the observable manager the Kotlin side (com.welsarix) drives,
// and the HTTP client for the REST API and the sign-in service.
(function (window) {
  "use strict";
  var global = window.global = window;
  global.debugFlags = { ObservableManager: false, PostMessageManager: false, ProxyBridge: false };

  // ---- SHA-1 of a string (its UTF-8 bytes), sent as valueSHA1 with every value ----
  function sha1(text) {
    var bytes = unescape(encodeURIComponent(text)), n = bytes.length;
    var words = new Array(((n + 8) >> 6) * 16 + 16).fill(0), i;
    for (i = 0; i < n; i++) words[i >> 2] |= bytes.charCodeAt(i) << (24 - (i % 4) * 8);
    words[n >> 2] |= 0x80 << (24 - (n % 4) * 8);
    words[((n + 8) >> 6) * 16 + 15] = n * 8;
    var h = [0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0], w = new Array(80);
    for (var b = 0; b < words.length - 15; b += 16) {
      var a = h[0], c1 = h[1], c2 = h[2], c3 = h[3], c4 = h[4];
      for (i = 0; i < 80; i++) {
        w[i] = i < 16 ? words[b + i] | 0 : rotl(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
        var f = i < 20 ? (c1 & c2) | (~c1 & c3) : i < 40 ? c1 ^ c2 ^ c3 : i < 60 ? (c1 & c2) | (c1 & c3) | (c2 & c3) : c1 ^ c2 ^ c3;
        var k = i < 20 ? 0x5a827999 : i < 40 ? 0x6ed9eba1 : i < 60 ? 0x8f1bbcdc : 0xca62c1d6;
        var t = (rotl(a, 5) + f + c4 + k + w[i]) | 0;
        c4 = c3; c3 = c2; c2 = rotl(c1, 30); c1 = a; a = t;
      }
      h[0] = (h[0] + a) | 0; h[1] = (h[1] + c1) | 0; h[2] = (h[2] + c2) | 0; h[3] = (h[3] + c3) | 0; h[4] = (h[4] + c4) | 0;
    }
    return h.map(function (x) { return ("00000000" + (x >>> 0).toString(16)).slice(-8); }).join("");
  }
  function rotl(x, s) { return (x << s) | (x >>> (32 - s)); }

  // ---- An observable value: keeps its last value, replays it to new subscribers, and by default
  // emits only when the value changes (distinct: false emits every next, for events). ----
  function Value(initial, options) {
    this.value = initial;
    this.distinct = !(options && options.distinct === false);
    this.json = initial === undefined ? undefined : JSON.stringify(initial);
    this.subscribers = [];
  }
  Value.prototype.next = function (value) {
    var json = value === undefined ? undefined : JSON.stringify(value);
    if (this.distinct && json === this.json) return;
    this.value = value;
    this.json = json;
    this.subscribers.slice().forEach(function (s) { s(value); });
  };
  Value.prototype.subscribe = function (fn) {
    var subscribers = this.subscribers;
    subscribers.push(fn);
    if (this.value !== undefined) fn(this.value);
    return function () { var i = subscribers.indexOf(fn); if (i >= 0) subscribers.splice(i, 1); };
  };

  // ---- post-message handlers: window.webkit.messageHandlers[id].postMessage(msg) forwards to the
  // native EMJSAndroidWebViewBridge.postMessage(id, json) ----
  function MessageHandlerManager() {}
  MessageHandlerManager.addPostMessageHandlerForIdentifier = function (identifier) {
    window.webkit = window.webkit || {};
    window.webkit.messageHandlers = window.webkit.messageHandlers || {};
    window.webkit.messageHandlers[identifier] = {
      postMessage: function (message) {
        var json = typeof message === "string" ? message : JSON.stringify(message);
        if (global.debugFlags.PostMessageManager) console.log("postMessage " + identifier + ": " + json);
        window.EMJSAndroidWebViewBridge.postMessage(identifier, json);
      }
    };
  };
  /** Posts an EMJSPostMessage {identifier, result: {value, valueSHA1}, error} to a registered handler. */
  function postResult(identifier, value, error) {
    var json = JSON.stringify(value === undefined ? null : value);
    var message = { identifier: identifier, result: { value: value === undefined ? null : value, valueSHA1: sha1(json) }, error: error || null };
    var handler = window.webkit && window.webkit.messageHandlers && window.webkit.messageHandlers[identifier];
    try {
      // as a JSON string: the background engine's handlers (LiquidCore) take the message as a String
      if (handler) handler.postMessage(JSON.stringify(message));
      else window.EMJSAndroidWebViewBridge.postMessage(identifier, JSON.stringify(message));
    } catch (err) {
      console.log("postMessage to " + identifier + " failed: " + err);
    }
  }

  // ---- observable bridges: each id forwards the emissions of <keyPath>.<propName> ----
  function ObservableManager() { this.bridges = {}; }
  ObservableManager.prototype.addObservableBridge = function (identifier, keyPath, propName) {
    var target = keyPath.split(".").reduce(function (o, k) { return o == null ? o : o[k]; }, window);
    var observable = target && target[propName];
    if (!observable || typeof observable.subscribe !== "function") {
      console.log("addObservableBridge: no observable at " + keyPath + "." + propName);
      return;
    }
    this.removeObservableBridge(identifier);
    this.bridges[identifier] = observable.subscribe(function (value) {
      if (global.debugFlags.ObservableManager) console.log("emit " + keyPath + "." + propName);
      postResult(identifier, value, null);
    });
  };
  ObservableManager.prototype.removeObservableBridge = function (identifier) {
    if (this.bridges[identifier]) this.bridges[identifier]();
    delete this.bridges[identifier];
  };

  // ---- errors as the Kotlin side reads them: EMJSError {message, code, name, stackTrace} ----
  function AppError(message, code, name, status) {
    this.message = message; this.code = code || ""; this.name = name || code || "Error"; this.status = status || 0;
  }
  function toEMJSError(err, messages) {
    var e = err instanceof AppError ? err : new AppError(String((err && err.message) || err), "", (err && err.name) || "Error");
    var localized = messages && (messages[e.name] || messages[e.code]);
    return { message: localized || e.message, code: String(e.code), name: e.name, stackTrace: err && err.stack ? String(err.stack) : "" };
  }

  // ---- HTTP: the REST API at window.API_BASEPATH and the sign-in service at WEB_BASE_URL/auth ----
  var TOKENS_KEY = "oenoflow.auth";
  var http = {
    tokens: null,
    loadTokens: function () {
      try { this.tokens = JSON.parse(window.localStorage.getItem(TOKENS_KEY) || "null"); } catch (e) { this.tokens = null; }
      return this.tokens;
    },
    saveTokens: function (tokens) {
      this.tokens = tokens;
      try {
        if (tokens) window.localStorage.setItem(TOKENS_KEY, JSON.stringify(tokens)); else window.localStorage.removeItem(TOKENS_KEY);
      } catch (e) { /* storage is optional */ }
    },
    /** One call of the sign-in service (Cognito user pool JSON protocol). */
    signIn: function (operation, body) {
      body = Object.assign(operation === "ChangePassword" || operation === "GlobalSignOut" ? {} : { ClientId: window.COGNITO_WEB_CLIENT_ID }, body);
      return fetch(window.WEB_BASE_URL + "/auth", {
        method: "POST",
        headers: { "Content-Type": "application/x-amz-json-1.1", "X-Amz-Target": "AWSCognitoIdentityProviderService." + operation },
        body: JSON.stringify(body)
      }).then(function (response) {
        return response.text().then(function (text) {
          var json = text ? JSON.parse(text) : {};
          if (!response.ok) throw new AppError(json.message || "Sign-in failed", json.__type, json.__type, response.status);
          return json;
        });
      });
    },
    /** One REST call; refreshes the tokens once when the API answers 401. */
    request: function (method, path, body, retried) {
      var self = this;
      var headers = { "Content-Type": "application/json", Accept: "application/json" };
      if (self.tokens) headers.Authorization = "Bearer " + self.tokens.IdToken;
      return fetch(window.API_BASEPATH + path, { method: method, headers: headers, body: body === undefined ? undefined : JSON.stringify(body) })
        .then(function (response) {
          return response.text().then(function (text) {
            var json = text ? JSON.parse(text) : null;
            if (response.status === 401 && !retried && self.tokens && self.tokens.RefreshToken) {
              return self.signIn("InitiateAuth", { AuthFlow: "REFRESH_TOKEN_AUTH", AuthParameters: { REFRESH_TOKEN: self.tokens.RefreshToken } })
                .then(function (r) { self.saveTokens(r.AuthenticationResult); return self.request(method, path, body, true); },
                      function () { throw new AppError(json && json.message || "Unauthorized", "Unauthorized", "Unauthorized", 401); });
            }
            if (!response.ok) throw new AppError((json && json.message) || ("HTTP " + response.status), json && json.code, json && json.code, response.status);
            return json;
          });
        }, function (err) { throw new AppError(String(err && err.message || err), "NetworkError", "NetworkError"); });
    },
    get: function (path) { return this.request("GET", path); },
    post: function (path, body) { return this.request("POST", path, body === undefined ? {} : body); },
    put: function (path, body) { return this.request("PUT", path, body); },
    del: function (path) { return this.request("DELETE", path); }
  };

  window.EMJSBridge = {
    sha1: sha1, Value: Value, MessageHandlerManager: MessageHandlerManager, ObservableManager: ObservableManager,
    postResult: postResult, AppError: AppError, toEMJSError: toEMJSError, http: http
  };
})(window);
