/*
 * Shows a floating button for trying out UI behavior: onCreateView inflates the view binding, then
 * onViewCreated collapses the button at once and collapses it again on every tap.
 */
package com.solbeno.oenoflow.fragments.uitest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solbeno.oenoflow.databinding.FragmentUitesterBinding
import com.solbeno.oenoflow.fragments.base.POBaseFragment

class UITesterFragment : POBaseFragment() {

    private lateinit var binding: FragmentUitesterBinding


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because Android adds the returned root to the container itself,
        // and attaching it here as well would fail.
        binding = FragmentUitesterBinding.inflate(inflater, container, false)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collapse starts before the listener is set, so the button is collapsed before any
        // tap.
        binding.fabAddServiceLog.startCollapseAnimation()
        binding.fabAddServiceLog.setOnClickListener {
            binding.fabAddServiceLog.startCollapseAnimation()
        }
    }


}
