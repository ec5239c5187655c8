/*
 * Extends the AppCompat edit text with field-type presets and validation that reports errors
 * through the view's error popup, optional icons and a tinted border. Configuration arrives either
 * from XML attributes, read in setupFromAttrs during construction, or from an ETOptionsBuilder
 * passed to setupFromBuilder. setupFromBuilder copies the same flags and also installs input
 * filters, currency or numeric watchers and chained listeners. Validation is driven by the isValid
 * getter, which touch, loss of focus, Enter or Done, and optional per-keystroke checks all read;
 * it combines a custom callback, the required check, the EMValidation rules and a custom regex,
 * then draws or clears the error. Every text watcher goes through an override that records it, so
 * clearTextChangedListeners can later remove them all.
 */
package com.fenlavo.emobakotlin.widgets.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.drawable.Drawable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.delegates.ValidationCallback
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.EMFontUtils
import com.fenlavo.emobakotlin.utils.EMValidation

import java.text.NumberFormat
import java.util.ArrayList

@SuppressLint("AppCompatCustomView")
open class EMEditText : AppCompatEditText {
    /**
     * In the fieldType setter, Custom and MultiLine leave the input type alone. MultiLine only
     * changes Enter handling, and Currency's full setup happens in setupFromBuilder.
     */
    enum class FieldType { Text, Email, Password, Phone, Custom, MultiLine, Currency }

