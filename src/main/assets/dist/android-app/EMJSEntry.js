// Entry of the app bundle. The Kotlin side evaluates this file (wrapped in a try/catch block) after
// index.html has loaded js/bridge.js, the locales, js/utils.js and js/app.js: it puts the queries,
// services and utils under global.EMJSAppBridge, with the managers the bridge scripts call, and
// starts the session (en-US messages, a kept sign-in resumed).
(function (window) {
  "use strict";
  var global = window.global || (window.global = window);
  var B = window.EMJSBridge, app = window.EMJSApp;
  var bridge = {
    __messageHandlerManagerJS__: new B.MessageHandlerManager(),
    __observableManagerJS__: new B.ObservableManager(),
    utils: window.EMJSUtils
  };
  Object.assign(bridge, app.queries, app.services);
  global.EMJSAppBridge = bridge;
  app.start();
  console.log("EMJSAppBridge ready: " + Object.keys(bridge).length + " objects");
})(window);
