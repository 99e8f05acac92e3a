/*
 * Shows the consent step of registration: a toolbar with an up arrow, two permission descriptions
 * filled in with the client name, a push-notification switch and a continue button. The hosting
 * context must implement OnRegisterSocialListener, which is checked when the fragment attaches.
 * Pressing continue reads the switch at that moment and hands its state to that listener. A
 * LoginAudioPresenter is created and attached in onViewCreated and stopped in onDestroyView, so
 * its lifetime follows the fragment's view rather than the fragment itself.
 */
package com.rendarex.sdk.fragment.login

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.sdk.R

class RegisterSocialFragment : CliveFragment(), LoginBaseView {
    /**
     * Set in onAttach, so it is available before any view callback can trigger
     * continueRegistration.
     */
    private lateinit var listener : OnRegisterSocialListener
    /**
     * Created anew each time the view is created, so a recreated view gets a fresh presenter.
     */
    private lateinit var presenter : LoginAudioPresenter

    interface OnRegisterSocialListener {
        fun onContinue(allowPushNotifications: Boolean, allowDataCollection: Boolean)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement the interface fails here, with a message that names the
        // host context.
        try {
            listener = (context as OnRegisterSocialListener)
        } catch (e : ClassCastException) {
            throw ClassCastException(context!!.toString() + " must implement OnRegisterSocialListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the fragment take part in the host's options menu, which includes the up item
        // enabled in setupToolbar.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_social, container, false)
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because setupToolbar reads the toolbar from the inflated view.
        setupToolbar()
        presenter = LoginAudioPresenter()
        presenter.attachView(this)
        this.view!!.findViewById<Button>(R.id.register_continue_button).setOnClickListener {
            continueRegistration()
        }
        // Each description resource is used as a format pattern, and its placeholder receives the
        // client_name string.
        this.view!!.findViewById<TextView>(R.id.push_description).text = getString(R.string.push_notification_permission).format(getString(
            R.string.client_name))
        this.view!!.findViewById<TextView>(R.id.data_description).text = getString(R.string.data_permission).format(getString(
            R.string.client_name))
    }

    private fun continueRegistration() {
        // The switch is read at click time, so the value is whatever the user last toggled.
        val allowPushNotifications = view!!.findViewById<Switch>(R.id.push_switch).isChecked
        // Data collection is always passed as not allowed
        listener.onContinue(allowPushNotifications, false)
    }

    private fun setupToolbar() {
        // With a safe cast, a host that is not an AppCompatActivity skips toolbar setup instead of
        // crashing.
        val activity = activity as? AppCompatActivity
        activity?.setSupportActionBar(view!!.findViewById<Toolbar>(R.id.toolbar_audio))
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    companion object {

        /**
         * The factory takes no arguments, so the fragment needs no bundle state.
         */
        fun newInstance(): RegisterSocialFragment {
            return RegisterSocialFragment()
        }
    }
}
