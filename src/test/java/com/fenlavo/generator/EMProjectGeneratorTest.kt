/*
 * Runs the code generator in a separate JVM on a scratch copy of the example app and the
 * templates. It then checks the text of the generated Kotlin, layouts, routes, gradle file and
 * manifest. scratch builds the tree: the app, optionally without its definitions, an empty layout
 * folder, and the templates placed where the generator looks for them. generate runs the
 * generator's main class with this JVM's class path and the given commands, and fails with the
 * generator's output on a non-zero exit. Most checks match exact substrings, so spacing and line
 * breaks in the templates matter.
 */
package com.fenlavo.generator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

/**
 * Runs the generator's main on the README's example (examples/generator) in a scratch tree, in its
 * own JVM started two levels below the tree's root, where the generator's relative paths point.
 */
class EMProjectGeneratorTest {

    /**
     * TemporaryFolder gives each test a fresh, empty root that is deleted after the test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Where the generated sources for the example's package live, relative to the scratch root.
     */
    private val java = "app/src/main/java/com/example/notes"

    /**
     * Sources are read relative to the test's working directory. withConfig=false removes
     * app_definitions so that the generator has no configuration.
     */
    private fun scratch(withConfig: Boolean = true): File {
        val root = tmp.root
        File("examples/generator/app").copyRecursively(File(root, "app"))
        if (!withConfig) File(root, "app/src/main/assets/app_definitions").deleteRecursively()
        // Created empty so that missingConfigGeneratesNothing can count zero layouts.
        File(root, "app/src/main/res/layout").mkdirs()
        // The templates go under emoba/emoba/src/main/assets/templates in the scratch tree.
        File("src/main/assets/templates").copyRecursively(File(root, "emoba/emoba/src/main/assets/templates"))
        return root
    }

    private fun generate(root: File, vararg commands: String) {
        val dir = File(root, "tools/generator").apply { mkdirs() }
        // Uses the same Java installation that runs the tests.
        val javaBin = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(javaBin, "-cp", System.getProperty("java.class.path"),
            "com.fenlavo.generator.EMProjectGeneratorKt", *commands).directory(dir).redirectErrorStream(true).start()
        // All output is read before waitFor, so a full pipe cannot block the generator. Errors are
        // merged in through redirectErrorStream.
        val output = process.inputStream.bufferedReader().readText()
        // The generator's output becomes the assertion message when the exit code is not 0.
        assertEquals(output, 0, process.waitFor())
    }

    private fun File.text(path: String) = File(this, path).readText()

    @Test
    fun generatesFragmentsWithBaseHandlerLayoutAndAppRoutes() {
        val root = scratch()
        // Both commands run in one generator process, in this order.
        generate(root, "generate", "generateAppRoutes")

        assertTrue(root.text("$java/fragments/notes/NotesFragment.kt")
            .contains("class NotesFragment : NotesFragmentGen(), NotesFragmentView"))
        val gen = root.text("$java/generated/fragments/notes/NotesFragmentGen.kt")
        assertTrue(gen.contains("open class NotesFragmentGen : NTBaseFragment()"))
        assertTrue(gen.contains("inflater.inflate(R.layout.fragment_notes, container, false)"))
        assertTrue(root.text("$java/fragments/notes/NotesHandler.kt")
            .contains("class NotesHandler(private val context: Context, private val apiService: NTApiService)"))
        assertTrue(root.text("$java/di/module/FragmentHandlersModule.kt").contains("fun provideNoteDetailHandler("))
        // A new fragment's layout is the fragment template copied unchanged.
        assertEquals(File("src/main/assets/templates/fragment_template.xml").readText(),
            root.text("app/src/main/res/layout/fragment_notedetail.xml"))

        val routes = root.text("$java/comms/routing/NTAppRoutes.kt")
        // A sub-route keeps its parent path and its query placeholder.
        assertTrue(routes.contains("val notes_detail: String = \"notes/detail?detail_id={detail_id}\""))
        assertTrue(routes.contains("val notes: String = \"notes\""))

        assertTrue(root.text("app/build.gradle").contains("applicationId \"com.example.notes\""))
        val manifest = root.text("app/src/main/AndroidManifest.xml")
        assertTrue(manifest.contains("android:name=\"com.example.notes.application.NTApplication\""))
        assertTrue(manifest.contains("<activity android:name=\"com.example.notes.activities.NTActivity\">"))
    }

    @Test
    fun aTabControllersTabIsLabelledWithItsStringResource() {
        val root = scratch()
        val models = File(root, "app/src/main/assets/app_definitions/fragment_models.json")
        // The JSON is edited by text replacement, which depends on the example's exact layout. If
        // nothing matches, replace changes nothing, and the assertion below fails with the
        // generated file as its message.
        models.writeText(models.readText()
            .replace("\"fragmentTypes\": [],\n      \"subFragments\": {\n        \"Default\"", "\"fragmentTypes\": [\"TabController\"],\n      \"subFragments\": {\n        \"Tab\"")
            .replace("\"route\": \"detail\",", "\"route\": \"detail\", \"tabData\": {\"tabName\": \"tab_detail\"},"))
        generate(root, "generate")

        val gen = root.text("$java/generated/fragments/notes/NotesFragmentGen.kt")
        // The tab label refers to the tabName string resource set above.
        assertTrue(gen, gen.contains("notedetail(R.string.tab_detail, R.drawable.circle_view)"))
    }

    @Test
    fun swaggerDefinitionsBecomeRequestAndResponseModels() {
        val root = scratch()
        // Models and API service are produced from the example's service definitions.
        generate(root, "updateWebServices")

        // required properties stay non-null, a $ref not required is nullable, request primitives are nullable
        assertTrue(root.text("$java/models/response/Note.kt")
            .contains("data class Note(\n    var id: Int,\n    var text: String,\n    val author: Author?\n)"))
        assertTrue(root.text("$java/models/response/Author.kt").contains("data class Author(var name: String)"))
        assertTrue(root.text("$java/models/response/NoteList.kt").contains("data class NoteList(var notes: List<Note>)"))
        assertTrue(root.text("$java/models/request/NewNote.kt").contains("data class NewNote(var text: String?, var tags: List<String>)"))

        val api = root.text("$java/comms/webservices/NTApiService.kt")
        // Routes.NOTES is shared by the GET and the POST; the path with an id uses NOTES_ID.
        assertTrue(api.contains("@GET(Routes.NOTES)\n    fun getNotes(): Observable<NoteList>"))
        assertTrue(api.contains("@POST(Routes.NOTES)\n    fun addNote(@Body body: NewNote): Observable<Note>"))
        // The delete call is generated as Call<ResponseBody> rather than Observable.
        assertTrue(api.contains("@DELETE(Routes.NOTES_ID)\n    fun deleteNote(@Path(\"id\") id: Int): Call<ResponseBody>"))
    }

    @Test
    fun missingConfigGeneratesNothing() {
        val root = scratch(withConfig = false)
        // Every command is given in one run while the definitions folder is missing.
        generate(root, "generate", "updateWebServices", "updateCellModels", "generateFragment", "NotesFragment", "generateAppRoutes")

        // No sources, no layouts, and a manifest and gradle file identical to the example mean
        // that no command wrote anything.
        assertFalse(File(root, "app/src/main/java").exists())
        assertEquals(0, File(root, "app/src/main/res/layout").list()!!.size)
        assertEquals(File("examples/generator/app/src/main/AndroidManifest.xml").readText(), root.text("app/src/main/AndroidManifest.xml"))
        assertEquals(File("examples/generator/app/build.gradle").readText(), root.text("app/build.gradle"))
    }
}
