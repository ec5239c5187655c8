/*
 * Generates Kotlin fragment sources and their companion files from the app and fragment
 * configuration, using KotlinPoet. buildFragments writes the shared base fragment classes on a
 * full run, then creates one FragmentBuilder per selected fragment entry. For each fragment,
 * build() assembles two classes: a "Gen" class that extends the type's base class, and an editable
 * subclass in the fragment's own package that extends the Gen class. build() writes the editable
 * file only when it is absent and keeps the Gen spec in `file`, which saveFile() writes
 * afterwards, so build must run before saveFile. The nested generators write items managers, form
 * managers and models, handlers and view interfaces; most of them skip files that already exist,
 * and layout XML is copied from templates only when missing.
 */
package com.fenlavo.generator

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.fenlavo.emobakotlin.fragments.base.EMModalFragment
import com.fenlavo.emobakotlin.fragments.base.EMTabControllerFragment
import com.fenlavo.emobakotlin.fragments.base.EMTabFragmentInterface
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormItemsManager
import com.fenlavo.emobakotlin.fragments.base.form.EMFormViewController
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.format
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.tabcontroller.EMTabViewModel
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.fenlavo.generator.utils.ReflectionUtils
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.asTypeName
import com.squareup.kotlinpoet.TypeSpec
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Holds the configuration that every FragmentBuilder it creates receives; activityClass is used
 * when generating handler injection, and apiServiceClassName is passed through to handler
 * constructor generation.
 */
class EMFragmentGenerator(private val appConfig: EMAppConfig, private var appFragmentConfig: EMAppFragmentConfig, private val activityClass: ClassName, private val apiServiceClassName: ClassName) {

    /**
     * Base fragment classes are written into this package, for example basePackagePath "a.b" gives
     * "a.b.fragments.base"; the Tab and TabList bases also reference their superclasses by name
     * inside this package.
     */
    private val baseFragmentPackageName = "${appConfig.basePackagePath}.fragments.base"
    /**
     * A single presenter generator is created here and shared by every FragmentBuilder this
     * instance creates.
     */
    private val presenterGenerator = EMPresenterGenerator(appConfig)

    /**
     * Returns one names holder per fragment it generated, in the iteration order of the fragments
     * map; the list is empty when the map is null or when singleFragmentName matches no key.
     */
    fun buildFragments(addHelperViews: Boolean, singleFragmentName: String? = null) : List<FragmentBuilder.FragmentClassNamesHolder> {

        val fragmentNames = mutableListOf<FragmentBuilder.FragmentClassNamesHolder>()

        // The base classes are regenerated only on a full run; a single-fragment run assumes they
        // were written by an earlier full run.
        if (singleFragmentName == null) {
            generateBaseFragments()
        }

        // The map key is used both for the singleFragmentName match and for deriving the layout
        // name, while the generated class name comes from config.fragmentName, so the two can
        // differ.
        appFragmentConfig.fragments?.forEach { (name, config) ->

            if (singleFragmentName != null && name != singleFragmentName) {
                return@forEach
            }

            // saveFile writes the spec that build() stores, so calling saveFile without build()
            // first would write nothing for this fragment.
            val builder = generateFragment(name, config, addHelperViews)
            builder.saveFile()
            fragmentNames.add(builder.fragmentClassNamesHolder)
        }

        return fragmentNames
    }

    /**
     * Derives the layout name from the map key by removing every "Fragment" and lowercasing:
     * "UserDetailFragment" becomes "userdetail", which later resolves to
     * R.layout.fragment_userdetail.
     */
    private fun generateFragment(fragmentName: String, fragmentConfig: EMAppFragmentConfig.EMFragmentConfig, addHelperViews: Boolean): FragmentBuilder {
        val layoutName = fragmentName.replace("Fragment", "").lowercase(Locale.getDefault())
        // setConfig returns the same instance, so the chain yields the configured builder.
        val builder = FragmentBuilder(appConfig, appFragmentConfig, presenterGenerator, activityClass, apiServiceClassName, fragmentConfig, layoutName).setConfig(addHelperViews)

        // build() also returns the same builder, so its return value is not needed here.
        builder.build()

        return builder
    }