    /**
     * Each constructor calls init in its body, which runs after the property initializers below,
     * so values read from XML replace those defaults instead of being reset by them.
     */
    constructor(context: Context) : super(context) { init(this, context, null, 0) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init(this, context, attrs, 0) }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) { init(this, context, attrs, defStyle) }

    /**
     * Limits come from XML or the builder. An XML value of 0, the default when the attribute is
     * absent, is turned into null to mean no limit.
     */
    private var maxLength: Int? = null
    private set
    private var minLength: Int? = null
    private set

    /**
     * Assigning a type also sets the matching inputType as a side effect, so the order of
     * assignments in init and setupFromBuilder decides the final input type.
     */
    private var fieldType: FieldType? = null
        set(value) {
            when (value) {
                FieldType.Phone -> {
                    // A new formatting watcher is added on every assignment of Phone. It goes
                    // through the overriding addTextChangedListener, so it is tracked in
                    // mListeners.
                    addTextChangedListener(PhoneNumberFormattingTextWatcher())
                    inputType = InputType.TYPE_CLASS_PHONE
                }
                FieldType.Text -> inputType = InputType.TYPE_CLASS_TEXT
                FieldType.Email -> inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                FieldType.Password -> {
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    // The transformation masks only the displayed characters; val still returns
                    // the real input.
                    transformationMethod = PasswordTransformationMethod()
                }
                FieldType.Currency -> {
                    // setupFromBuilder replaces this with the number class plus the decimal flag
                    // right after it assigns Currency.
                    inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                else -> {}
            }
            field = value
        }

    /**
     * True only for Currency, whose branch in setupFromBuilder registers the builder's text
     * listener itself; this keeps the generic registration from adding a second one.
     */
    private val fieldTypeHandlesTextChangedListener: Boolean
        get() = fieldType == FieldType.Currency

    /**
     * Drawn at the end side via setCompoundDrawables, which uses the drawable's existing bounds,
     * so a drawable without bounds shows nothing.
     */
    var errorIcon: Drawable? = null

    /**
     * Shown at the end side each time an error is cleared.
     */
    var validIcon: Drawable? = null

    /**
     * Gates only the drawing of errors; clearing still runs when this is false.
     */
    var isErrorsEnabled = true
    /**
     * Used as the subject of the required message; for example, Email gives "Email is required."
     */
    var friendlyFieldName: String? = "This textField"
    var isRequired = false
    var ignoreValidationForMaskedValue = false
    var isAlphaNumeric = false
    var isNumeric = false
    var isAlphabetic = false
    var isAlphabeticWithSpaces = false
    /**
     * When true, every text change reruns isValid through textDidChange.
     */
    var isValidateOnTextChange = false
    var numberFormatter: NumberFormat? = null
    /**
     * Holds the message from the last isValid, validate or setValidationMessage call, and is reset
     * to empty at the start of each isValid.
     */
    var currentValidationErrorMessage: String? = null
        private set

    /**
     * These select how setBorderColor recolours the background: a stroke on the fieldBorder layer,
     * otherwise a fill of that layer, otherwise nothing.
     */
    private var usingBorderErrorIndication = false
    private var usingCustomBackgroundWithStrokeBorder = false
    private val showValidationError = true

    private var customValidationCallback: ValidationCallback? = null

    private var customValidationCallbackErrorMessage = ""
    /**
     * When false, a custom callback's result is final apart from the required check. When true,
     * the builder rules and the regex still run after a passing callback.
     */
    private var synergizeCustomValidation: Boolean = false
    /**
     * An empty pattern disables the regex check; a non-empty pattern must match the whole trimmed
     * text, because Regex.matches tests the entire input.
     */
    private var customValidationRegex = ""
    private var customValidationRegexErrorMessage = ""

    /**
     * Receives the Boolean hasFocus from the focus listener installed in init.
     */
    private var onFocusChangedCallback: ((Any?) -> Any?)? = null
    /**
     * Invoked with null when the back key is released, before the input method handles it.
     */
    private var keyboardDismissalAction: ((Any?) -> Any?)? = null

    /**
     * Mirrors every watcher registered through addTextChangedListener, because TextView offers no
     * public way to list or remove all of its watchers.
     */
    private var mListeners: ArrayList<TextWatcher>? = null

    /**
     * Stays null until setupFromBuilder is called; validate hands it to EMValidation.
     */
    var etOptionsBuilder: ETOptionsBuilder? = null

    /**
     * Reads the custom styleable attributes when attrs is present; for the code-only constructor
     * attrs is null and nothing happens.
     */
    open fun setupFromAttrs(editText: TextView, context: Context, attrs: AttributeSet?, defStyle: Int) {
        attrs?.let {
            val sa = context.obtainStyledAttributes(attrs, R.styleable.EMEditText, defStyle, 0)
            val typeface: String? = sa.getString(R.styleable.EMEditText_typeface)
            isRequired = sa.getBoolean(R.styleable.EMEditText_isRequired, false)

            isAlphaNumeric = sa.getBoolean(R.styleable.EMEditText_isAlphaNumeric, false)
            isNumeric = sa.getBoolean(R.styleable.EMEditText_isNumeric, false)
            isAlphabetic = sa.getBoolean(R.styleable.EMEditText_isAlphabetic, false)
            isAlphabeticWithSpaces = sa.getBoolean(R.styleable.EMEditText_isAlphabeticWithSpaces, false)
            // getString returns null when the attribute is absent, and that null replaces the
            // default name.
            friendlyFieldName = sa.getString(R.styleable.EMEditText_friendlyFieldName)
            isValidateOnTextChange = sa.getBoolean(R.styleable.EMEditText_validateOnTextChange, false)
            minLength = sa.getInteger(R.styleable.EMEditText_minLength, 0)
            if (minLength != null && minLength == 0) minLength = null
            maxLength = sa.getInteger(R.styleable.EMEditText_maxLength, 0)
            if (maxLength != null && maxLength == 0) maxLength = null
            sa.recycle()

            // Reads android:textStyle directly from the raw attribute set, defaulting to 0, the
            // normal style.
            val textstyle = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0)!!
            // A global typeface override takes precedence over the one set in XML
            EMFontUtils.setTypeface(editText, if (typefaceOverride != null) typefaceOverride else typeface, textstyle)
        }

    }

    /**
     * Attributes are read first. The inputType checked below has already been applied from
     * android:inputType by the superclass constructor.
     */
    protected fun init(editText: TextView, context: Context, attrs: AttributeSet?, defStyle: Int) {
        setupFromAttrs(editText, context, attrs, defStyle)

        // Determine the fieldType
        when (inputType) {
            // Only exact combinations map to a type. A value with extra flags, such as email plus
            // auto-correct, falls through to the else branch.
            InputType.TYPE_CLASS_PHONE -> fieldType = FieldType.Phone
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> fieldType = FieldType.Email
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE -> fieldType = FieldType.MultiLine
            else -> {
                // Assigning Text resets inputType to plain text, so the declared value is saved
                // and restored. An XML number or password type therefore keeps its keyboard while
                // the field is treated as Text.
                val declaredInputType = inputType
                fieldType = FieldType.Text
                inputType = declaredInputType
            }
        }

        // Outside MultiLine, Enter is consumed and clears focus, which fires the focus listener
        // and so validates the field.
        setOnKeyListener { v, keyCode, _ ->
            if (fieldType != FieldType.MultiLine) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    clearFocus()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        // Add a delegate to the AppCompatEditText and text changed listener for partial validations
        addTextChangedListener(object : TextWatcher {
            // Every edit reaches textDidChange, which validates only when isValidateOnTextChange
            // is on.
            override fun afterTextChanged(s: Editable?) {
                // after text changed
                this@EMEditText.textDidChange(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Reads isValid for its side effects on every touch event, down, move and up alike.
        // Returning false lets normal touch handling, such as cursor placement, still run.
        setOnTouchListener { v, event ->
            this.isValid
            return@setOnTouchListener false
        }

        // Add a delegate to the on focus part
        setOnFocusChangeListener { v, hasFocus ->
            // if the view looses focus, show the validation error
            if (!hasFocus) {
                // Losing focus validates the field and draws any error. A later assignment of
                // onFocusChangeListener, as in the Currency setup, replaces this whole listener.
                this.isValid
            }
            // The caller's callback runs on both gain and loss of focus.
            onFocusChangedCallback?.let {
                it(hasFocus)
            }
        }


        // Done hides the soft keyboard and clears focus, which validates via the focus listener.
        // Returning false leaves the default Done handling in place.
        this@EMEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = this@EMEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this@EMEditText.windowToken, 0)
                this@EMEditText.clearFocus()
            }
            return@setOnEditorActionListener false
        }


    }

    /**
     * Validates the text of the EMEditText
     *
     * @return True if the text is valid
     */
    val isValid: Boolean
        /**
         * Reading this property has side effects: it clears any shown error, rewrites
         * currentValidationErrorMessage, then draws or clears the error again. Example: a
         * required, empty field named Name, with a failing callback whose message is Bad and
         * synergize false, yields false with the message Bad, a newline, then "Name is required."
         */
        get () {
            dismissValidationError()

            currentValidationErrorMessage = ""

            if (ignoreValidationForMaskedValue && `val`().contains("**") || `val`().contains("\u2022\u2022")) return true
            var currentValidation = true
            var skipSubsequentValidation = false

            // A passing callback still copies its error message here, so a later required failure
            // is prefixed with it.
            this.customValidationCallback?.let {
                currentValidation = it.callback(`val`())
                currentValidationErrorMessage = customValidationCallbackErrorMessage
                skipSubsequentValidation = !synergizeCustomValidation
            }

            if (isRequired && !EMValidation.fieldHasValue(this)) {
                currentValidation = false
                val prefix = if(currentValidationErrorMessage!!.isNotEmpty()) currentValidationErrorMessage + "\n" else ""
                currentValidationErrorMessage = "$prefix$friendlyFieldName is required."
            }

            // Builder rules and the regex run only if nothing has failed yet and the callback is
            // absent or synergized.
            if (!skipSubsequentValidation && currentValidation) {
                // validate overwrites the message, dropping the callback's message copied above.
                currentValidation = validate()
                // Empty text skips the regex so an optional field can be left blank; whether a
                // value is required was already judged above.
                if (currentValidation && customValidationRegex.isNotEmpty() && `val`().isNotEmpty() &&
                    !Regex(customValidationRegex).matches(`val`())) {
                    currentValidation = false
                    currentValidationErrorMessage = customValidationRegexErrorMessage
                }
            }

            // showValidationError is always true, so currentValidation alone decides the outcome.
            if (!currentValidation && showValidationError) {
                drawValidationError()
            } else {
                clearValidationError()
            }

            return currentValidation
        }

    /**
     * Runs after each edit. isValid already draws or clears the error, and the calls here repeat
     * that step, drawing only when a non-empty message exists.
     */
    private fun textDidChange (text: String) {
        if (isValidateOnTextChange) {
            if (isValid) clearValidationError()
            else if (currentValidationErrorMessage != null && currentValidationErrorMessage!!.length != 0)
                drawValidationError()
        }
    }

    /**
     * onKeyPreIme sees keys before the input method consumes them. For back, the event is also
     * dispatched to the view, and the dismissal action runs only on key-up, so once per press.
     * Returning false lets the input method still hide itself.
     */
    override fun onKeyPreIme (keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            dispatchKeyEvent(event)
            if (event.action == KeyEvent.ACTION_UP) keyboardDismissalAction?.let { it(null) }
            return false
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Records the watcher before registering it; each call appends, so registering the same
     * watcher twice records it twice.
     */
    override fun addTextChangedListener (watcher: TextWatcher) {
        if (mListeners == null) mListeners = ArrayList()
        mListeners?.add(watcher)
        super.addTextChangedListener(watcher)
    }

    /**
     * Drops only the first recorded occurrence, then always asks the superclass to remove the
     * watcher, even if it was never recorded here.
     */
    override fun removeTextChangedListener (watcher: TextWatcher) {
        var i = -1
        if (mListeners != null) {
            i = mListeners!!.indexOf(watcher)
            if (i >= 0) {
                mListeners?.removeAt(i)
            }
        }
        super.removeTextChangedListener(watcher)
    }

    /**
     * Removes every recorded watcher, including the validation watcher from init and any phone,
     * currency or number watchers, so validation on text change stops afterwards. super is called
     * directly so the list is not modified while it is being iterated.
     */
    fun clearTextChangedListeners () {
        if (mListeners != null) {
            for (watcher in mListeners!!)
                super.removeTextChangedListener(watcher)
            mListeners?.clear()
            mListeners = null
        }
    }

    /**
     * Clears the popup, shows validIcon if one is set, and returns the border to the normal colour
     * resource.
     */
    fun clearValidationError () {
        error = null
        if (validIcon != null) setCompoundDrawables(null, null, validIcon, null)
        setBorderColor(ContextCompat.getColor(context, R.color.edit_text_dk_border))
    }

    /**
     * Shows the error icon without a popup message, unlike drawValidationError.
     */
    fun displayValidationErrorIcon () {
        error = null
        if (errorIcon != null) setCompoundDrawables(null, null, errorIcon, null)
    }

    /**
     * Does nothing when errors are disabled. setError with an icon shows the message with
     * errorIcon instead of the default error icon.
     */
    private fun drawValidationError () {
        if (isErrorsEnabled) {
            if (errorIcon != null) setError(currentValidationErrorMessage, errorIcon)
            else error = currentValidationErrorMessage
            setBorderColor(Color.RED)
        }
    }

    /**
     * Shows a caller-supplied message immediately; the next isValid call replaces it.
     */
    fun setValidationMessage (message: String) {
        currentValidationErrorMessage = message
        drawValidationError()
    }

    /**
     * Same effect as clearValidationError; isValid calls it first, so each run starts from a
     * cleared state.
     */
    fun dismissValidationError () {
        clearValidationError()
    }

    /**
     * Passes the builder's rules to EMValidation and joins the returned errors with commas, so two
     * errors a and b give "a,b". The message is therefore exactly what the response lists.
     */
    private fun validate(): Boolean {
        val response = EMValidation.validateValueForEMEditText(etOptionsBuilder, `val`())
        currentValidationErrorMessage = response.errors.joinToString(",", transform = { it.toString() })
        return response.isValid
    }

    /**
     * The text of the EMEditText, that is, the [Editable.toString]
     *
     * @return The trimmed result from [String.trim]
     */
    fun `val` () = text.toString().trim { it <= ' ' }

    /**
     * These parse the trimmed text with Kotlin's conversions. Those throw NumberFormatException
     * for empty or non-numeric text, such as 1,234, rather than returning null.
     */
    fun valAsInt (): Int? = `val`().toInt()
    fun valAsDouble (): Double? = `val`().toDouble()
    fun valAsFloat (): Float? = `val`().toFloat()

    /**
     * Multiplying by black zeroes the drawable's own colour, and adding color leaves a flat fill
     * of color. mutate keeps other views that share the drawable's state from changing. Without a
     * background nothing happens.
     */
    override fun setBackgroundColor (color: Int) {
        if (background != null) {
            val backgroundDrawable = background
            val filter = LightingColorFilter(Color.BLACK, color)
            backgroundDrawable.mutate().colorFilter = filter
            background = backgroundDrawable
        }
    }

    /**
     * The stroke mode wins when both flags are set. If neither flag is set, error and clear calls
     * leave the border unchanged.
     */
    fun setBorderColor (@ColorInt color: Int) {
        if (usingCustomBackgroundWithStrokeBorder) {
            EMDrawingUtils.setDrawableLayerStroke(background, R.id.fieldBorder, 1, color)
        } else if (usingBorderErrorIndication) {
            EMDrawingUtils.setDrawableLayerColor(background, R.id.fieldBorder, color)
        }
    }

    /**
     * Applies a named typeface at runtime; typefaceOverride is not consulted here.
     */
    fun setTypeface (typeface: String) {
        EMFontUtils.setTypeface(this, typeface)
    }

    /**
     * Must be set before errors are drawn for the red stroke to appear on the fieldBorder layer.
     */
    fun setUsingCustomBackgroundWithStrokeBorder (usingCustomBackgroundWithStrokeBorder: Boolean) {
        this.usingCustomBackgroundWithStrokeBorder = usingCustomBackgroundWithStrokeBorder
    }

    /**
     * Unlike setupFromBuilder, this leaves etOptionsBuilder untouched, so validate still uses the
     * previous builder's rules.
     */
    fun setCustomValidationCallback (validationCallback: ValidationCallback, errorMessage: String, synergize: Boolean) {
        customValidationCallback = validationCallback
        customValidationCallbackErrorMessage = errorMessage
        synergizeCustomValidation = synergize
    }

    fun setCustomValidationCallbackErrorMessage(errorMessage: String){
        customValidationCallbackErrorMessage = errorMessage
    }

    /**
     * The pattern is compiled again on each isValid call.
     */
    fun setCustomValidationRegex (customValidationRegex: String, errorMessage: String) {
        this.customValidationRegex = customValidationRegex
        customValidationRegexErrorMessage = errorMessage
    }

    fun setOnFocusChangeCallback (changeCallback: ((Any?) -> Any?)?) {
        onFocusChangedCallback = changeCallback
    }

    fun setKeyboardDismissalAction (onKeyboardDismissal: ((Any?) -> Any?)?) {
        keyboardDismissalAction = onKeyboardDismissal
    }

    /**
     * Fluent holder of options for setupFromBuilder: each setter stores one value and returns the
     * same builder so calls can be chained. It is also the object EMValidation receives in
     * validate.
     */
    open class ETOptionsBuilder {
        /**
         * Copied into fieldType, whose setter applies the input type for that type.
         */
        var fieldType = FieldType.Text
        var errorsEnabled = true

        var isRequired = false
        var fieldName: String? = null
        /**
         * Becomes an InputFilter.LengthFilter appended to the existing filters, unless
         * inputFilters replaces the whole array.
         */
        var maxLength: Int? = null;
        var minLength: Int? = null;
        var numberFormatter: NumberFormat? = null

        var isNumeric = false
        var isAlphaNumeric = false
        var isAlphabetic = false
        var isAlphabeticWithSpaces = false

        var validIcon: Drawable? = null
        var errorIcon: Drawable? = null

        var customValidationCallback: ValidationCallback? = null
        var customValidationCallbackErrorMessage = ""

        var customValidationRegex = ""
        var customValidationRegexErrorMessage = ""
        var synergizeCustomValidation: Boolean = false
        var validateOnTextChange = false

        /**
         * When set, this overrides the input type chosen by fieldType; the Currency and isNumeric
         * branches still set theirs afterwards.
         */
        var inputType: Int? = null
        var inputFilters: Array<InputFilter>? = null

        /**
         * Called with the full text after each change.
         */
        var textChangedListener: TextChangedListener? = null
        /**
         * Chained after the view's existing focus listener rather than replacing it.
         */
        var focusChangedListener: View.OnFocusChangeListener? = null

        fun setFieldName (fieldName: String): ETOptionsBuilder {
            this.fieldName = fieldName
            return this
        }

        fun setIsRequired (isRequired: Boolean): ETOptionsBuilder {
            this.isRequired = isRequired
            return this
        }

        fun setInputFilters (inputFilters: Array<InputFilter>): ETOptionsBuilder {
            this.inputFilters = inputFilters
            return this
        }

        fun setInputType (inputType: Int): ETOptionsBuilder {
            this.inputType = inputType
            return this
        }
        fun setFieldType (fieldType: FieldType): ETOptionsBuilder {
            this.fieldType = fieldType
            return this
        }

        fun setValidateOnTextChange (validateOnTextChange: Boolean): ETOptionsBuilder {
            this.validateOnTextChange = validateOnTextChange
            return this
        }

        fun setMaxLength (maxLength: Int): ETOptionsBuilder {
            this.maxLength = maxLength
            return this
        }

        fun setMinLength (minLength: Int): ETOptionsBuilder {
            this.minLength = minLength
            return this
        }
        
        fun setValidIcon (validIcon: Drawable): ETOptionsBuilder {
            this.validIcon = validIcon
            return this
        }

        fun setErrorIcon (errorIcon: Drawable): ETOptionsBuilder {
            this.errorIcon = errorIcon
            return this
        }

        fun setIsNumeric (isNumeric: Boolean): ETOptionsBuilder {
            this.isNumeric = isNumeric
            return this
        }

        fun setNumberFormatter (formatter: NumberFormat?): ETOptionsBuilder {
            this.numberFormatter = formatter
            return this
        }

        fun setIsAlphaNumeric (isAlphaNumeric: Boolean): ETOptionsBuilder {
            this.isAlphaNumeric = isAlphaNumeric
            return this
        }

        fun setIsAlphabetic (isAlphabetic: Boolean): ETOptionsBuilder {
            this.isAlphabetic = isAlphabetic
            return this
        }

        fun setIsAlphabeticWithSpaces (isAlphabeticWithSpaces: Boolean): ETOptionsBuilder {
            this.isAlphabeticWithSpaces = isAlphabeticWithSpaces
            return this
        }

        fun setCustomValidationRegexProps (customValidationRegex: String, customValidationRegexErrorMessage: String): ETOptionsBuilder {
            this.customValidationRegex = customValidationRegex
            this.customValidationRegexErrorMessage = customValidationRegexErrorMessage
            return this
        }
        
        fun setTextChangedListener (textChangedListener: TextChangedListener): ETOptionsBuilder {
            this.textChangedListener = textChangedListener
            return this
        }
        
        fun setOnFocusChangedListener (focusChangedListener: View.OnFocusChangeListener): ETOptionsBuilder {
            this.focusChangedListener = focusChangedListener
            return this
        }

        fun setErrorsEnabled (errorsEnabled: Boolean): ETOptionsBuilder {
            this.errorsEnabled = errorsEnabled
            return this
        }

        fun setCustomValidationCallback (validationCallback: ValidationCallback, errorMessage: String, synergize: Boolean): ETOptionsBuilder {
            this.customValidationCallback = validationCallback
            this.customValidationCallbackErrorMessage = errorMessage
            this.synergizeCustomValidation = synergize
            return this
        }

        /**
         * Declared as a fun interface, so a Kotlin lambda can be passed to setTextChangedListener.
         */
        fun interface TextChangedListener {
            fun textChanged(text: String);
        }
    }

    /**
     * Copies the options onto the view, then installs filters, input type and watchers. The order
     * below decides which setting wins.
     */
    fun setupFromBuilder(builder: ETOptionsBuilder) {
        etOptionsBuilder = builder

        isRequired = builder.isRequired
        isErrorsEnabled = builder.errorsEnabled
        maxLength = builder.maxLength
        minLength = builder.minLength
        friendlyFieldName = builder.fieldName
        fieldType = builder.fieldType
        validIcon = builder.validIcon
        errorIcon = builder.errorIcon
        isValidateOnTextChange = builder.validateOnTextChange
        isNumeric = builder.isNumeric
        isAlphaNumeric = builder.isAlphaNumeric
        isAlphabetic = builder.isAlphabetic
        isAlphabeticWithSpaces = builder.isAlphabeticWithSpaces
        customValidationRegex = builder.customValidationRegex
        customValidationRegexErrorMessage = builder.customValidationRegexErrorMessage
        customValidationCallback = builder.customValidationCallback
        customValidationCallbackErrorMessage = builder.customValidationCallbackErrorMessage
        synergizeCustomValidation = builder.synergizeCustomValidation

        // Example: existing filters [A] with maxLength 10 become [A, LengthFilter(10)].
        builder.maxLength?.let {
            var filterArray = filters
            filterArray = filterArray.plus(InputFilter.LengthFilter(it))
            filters = filterArray
        }

        // A supplied array replaces all filters, including the length filter just added.
        builder.inputFilters?.let {
            filters = it
        }

        builder.inputType?.let {
            inputType = it
        }

        builder.numberFormatter?.let {
            this.numberFormatter = it
        }

        // Currency sets its own input type last, overriding builder.inputType. It also installs
        // the currency focus watcher in place of the validation focus listener from init.
        if (fieldType == FieldType.Currency) {
            this@EMEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

            onFocusChangeListener = CurrencyFocusWatcher(this, numberFormatter)
            // numberFormatter may be null here when the builder set none.
            addTextChangedListener(
                CurrencyTextWatcher(
                    this,
                    numberFormatter
                ) { }
            )
            // Registered after the currency watcher, so for each change the caller is notified
            // after that watcher has been called.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    builder.textChangedListener?.textChanged(s.toString())
                }
            })
        } else if (isNumeric) {
            // Numeric fields get a number keyboard and NumberTextChangedListener; a Currency field
            // with isNumeric set takes only the currency branch.
            this@EMEditText.inputType = InputType.TYPE_CLASS_NUMBER
            addTextChangedListener(NumberTextChangedListener(this))
        }

        // Skipped for Currency, which registered its listener above, so the caller is notified
        // once per change.
        if (!this@EMEditText.fieldTypeHandlesTextChangedListener && builder.textChangedListener != null) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    builder.textChangedListener?.textChanged(s.toString())
                }
            })
        }

        // Keeps whatever listener is current, either the validation listener from init or the
        // currency watcher, and runs it before the caller's, so neither is lost.
        builder.focusChangedListener?.let { listener ->
            val previousListener = onFocusChangeListener
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                previousListener?.onFocusChange(v, hasFocus)
                listener.onFocusChange(v, hasFocus)
            }
        }
    }

    companion object {
        /**
         * Read in setupFromAttrs, so it affects only views inflated from XML after it is set.
         */
        var typefaceOverride: String? = null
        var passValOverrideMsg = ""
    }

}
