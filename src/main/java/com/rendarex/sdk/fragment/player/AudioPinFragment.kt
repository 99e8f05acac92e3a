/*
 * Takes an audio PIN, asks AudioPinPresenter for the matching tracks and opens PlayerActivity with
 * them. The play button and the Enter key both submit through getTrackNames, which shows the
 * progress bar until the presenter calls back with startPlayer or showError. The presenter is
 * created in onViewCreated and stopped in onDestroyView, so it lives only as long as the view
 * does.
 */
package com.rendarex.sdk.fragment.player

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.rendarex.common.base.DialogUtils
import com.rendarex.common.base.ThemeUtils
import com.rendarex.common.base.hideKeyboard
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.api.UrlFactory
import com.rendarex.data.api.type.PageFormat
import com.rendarex.data.api.type.PageType
import com.rendarex.data.client.model.v2.response.AudioTrackData
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.player.PlayerActivity
import com.rengwuxian.materialedittext.MaterialEditText

class AudioPinFragment : CliveFragment(), PlayerView {

    companion object {
        fun create(): AudioPinFragment {
            return AudioPinFragment()
        }
    }

    private lateinit var presenter: AudioPinPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called, so the
        // help item would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        AppResources.LayoutRes.fragment_audio_pin,
        container,
        false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // The presenter is attached before any listener is set, so loadTracks cannot run before a
        // view is there to receive results.
        presenter = AudioPinPresenter()
        presenter.attachView(this)
        view.findViewById<Button>(AppResources.IdRes.audio_pin_play_button)!!.setOnClickListener(this::getTrackNames)
        view.findViewById<MaterialEditText>(AppResources.IdRes.audio_pin_field)!!
            .setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter is consumed on both key-down and key-up, but only key-down submits, so
                    // one press sends one request; other keys fall through to the field.
                    if (event.action == KeyEvent.ACTION_DOWN) getTrackNames(v)
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Clears the in-progress state on each resume, such as on return from PlayerActivity, so
        // the submit row shows again.
        setProgressVisible(false)
    }

    override fun onDestroyView() {
        // Stopped before the view is torn down so a late result cannot reach view!! on a
        // destroyed view.
        presenter.stop()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(AppResources.MenuRes.menu_player, menu)
        val helpMenuItem = menu.findItem(AppResources.IdRes.action_help)
        if (helpMenuItem != null) {
            // SRC_ATOP keeps the icon's shape and alpha and paints it in the theme's primary text
            // color.
            helpMenuItem.icon?.colorFilter = PorterDuffColorFilter(
                ThemeUtils.getThemeAttrValue(context,
                    android.R.attr.textColorPrimary),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == AppResources.IdRes.action_help) {
            val urlFactory = UrlFactory(applicationContext)
            val helpUrl = urlFactory.callContentPageURLBuilder(PageType.PLAYER_HELP, PageFormat.HTML, null)
            // Only a close label and the help URL are given; returning true marks the item as
            // handled so it does not reach super.
            DialogUtils.showWebDialog(context,
                null,
                getString(AppResources.StringRes.close),
                null,
                null,
                null,
                helpUrl,
                false)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun startPlayer(audioTrackData: ArrayList<AudioTrackData>) {
        val playerIntent = Intent(context, PlayerActivity::class.java)
        // The list goes to the player as a parcelable extra under the key "track_list".
        playerIntent.putParcelableArrayListExtra(
            "track_list",
            audioTrackData)
        startActivity(playerIntent)
    }

    override fun showError(message: String) {
        // Brings back the submit row before setting the message as the field's error, so the user
        // can edit the PIN and try again.
        setProgressVisible(false)
        view!!.findViewById<MaterialEditText>(AppResources.IdRes.audio_pin_field)!!.error = message
    }

    private fun getTrackNames(view: View) {
        // An empty field sends no request and only shakes the field; any non-empty text, spaces
        // included, is sent as the PIN.
        if (this.view!!.findViewById<MaterialEditText>(AppResources.IdRes.audio_pin_field)!!.text!!.isNotEmpty()) {
            presenter.loadTracks(this.view!!.findViewById<MaterialEditText>(AppResources.IdRes.audio_pin_field)!!.text.toString())
            setProgressVisible(true)
            // view is the button or the field itself, whichever started the submit.
            context?.hideKeyboard(view)
        } else {
            shakePinText()
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        // The progress bar and the submit row always take opposite states, so the play button is
        // out of sight while a request runs.
        view!!.findViewById<ProgressBar>(AppResources.IdRes.audio_pin_progress)!!.visibility = if (visible) View.VISIBLE else View.GONE
        view!!.findViewById<LinearLayout>(AppResources.IdRes.audio_pin_submit_layout)!!.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * The cast requires the host to be an AppCompatActivity; the toolbar shows the up arrow and no
     * title.
     */
    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.setSupportActionBar(view!!.findViewById<Toolbar>(
            AppResources.IdRes.toolbar_audio))
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun shakePinText() {
        val shake =
            AnimationUtils.loadAnimation(context, AppResources.AnimationRes.shake)
        view!!.findViewById<MaterialEditText>(AppResources.IdRes.audio_pin_field)!!.startAnimation(
            shake)
    }
}