    /**
     * For each type returned by getFragmentTypes, writes one open class named by the type into the
     * base package; these files are overwritten on every full run because no existence check is
     * made.
     */
    private fun generateBaseFragments() {

        appFragmentConfig.getFragmentTypes().forEach { type ->

            val baseFragmentClassSuperClass = ClassName(baseFragmentPackageName, EMAppFragmentConfig.FragmentType.Default.getFragmentName(appConfig.appLevelAcronym!!))
            val fragmentName = type.getFragmentName(appConfig.appLevelAcronym!!)
            val filespec = FileSpec.builder(baseFragmentPackageName, fragmentName)
            val baseFragmentClass = TypeSpec.classBuilder(fragmentName).addModifiers(KModifier.OPEN)

            // These empty overrides are attached only to the Tab and TabList bases, which
            // implement EMTabFragmentInterface.
            val becameVisibleFun = FunSpec.builder("becameVisible").addModifiers(KModifier.OVERRIDE).build()
            val becameHiddenFun = FunSpec.builder("becameHidden").addModifiers(KModifier.OVERRIDE).build()

            // The superclass is chosen by type. Tab extends the generated Default base, and
            // TabList extends the generated List base, so those two depend on classes written in
            // the same loop. Because they are referenced only by ClassName, the order of the loop
            // does not matter.
            when (type) {
                EMAppFragmentConfig.FragmentType.Default -> {
                    baseFragmentClass.superclass(EMBaseFragment::class.java)
                }
                // The TabController base is marked abstract, so only generated subclasses can be
                // instantiated.
                EMAppFragmentConfig.FragmentType.TabController -> {
                    baseFragmentClass.addModifiers(KModifier.ABSTRACT).superclass(EMTabControllerFragment::class.java)
                }
                EMAppFragmentConfig.FragmentType.Tab -> {
                    baseFragmentClass.superclass(baseFragmentClassSuperClass)
                            .addSuperinterface(EMTabFragmentInterface::class.java)
                            .addFunction(becameVisibleFun)
                            .addFunction(becameHiddenFun)
                }
                EMAppFragmentConfig.FragmentType.List -> {
                    baseFragmentClass.superclass(EMListControllerFragment::class.java)
                }
                EMAppFragmentConfig.FragmentType.TabList -> {
                    val superClass = ClassName(baseFragmentPackageName, EMAppFragmentConfig.FragmentType.List.getFragmentName(appConfig.appLevelAcronym!!))
                    baseFragmentClass.superclass(superClass)
                            .addSuperinterface(EMTabFragmentInterface::class.java)
                            .addFunction(becameVisibleFun)
                            .addFunction(becameHiddenFun)
                }
                EMAppFragmentConfig.FragmentType.Modal -> {
                    baseFragmentClass.superclass(EMModalFragment::class.java)
                }
                // The FormModal base is abstract over EMFormViewController. Its submit callbacks
                // only forward to super, validationFailed has an empty body, and headerTitle
                // returns an empty string until a generated subclass overrides it.
                EMAppFragmentConfig.FragmentType.FormModal -> {

                    val errorType = list.parameterizedBy(RListItemCell::class.java.asTypeName())
                    // The trailing "\n" inside the statement emits a blank line after the super
                    // call in the generated source.
                    val formDidStartSubmitFun = FunSpec.builder("formDidStartSubmit")
                        .addModifiers(KModifier.OVERRIDE)
                        .addStatement("super.formDidStartSubmit()\n")
                        .build()
                    val formDidSubmitFun = FunSpec.builder("formDidSubmit")
                        .addModifiers(KModifier.OVERRIDE)
                        .addParameter(ParameterSpec.builder("withErrors", stringType.asNullable()).build())
                        .addStatement("super.formDidSubmit(withErrors)\n")
                        .build()

                    val validationFailedFun = FunSpec.builder("validationFailed")
                        .addModifiers(KModifier.OVERRIDE)
                        .addParameter(ParameterSpec.builder("invalidFields", errorType).build())
                        .addParameter(ParameterSpec.builder("msg", stringType).build())
                        .build()

                    // The base getter returns an empty string; the FormModal branch of build()
                    // overrides it in each editable fragment with a title derived from the class
                    // name.
                    val headerTitleVar = PropertySpec.builder("headerTitle", stringType)
                        .addModifiers(KModifier.OVERRIDE)
                        .getter(FunSpec.getterBuilder().addStatement("return \"\"").build())

                    baseFragmentClass.addModifiers(KModifier.ABSTRACT).superclass(EMFormViewController::class.java)
                            .addFunction(formDidStartSubmitFun)
                            .addFunction(formDidSubmitFun)
                            .addFunction(validationFailedFun)
                            .addProperty(headerTitleVar.build())
                }
                else -> {}
            }

            // Adds a generated-on header comment and writes the base class under writeToFile; an
            // existing file with the same name is replaced.
            filespec.addComment("/**\\n* Generated by Android Emoba Generator on ${format(Date(), "MM/dd/yyyy")}.\\n*/")
                .addType(baseFragmentClass.build())
                .build().writeTo(writeToFile)
        }
    }

    private fun getTemplateVars(content: String): ArrayList<Matcher> {
        val results: ArrayList<Matcher> = ArrayList()
        val pattern = Pattern.compile("\\{(.*?)\\}")
        val m = pattern.matcher(content)
        while (m.find()) results.add(m)
        return results
    }

