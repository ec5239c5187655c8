// The `utils` singleton of the app bundle: date and phone number formatting the Kotlin side reads
// synchronously (global.EMJSAppBridge.utils.<fn>(...) is the value of the evaluated script).
(function (window) {
  "use strict";
  var STALE_AFTER_MS = 15 * 60 * 1000;

  function parse(timestamp) {
    if (timestamp === undefined || timestamp === null || timestamp === "") return null;
    var d = new Date(timestamp);
    return isNaN(d.getTime()) ? null : d;
  }
  function locale(code) {
    try { return Intl.DateTimeFormat.supportedLocalesOf([code]).length ? code : "en-US"; } catch (e) { return "en-US"; }
  }
  function format(code, date, options) {
    try { return new Intl.DateTimeFormat(locale(code), options).format(date); } catch (e) { return date.toISOString().slice(0, 16).replace("T", " "); }
  }
  function relative(code, value, unit) {
    try { return new Intl.RelativeTimeFormat(locale(code), { numeric: "auto" }).format(value, unit); } catch (e) {
      if (value === 0) return "now";
      var n = Math.abs(value), s = n + " " + unit + (n === 1 ? "" : "s");
      return value < 0 ? s + " ago" : "in " + s;
    }
  }
  function messages() {
    var q = window.global && window.global.EMJSAppBridge && window.global.EMJSAppBridge.sessionQuery;
    return (q && q.localeMessages.value) || {};
  }

  /** How long ago a reading was taken: {time, isStale}; time is null when there is no timestamp. */
  function formatRelativeTime(localeCode, timestamp) {
    var date = parse(timestamp);
    if (!date) return { time: null, isStale: true };
    var seconds = Math.round((Date.now() - date.getTime()) / 1000), time;
    if (seconds < 10) time = messages()["machines.updated.lastTenSeconds"] || relative(localeCode, 0, "second");
    else if (seconds < 60) time = relative(localeCode, -seconds, "second");
    else if (seconds < 3600) time = relative(localeCode, -Math.floor(seconds / 60), "minute");
    else if (seconds < 86400) time = relative(localeCode, -Math.floor(seconds / 3600), "hour");
    else time = relative(localeCode, -Math.floor(seconds / 86400), "day");
    return { time: time, isStale: Date.now() - date.getTime() > STALE_AFTER_MS };
  }

  /** "today, 3:45 PM", "yesterday, 9:05 AM" or "Mar 3, 2024, 3:45 PM" in the locale. */
  function relativeDateTime(localeCode, timestamp) {
    var date = parse(timestamp);
    if (!date) return "";
    var startOf = function (d) { return new Date(d.getFullYear(), d.getMonth(), d.getDate()).getTime(); };
    var days = Math.round((startOf(new Date()) - startOf(date)) / 86400000);
    var time = format(localeCode, date, { hour: "numeric", minute: "2-digit" });
    if (days === 0 || days === 1) return relative(localeCode, -days, "day") + ", " + time;
    return format(localeCode, date, { year: "numeric", month: "short", day: "numeric", hour: "numeric", minute: "2-digit" });
  }
  function monthYear(localeCode, timestamp) {
    var date = parse(timestamp);
    return date ? format(localeCode, date, { year: "numeric", month: "long" }) : "";
  }
  function monthDayYear(localeCode, timestamp) {
    var date = parse(timestamp);
    return date ? format(localeCode, date, { year: "numeric", month: "long", day: "numeric" }) : "";
  }

  // Calling codes: region, national number lengths, display template (# = digit).
  var COUNTRIES = [
    ["1", "US", [10], "(###) ###-####"], ["27", "ZA", [9], "## ### ####"], ["33", "FR", [9], "# ## ## ## ##"],
    ["34", "ES", [9], "### ## ## ##"], ["39", "IT", [9, 10], "### ### ####"], ["44", "GB", [10], "#### ######"],
    ["49", "DE", [10, 11], "### ########"], ["61", "AU", [9], "# #### ####"], ["64", "NZ", [8, 9], "## ### ####"],
    ["86", "CN", [11], "### #### ####"], ["351", "PT", [9], "### ### ###"]
  ];

  /**
   * Parses a phone number typed by the user: {country, template, formattedNumber, cleanNumber, isPossible}. The number
   * is read with its calling code, "+" or not (the settings screen hands on its digits alone), so that the
   * formatted number handed back in its turn gives the same answer.
   */
  function formatPhoneNumber(number) {
    var raw = String(number || "").trim();
    var digits = raw.replace(/\D/g, "");
    if (raw.slice(0, 2) === "00") digits = digits.slice(2);
    var country = null;
    COUNTRIES.forEach(function (c) { if (!country && digits.indexOf(c[0]) === 0) country = c; });
    var national = country ? digits.slice(country[0].length) : digits;
    if (!country) return { country: "", template: null, formattedNumber: raw ? "+" + digits : "", cleanNumber: digits ? "+" + digits : "", isPossible: digits.charAt(0) !== "0" && digits.length >= 8 && digits.length <= 15 };
    if (national.charAt(0) === "0") national = national.slice(1);
    var template = "+" + country[0] + " " + country[3], i = 0;
    var formatted = ("+" + country[0] + " " + country[3].replace(/#/g, function () { return i < national.length ? national.charAt(i++) : ""; })).replace(/[\s()-]+$/, "");
    if (i < national.length) formatted += national.slice(i);
    return {
      country: country[1], template: template, formattedNumber: formatted,
      cleanNumber: national ? "+" + country[0] + national : "", isPossible: country[2].indexOf(national.length) >= 0
    };
  }

  window.EMJSUtils = {
    formatRelativeTime: formatRelativeTime, relativeDateTime: relativeDateTime, monthYear: monthYear,
    monthDayYear: monthDayYear, formatPhoneNumber: formatPhoneNumber
  };
})(window);
