/*
 * Shows a web page in a WebView with a progress bar and a toolbar titled with the given text.
 * getInstance stores the title and url in the arguments, and onCreateView reads them back.
 * onViewCreated wires up progress and navigation handling and starts the load, and onResume builds
 * the toolbar. Links clicked in the page load in the same WebView, and the WebView is destroyed
 * along with the view.
 */
package com.solbeno.oenoflow.fragments.base

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.solbeno.oenoflow.databinding.FragmentWebviewBinding

class POBaseWebViewFragment : EMBaseFragment() {

    /**
     * Set in onCreateView and used until onDestroyView; reading it outside that span throws.
     */
    private lateinit var binding: FragmentWebviewBinding

    /**
     * Unset title or url throws on first access, in onViewCreated or setupActionBar; onCreateView
     * sets them from the arguments that getInstance gives.
     */
    lateinit var title: String
    lateinit var url: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads back what getInstance stored, and missing keys give empty strings. With no
        // arguments the fields keep whatever getInstance set, or stay unset.
        arguments?.let { title = it.getString("title", ""); url = it.getString("url", "") }
        // Passes false because the fragment framework attaches the returned root to container
        // itself.
        binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.progressBar) {
            // The bar runs from 0 to 100, which matches the newProgress values that
            // WebChromeClient reports.
            max = 100
            binding.webview.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Here progress is the progress bar's property, because the with block makes
                    // the bar the receiver.
                    progress = newProgress
                }
            }
        }

        with(binding.webview) {
            // Qualified because inside with(binding.webview) a bare url would resolve to the
            // WebView's own url property.
            loadUrl(this@POBaseWebViewFragment.url)
            settings.javaScriptEnabled = true
            webViewClient = object: WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Each new page shows the bar again from zero after onPageFinished has hidden
                    // it.
                    binding.progressBar.apply {
                        visibility = View.VISIBLE
                        progress = 0
                    }
                    super.onPageStarted(view, url, favicon)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Returning true cancels the original navigation and reloads the url in this
                    // WebView, so links stay inside it; a null url is ignored.
                    url?.let { view?.loadUrl(it) }
                    return true
                }

                // This overload takes the request form and handles it the same way as the String
                // overload.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view?.loadUrl(request?.url.toString())
                    }
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // GONE rather than left at 100, so the bar takes no layout space once the page
                    // is done.
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroyView() {
        // Destroys the WebView before calling super, while binding still refers to it.
        binding.webview.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on each resume so the toolbar shows this fragment's title again after the user
        // returns to it.
        setupActionBar()
    }

    override fun setupActionBar() {
        // Both colours are null when no style config is loaded, and they are passed on as they
        // are.
        val navigationBarColor = EMAppConfigManager.styleConfig?.navigationBarColor
        val navigationTitleColor = EMAppConfigManager.styleConfig?.navigationTitleColor

        delegate?.setupToolbar (
            TBOptions (
                listOf(backButton),
                emptyList(),
                TBTitleOptions (navigationTitleColor, navigationBarColor, title)
            )
        )
    }

    companion object {
        /**
         * Sets the lateinit fields right after construction and keeps them in the arguments, which
         * a recreated fragment gets back.
         */
        fun getInstance(title: String, url: String): POBaseWebViewFragment {
            val fragment = POBaseWebViewFragment()
            fragment.title = title
            fragment.url = url
            // Uses the same keys that onCreateView reads, so changing a key on one side means
            // changing it on both.
            fragment.arguments = Bundle().apply { putString("title", title); putString("url", url) }
            return fragment
        }
    }
}