    /**
     * Builds the sources for one configured fragment. build() fills fragmentClassNamesHolder and
     * sets `file`, and saveFile() then writes that stored Gen spec. Construction requires
     * fragmentConfig.fragmentName to be non-null because of the !!.
     */
    class FragmentBuilder(val appConfig: EMAppConfig,
                          var appFragmentConfig: EMAppFragmentConfig,
                          val presenterGenerator: EMPresenterGenerator,
                          var activityClass: ClassName,
                          var apiServiceClassName: ClassName,
                          val fragmentConfig: EMAppFragmentConfig.EMFragmentConfig,
                          val layoutName: String) {
        /**
         * Stays null until build() assigns the Gen file spec; saveFile() is a no-op before then.
         */
        var file: FileSpec? = null
        /**
         * Selects the branch in build() that decides which members the Gen and editable classes
         * receive.
         */
        var fragmentType: EMAppFragmentConfig.FragmentType = fragmentConfig.fragmentType
        val fragmentPath = fragmentConfig.fragmentPackagePath
        val fragmentName: String = fragmentConfig.fragmentName!!
        /**
         * Returned to buildFragments after saving, so the caller can collect the Gen class name
         * and, when one is generated, the handler class name.
         */
        val fragmentClassNamesHolder = FragmentClassNamesHolder()
        /**
         * Type names built by hand for the generated signatures, so that KotlinPoet emits Kotlin
         * types instead of their Java equivalents.
         */
        val stringType = ClassName("kotlin", "String")
        val list = ClassName("kotlin.collections", "List")
        val mutableList = ClassName("kotlin.collections", "MutableList")
        val arrayList = ClassName("kotlin.collections", "ArrayList")
        /**
         * Defaults to true; generateFragment always overwrites it through setConfig before
         * build().
         */
        var addHelperViews = true

        fun build(): FragmentBuilder {

            // The app's R class is referenced through %T so that the generated files import it;
            // basePackagePath must be non-null.
            val rClassName = ClassName(appConfig.basePackagePath!!, "R")
            // "a.fragments.home" becomes "a.generated.fragments.home". A path without
            // ".fragments." surrounded by dots, such as "a.fragments", stays unchanged, and the
            // Gen class then shares the editable class's package.
            val fragmentGenPackagePath = fragmentPath.replace(".fragments.", ".generated.fragments.")
            // "HomeFragment" gives the Gen class name "HomeFragmentGen".
            val fragmentGenClassName = "${fragmentName}Gen"
            val fragmentGenClassNameName = ClassName(fragmentGenPackagePath, fragmentGenClassName)

            fragmentClassNamesHolder.fragmentGenClassName = fragmentGenClassNameName

            val genFilespec: FileSpec.Builder = FileSpec.builder(fragmentGenPackagePath, fragmentGenClassName)
            val fragmentGenClass = TypeSpec.classBuilder(fragmentGenClassName)
            // The Gen class is open so that the editable class can extend it, and its superclass
            // is the class named by the fragment type.
            fragmentGenClass.superclass(fragmentType.getFragmentClassName(appConfig))
                            .addModifiers(KModifier.OPEN)

            // The editable class has no OPEN modifier, so it is final, and it extends the Gen
            // class. Members added to fragmentClass live in the file that is written only once.
            val baseFragmentFilespec: FileSpec.Builder = FileSpec.builder(fragmentPath, fragmentName)
            val fragmentClass = TypeSpec.classBuilder(fragmentName)
            fragmentClass.superclass(fragmentGenClassNameName)

            // Each branch adds type-specific members, either to the Gen class, which is
            // regenerated on every save, or to the editable class, which takes effect only on the
            // first generation.
            when (fragmentType) {

                // Default fragments inflate "fragment_<layoutName>", which must match the file
                // that buildFragmentLayout creates below.
                EMAppFragmentConfig.FragmentType.Default -> {

                    fragmentGenClass.addFunction(
                        FunSpec.builder("onCreateView")
                            .addModifiers(KModifier.OVERRIDE)
                            .returns(View::class)
                            .addParameter("inflater", LayoutInflater::class)
                            .addParameter("container", ViewGroup::class.asTypeName().asNullable())
                            .addParameter("savedInstanceState", Bundle::class.asTypeName().asNullable())
                            .addStatement("return inflater.inflate(%T.layout.fragment_${layoutName}, container, false)", rClassName)
                            .build())

                    // This is a substring test, so any fragment whose name contains "Login"
                    // anywhere gets the onResume override that calls setupActionBar.
                    if (fragmentName.contains("Login")) {
                        fragmentClass.addFunction(
                            FunSpec.builder("onResume")
                                .addModifiers(KModifier.OVERRIDE)
                                .addStatement("super.onResume()")
                                .addStatement("setupActionBar()")
                                .build())
                    }

                    // Creates the layout XML from the default template unless a file with that
                    // name already exists.
                    buildFragmentLayout(layoutName)
                }
                // Generates a TabValue enum whose constants each map to one tab sub-fragment, plus
                // a tabs property that lists all of them.
                EMAppFragmentConfig.FragmentType.TabController -> {

                    val tabProviderClassName = "TabValue"
                    // The enum's two Int constructor parameters are stored as properties, and
                    // tabViewModel builds an EMTabViewModel from them on each access.
                    val tabProviderclass = TypeSpec.enumBuilder(tabProviderClassName)
                            .addSuperinterface(EMTabControllerFragment.TabProvider::class)
                            .primaryConstructor(FunSpec.constructorBuilder()
                                .addParameter("labelResId", Int::class)
                                .addParameter("tabIconResId", Int::class)
                                .build())
                            .addProperty(PropertySpec.builder("labelResId", Int::class).initializer("labelResId").build())
                            .addProperty(PropertySpec.builder("tabIconResId", Int::class).initializer("tabIconResId").build())
                            .addProperty(PropertySpec.builder("tabViewModel", EMTabViewModel::class.java)
                                    .addModifiers(KModifier.OVERRIDE)
                                    .getter(FunSpec.getterBuilder()
                                            .addStatement("return %T(labelResId, tabIconResId)", EMTabViewModel::class.java)
                                            .build())
                                    .build())

                    // Opens "return when(this) {" for the fragment getter; each tab adds one case,
                    // and endControlFlow below closes the block.
                    val codeBlock = CodeBlock.builder().beginControlFlow("return when(this)")

                    // Tab sub-fragment names are looked up in the shared fragments map; names with
                    // no entry map to null and are skipped just below.
                    fragmentConfig.subFragments?.get(EMAppFragmentConfig.ControllerType.Tab)?.map { name -> appFragmentConfig.fragments?.get(name) }?.forEach { fragment ->

                        if (fragment == null) {
                            return@forEach
                        }

                        val fragmentTabName = fragment.fragmentName!!
                        // Lowercases the name without "Fragment": "HomeTabFragment" gives
                        // "hometab". This same string is used for the enum constant and for its
                        // when case, so the two always match.
                        val fragmentTabType = fragmentTabName.replace(("Fragment"), "").lowercase(Locale.getDefault())

                        val anonymousClassBuilder = TypeSpec.anonymousClassBuilder()

                        // The label resource argument is added only when tabName is set, and it is
                        // passed ahead of the drawable argument to follow the constructor order
                        // (labelResId, tabIconResId).
                        fragment.tabData?.tabName?.let {
                            anonymousClassBuilder.addSuperclassConstructorParameter("%T.string.%L", rClassName, it)
                        }

                        // Uses the configured tab icon when one is given, and otherwise the
                        // drawable named circle_view.
                        if (fragment.tabData?.tabResId != null) {
                            val tabResId = fragment.tabData?.tabResId!!
                            anonymousClassBuilder.addSuperclassConstructorParameter("%T.drawable.%L", rClassName, tabResId)
                        }
                        else {
                            anonymousClassBuilder.addSuperclassConstructorParameter("%T.drawable.circle_view", rClassName)
                        }

                        tabProviderclass.addEnumConstant(fragmentTabType, anonymousClassBuilder.build())
                        // Each case creates a new tab fragment through its no-argument constructor
                        // every time the getter is read.
                        codeBlock.addStatement("%L -> %T()", fragmentTabType, ClassName(fragment.fragmentPackagePath, fragmentTabName))
                    }

                    val block = codeBlock.endControlFlow().build()

                    tabProviderclass.addProperty(
                        PropertySpec.builder("fragment", EMBaseFragment::class.java)
                            .addModifiers(KModifier.OVERRIDE)
                            .getter(FunSpec.getterBuilder().addCode(block).build())
                            .build())

                    val tabProviderEnum = tabProviderclass.build()

                    // This local parameterized type shadows the mutableList field inside this
                    // branch.
                    val mutableList = mutableList.parameterizedBy(EMTabControllerFragment.TabProvider::class.java.asTypeName())
                    // The tabs follow enum declaration order, which is the order of the Tab
                    // entries in subFragments minus any names that were skipped.
                    val tabsProperty = PropertySpec.builder("tabs", mutableList)
                            .mutable(false)
                            .addModifiers(KModifier.OVERRIDE)
                            .initializer("$tabProviderClassName.values().toMutableList()")
                            .build()

                    val onViewCreatedFun = FunSpec.builder("onViewCreated")
                            .addModifiers(KModifier.OVERRIDE)
                            .addParameter("view", View::class)
                            .addParameter("savedInstanceState", Bundle::class.asTypeName().asNullable())
                            .addStatement("super.onViewCreated(view, savedInstanceState)")
                            .addComment("TODO: style tabbar ( change tabbar background color, tab selected/unselected colors ) using \"setTabBarBackgroundColor()\" and \"setTabColors()\"")
                            .build()

                    fragmentGenClass
                        .addType(tabProviderEnum)
                        .addProperty(tabsProperty)
                        .addFunction(onViewCreatedFun)
                }
                // Tab fragments only receive empty visibility callbacks in their Gen class.
                EMAppFragmentConfig.FragmentType.Tab -> {

                    val becameVisibleFun = FunSpec.builder("becameVisible").addModifiers(KModifier.OVERRIDE).build()
                    val becameHiddenFun = FunSpec.builder("becameHidden").addModifiers(KModifier.OVERRIDE).build()

                    fragmentGenClass
                        .addFunction(becameVisibleFun)
                        .addFunction(becameHiddenFun)

                }
                // When listConfig or one of its fields is null, these defaults apply: refresh on,
                // sections on, divider height 1, no custom layout and "SlideInUpAnimator".
                EMAppFragmentConfig.FragmentType.List, EMAppFragmentConfig.FragmentType.TabList -> {
                    
                    val listConfig = fragmentConfig.listConfig
                    val showRefresh = listConfig?.swipeRefreshEnabled ?: true
                    val hasSections = listConfig?.hasSections ?: true
                    val dividerHeight = listConfig?.dividerHeight ?: 1
                    val hasCustomLayout = listConfig?.hasCustomLayout ?: false
                    val animator = listConfig?.animator ?: "SlideInUpAnimator"
                    // Resolves the animator name to a type, which is used below through %T as a
                    // no-argument constructor call.
                    val animatorType = ReflectionUtils.getAnimatorTypeForString(animator)

                    // "NewsFragment" gives "NewsItemsManager" in the fragment package and
                    // "NewsItemsManagerGen" in the Gen package.
                    val itemsManagerName = fragmentName.replace("Fragment", "") + "ItemsManager"
                    val itemsManagerNamePackagePath = fragmentPath
                    val itemsManagerNameClassName = ClassName(itemsManagerNamePackagePath, itemsManagerName)

                    val itemsManagerGenClassName = itemsManagerName + "Gen"
                    val itemsManagerGenClassNameClassName = ClassName(fragmentGenPackagePath, itemsManagerGenClassName)

                    // Only when a custom layout is configured does the Gen class override layout
                    // and the list layout template get copied; otherwise the list base's layout is
                    // used.
                    if (hasCustomLayout) {
                        fragmentGenClass.addProperty(PropertySpec.builder("layout", Int::class)
                                .addModifiers(KModifier.OVERRIDE)
                                .mutable(true)
                                .initializer("%T.layout.fragment_${layoutName}", rClassName)
                                .build())
                        buildFragmentLayout(layoutName, LayoutType.List)
                    }

                    // The config values are inlined as literals, producing for example
                    // "ListConfig(hasSections = true, dividerHeight = 1, itemAnimator =
                    // SlideInUpAnimator())".
                    val listConfigProperty = PropertySpec.builder("listConfig", EMListControllerFragment.ListConfig::class)
                            .addModifiers(KModifier.OVERRIDE)
                            .initializer("%T(hasSections = ${hasSections}, dividerHeight = ${dividerHeight}, itemAnimator = %T())", EMListControllerFragment.ListConfig::class, animatorType)
                    
                    // super.onCreate runs first, then the editable items manager is created with
                    // activity!! and the fragment is made its refresh delegate. The editable
                    // onCreate below relies on this assignment.
                    val onCreateFun = FunSpec.builder("onCreate")
                            .addModifiers(KModifier.OVERRIDE)
                            .addParameter(ParameterSpec.builder("savedInstanceState", Bundle::class.asTypeName().asNullable()).build())
                            .addStatement("super.onCreate(savedInstanceState)")
                            .addStatement("this.itemsManager = %T(activity!!)", itemsManagerNameClassName)
                            .addStatement("this.itemsManager?.refreshDelegate = this")
                            .build()

                    // Applies the configured swipe-refresh flag after super.onViewCreated has run.
                    val onViewCreatedFun = FunSpec.builder("onViewCreated")
                            .addModifiers(KModifier.OVERRIDE)
                            .addParameter(ParameterSpec.builder("view", View::class.asTypeName()).build())
                            .addParameter(ParameterSpec.builder("savedInstanceState", Bundle::class.asTypeName().asNullable()).build())
                            .addStatement("super.onViewCreated(view, savedInstanceState)")
                            .addStatement("setSwipeRefreshEnabled(${showRefresh})")
                            .build()

                    fragmentGenClass
                            .addProperty(listConfigProperty.build())
                            .addFunction(onCreateFun)
                            .addFunction(onViewCreatedFun)

                    // A TabList subscribes and fetches data each time its tab becomes visible,
                    // after setting up the action bar; becameHidden is left empty.
                    if (fragmentType == EMAppFragmentConfig.FragmentType.TabList) {
                        val becameVisibleFun = FunSpec.builder("becameVisible")
                                .addModifiers(KModifier.OVERRIDE)
                                .addStatement("setupActionBar()")
                                .addStatement("this.itemsManager?.subscribe()")
                                .addStatement("this.itemsManager?.fetchData()")
                                .build()

                        val becameHiddenFun = FunSpec.builder("becameHidden").addModifiers(KModifier.OVERRIDE).build()

                        fragmentGenClass.addFunction(becameVisibleFun).addFunction(becameHiddenFun)
                    }

                    // "NewsFragment" gives the interface "NewsFragmentView" in the fragment
                    // package; it is written only if missing.
                    val fragmentViewClassName = "${fragmentName}View"
                    val fragmentViewPackagePath = fragmentPath
                    val fragmentViewClass = ClassName(fragmentViewPackagePath, fragmentViewClassName)
                    FragmentViewInterfaceGenerator().buildFragmentViewInterface(fragmentViewClass)

                    fragmentClass.addSuperinterface(fragmentViewClass)

                    // The editable onCreate calls super first, which makes the Gen onCreate assign
                    // itemsManager, and then casts it to the editable manager type to set
                    // fragmentView.
                    fragmentClass.addFunction(
                        FunSpec.builder("onCreate")
                            .addModifiers(KModifier.OVERRIDE)
                            .addParameter(ParameterSpec.builder("savedInstanceState", Bundle::class.asTypeName().asNullable()).build())
                            .addStatement("super.onCreate(savedInstanceState)")
                            .addStatement("(this.itemsManager as %T).fragmentView = this", itemsManagerNameClassName)
                            .build())
                    
                    // The first call writes the abstract Gen manager, replacing it on every run.
                    // The second writes the editable manager, which extends it and holds
                    // fragmentView, only when that file is absent.
                    EMItemsMangerGenerator().buildItemManager(itemsManagerGenClassNameClassName)
                    EMItemsMangerGenerator().buildItemManager(itemsManagerNameClassName, fragmentViewClass, itemsManagerGenClassNameClassName)
                }
                // Builds the toolbar title by removing "ModalFragment" and splitting on capitals:
                // "EditProfileModalFragment" gives "EditProfile", then " Edit Profile", then "Edit
                // Profile".
                EMAppFragmentConfig.FragmentType.Modal -> {

                    val titleWithSpaces = fragmentName
                            .replace("ModalFragment", "")
                            .replace("([A-Z])".toRegex(), " $1")
                            .trim()

                    // The editable setupActionBar adds a "Close" text button wired to backAction.
                    // It uses the style config's navigation bar color, or colorDarkGray when no
                    // style config is set, and shows a white title.
                    fragmentClass
                        .addFunction(
                            FunSpec.builder("setupActionBar")
                                .addModifiers(KModifier.OVERRIDE)
                                .addStatement("val negativeBtnColor = toolbarStyle.navigationTintColor")
                                .addStatement("val headerTitle = %S", titleWithSpaces)
                                .addStatement("val closeButton = %T(%T.TextBtn, %S, negativeBtnColor, backAction)", TBTool::class, TBOptions.ToolType::class, "Close")
                                .addStatement("val navColor = if (%T.styleConfig != null) %T.styleConfig!!.navigationBarColor else %T.color.colorDarkGray", EMAppConfigManager::class, EMAppConfigManager::class, rClassName)
                                .addStatement("setupToolbar(%T(\n   mutableListOf(closeButton),\n   mutableListOf(),\n   %T(%T.color.white, navColor, headerTitle)\n))", TBOptions::class, TBTitleOptions::class, rClassName)
                                .build())
                }
                // The title is derived the same way: "ContactFormModalFragment" gives "Contact".
                EMAppFragmentConfig.FragmentType.FormModal -> {

                    val titleWithSpaces = fragmentName
                            .replace("FormModalFragment", "")
                            .replace("([A-Z])".toRegex(), " $1")
                            .trim()

                    // Overrides the base's empty headerTitle with the derived title, embedded as a
                    // string literal in the getter.
                    val headerTitleVar = PropertySpec.builder("headerTitle", stringType)
                            .addModifiers(KModifier.OVERRIDE)
                            .mutable(false)
                            .getter(FunSpec.getterBuilder().addStatement("return \"$titleWithSpaces\"").build())

                    val errorType = list.parameterizedBy(RListItemCell::class.java.asTypeName())
                    // The editable class overrides validationFailed with an empty body.
                    val validationFailedFun = FunSpec.builder("validationFailed")
                        .addModifiers(KModifier.OVERRIDE)
                        .addParameter(ParameterSpec.builder("invalidFields", errorType).build())
                        .addParameter(ParameterSpec.builder("msg", stringType).build())

                    fragmentClass
                            .addProperty(headerTitleVar.build())
                            .addFunction(validationFailedFun.build())

                    // Every occurrence of each marker is removed in turn:
                    // "ContactFormModalFragment" gives "ContactFormModal", then "Contact", and
                    // finally "ContactFormModel".
                    val formModelClassName = fragmentName.replace("Fragment", "").replace("FormModal", "").replace("Form", "").replace("Modal", "") + "FormModel"
                    val formModelPackagePath = fragmentPath
                    val formModelClass = ClassName(formModelPackagePath, formModelClassName)

                    // Derived the same way, giving "ContactFormManager" in the fragment package
                    // and "ContactFormManagerGen" in the Gen package.
                    val formManagerClassName = fragmentName.replace("Fragment", "").replace("FormModal", "").replace("Form", "").replace("Modal", "") + "FormManager"
                    val formManagerPackagePath = fragmentPath
                    val formManagerClass = ClassName(formManagerPackagePath, formManagerClassName)

                    val formManagerGenClassName = formManagerClassName + "Gen"
                    val formManagerGenClassNameClassName = ClassName(fragmentGenPackagePath, formManagerGenClassName)

                    // The model is written once, the Gen manager is rewritten on every run because
                    // it has no superclass override, and the editable manager is written only when
                    // absent.
                    val formManager = FormManagerGenerator()
                    formManager.buildFormModel(formModelClass)
                    formManager.buildFormManager(formManagerGenClassNameClassName, formModelClass)
                    formManager.buildFormManager(formManagerClass, formModelClass, formManagerGenClassNameClassName)

                    // The Gen onViewCreated creates the editable form manager with context!! and a
                    // null model after super has run.
                    fragmentGenClass.addFunction(
                        FunSpec.builder("onViewCreated")
                            .addModifiers(KModifier.OVERRIDE)
                            .addParameter(ParameterSpec.builder("view", View::class.java).build())
                            .addParameter(ParameterSpec.builder("savedInstanceState", Bundle::class.java.asTypeName().asNullable()).build())
                            .addStatement("super.onViewCreated(view, savedInstanceState)\n")
                            .addComment("Initialize FormManager")
                            .addStatement("formManager = %T(context!!, null)", formManagerClass)
                            .build()
                    )
                }
                else -> {}
            }

            // Adds debug navigation views to the editable class's onViewCreated. Because that
            // class is written only once, changing this flag has no effect on fragments that
            // already exist.
            if (addHelperViews && !fragmentName.contains("TabController")) {

                val viewFun = FunSpec.builder("onViewCreated")
                    .addModifiers(KModifier.OVERRIDE)
                    .addParameter(ParameterSpec.builder("view", View::class.java).build())
                    .addParameter(ParameterSpec.builder("savedInstanceState", Bundle::class.java.asTypeName().asNullable()).build())
                    .addStatement("super.onViewCreated(view, savedInstanceState)\n")
                    .addComment("Create button to navigate to navigate-able fragments")

                // Modal and FormModal fragments collect their helper views in a vertical
                // LinearLayout, which is inserted into the content container at the end.
                val hasModal = fragmentType == EMAppFragmentConfig.FragmentType.Modal || fragmentType == EMAppFragmentConfig.FragmentType.FormModal
                if (hasModal) {
                    viewFun.addStatement("val modalContainerView = %T(context)", LinearLayout::class.java)
                           .addStatement("modalContainerView.orientation = %T.VERTICAL\n", LinearLayout::class.java)
                }

                // Login fragments get an extra button that loads the root authorized fragment
                // through EMFragManager.
                if (fragmentName.contains("Login")) {
                    viewFun
                        .addComment("Create button to navigate to authorized fragment")
                        .addStatement("val button = %T(context)", Button::class.java)
                        .addStatement("button.text = \"Load Authorized Screen\"")
                        .addStatement("button.setOnClickListener {   %T[context as %T].loadRootAuthorizedFragment()}", EMFragManager::class.java, FragmentActivity::class.java)
                        .addStatement("(view as %T).addView(button)\n", ViewGroup::class.java)
                }

                // Every non-Tab sub-fragment list becomes one button per entry; Tab entries are
                // handled by the TabController branch, and names missing from the fragments map
                // are skipped.
                fragmentConfig.subFragments?.forEach { (key, value) ->

                    if (key == EMAppFragmentConfig.ControllerType.Tab) {
                        return@forEach
                    }

                    value.forEach { fragmentName ->

                        val fragment = appFragmentConfig.fragments?.get(fragmentName) ?: return@forEach

                        val route = fragment.route
                        // For key Push and "DetailFragment", the label is "Push-DetailFragment"
                        // and the variable is "buttonDetailFragment".
                        val buttonName = "${key.name}-${fragmentName}"
                        val variableName = "button${fragmentName}"
                        val builderRoute = route.toString()
                        val className = ClassName(fragment.fragmentPackagePath, fragment.fragmentName!!)

                        // The container is chosen by the target fragment's type: Modal and
                        // FormModal targets open in the modal container, and all others open in
                        // the default container.
                        val fragmentSuffix = if (fragment.fragmentType == EMAppFragmentConfig.FragmentType.Modal || fragment.fragmentType == EMAppFragmentConfig.FragmentType.FormModal) {
                            ".addFragment(EMFragManager.modalFragmentContainerId, %T())"
                        }
                        else {
                            ".addFragment(EMFragManager.defaultFragmentContainerId, %T())"
                        }

                        viewFun
                            .addStatement("val $variableName = %T(context)", Button::class.java)
                            .addStatement("$variableName.text = \"$buttonName\"")
                            .addStatement("$variableName.setOnClickListener {")
                            .addStatement("    %T[context as %T]${fragmentSuffix}", EMFragManager::class.java, FragmentActivity::class.java, className)
                            .addStatement("}")

                        // Non-modal buttons are inserted at index 0, so each later button appears
                        // above the earlier ones and above the layout's own views.
                        if (hasModal) {
                            viewFun.addStatement("modalContainerView.addView($variableName)\n")
                        }
                        else {
                            viewFun.addStatement("(view as %T).addView($variableName, 0)", ViewGroup::class.java)
                        }
                    }
                }

                // The last helper view is a centered, light-gray label showing the fragment's
                // class name.
                viewFun.addStatement("val fragmentNameLabel = %T(context)", TextView::class.java)
                    .addStatement("fragmentNameLabel.text = \"$fragmentName\"")
                    .addStatement("fragmentNameLabel.setTextColor(%T.LTGRAY)", Color::class.java)
                    .addStatement("fragmentNameLabel.textAlignment = %T.TEXT_ALIGNMENT_CENTER\n", TextView::class.java)

                if (hasModal) {
                    // A FormModal places the helper container at index 1 of the content container,
                    // and a Modal places it at index 0.
                    val index = if (fragmentType == EMAppFragmentConfig.FragmentType.FormModal) 1 else 0
                    viewFun.addStatement("modalContainerView.addView(fragmentNameLabel)")
                           .addStatement("(getContentContainer() as %T).addView(modalContainerView, $index)", ViewGroup::class.java)
                }
                else {
                    // The label is inserted at index 0, so it ends up above all the buttons.
                    viewFun.addStatement("(view as %T).addView(fragmentNameLabel, 0)", ViewGroup::class.java)
                }

                // This override may be removed and rebuilt by the presenter block below, which
                // appends presenter setup to it.
                fragmentClass.addFunction(viewFun.build())
            }

            // Handler and presenter names swap "Fragment" for the role: "HomeFragment" gives
            // "HomeHandler" and "HomePresenter".
            if (fragmentConfig.shouldGeneratePresenter) {

                val handlerPackagePath = fragmentPath
                val fragmentHandlerClassName = fragmentName.replace("Fragment", "Handler")
                val fragmentHandlerClass = ClassName(handlerPackagePath, fragmentHandlerClassName)

                val presenterPackagePath = fragmentPath
                val fragmentPresenterClassName = fragmentName.replace("Fragment", "Presenter")
                val fragmentPresenterClass = ClassName(presenterPackagePath, fragmentPresenterClassName)

                // With a handler, the Gen onCreate injects through the activity component before
                // super.onCreate, so the lateinit handler is set before any later use.
                if (fragmentConfig.shouldGenerateHandler) {

                    fragmentClassNamesHolder.handlerClassName = fragmentHandlerClass

                    fragmentGenClass.addFunction(FunSpec.builder("onCreate")
                            .addModifiers(KModifier.OVERRIDE)
                            .addParameter(ParameterSpec.builder("savedInstanceState", Bundle::class.java.asTypeName().asNullable()).build())
                            .addStatement("(activity as %T).component().inject(this)", activityClass)
                            .addStatement("super.onCreate(savedInstanceState)")
                            .build())

                    // The handler file is written only when absent.
                    HandlerGenerator().buildHandler(fragmentHandlerClass, apiServiceClassName)

                    fragmentGenClass.addProperty(PropertySpec.builder("handler", fragmentHandlerClass)
                            .mutable(true)
                            .addModifiers(KModifier.LATEINIT)
                            .addAnnotation(Inject::class)
                            .build())
                }

                val fragmentViewClassName = "${fragmentName}View"
                val fragmentViewPackagePath = fragmentPath
                val fragmentViewClass = ClassName(fragmentViewPackagePath, fragmentViewClassName)
                // If the List branch already wrote this interface, the existence check inside the
                // generator skips the second write.
                FragmentViewInterfaceGenerator().buildFragmentViewInterface(fragmentViewClass)

                fragmentClass.addSuperinterface(fragmentViewClass)
                // The presenter generator receives the handler class only when handlers are
                // enabled, and null otherwise.
                presenterGenerator.buildPresenter(fragmentPresenterClass, fragmentViewClass, if (fragmentConfig.shouldGenerateHandler) fragmentHandlerClass else null)

                // With a handler, the generated line reads "presenter = HomePresenter(context!!,
                // this, view, handler)"; without one, the handler argument is absent.
                val handlerName = if (fragmentConfig.shouldGenerateHandler) ", handler" else ""
                // Looks for an onViewCreated already added to the editable class by the helper
                // views. It is removed from funSpecs and rebuilt with the presenter lines
                // appended, so the class ends up with a single override that runs the helper views
                // before the presenter.
                val viewFun = fragmentClass.funSpecs.firstOrNull { func ->
                    func.name == "onViewCreated"
                }

                val onViewCreatedFun: FunSpec = if (viewFun != null) {
                    fragmentClass.funSpecs.remove(viewFun)
                    viewFun.toBuilder()
                        .addStatement("presenter = %T(context!!, this, view$handlerName)", fragmentPresenterClass)
                        .addStatement("presenter.initializeView()", fragmentPresenterClass)
                        .build()
                }
                else {
                    // Without helper views, a new override is created that calls super and then
                    // sets up the presenter.
                    FunSpec.builder("onViewCreated")
                        .addModifiers(KModifier.OVERRIDE)
                        .addParameter("view", View::class)
                        .addParameter("savedInstanceState", Bundle::class.asTypeName().asNullable())
                        .addStatement("super.onViewCreated(view, savedInstanceState)")
                        .addStatement("presenter = %T(context!!, this, view$handlerName)", fragmentPresenterClass)
                        .addStatement("presenter.initializeView()", fragmentPresenterClass)
                        .build()
                }

                // The presenter is a private lateinit property, assigned only in onViewCreated.
                fragmentClass
                    .addProperty(PropertySpec.builder("presenter", fragmentPresenterClass)
                        .mutable(true)
                        .addModifiers(KModifier.LATEINIT)
                        .addModifiers(KModifier.PRIVATE)
                        .build())
                    .addFunction(onViewCreatedFun)
            }

            // Both headers use the user.name system property and the current date formatted with
            // the "MM/dd/yyyy" pattern.
            genFilespec
                .addComment("/**\\n* Created by ${System.getProperty("user.name")} on ${format(Date(), "MM/dd/yyyy")}.\\n*/")
                .addType(fragmentGenClass.build())

            baseFragmentFilespec
                .addComment("/**\\n* Created by ${System.getProperty("user.name")} on ${format(Date(), "MM/dd/yyyy")}.\\n*/")
                .addType(fragmentClass.build())
                .build()

            // The editable fragment is only written once; the generated base is written later by saveFile()
            val fragmentPathFormatted = fragmentPath.replace(".", "/")
            // "a.fragments.home" with "HomeFragment" resolves to
            // "a/fragments/home/HomeFragment.kt" under writeToFile.
            val fragmentPathFormattedFile = writeToFile.resolve("$fragmentPathFormatted/${fragmentName}.kt").path

            if (!File(fragmentPathFormattedFile).exists()) {
                baseFragmentFilespec.build().writeTo(writeToFile)
            }

            // Stored and not written here; buildFragments calls saveFile() next, which writes it
            // every time.
            file = genFilespec.build()

            return this
        }

        /**
         * Copies a layout template to "<rootDir>/res/layout/fragment_<layoutName>.xml" only when
         * that file does not exist. The template is read before the check, so a missing template
         * throws even when the layout already exists, and mkdir creates only the last directory of
         * the path.
         */
        private fun buildFragmentLayout(layoutName: String, layoutType: LayoutType = LayoutType.Default) {

            val layoutPath = rootDir + "/res/layout"
            val dir = File(layoutPath)
            val templateFile = "$emobaRootDir/assets/templates/${layoutType.templateFileName}.xml"
            val layoutFilePath = "$layoutPath/fragment_$layoutName.xml"
            val layoutFile = File(layoutFilePath)
            val fileContent = File(templateFile).readText()

            if (!dir.exists()) {
                dir.mkdir()
            }

            if (!layoutFile.exists()) {
                layoutFile.createNewFile()

                layoutFile.printWriter().use { out ->
                    out.print(fileContent)
                }
            }
        }

        /**
         * Selects which XML template buildFragmentLayout copies from the templates folder.
         */
        enum class LayoutType {
            Default,
            List;

            val templateFileName: String get() {
                return when (this) {
                    Default -> "fragment_template"
                    List -> "fragment_list_template"
                }
            }
        }

        /**
         * Both names are null until build() runs; handlerClassName is set only when presenter and
         * handler generation are both enabled.
         */
        class FragmentClassNamesHolder {
            var fragmentGenClassName: ClassName? = null
            var handlerClassName: ClassName? = null
        }

        /**
         * Writes the Gen file produced by build(), replacing any earlier version; nothing happens
         * when build() has not run.
         */
        fun saveFile() {
            file?.writeTo(writeToFile)
        }

        /**
         * Returns this so it can be chained between construction and build().
         */
        fun setConfig(addHelperViews: Boolean): FragmentBuilder {

            this.addHelperViews = addHelperViews

            return this
        }
    }

