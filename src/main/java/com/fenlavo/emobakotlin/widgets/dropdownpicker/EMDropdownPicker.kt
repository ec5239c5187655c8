/*
 * A dropdown field built on RelativeLayout shows the current choice as text and, when tapped,
 * opens an EMDialog list for picking one item or several. It can be set up with chained setters on
 * the view, or through EMDPBuilder, whose build() creates the view and hands itself to
 * setupFromBuilder. setupFromBuilder copies only the builder fields that were set and then calls
 * setup(). setup reads the item list, the mode and any preselection, so those must be in place
 * before it runs. Single mode keeps selectedItem and selectedPosition, Multi mode keeps
 * selectedDropdownItems, and both tie dialog rows to items by their position in itemList.
 */
package com.fenlavo.emobakotlin.widgets.dropdownpicker

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.databinding.WidgetDropdownBinding
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.fenlavo.emobakotlin.widgets.modals.models.MultiSelectOptions
import com.fenlavo.emobakotlin.widgets.modals.models.SingleSelectOptions

class EMDropdownPicker: RelativeLayout {

    /**
     * Each constructor ends in init(), so the binding and click handler exist before any setter or
     * setup touches them.
     */
    constructor(context: Context) : super(context) { init() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) { init() }

    /**
     * Chooses which dialog showOptionSelectionModal opens; with a null mode a tap opens nothing.
     */
    enum class SelectionMode(){
        Single,
        Multi
    }

    //UI
    private lateinit var binding: WidgetDropdownBinding

    //Data
    private var itemSelectionListener: ItemSelectionListener? = null
    private var itemMultiSelectionListener: ItemMultiSelectionListener? = null
    /**
     * Index into itemList of the single selection, handed to the single-select dialog as its
     * checked row; a failed label or value lookup sets it to -1.
     */
    private var selectedPosition: Int = 0
    /**
     * Items checked in Multi mode; the Done handler clears and refills this list in place, and
     * setup may replace it with the preselected list.
     */
    private var selectedDropdownItems: MutableList<DropdownPickerItem> = mutableListOf()
    /**
     * Current item in Single mode; null when the list is empty or a lookup finds nothing.
     */
    var selectedItem: DropdownPickerItem? = null
    private var modalTitleText: String = "Select an Item"
    /**
     * Preselections from the builder are only stored here and take effect when setup runs.
     */
    private var preselectedItem: DropdownPickerItem? = null
    private var preselectedItems: MutableList<DropdownPickerItem>? = null
    /**
     * Nullable, but getSelectionList, the find helpers and both dialog handlers dereference it
     * with !!, so it must be non-null when they run.
     */
    private var itemList: MutableList<DropdownPickerItem>? = mutableListOf()

    //Features
    var isInFormCell: Boolean = false
    /**
     * Checked at click time, so toggling it after init still blocks or allows the dialog.
     */
    private var readOnly: Boolean = false
    private var labelVisible: Boolean = false
    val selectedItems: MutableList<DropdownPickerItem>
        get() {
            // Returns the same list object the picker holds, not a snapshot.
            return selectedDropdownItems
        }

    //Flags
    private var selectionMode: SelectionMode? = SelectionMode.Single

    /**
     * Dialog rows keep itemList order, which lets row index i stand for itemList[i] in the dialog
     * handlers.
     */
    private fun getSelectionList(): List<String>{
        return itemList!!.map { it.getLabel() }
    }

    /**
     * Called from setup, setSelectedItemByLabel, setSelectedItemByValue and the Single-mode OK
     * button; the item may be null.
     */
    interface ItemSelectionListener{
        fun itemSelected(selectedItem: DropdownPickerItem?)
    }

    /**
     * Called only when Done is pressed in the multi-select dialog.
     */
    interface ItemMultiSelectionListener{
        fun itemsSelected(selectedItems: List<DropdownPickerItem>)
    }

