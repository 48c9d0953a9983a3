package com.garraTo.Top100TikTok

import android.Manifest.permission.WRITE_CONTACTS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.player.PlayerFragment
import com.garraTo.Top100TikTok.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The player page, and a clip as default sound or as a contact's ringtone. */
class PlayerTest : AppTestBase() {

    /** Stands for the host's media and contacts providers: one row per insert, every update kept. */
    class Provider : ContentProvider() {
        val rows = ArrayList<ContentValues>()
        val updates = ArrayList<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        override fun getType(uri: Uri) = "audio/x-wav"
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The n-th insert gets id n, so the first saved clip is .../media/1.
            rows.add(ContentValues(values)); return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        /**
         * Contacts queries give one row named Ann; other queries give an empty cursor over the
         * requested columns.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p ?: arrayOf("_id")).apply { if (uri.authority == ContactsContract.AUTHORITY) addRow(arrayOf("Ann")) }
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?): Int {
            updates.add(uri to ContentValues(values)); return 1
        }
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        /**
         * Each open gives a new empty temp file for the app to copy the clip into.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("row", ".wav"), ParcelFileDescriptor.parseMode(mode))
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the player on the first clip of the sounds tab, as a tap on its row does. */
    private fun openPlayer(activity: MainActivity): PlayerFragment {
        val list = list(activity, 0)
        // The first page holds 18 of the 24 clips.
        waitFor("the first page") { adapter(list).data.size == 18 }
        row(list, 0).performClick()
        frame()
        // "Two" is the tag the player fragment is added under.
        val player = activity.supportFragmentManager.findFragmentByTag("Two") as PlayerFragment
        assertTrue(player.isVisible)
        return player
    }

    private fun text(player: PlayerFragment, id: Int) = player.requireView().findViewById<TextView>(id).text.toString()

    private fun click(player: PlayerFragment, id: Int) = player.requireView().findViewById<View>(id).performClick()

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    @Test
    fun aTapOnARowOpensThePlayerWhichStepsAndCloses() {
        val activity = start()
        val player = openPlayer(activity)
        assertEquals(names(activity)[0], text(player, R.id.play_name))
        // index/count: clip 1 of 24.
        assertEquals("1/24", text(player, R.id.play_index))
        // The shadow's 1500 ms shows as 00:01.
        assertEquals("00:01", text(player, R.id.play_time))
        click(player, R.id.next)
        waitFor("the second clip") { text(player, R.id.play_index) == "2/24" }
        assertEquals(names(activity)[1], text(player, R.id.play_name))
        click(player, R.id.play_back)
        frame()
        assertFalse(player.isAdded)
    }

    @Test
    fun theSeekBarSeeksOnlyOnAUsersDrag() {
        val player = openPlayer(start())
        click(player, R.id.play)
        waitFor("playing") { player.currentSong!!.audio.playState == 2 }
        click(player, R.id.play) // paused: the position stays where it is put
        val seek = player.requireView().findViewById<SeekBar>(R.id.play_seek)
        val media = player.playerViewModel!!.mediaPlayer!!
        val listener = shadowOf(seek).onSeekBarChangeListener
        // fromUser true, as from a drag: the player seeks.
        listener.onProgressChanged(seek, 700, true)
        idle()
        assertEquals(700, media.currentPosition)
        // fromUser false, as from a progress update: no seek.
        listener.onProgressChanged(seek, 300, false)
        idle()
        assertEquals(700, media.currentPosition)
    }

    @Test
    fun theRButtonSetsTheClipAsDefaultRingtone() {
        val media = Robolectric.setupContentProvider(Provider::class.java, MediaStore.AUTHORITY)
        grant(WRITE_EXTERNAL_STORAGE) // write settings: Robolectric's app ops allow it (Settings.System.canWrite is true)
        val player = openPlayer(start())
        click(player, R.id.r)
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Ringtones OK" }
        // The clip is written to the app's ringtones folder under its file name.
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "01_bell.wav")
        assertTrue(file.length() > 0)
        assertEquals(file.name, media.rows.single().getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        // Id 1 from the single insert becomes the default ringtone.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1),
            RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        // The wait overlay is hidden once the save ends.
        assertEquals(View.GONE, player.requireView().findViewById<View>(R.id.p2_wait).visibility)
    }

    @Test
    fun aRefusedStoragePermissionShowsThePermissionDialog() {
        val activity = start()
        val player = openPlayer(activity)
        click(player, R.id.r)
        // The request is answered by hand, since Robolectric shows no system dialog.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(WRITE_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.per_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
        val message = dialog.findViewById<TextView>(android.R.id.message).text.toString()
        // The message names the refused permission, ending in STORAGE.
        assertTrue(message, message.endsWith("STORAGE"))
    }

    @Test
    fun theCButtonSetsTheClipAsThePickedContactsRingtone() {
        Robolectric.setupContentProvider(Provider::class.java, MediaStore.AUTHORITY)
        val contacts = Robolectric.setupContentProvider(Provider::class.java, ContactsContract.AUTHORITY)
        grant(WRITE_EXTERNAL_STORAGE, WRITE_CONTACTS)
        // A picker is registered so that the pick intent resolves.
        val pick = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        shadowOf(app.packageManager).addResolveInfoForIntent(pick, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.contacts"; name = "Picker" }
        })
        val activity = start()
        val player = openPlayer(activity)
        click(player, R.id.c)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(pick.action, started.intent.action)
        assertEquals(pick.data, started.intent.data)
        // Contact 7 comes back as the picked one.
        val contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(contact))
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Contacts OK" }
        // Exactly one contacts update, for the picked contact.
        val (uri, values) = contacts.updates.single()
        assertEquals(contact, uri)
        // The contact's custom_ringtone is the uri of the inserted media row.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1).toString(),
            values.getAsString("custom_ringtone"))
    }
}