    /**
     * Without superClassOverride, writes an abstract class extending EMBaseItemsManager and
     * replaces it every time. With an override, writes a concrete subclass only when its file is
     * absent.
     */
    class EMItemsMangerGenerator {
        fun buildItemManager(itemManagerClass: ClassName, fragmentViewClassName: ClassName? = null, superClassOverride: ClassName? = null) {

            val itemManagerFilespec = FileSpec.builder(itemManagerClass.packageName, itemManagerClass.simpleName)
            val itemsManagerClass = TypeSpec.classBuilder(itemManagerClass.simpleName)

            val superClass = if (superClassOverride != null) superClassOverride else EMBaseItemsManager::class.asTypeName()
            if (superClassOverride == null) {
                itemsManagerClass.addModifiers(KModifier.ABSTRACT)
            }

            // The FragmentActivity constructor parameter is forwarded to the superclass, and
            // subscribe, unsubscribe and fetchData are overridden with empty bodies.
            itemsManagerClass
                    .primaryConstructor(FunSpec.constructorBuilder().addParameter("activity", FragmentActivity::class).build())
                    .superclass(superClass)
                    .addSuperclassConstructorParameter("activity", Context::class)
                    .addFunction(FunSpec.builder("subscribe").addModifiers(KModifier.OVERRIDE).build())
                    .addFunction(FunSpec.builder("unsubscribe").addModifiers(KModifier.OVERRIDE).build())
                    .addFunction(FunSpec.builder("fetchData").addModifiers(KModifier.OVERRIDE).build())

            // fragmentView starts as null and is set by the editable fragment's onCreate after the
            // manager is created.
            if (fragmentViewClassName != null) {
                itemsManagerClass
                        .addProperty(PropertySpec.builder("fragmentView", fragmentViewClassName.asNullable()).mutable(true).initializer("null").build())
            }

            itemManagerFilespec.addType(itemsManagerClass.build()).build()

            val fragmentPathFormatted = itemManagerClass.packageName.replace(".", "/")
            val fragmentPathFormattedFile = writeToFile.resolve("$fragmentPathFormatted/${itemManagerClass.simpleName}.kt").path

            // The base manager is always rewritten, while the subclass that holds edits is created
            // only once.
            if (superClassOverride == null || !File(fragmentPathFormattedFile).exists()) {
                itemManagerFilespec.build().writeTo(writeToFile)
            }
        }
    }