    private fun init(layoutId: Int = R.layout.widget_dropdown, textViewId: Int = R.id.selectionText, dropdownIconId: Int = R.id.dropdownIcon){
        val inflater = LayoutInflater.from(context)
        // Inflates with attachToRoot true, so the layout's views become children of this picker.
        binding = WidgetDropdownBinding.inflate(inflater, this, true)
        // The listener is set on the whole picker, so a tap anywhere on it opens the dialog.
        setOnClickListener {
            if(!readOnly){
                showOptionSelectionModal()
            }
        }
    }

    /**
     * Picks itemList[0] first (null for an empty or null list) and tells the listener, then sets
     * label and separator visibility and applies the mode's preselection. Example: with items A,
     * B, C and B preselected in Single mode, selectedItem becomes B, selectedPosition 1 and the
     * text "B", but the listener was told only about A.
     */
    fun setup(){
        selectedItem = itemList?.getOrNull(0)
        setSelectionText(selectedItem?.getLabel())
        itemSelectionListener?.itemSelected(selectedItem)
        binding.txtLabel.setVisible(labelVisible)
        // The separator is hidden when the picker sits inside a form cell.
        binding.dropdownSeparator.setVisible(!isInFormCell)

        // In Multi mode the text is the labels joined with ", ", such as "A, C".
        if(selectionMode == SelectionMode.Multi){
            setSelectionText(selectedDropdownItems.joinToString(", ") { dropdownItem -> dropdownItem.getLabel() })
            preselectedItems?.let {
                // The preselected list becomes the picker's own list, so later Done presses clear
                // and refill that list.
                selectedDropdownItems = preselectedItems!!
                setSelectionText(it.joinToString(", ") { dropdownItem ->
                    dropdownItem.getLabel()
                })
            }
        } else {
            // In Single mode a preselected item replaces selectedItem, the displayed text and
            // selectedPosition.
            preselectedItem?.let {
                selectedItem = it
                // indexOf gives -1 when the preselected item is not in the list; only a null
                // itemList keeps the old position.
                selectedPosition = itemList?.indexOf(it) ?: selectedPosition
                setSelectionText(it.getLabel())
            }
        }
    }

    fun styleDidUpdate(context: Context, style: EMStyleConfig){
        // The dp value becomes pixels and is used on all four sides of the label container.
        val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
        binding.labelContainer.setPadding(padding, padding, padding, padding)
        binding.txtLabel.setTextColor(style.listSectionTextColor)
        binding.txtLabel.setTextSize(style.listRowFontSize)
        binding.selectionText.setTextSize(style.listRowFontSize)
    }

    /**
     * A non-empty label also shows the label view and indents the selection text by 10dp. A null
     * or empty label only sets the text and leaves visibility unchanged.
     */
    fun setLabelText(labelText: String?): EMDropdownPicker {
        binding.txtLabel.text = labelText

        if(labelText != null && labelText != ""){
            setLabelVisible(true)
            val padding = EMDrawingUtils.dpToPx(context, 10)
            binding.selectionText.setPadding(padding,0, 0, 0)
        }

        return this
    }

    fun setLabelTextColor(labelTextColor: Int): EMDropdownPicker {
        binding.txtLabel.setTextColor(labelTextColor)
        return this
    }

    /**
     * Changes only the shown text; it does not change selectedItem or selectedDropdownItems.
     */
    fun setSelectionText(selectionText: String?): EMDropdownPicker {
        binding.selectionText.text = selectionText
        return this
    }

    fun setDropdownSeparatorColor(dropdownSeparatorColor: Int): EMDropdownPicker {
        binding.dropdownSeparator.setBackgroundColor(dropdownSeparatorColor)
        return this
    }

    fun setSelectionTextColor(selectionTextColor: Int): EMDropdownPicker {
        binding.selectionText.setTextColor(selectionTextColor)
        return this
    }