    class FormManagerGenerator {

        /**
         * Follows the same two-mode rule as the items manager, over EMBaseFormItemsManager.
         */
        fun buildFormManager(formManagerClass: ClassName, formModelClass: ClassName, superClassOverride: ClassName? = null) {

            val itemManagerFilespec = FileSpec.builder(formManagerClass.packageName, formManagerClass.simpleName)
            val itemsManagerClass = TypeSpec.classBuilder(formManagerClass.simpleName)

            val superClass = if (superClassOverride != null) superClassOverride else EMBaseFormItemsManager::class.asTypeName()
            if (superClassOverride == null) {
                itemsManagerClass.addModifiers(KModifier.ABSTRACT)
            }

            // build override fun getFormFields()
            val formFieldsType = ClassName("kotlin.collections", "MutableList").parameterizedBy(RListItemModel::class.java.asTypeName())
            // The model parameter is typed as a nullable Copyable of the form model class, and it
            // is forwarded to the superclass together with context.
            val modelType = Copyable::class.asTypeName().parameterizedBy(formModelClass).asNullable()
            // getFormFields starts out returning an empty mutable list for the editable manager to
            // fill in.
            itemsManagerClass
                    .primaryConstructor(FunSpec.constructorBuilder()
                            .addParameter("context", Context::class)
                            .addParameter(ParameterSpec.builder("model", modelType).build())
                            .build())
                    .superclass(superClass)
                    .addSuperclassConstructorParameter("context", Context::class)
                    .addSuperclassConstructorParameter("model", modelType)
                    .addFunction(FunSpec.builder("getFormFields")
                            .addModifiers(KModifier.OVERRIDE)
                            .returns(formFieldsType)
                            .addStatement("val modelList = mutableListOf<%T>()", RListItemModel::class)
                            .addStatement("return modelList")
                            .build())

            itemManagerFilespec.addType(itemsManagerClass.build()).build()
            val fragmentPathFormatted = formManagerClass.packageName.replace(".", "/")
            val fragmentPathFormattedFile = writeToFile.resolve("$fragmentPathFormatted/${formManagerClass.simpleName}.kt").path

            if (superClassOverride == null || !File(fragmentPathFormattedFile).exists()) {
                itemManagerFilespec.build().writeTo(writeToFile)
            }
        }

        /**
         * Writes, only once, a form model class implementing Copyable of itself, whose copy()
         * returns a new default instance.
         */
        fun buildFormModel(formModelClass: ClassName) {

            val itemManagerFilespec = FileSpec.builder(formModelClass.packageName, formModelClass.simpleName)
            val formModelBuilderClass = TypeSpec.classBuilder(formModelClass.simpleName)

            val copyable = Copyable::class.asTypeName()
            val copyableInterface = copyable.parameterizedBy(formModelClass)

            val copyFun = FunSpec.builder("copy")
                    .addModifiers(KModifier.OVERRIDE)
                    .returns(formModelClass)
                    .addStatement("return %T()", formModelClass)
                    .build()

            formModelBuilderClass
                    .addSuperinterface(copyableInterface)
                    .addFunction(copyFun)

            itemManagerFilespec.addType(formModelBuilderClass.build()).build()
            val fragmentPathFormatted = formModelClass.packageName.replace(".", "/")
            val fragmentPathFormattedFile = writeToFile.resolve("$fragmentPathFormatted/${formModelClass.simpleName}.kt").path

            if (!File(fragmentPathFormattedFile).exists()) {
                itemManagerFilespec.build().writeTo(writeToFile)
            }
        }
    }

    /**
     * Writes a handler once. It holds a private context and, when
     * EMAppConfigManager.shouldGenerateWebServiceCode is set, also a private apiService whose
     * parameter comes second in the constructor.
     */
    class HandlerGenerator {
        fun buildHandler(handlerClassName: ClassName, apiServiceClassName: ClassName) {

            val handlerFilespec = FileSpec.builder(handlerClassName.packageName, handlerClassName.simpleName)
            val handlerClass = TypeSpec.classBuilder(handlerClassName.simpleName)

            val contextProperty = PropertySpec.builder("context", Context::class.asTypeName())
                    .addModifiers(KModifier.PRIVATE)
                    .mutable(false)
                    .initializer("context")
                    .build()

            val constructor = FunSpec.constructorBuilder().addParameter("context", Context::class.asTypeName())
            // Whether apiService is added depends on this global flag at the moment of generation,
            // so the shape of the constructor depends on it.
            if (EMAppConfigManager.shouldGenerateWebServiceCode) {

                val apiServiceType: TypeName = apiServiceClassName
                handlerClass.addProperty(PropertySpec.builder("apiService", apiServiceType)
                        .addModifiers(KModifier.PRIVATE)
                        .mutable(false)
                        .initializer("apiService")
                        .build())

                constructor.addParameter("apiService", apiServiceType)
            }

            handlerClass
                    .addProperty(contextProperty)
                    .primaryConstructor(constructor.build())

            handlerFilespec.addType(handlerClass.build()).build()
            val fragmentPathFormatted = handlerClassName.packageName.replace(".", "/")
            val fragmentPathFormattedFile = writeToFile.resolve("$fragmentPathFormatted/${handlerClassName.simpleName}.kt").path

            if (!File(fragmentPathFormattedFile).exists()) {
                handlerFilespec.build().writeTo(writeToFile)
            }
        }
    }

    /**
     * Writes an empty interface once, so members added by hand are kept across runs.
     */
    class FragmentViewInterfaceGenerator {

        fun buildFragmentViewInterface(fragmentViewClassName: ClassName) {

            val fragmentViewFilespec = FileSpec.builder(fragmentViewClassName.packageName, fragmentViewClassName.simpleName)
            val fragmentViewInterface = TypeSpec.interfaceBuilder(fragmentViewClassName.simpleName)

            fragmentViewFilespec.addType(fragmentViewInterface.build()).build()
            val fragmentPathFormatted = fragmentViewClassName.packageName.replace(".", "/")
            val fragmentPathFormattedFile = writeToFile.resolve("$fragmentPathFormatted/${fragmentViewClassName.simpleName}.kt").path

            if (!File(fragmentPathFormattedFile).exists()) {
                fragmentViewFilespec.build().writeTo(writeToFile)
            }
        }
    }
}