    fun setLabelContainerPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int): EMDropdownPicker {
        binding.labelContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        return this
    }

    /**
     * Sets both left/right and start/end margins so the icon is placed the same in either layout
     * direction; both requestLayout calls make the new margins take effect.
     */
    fun setDropdownIconMargin(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int): EMDropdownPicker {
        (binding.dropdownIcon.layoutParams as ViewGroup.MarginLayoutParams).setMargins(marginLeft, marginTop, marginRight, marginBottom)
        (binding.dropdownIcon.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = marginRight
        (binding.dropdownIcon.layoutParams as ViewGroup.MarginLayoutParams).marginStart = marginLeft
        binding.dropdownIcon.requestLayout()
        requestLayout()
        return this
    }

    fun setDropdownIconVisible(dropdownIconVisible: Boolean) {
        binding.dropdownIcon.setVisible(dropdownIconVisible)
    }

    fun setDropdownIconColor(dropdownIconColor: Int): EMDropdownPicker {
        // SRC_ATOP tints only the icon's drawn pixels, so its shape and transparency stay.
        binding.dropdownIcon.setColorFilter(dropdownIconColor, PorterDuff.Mode.SRC_ATOP)
        return this
    }

    /**
     * A read-only picker also hides its dropdown icon, so it shows no sign that it can be tapped.
     */
    fun setReadOnly(readOnly: Boolean){
        this.readOnly = readOnly
        setDropdownIconVisible(!readOnly)
    }

    fun setFontSize(fontSize: Float): EMDropdownPicker {
        // Assigning textSize takes the value in sp units for both the label and the selection
        // text.
        binding.txtLabel.textSize = fontSize
        binding.selectionText.textSize = fontSize

        return this
    }

    fun setOnItemSelectionListener(itemSelectionListener: ItemSelectionListener): EMDropdownPicker {
        this.itemSelectionListener = itemSelectionListener
        return this
    }

    fun setOnMultiItemSelectionListener(itemMultiSelectionListener: ItemMultiSelectionListener): EMDropdownPicker {
        this.itemMultiSelectionListener = itemMultiSelectionListener
        return this
    }

    /**
     * Sets the mode and the multi-select listener in one call.
     */
    fun setupSelectionMode(selectionMode: SelectionMode, itemMultiSelectionListener: ItemMultiSelectionListener): EMDropdownPicker {
        this.selectionMode = selectionMode
        this.itemMultiSelectionListener = itemMultiSelectionListener

        return this
    }

    /**
     * Matches the first item whose label is exactly equal. With no match the selection becomes
     * null, selectedPosition -1 and the text empty, and the listener still gets null.
     */
    fun setSelectedItemByLabel(label: String){
        selectedItem = findItemByLabel(label)
        itemList?.let {
            selectedPosition = it.indexOf(selectedItem)
        }
        itemSelectionListener?.itemSelected(selectedItem)
        setSelectionText(selectedItem?.getLabel())
    }

    /**
     * Compares each item's `object` with ==, so equals decides the match; a miss behaves like an
     * unmatched label.
     */
    fun setSelectedItemByValue(obj: Any){
        selectedItem = findItemByObject(obj)
        itemList?.let {
            selectedPosition = it.indexOf(selectedItem)
        }
        itemSelectionListener?.itemSelected(selectedItem)
        setSelectionText(selectedItem?.getLabel())
    }

    /**
     * An index outside itemList leaves no item selected and the text cleared. The selection
     * listener is not notified here.
     */
    fun setSelectedItemIdx(idx: Int){
        selectedPosition = idx
        selectedItem = itemList?.getOrNull(idx)
        setSelectionText(selectedItem?.getLabel())
    }

    /**
     * A label that is not found yields -1, which selects no item.
     */
    fun setSelectedItemIdxByLabel(label: String){
        setSelectedItemIdx(findItemIdxByLabel(label))
    }

    /**
     * Only stores the list; the selection and text change once setup or a setSelected method runs.
     */
    fun setItemList(itemList: MutableList<DropdownPickerItem>?): EMDropdownPicker {
        this.itemList = itemList
        return this
    }

    fun setModalTitleText(title: String): EMDropdownPicker {
        modalTitleText = title
        return this
    }

    fun setLabelVisible(visible: Boolean): EMDropdownPicker {
        labelVisible = visible
        binding.txtLabel.setVisible(visible)
        return this
    }

    fun setSelectionMode(selectionMode: SelectionMode?): EMDropdownPicker {
        this.selectionMode = selectionMode
        return this
    }

    private fun setPreSelectedItem(item: DropdownPickerItem){
        preselectedItem = item
    }

    private fun setPreSelectedItems(items: MutableList<DropdownPickerItem>){
        preselectedItems = items
    }

    private fun findItemByLabel(label: String): DropdownPickerItem?{
        for(item in itemList!!){
            if(item.getLabel().equals(label)){
                return item
            }
        }
        return null
    }

    private fun findItemByObject(obj: Any): DropdownPickerItem?{
        for(item in itemList!!){
            if(item.`object` == obj){
                return item
            }
        }
        return null
    }

    private fun findItemIdxByLabel(label: String): Int{
        // Returns the index of the first matching label, or -1 when the list is null or nothing
        // matches.
        val items = itemList ?: return -1
        for(i in 0 until items.size){
            val dropdownItem = items[i]
            if(dropdownItem.getLabel().equals(label)){
                return i
            }
        }
        return -1
    }

    /**
     * Builds row labels from itemList, then opens the dialog for the current mode; each OK handler
     * writes the result back into the picker's state.
     */
    fun showOptionSelectionModal(){
        val selectionList = getSelectionList()
        when(selectionMode){
            SelectionMode.Multi -> {
                EMDialog.EMDialogBuilder(context, EMDialog.ModalType.MultiSelect)
                    .setTitle(modalTitleText)
                    .setMultiSelectOptions(
                        MultiSelectOptions(
                            selectionList,
                            selectedDropdownItems.map {
                                // Checked rows come from label lookup, so each selected item marks
                                // the first row with its label, or -1 if none matches.
                                selectionList.indexOf(it.getLabel())
                            }
                        )
                    )
                    .setCancelBtnText("Cancel")
                    .setupOkButton(
                        "Done"
                    ) { selectionItems ->
                        val listView = selectionItems as ListView
                        // The sparse array reports false for rows that were never checked, so
                        // every row can be queried.
                        val checked = listView.checkedItemPositions
                        selectedDropdownItems.clear()
                        for (i in 0 until listView.count) {
                            if(checked[i]){
                                // Row i stands for itemList[i] because the rows were built from
                                // itemList in order.
                                selectedDropdownItems.add(itemList!![i])
                            }
                        }
                        setSelectionText(selectedDropdownItems.joinToString(", ") { dropdownItem ->
                            dropdownItem.getLabel()
                        })

                        // The listener gets the picker's own list, which a later Done press will
                        // clear and refill.
                        itemMultiSelectionListener?.itemsSelected(selectedDropdownItems)
                    }
                    .build().show()
            }
            SelectionMode.Single -> {
                EMDialog.EMDialogBuilder(context, EMDialog.ModalType.SingleSelect)
                    .setTitle(modalTitleText)
                    .setSingleSelectOptions(SingleSelectOptions(selectionList, selectedPosition))
                    .setCancelBtnText("Cancel")
                    .setupOkButton(
                        "Ok"
                    ) { selected ->
                        if(selected is Int) {
                            // Indexes past the end are ignored; with 3 items, a result of 3
                            // changes nothing.
                            if(selectionList.size > selected){
                                selectedPosition = selected
                                setSelectionText(selectionList[selected])
                                selectedItem = itemList!![selected]
                                itemSelectionListener?.itemSelected(selectedItem)
                            }
                        }
                    }
                    .build().show()
            }
            // No mode set: the tap does nothing.
            null -> {}
        }
    }

    /**
     * Builder fields left null, or at the -1 and -1f sentinels, are skipped, so the view keeps its
     * defaults. The listener, item list and preselections are copied before setup() so that setup
     * can use them.
     */
    fun setupFromBuilder(builder: EMDPBuilder): EMDropdownPicker {
        builder.selectionMode?.let {
            setSelectionMode(it)
        }

        builder.modalTitleText?.let {
            setModalTitleText(it)
        }

        builder.labelText?.let {
            setLabelText(it)
        }

        if(builder.labelTextColor != -1){
            setLabelTextColor(builder.labelTextColor)
        }

        builder.selectionText?.let {
            setSelectionText(it)
        }

        if(builder.selectionTextColor != -1){
            setSelectionTextColor(builder.selectionTextColor)
        }

        if(builder.dropdownIconColor != -1){
            setDropdownIconColor(builder.dropdownIconColor)
        }

        builder.itemSelectionListener?.let {
            setOnItemSelectionListener(it)
        }

        builder.itemMultiSelectionListener?.let {
            setOnMultiItemSelectionListener(it)
        }

        builder.itemList?.let {
            setItemList(it)
        }

        builder.selectedItem?.let {
            setPreSelectedItem(it)
        }

        builder.selectedItems?.let {
            setPreSelectedItems(it)
        }

        if(builder.fontSize != -1f){
            setFontSize(builder.fontSize)
        }

        // Runs last, once every copied setting is in place.
        setup()

        return this
    }

    /**
     * Holds optional settings for a picker; build() applies them through setupFromBuilder.
     */
    class EMDPBuilder {

        var labelText: String? = null
        /**
         * -1 means "not set" for this field and the two colors below; setupFromBuilder skips them.
         */
        var labelTextColor: Int = -1
        var selectionText: String? = null
        var selectionTextColor: Int = -1
        var dropdownIconColor: Int = -1
        var modalTitleText: String? = null
        var itemSelectionListener: ItemSelectionListener? = null
        var itemMultiSelectionListener: ItemMultiSelectionListener? = null
        var itemList: MutableList<DropdownPickerItem>? = null
        var selectedItem: DropdownPickerItem? = null
        var selectedItems: MutableList<DropdownPickerItem>? = null
        /**
         * -1f means "not set"; setupFromBuilder then leaves the font size alone.
         */
        var fontSize: Float = -1f
        /**
         * Both constructors set it, and build() needs it non-null.
         */
        var context: Context? = null
        var selectionMode: SelectionMode? = null

        constructor(context: Context){
            this.context = context
        }

        constructor(context: Context, selectionMode: SelectionMode){
            this.context = context
            this.selectionMode = selectionMode
        }

        fun setSelectionMode(selectionMode: SelectionMode): EMDPBuilder {
            this.selectionMode = selectionMode
            return this
        }

        fun setLabelText(labelText: String): EMDPBuilder {
            this.labelText = labelText
            return this
        }

        fun setLabelTextColor(labelTextColor: Int): EMDPBuilder {
            this.labelTextColor = labelTextColor
            return this
        }

        fun setSelectionText(selectionText: String): EMDPBuilder {
            this.selectionText = selectionText
            return this
        }

        fun setModalTitleText(modalTitleText: String): EMDPBuilder {
            this.modalTitleText = modalTitleText
            return this
        }

        fun setSelectionTextColor(selectionTextColor: Int): EMDPBuilder {
            this.selectionTextColor = selectionTextColor
            return this
        }

        fun setDropdownIconColor(dropdownIconColor: Int): EMDPBuilder {
            this.dropdownIconColor = dropdownIconColor
            return this
        }

        fun setFontSize(fontSize: Float): EMDPBuilder {
            this.fontSize = fontSize
            return this
        }

        fun setOnItemSelectionListener(onItemSelectionListener: ItemSelectionListener): EMDPBuilder {
            this.itemSelectionListener = onItemSelectionListener;
            return this
        }

        fun setOnItemMultiSelectionListener(onItemMultiSelectionListener: ItemMultiSelectionListener): EMDPBuilder {
            this.itemMultiSelectionListener = onItemMultiSelectionListener
            return this
        }

        fun setItemList(itemList: MutableList<DropdownPickerItem>): EMDPBuilder {
            this.itemList = itemList
            return this
        }

        fun build(): EMDropdownPicker {
            // Creates the picker with the context-only constructor, so no XML attributes apply,
            // then configures it from this builder.
            return EMDropdownPicker(context!!).setupFromBuilder(this)
        }

        fun setSelectedItem(item: DropdownPickerItem?): EMDPBuilder {
            this.selectedItem = item
            return this
        }

        fun setSelectedItems(items: MutableList<DropdownPickerItem>?): EMDPBuilder {
            this.selectedItems = items
            return this
        }

    }
}
